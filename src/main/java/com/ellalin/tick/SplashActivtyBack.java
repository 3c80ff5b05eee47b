/*
 * Shows no screen of its own. On creation it starts SignIn_RegistrationActivity with clear-top and
 * new-task flags, then finishes, so it never stays on the back stack.
 */
package com.ellalin.tick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Started by RegistrationActivity's hardware back: returns to the sign-in / registration chooser.
 */
public class SplashActivtyBack extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(SplashActivtyBack.this, SignIn_RegistrationActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
