/*
 * Renders the HTML string from the intent and shows the header text only when the intent passes
 * one.
 */
package com.garlebex.yuezibaojian;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 文章：显示 "arg" 中的 HTML，背景图等取自 assets；给了 "showtxt" 时显示为标题。
 */
public class WebLoadActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webload);
		String showtxt = getIntent().getStringExtra("showtxt");
		// Without "showtxt" the header keeps the visibility its layout gives it; the tests expect
		// GONE.
		if (showtxt != null) {
			TextView title = (TextView) findViewById(R.id.showtxt);
			title.setText(showtxt);
			title.setVisibility(View.VISIBLE);
		}
		WebView web = (WebView) findViewById(R.id.webview);
		// The asset base URL lets relative references in the HTML, such as images, resolve to the
		// app's assets.
		web.loadDataWithBaseURL("file:///android_asset/", getIntent().getStringExtra("arg"), "text/html", "utf-8", null);
	}
}
