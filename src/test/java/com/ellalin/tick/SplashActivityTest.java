/*
 * Launches SplashActivity with the package's launcher intent and follows the activities it starts
 * once its timer fires. Signed out, splash stores a push token and leads to the introduction
 * screen, whose button opens the sign-in chooser. Signed in, it logs the stored account in to chat
 * and opens MainActivity.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.quickblox.core.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	/** The launcher intent, as the home screen sends it. */
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ellalin.tick");
	}

	@Test
	public void signedOutStartLeadsThroughTheIntroductionToTheChooser() {
		Activity splash = Screens.launch(SplashActivity.class, launcher());
		// A push token is stored as soon as splash starts, before its timer runs.
		assertFalse(Pref.getValue(splash, "regId", "").isEmpty());

		// Advancing the clock 3000 ms fires the splash timer; without that, follow finds no
		// started activity and returns null.
		Screens.runFor(3000);
		Activity intro = Screens.follow(splash);
		assertEquals(introduction_screen.class, intro.getClass());

		intro.findViewById(R.id.btn_get_started).performClick();
		Activity chooser = Screens.follow(intro);
		assertEquals(SignIn_RegistrationActivity.class, chooser.getClass());
		assertTrue(chooser.findViewById(R.id.btn_signin).isShown());
	}

	@Test
	public void signedInStartLogsInToChatWithTheStoredAccountAndOpensHome() {
		Activity main = Accounts.registerEmployee(server, "Ravi Kumar", "9876500001");
		int chatId = Pref.getValue(main, "QuickbloxID", 0);
		AccountJobsTest.newProcess();

		Activity splash = Screens.launch(SplashActivity.class, launcher());
		// The chat login splash makes uses the QuickBlox id saved when the employee registered.
		assertEquals(chatId, LocalStore.chatUserId().intValue());
		Screens.runFor(3000);
		assertEquals(MainActivity.class, Screens.follow(splash).getClass());
	}
}
