/*
 * Robolectric tests for the launcher flow in NameActivity: the consent dialog, what agreeing or
 * refusing stores, the first-run unpack with its progress bar, the quicker start once unpacked,
 * and the two texts in ysshow. State lives in the QueRen and Database preference files, which the
 * tests seed before building the activity.
 */
package com.garlebex.yuezibaojian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestBase {

	/**
	 * The stored consent value, or an empty string when none was stored.
	 */
	private static String consent() {
		return prefs("QueRen").getString("quanxian", "");
	}

	@Test
	public void launcherShowsConsentWhoseLinksOpenTheTextsAndAgreeingStoresOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Confirms the manifest's launch intent targets NameActivity before using that intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(NameActivity.class.getName(), launch.getComponent().getClassName());
		NameActivity activity = Robolectric.buildActivity(NameActivity.class, launch).setup().get();
		// The consent dialog's buttons are found by id in its window.
		Window window = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		window.findViewById(R.id.ysbt).performClick();
		assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("user"));
		window.findViewById(R.id.userbt).performClick();
		assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("user"));

		// Agreeing stores "1" and dismisses the dialog.
		window.findViewById(R.id.tongyi).performClick();
		assertEquals("1", consent());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void refusingStoresZeroAndShowsTheClosePrompt() {
		Robolectric.buildActivity(NameActivity.class).setup();
		AlertDialog consentDialog = ShadowAlertDialog.getLatestAlertDialog();
		consentDialog.getWindow().findViewById(R.id.quit).performClick();
		assertEquals("0", consent());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("APP关闭", shadowOf(prompt).getTitle().toString());
	}

	@Test
	public void firstRunUnpacksWithTheBarThenOpensMain() throws Exception {
		// Consent is already given, so no dialog appears and the unpack starts at once.
		prefs("QueRen").edit().putString("quanxian", "1").commit();
		NameActivity activity = Robolectric.buildActivity(NameActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ProgressBar bar = activity.findViewById(R.id.startbar);
		// Waits for the bar to reach 100 and the activity to finish; Database then holds "3".
		await(() -> bar.getProgress() == 100 && activity.isFinishing());
		assertEquals("3", prefs("Database").getString("Database", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterLaunchSkipsTheUnpackAndOpensMainAfterASecond() throws Exception {
		prefs("QueRen").edit().putString("quanxian", "1").commit();
		// A stored Database value of "3" marks the unpack as done, so the bar's layout is hidden.
		prefs("Database").edit().putString("Database", "3").commit();
		NameActivity activity = Robolectric.buildActivity(NameActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.Linstartbar).getVisibility());
		// Nothing has started at 900 ms and MainActivity has by 1100 ms, so the delay falls
		// between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ysshowShowsThePrivacyStatementOrTheUserAgreement() {
		// "2" gives the privacy text and "1" the agreement, matching ysshow's check.
		ysshow privacy = open(ysshow.class, new Intent().putExtra("user", "2"));
		assertEquals("隐私声明", ((TextView) privacy.findViewById(R.id.ystitle)).getText().toString());
		ysshow agreement = open(ysshow.class, new Intent().putExtra("user", "1"));
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.ystitle)).getText().toString());
		assertEquals(agreement.getString(R.string.xieyi), ((TextView) agreement.findViewById(R.id.ystext)).getText().toString());
	}
}
