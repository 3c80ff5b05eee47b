package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: makes signed-in users and teams the way users do, through the app's own screens: the
 * chooser's role, the registration form, then the one-time code screen, which opens MainActivity;
 * and the employer's search and add screens.
 */
public final class Accounts {

	private Accounts() {
	}

	/** Registers an employee with +91 and the given 10 digits; returns the MainActivity it opens. */
	public static Activity registerEmployee(BackendServer server, String name, String digits) {
		return register(server, RegistrationActivity.class, "employee", name, digits, "");
	}

	/** Registers an employer with +91 and the given 10 digits; returns the MainActivity it opens. */
	public static Activity registerEmployer(BackendServer server, String name, String digits) {
		return register(server, registrationEmployerActivity.class, "employer", name, digits, "");
	}

	/** Registers through the given form, with an e-mail ("" for none); returns the MainActivity it opens. */
	static Activity register(BackendServer server, Class<? extends Activity> form, String role,
			String name, String digits, String mail) {
		Pref.setValue(RuntimeEnvironment.getApplication(), "switchPage", role);
		Activity registration = Screens.launch(form, null);
		((EditText) registration.findViewById(R.id.txt_name)).setText(name);
		((EditText) registration.findViewById(R.id.txt_phone)).setText(digits);
		((EditText) registration.findViewById(R.id.txt_email)).setText(mail);
		registration.findViewById(R.id.re_next).performClick();
		Screens.settle();
		Activity otp = Screens.follow(registration);
		assertEquals(OTPVerificationActivity.class, otp.getClass());
		return verify(server, otp, "+91" + digits);
	}

	/** Types the code the server issued for the number on the code screen; returns the next screen. */
	public static Activity verify(BackendServer server, Activity otp, String mobileNo) {
		((EditText) otp.findViewById(R.id.txt_code)).setText(server.lastCode(mobileNo));
		otp.findViewById(R.id.re1_next).performClick();
		Screens.settle();
		return Screens.follow(otp);
	}

	/** The home's "+": looks the number up on the search screen; returns the screen that opens. */
	static Activity search(Activity main, String digits) {
		shadowOf(main).clickMenuItem(R.id.action_save);
		Activity search = Screens.follow(main);
		((EditText) search.findViewById(R.id.et_search_phn)).setText(digits);
		search.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		return Screens.follow(search);
	}

	/**
	 * The employer of this home adds a registered user through the home "+", the search, the details
	 * and the terms screens (a group made in the group picker, or "None" for null); returns the home.
	 */
	public static Activity addToTeam(Activity main, String digits, String category, String group) {
		Activity details = search(main, digits);
		details.findViewById(R.id.btn_add_emp1).performClick();
		Activity tagged = Screens.follow(details);
		if (group != null) {
			tagged.findViewById(R.id.linear_clicknext).performClick();
			Activity groups = Screens.follow(tagged);
			groups.findViewById(R.id.add_btn_click).performClick();
			((EditText) groups.findViewById(R.id.grp_name)).setText(group);
			groups.findViewById(R.id.add_new_save).performClick();
			Screens.settle();
			tagged = Screens.follow(groups);
		}
		((EditText) tagged.findViewById(R.id.et_category)).setText(category);
		((EditText) tagged.findViewById(R.id.et_days)).setText("26");
		((EditText) tagged.findViewById(R.id.et_salary)).setText("12000");
		tagged.findViewById(R.id.re_emp_tag_save).performClick();
		Screens.settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		return Screens.follow(tagged);
	}
}
