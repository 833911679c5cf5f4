package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Facebook sign-in and wall post screen: Facebook cannot be reached here, so the
 * screen only says so.
 */
public class Example extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Facebook sign-in is not available here.");
		text.setPadding(24, 24, 24, 24);
		setContentView(text);
	}
}
