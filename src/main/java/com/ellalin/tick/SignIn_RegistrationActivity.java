/*
 * Entry screen offering sign-in or registration, shown full-screen with no title bar. Sign-in
 * opens SignInActivity. Register opens a cancelable dialog where picking employee or employer
 * stores that choice under "switchPage" in Pref and opens RegistrationActivity or
 * registrationEmployerActivity. Each route adds CLEAR_TOP and NEW_TASK and finishes this screen.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignIn_RegistrationActivity extends Activity {
	Button btn_signin, btn_register;
	Dialog dialog;
	ImageView img_choose_profile_emp, img_choose_profile_emplyr;
	LinearLayout img_employee, img_employer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide statusbar

		setContentView(R.layout.activity_sign_in__registration);

		btn_signin = (Button) findViewById(R.id.btn_signin);
		btn_register = (Button) findViewById(R.id.btn_register);

		// Replaces this thread's StrictMode policy with one that permits every operation,
		// including disk and network access, for the rest of the process.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		/**
		 * goto signin page when the signin button is clicked
		 */

		btn_signin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Log.e("sign in", "clicked");

				// CLEAR_TOP removes any activities above an existing SignInActivity, and finish()
				// keeps this screen off the back stack; SignInActivity reopens it on back.
				Intent i1 = new Intent(SignIn_RegistrationActivity.this, SignInActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i1);
				finish();
			}
		});

		/**
		 * caling the switch profile pop when regigster button is clicked
		 */

		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Each tap builds a fresh dialog through switchProfilePopup.
				switchProfilePopup(SignIn_RegistrationActivity.this);
			}
		});

	}

	// *switchprofilepopup**

	public void switchProfilePopup(Context mContext) {
		// The dialog is kept in a field so both option handlers can check and dismiss it.
		dialog = new Dialog(mContext, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_switch_profile_dialog);
		dialog.setCancelable(true);

		img_employee = (LinearLayout) dialog.findViewById(R.id.imgemp);
		img_employer = (LinearLayout) dialog.findViewById(R.id.imgemplyr);

		TextView empr1 = (TextView) dialog.findViewById(R.id.emp1);
		TextView empr2 = (TextView) dialog.findViewById(R.id.emp2);
		TextView reg1 = (TextView) dialog.findViewById(R.id.regfirst);
		TextView reg2 = (TextView) dialog.findViewById(R.id.reg2);
		TextView rup1 = (TextView) dialog.findViewById(R.id.rup1);
		TextView rup2 = (TextView) dialog.findViewById(R.id.rup2);
		TextView free41 = (TextView) dialog.findViewById(R.id.freefor1);
		TextView free42 = (TextView) dialog.findViewById(R.id.freefor2);

		// Medium is used for the registration and price labels, and Regular for the two employee
		// and employer titles.
		final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		final Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular_0.ttf");
		
		empr1.setTypeface(tf1);
		empr2.setTypeface(tf1);
		
		reg1.setTypeface(tf);
		reg2.setTypeface(tf);
		rup1.setTypeface(tf);
		rup2.setTypeface(tf);
		free41.setTypeface(tf);
		free42.setTypeface(tf);

		img_employee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The dialog is dismissed first so it does not outlive the activity finished
				// below.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				// "switchPage" records which profile type was chosen, so the next screen can read
				// it from Pref.
				Pref.setValue(SignIn_RegistrationActivity.this, "switchPage", "employee");
				Intent q = new Intent(SignIn_RegistrationActivity.this, RegistrationActivity.class);
				q.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				q.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(q);
				finish();
			}
		});

		img_employer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Pref.setValue(SignIn_RegistrationActivity.this, "switchPage", "employer");
				// The employer route differs from the employee route only in the stored value and
				// the target activity.
				Intent i = new Intent(SignIn_RegistrationActivity.this, registrationEmployerActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();

			}

		});

		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sign_in__registration, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
