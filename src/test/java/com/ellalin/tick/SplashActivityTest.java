package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		Screens.server();
	}

	/** The launcher intent, as the home screen sends it. */
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ellalin.tick");
	}

	@Test
	public void signedOutStartLeadsThroughTheIntroductionToTheChooser() {
		Activity splash = Screens.launch(SplashActivity.class, launcher());
		assertFalse(Pref.getValue(splash, "regId", "").isEmpty());

		Screens.runFor(3000);
		Activity intro = Screens.follow(splash);
		assertEquals(introduction_screen.class, intro.getClass());

		intro.findViewById(R.id.btn_get_started).performClick();
		Activity chooser = Screens.follow(intro);
		assertEquals(SignIn_RegistrationActivity.class, chooser.getClass());
		assertTrue(chooser.findViewById(R.id.btn_signin).isShown());
	}
}
