package com.ellalin.tick;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The drawer's "Notification" screen: holds NotificationAddEmployeeFragment in the container
 * R.id.main, where the fragment looks itself up to reload.
 */
public class MainActivity4 extends ActionBarActivity implements NotificationAddEmployeeFragment.OnFragmentInteractionListener10 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main4);
		getSupportActionBar().setTitle("Notification");

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main, NotificationAddEmployeeFragment.newInstance("", "")).commit();
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	/**
	 * MainActivity finished itself when it opened this screen, so back starts it again.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(MainActivity4.this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
