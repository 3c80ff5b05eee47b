package com.ellalin.tick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: makes a signed-in user the way a user does, through the app's own screens: the
 * chooser's role, the registration form, then the one-time code screen, which opens MainActivity.
 */
public final class Accounts {

	private Accounts() {
	}

	/** Registers an employee with +91 and the given 10 digits; returns the MainActivity it opens. */
	public static Activity registerEmployee(BackendServer server, String name, String digits) {
		return register(server, RegistrationActivity.class, "employee", name, digits);
	}

	/** Registers an employer with +91 and the given 10 digits; returns the MainActivity it opens. */
	public static Activity registerEmployer(BackendServer server, String name, String digits) {
		return register(server, registrationEmployerActivity.class, "employer", name, digits);
	}

	private static Activity register(BackendServer server, Class<? extends Activity> form, String role,
			String name, String digits) {
		Pref.setValue(RuntimeEnvironment.getApplication(), "switchPage", role);
		Activity registration = Screens.launch(form, null);
		((EditText) registration.findViewById(R.id.txt_name)).setText(name);
		((EditText) registration.findViewById(R.id.txt_phone)).setText(digits);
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
}
