/*
 * Shows one of two fixed texts, chosen by the "user" extra.
 */
package com.garlebex.yuezibaojian;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * 隐私声明（"user" 为 "2" 或没有），或用户协议（"user" 为 "1"）。
 */
public class ysshow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ysshow);
		// Only the exact string "1" selects the agreement; "2", any other value or a missing extra
		// shows the privacy text.
		boolean user = "1".equals(getIntent().getStringExtra("user"));
		((TextView) findViewById(R.id.ystitle)).setText(user ? R.string.xieyi_title : R.string.yinsi_title);
		((TextView) findViewById(R.id.ystext)).setText(user ? R.string.xieyi : R.string.yinsi);
	}
}
