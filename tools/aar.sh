#!/usr/bin/env bash
# Maven leaves AARs off the class path: this unpacks the ones that it copied into target/aar (main) or
# target/aar-test (test), puts their classes beside the project's, and for main links the app's resources
# with theirs through Debian's aapt, into R (target/generated-sources/r) and target/yuezibaojian.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/../target"
unpack() { # $1: the AAR, $2: where its classes go
	d="aars/$(basename "$1" .aar)"
	rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
	[ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
}
if [ "$1" = test ]; then
	for a in aar-test/*.aar; do unpack "$a" test-classes; done
	exit 0
fi
mkdir -p classes generated-sources/r
res=()
for a in aar/*.aar; do
	unpack "$a" classes
	if [ -d "$d/res" ]; then
		# aapt v1 reads no <id name="x"/>, and Debian's framework (API 29) has no android:lStar
		find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
			-e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar" *\/>/d' {} +
		res+=(-S "$d/res")
	fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages androidx.activity:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.startup \
	-J generated-sources/r -F yuezibaojian.ap_
