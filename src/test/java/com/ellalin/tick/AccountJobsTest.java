/*
 * Each test drives the real screens: Screens.launch opens one, a click starts the next,
 * Screens.follow moves to the activity just started, and Screens.settle lets background lookups
 * finish before the checks run. Refusals are checked through the latest toast and the absence of a
 * started activity. Codes are read from the server with lastCode, so a test never needs to know a
 * random code. newProcess resets static chat state, so a test can act like a fresh start inside
 * one JVM.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.quickblox.core.LocalStore;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in, both registrations, the one-time code with its resend, the number change and log-out,
 * each as a user runs it from the chooser or the home screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Set before each test from Screens.server(), and used to read the codes issued per number.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	/** The app's process ends (a new start, another device): no chat login is left. */
	static void newProcess() {
		try {
			// Both fields are private statics, so reflection is the only way to clear them.
			// Nulling ChatService.instance makes the next getInstance build a new object with no
			// current user.
			Field chatUser = LocalStore.class.getDeclaredField("chatUserId");
			chatUser.setAccessible(true);
			chatUser.set(null, null);
			Field instance = core.ChatService.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A missing field turns into a test failure instead of being ignored.
			throw new AssertionError(e);
		}
	}

	/**
	 * role is the view id of a picture in the chooser's dialog (imgemp or imgemplyr); tapping it
	 * opens the matching registration form.
	 */
	private static Activity chooseRole(int role) {
		Activity chooser = Screens.launch(SignIn_RegistrationActivity.class, null);
		chooser.findViewById(R.id.btn_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(role).performClick();
		return Screens.follow(chooser);
	}

	private static void fill(Activity form, String name, String digits, String mail) {
		((EditText) form.findViewById(R.id.txt_name)).setText(name);
		((EditText) form.findViewById(R.id.txt_phone)).setText(digits);
		((EditText) form.findViewById(R.id.txt_email)).setText(mail);
		// Taps next after all three fields are set, so the form validates this exact combination.
		form.findViewById(R.id.re_next).performClick();
		Screens.settle();
	}

	/** Taps "resend" until the server holds another code (a new random one may repeat the old). */
	private void resend(Activity otp, String mobileNo) {
		String before = server.lastCode(mobileNo);
		// At most three taps; the loop stops as soon as the server's latest code for the number
		// differs from the one before.
		for (int i = 0; i < 3 && before.equals(server.lastCode(mobileNo)); i++) {
			otp.findViewById(R.id.img_resend).performClick();
			Screens.settle();
		}
		// Fails only if three resends all repeated the old code.
		assertNotEquals(before, server.lastCode(mobileNo));
	}

	@Test
	public void signInWithAPhoneNumber() {
		Activity registered = Accounts.registerEmployer(server, "Asha Rao", "9876500010");
		// Kept so it can be compared with the chat login after signing in on a "new device".
		int chatId = Pref.getValue(registered, "QuickbloxID", 0);
		// Another device: nothing stored, no chat login.
		registered.getSharedPreferences("tick_pref", Context.MODE_PRIVATE).edit().clear().commit();
		newProcess();

		Activity chooser = Screens.launch(SignIn_RegistrationActivity.class, null);
		chooser.findViewById(R.id.btn_signin).performClick();
		Activity signIn = Screens.follow(chooser);
		EditText phone = (EditText) signIn.findViewById(R.id.et_phn);

		// Nine digits: refused by the length check before any lookup.
		phone.setText("987650001");
		signIn.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		assertEquals("Enter mobile number of 10 digits", ShadowToast.getTextOfLatestToast());

		phone.setText("9876500099");
		signIn.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		assertEquals("This mobile number is not registered.", ShadowToast.getTextOfLatestToast());
		// An unknown number shows the message and starts no screen.
		assertNull(shadowOf(signIn).getNextStartedActivity());

		phone.setText("9876500010");
		signIn.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		Activity otp = Screens.follow(signIn);
		assertEquals(OTPVerificationActivity.class, otp.getClass());
		// No push token was stored on this device: the tap registers for one.
		assertFalse(Pref.getValue(otp, "regId", "").isEmpty());
		resend(otp, "+919876500010");

		// The code is read only after the resend, so it is the newest one issued.
		Activity main = Accounts.verify(server, otp, "+919876500010");
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("signIn", Pref.getValue(main, "lastPage", ""));
		// Sign-in restores the chat user created at registration rather than creating another.
		assertEquals(chatId, LocalStore.chatUserId().intValue());
	}

	@Test
	public void employeeRegistrationRefusesBadInputAndSendsThePhoto() {
		Activity form = chooseRole(R.id.imgemp);
		assertEquals(RegistrationActivity.class, form.getClass());

		// The order of refusals shows the order of checks: phone length, then name length ("Rav"
		// has three characters and is refused), then the e-mail ("ravi@mail" is refused).
		fill(form, "Ravi", "987650002", "");
		assertEquals("Enter phone number of 10 digits", ShadowToast.getTextOfLatestToast());
		fill(form, "Rav", "9876500020", "");
		assertEquals("Full Name must be more than three characters", ShadowToast.getTextOfLatestToast());
		fill(form, "Ravi Kumar", "9876500020", "ravi@mail");
		assertEquals("Invalid email-id", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		// The photo: picked from the gallery, then cropped.
		form.findViewById(R.id.image_default).performClick();
		android.support.v7.app.AlertDialog pick = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView options = pick.getListView();
		// Item 1 of the picker starts the gallery request that the next lines answer.
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "ravi.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting a row gives a real content URI that the form can open as the picked image.
		Uri picked = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Returning the gallery result makes the form start a crop request, whose result carries
		// the bitmap under "data".
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(250, 160, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		fill(form, "Ravi Kumar", "9876500020", "ravi@Post-2.mail.example");
		Activity otp = Screens.follow(form);
		assertEquals(OTPVerificationActivity.class, otp.getClass());
		assertEquals("employee", Pref.getValue(otp, "reg_otp_userrole", ""));
		// The cropped bitmap was saved to a file whose name ends in ".png".
		assertTrue(Pref.getValue(otp, "profilePic", "").endsWith(".png"));
		resend(otp, "+919876500020");
		assertEquals(MainActivity.class, Accounts.verify(server, otp, "+919876500020").getClass());

		// The number is now taken.
		Activity again = chooseRole(R.id.imgemp);
		fill(again, "Ravi Kumar", "9876500020", "");
		// Registering the same number a second time is refused by the server's check.
		assertEquals("Already entered phone number", ShadowToast.getTextOfLatestToast());

		// Hardware back leads to the chooser again.
		again.onBackPressed();
		Activity back = Screens.follow(again);
		assertEquals(SplashActivtyBack.class, back.getClass());
		assertEquals(SignIn_RegistrationActivity.class, Screens.follow(back).getClass());
	}

	@Test
	public void employerRegistrationStoresWhatTheEmployerScreensRead() {
		Activity form = chooseRole(R.id.imgemplyr);
		assertEquals(registrationEmployerActivity.class, form.getClass());
		// "98765" has five digits, so the length check refuses it first.
		fill(form, "Asha", "98765", "");
		assertEquals("Enter phone number of 10 digits", ShadowToast.getTextOfLatestToast());
		fill(form, "Ash", "9876500030", "");
		assertEquals("Full Name must be more than three characters", ShadowToast.getTextOfLatestToast());
		fill(form, "Asha Rao", "9876500030", "asha@");
		assertEquals("Invalid email-id", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		// The valid e-mail now lets the form reach the code screen.
		fill(form, "Asha Rao", "9876500030", "asha@Rao-Mail.example");
		Activity otp = Screens.follow(form);
		assertEquals(OTPVerificationActivity.class, otp.getClass());
		assertEquals("registrationEmployer", Pref.getValue(otp, "lastPage", ""));
		assertEquals("registration_employer", Pref.getValue(otp, "otp_page", ""));
		assertEquals("+919876500030", Pref.getValue(otp, "mobileNoEmployer", ""));
		assertEquals("employer", Pref.getValue(otp, "reg_emp_otp_userrole", ""));
		resend(otp, "+919876500030");

		Activity main = Accounts.verify(server, otp, "+919876500030");
		assertEquals(MainActivity.class, main.getClass());
		// "?" as the default means a missing userid_Otp cannot equal a missing employerid (""), so
		// the check passes only when both are stored and equal.
		assertEquals(Pref.getValue(main, "userid_Otp", "?"), Pref.getValue(main, "employerid", ""));
		assertNotNull(LocalStore.chatUserId());

		Activity again = chooseRole(R.id.imgemplyr);
		fill(again, "Asha Rao", "9876500030", "");
		assertEquals("Mobile number is already registered.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCodeScreenRefusesAShortOrWrongCode() {
		Activity form = chooseRole(R.id.imgemp);
		fill(form, "Meena Das", "9876500040", "");
		Activity otp = Screens.follow(form);
		EditText code = (EditText) otp.findViewById(R.id.txt_code);

		code.setText("123");
		otp.findViewById(R.id.re1_next).performClick();
		Screens.settle();
		assertEquals("Enter 4 digit code", ShadowToast.getTextOfLatestToast());

		String right = server.lastCode("+919876500040");
		// Picks a code that is surely wrong: "2222" if the right one is "1111", otherwise "1111".
		code.setText(right.equals("1111") ? "2222" : "1111");
		otp.findViewById(R.id.re1_next).performClick();
		Screens.settle();
		assertEquals("Invalid code, please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(otp).getNextStartedActivity());
		// A wrong code leaves the verification flag unset; only a right one stores "success".
		assertEquals("", Pref.getValue(otp, "otp_verification", ""));

		assertEquals(MainActivity.class, Accounts.verify(server, otp, "+919876500040").getClass());
		assertEquals("success", Pref.getValue(otp, "otp_verification", ""));
	}

	@Test
	public void changeTheMobileNumberKeepsTheChatAccount() {
		Activity main = Accounts.registerEmployee(server, "Kiran Shah", "9876500050");
		int chatId = Pref.getValue(main, "QuickbloxID", 0);
		ListView drawer = (ListView) main.findViewById(R.id.listNavigationDrawer);
		// Drawer item 1 opens the number change screen.
		shadowOf(drawer).performItemClick(1);
		Activity change = Screens.follow(main);
		assertEquals(ChaneNumberActivity.class, change.getClass());

		((EditText) change.findViewById(R.id.et_change_number)).setText("9876500051");
		change.findViewById(R.id.re_signin_saveee).performClick();
		Screens.settle();
		Activity otp = Screens.follow(change);
		assertEquals(OTPVerificationActivity.class, otp.getClass());
		// The new number receives its own code, which the resend replaces.
		resend(otp, "+919876500051");

		Activity home = Accounts.verify(server, otp, "+919876500051");
		assertEquals(MainActivity.class, home.getClass());
		// The stored number becomes the new one with its +91 prefix.
		assertEquals("+919876500051", Pref.getValue(home, "mobileNo", ""));

		// The next start logs in to chat with the same account.
		newProcess();
		Activity splash = Screens.launch(SplashActivity.class, SplashActivityTest.launcher());
		// The chat login at start uses the account created at registration, even after the number
		// changed.
		assertEquals(chatId, LocalStore.chatUserId().intValue());
		// Waits out the splash delay so it moves on to the home screen.
		Screens.runFor(3000);
		assertEquals(MainActivity.class, Screens.follow(splash).getClass());
	}

	@Test
	public void logOutEndsTheSignedInStart() {
		Activity main = Accounts.registerEmployer(server, "Farah Khan", "9876500060");
		// The profile is saved once (Edit Profile), which the next sign-in's chat login reads.
		shadowOf((ListView) main.findViewById(R.id.listNavigationDrawer)).performItemClick(3);
		Activity edit = Screens.follow(main);
		edit.findViewById(R.id.re1_next_edit).performClick();
		Screens.settle();
		main = Screens.follow(edit);
		shadowOf(main).clickMenuItem(R.id.action_logout);
		Screens.settle();
		Activity splash = Screens.follow(main);
		assertEquals(SplashActivity.class, splash.getClass());
		// After log-out the splash's delay leads to the introduction screen, not the home screen.
		Screens.runFor(3000);
		Activity intro = Screens.follow(splash);
		assertEquals(introduction_screen.class, intro.getClass());

		// The same user signs in again in this process, chat login included.
		intro.findViewById(R.id.btn_get_started).performClick();
		Activity chooser = Screens.follow(intro);
		chooser.findViewById(R.id.btn_signin).performClick();
		Activity signIn = Screens.follow(chooser);
		((EditText) signIn.findViewById(R.id.et_phn)).setText("9876500060");
		signIn.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		assertEquals(MainActivity.class, Accounts.verify(server, Screens.follow(signIn), "+919876500060").getClass());
		// A chat login error would show an AlertDialog whose message starts with "chat login
		// errors"; none of the dialogs shown may be one.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).startsWith("chat login errors"));
		}
	}
}
