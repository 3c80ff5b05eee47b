/*
 * Launches five small activities by explicit intent under Robolectric and checks what each one
 * shows. Every test goes through open, which builds the screen with Screens.launch, requires the
 * action bar menu to hold action_settings and the activity to consume a click on it, and then
 * returns the screen for its own checks. setUp resets the backend and shared static state before
 * each test.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The small screens nothing in the app starts, each opened by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class PopUpScreensTest {

	@Before
	public void setUp() {
		Screens.server();
	}

	/** Opens the screen, checks its action bar holds its own menu and that the menu item is handled. */
	static <T extends Activity> T open(Class<T> type) {
		T screen = Screens.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
		Toolbar bar = (Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertNotNull(bar.getMenu().findItem(R.id.action_settings));
		// clickMenuItem gives true only when the activity handles the item, so a settings item
		// that is shown but not handled fails here.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.action_settings));
		return screen;
	}

	@Test
	public void actionbardemoShowsTheReportMenuPopup() {
		actionbardemo screen = open(actionbardemo.class);
		screen.findViewById(R.id.txt1).performClick();
		// The click opens the popup as a dialog, so its views are looked up on the latest dialog
		// and not on the activity.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(popup.findViewById(R.id.txt_edit).isShown());
		assertTrue(popup.findViewById(R.id.txt_delete).isShown());
	}

	@Test
	public void t1Opens() {
		t1 screen = open(t1.class);
		assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("Tick"));
	}

	@Test
	public void calenderPopUpClosesOnBack() {
		calenderPopUp screen = open(calenderPopUp.class);
		assertTrue(screen.findViewById(R.id.et_note).isShown());
		// Only a key-down is sent, so the screen must finish on that event alone.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void popUpDeleteShowsItsFaintBackground() {
		pop_up_delete screen = open(pop_up_delete.class);
		assertTrue(screen.findViewById(R.id.txt_delete).isShown());
		// An alpha of 10 out of 255 is what makes the background faint.
		assertEquals(10, screen.findViewById(R.id.background).getBackground().getAlpha());
	}

	@Test
	public void reportMenuPopUpShowsEditAndDelete() {
		Report_MenuPopUp screen = open(Report_MenuPopUp.class);
		assertTrue(screen.findViewById(R.id.txt_edit).isShown());
		assertTrue(screen.findViewById(R.id.txt_delete).isShown());
		assertEquals(10, screen.findViewById(R.id.background).getBackground().getAlpha());
	}
}
