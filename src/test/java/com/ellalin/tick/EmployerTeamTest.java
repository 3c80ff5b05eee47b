/*
 * Drives the employer's home screen under Robolectric against the backend that Screens.server()
 * sets up, and checks what a user would see: collected view texts, toasts, dialogs and the intents
 * that taps start. Each test registers accounts first and then moves through a chain of screens.
 * After each tap that opens a screen, the test calls Screens.follow and acts on the screen it
 * returns, and it calls Screens.settle before reading the result. The static helpers find views by
 * id and text in a view tree: find searches depth first, row limits that search to one employee's
 * row in the home list, and groupDialog and click open and use the filter dialog.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The employer's team on the home screen, marks, finding and adding employees. */
@RunWith(RobolectricTestRunner.class)
public class EmployerTeamTest {
	/**
	 * Set anew in setUp before every test and passed to each Accounts call that registers someone.
	 */
	BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
		// A device plays the tick sound from res/raw; Robolectric knows no media until told.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void employerFindsAnEmployeeByNumberAndAddsHimToANewGroup() {
		// The employee has to exist before the employer searches for that number, and only the
		// employer's screen is kept.
		Accounts.registerEmployee(server, "ravi kumar", "9000000001");
		Activity main = Accounts.registerEmployer(server, "Asha Rao", "9000000002");
		List<String> home = Screens.texts(main.getWindow().getDecorView());
		// A new employer's empty team shows only the add hint. Comparing indexOf positions in the
		// collected texts checks that MY TEAM comes before EMPLOYERS.
		assertTrue(home.containsAll(Arrays.asList("+", "Filter", "Start adding your Employee with above + icon.")));
		assertTrue(home.indexOf("MY TEAM") < home.indexOf("EMPLOYERS"));

		// The save menu item is what opens the employee search.
		shadowOf(main).clickMenuItem(R.id.action_save);
		Activity search = Screens.follow(main);
		assertEquals(searchEmployeeActivity.class, search.getClass());
		((EditText) search.findViewById(R.id.et_search_phn)).setText("9000000009");
		// A number that nobody registered gives a toast and must not start the details screen.
		search.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		assertEquals("No user found with this number.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.et_search_phn)).setText("9000000001");
		search.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		Activity details = Screens.follow(search);
		assertEquals(EmployeeAllDetailsActivity.class, details.getClass());
		List<String> shown = Screens.texts(details.getWindow().getDecorView());
		assertTrue(shown.contains("ravi kumar"));
		// The number is shown with a country prefix, and the call button dials exactly that string
		// as a tel: URI.
		assertTrue(shown.contains("+919000000001"));
		details.findViewById(R.id.img_call).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+919000000001", call.getDataString());
		details.findViewById(R.id.img_mail).performClick(); // he gave no e-mail
		assertNull(shadowOf(details).getNextStartedActivity());

		// Adding an employee goes through the terms screen. Its next link opens the group search,
		// where a new group is typed and saved.
		details.findViewById(R.id.btn_add_emp1).performClick();
		Activity tagged = Screens.follow(details);
		assertEquals(TaggedCategoriesEmp.class, tagged.getClass());
		tagged.findViewById(R.id.linear_clicknext).performClick();
		Activity groups = Screens.follow(tagged);
		assertEquals(addgroup_searchActivity.class, groups.getClass());
		groups.findViewById(R.id.add_btn_click).performClick();
		((EditText) groups.findViewById(R.id.grp_name)).setText("Drivers");
		groups.findViewById(R.id.add_new_save).performClick();
		Screens.settle();
		// The terms screen is taken again from the group screen, so the later checks act on that
		// instance, which now shows the new group.
		tagged = Screens.follow(groups);
		assertEquals("Drivers", ((TextView) tagged.findViewById(R.id.tv_groupname)).getText().toString());

		// The screen's checks: every field, and at most 31 days.
		tagged.findViewById(R.id.re_emp_tag_save).performClick();
		// Saving the empty form stops at the all-fields toast.
		assertEquals("Please fill up all details.", ShadowToast.getTextOfLatestToast());
		((EditText) tagged.findViewById(R.id.et_category)).setText("Driver");
		((EditText) tagged.findViewById(R.id.et_days)).setText("32");
		((EditText) tagged.findViewById(R.id.et_salary)).setText("12000");
		tagged.findViewById(R.id.re_emp_tag_save).performClick();
		// 32 passes the all-fields check but fails the day limit. The 26 set next is within it.
		assertEquals("Days can not be more than 31", ShadowToast.getTextOfLatestToast());

		((EditText) tagged.findViewById(R.id.et_days)).setText("26");
		tagged.findViewById(R.id.re_emp_tag_save).performClick();
		Screens.settle();
		// The success message uses the name as it was registered, in lower case, while the home
		// list below shows it capitalised.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have successfully added ravi kumar in your team. Start Ticking!",
				shadowOf(done).getMessage().toString());
		// Only the positive button leads home. After that, the texts come from the home fragment's
		// view, so only the team list is checked.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		main = Screens.follow(tagged);
		assertEquals(MainActivity.class, main.getClass());
		home = Screens.texts(home(main).getView());
		// A group header is upper-cased and followed by its member count in brackets, so one
		// member gives DRIVERS (1).
		assertTrue(home.contains("DRIVERS (1)"));
		assertTrue(home.contains("Ravi Kumar"));
		assertTrue(home.contains("Driver"));
	}

	@Test
	public void marksOfTodayAreStoredAndShownAfterEachReload() {
		Accounts.registerEmployee(server, "ravi kumar", "9000000001");
		// addToTeam is given no group here, so the employee is listed outside any group.
		Activity main = Accounts.addToTeam(Accounts.registerEmployer(server, "Asha Rao", "9000000002"), "9000000001", "Driver", null);
		HomeFragment home = home(main);
		View row = row(home, "Ravi Kumar");
		// Before any mark for today, the row shows the cross.
		assertTrue(row.findViewById(R.id.imgCross).isShown());
		// The green tick stores present. The fragment's mp player is checked only after settle, by
		// which time it has started.
		row.findViewById(R.id.imgGreenTick).performClick();
		Screens.settle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(home.mp).getState());
		// The row is fetched again so the checks read the list as it stands after the mark.
		row = row(home, "Ravi Kumar");
		assertTrue(row.findViewById(R.id.imgSetP).isShown());
		assertFalse(row.findViewById(R.id.imgGreenTick).isShown());

		// Untick on a present row asks first, then stores absent.
		row.findViewById(R.id.imgSetP).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Untick Attendance", shadowOf(ask).getTitle().toString());
		// Confirming the untick dialog stores absent, which shows as imgSetA.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertTrue(row(home, "Ravi Kumar").findViewById(R.id.imgSetA).isShown());

		// What the server stored is what the next start shows.
		home = home(Screens.launch(MainActivity.class, null));
		// A fresh MainActivity reads the marks from the server, so the absent mark shown here is
		// the stored one.
		assertTrue(row(home, "Ravi Kumar").findViewById(R.id.imgSetA).isShown());

		// A mark the server refuses shows its message.
		new UserFunctions().EmployeedeleteProfile("YOUR_API_KEY", "YOUR_ACCESS_TOKEN",
				Pref.getValue(main, "empId", ""), Pref.getValue(main, "employerid", ""), "employee");
		// The relation is deleted on the server directly, so the home still shows the row while
		// the server no longer knows it.
		row(home, "Ravi Kumar").findViewById(R.id.imgSetA).performClick();
		// An absent row also asks before marking. Confirming sends the mark, and the server
		// rejects it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertEquals("This employee is not in your team.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void groupFilterShowsOnlyThePickedGroupUntilShowAll() {
		Accounts.registerEmployee(server, "ravi kumar", "9000000001");
		Accounts.registerEmployee(server, "mohan das", "9000000003");
		Activity main = Accounts.registerEmployer(server, "Asha Rao", "9000000002");
		// Only the first employee is given a group. The second is added with none and is listed
		// under NONE.
		main = Accounts.addToTeam(Accounts.addToTeam(main, "9000000001", "Driver", "Drivers"), "9000000003", "Driver", null);
		// A group created straight on the server has no members, which is why the dialog lists a 0
		// beside it.
		new UserFunctions().createGroup("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", "Cooks",
				Pref.getValue(main, "employerid", ""), "2024-01-01 10:00:00");
		List<String> team = Screens.texts(home(main).getView());
		assertTrue(team.containsAll(Arrays.asList("NONE (1)", "Mohan Das", "DRIVERS (1)", "Ravi Kumar")));

		View dialog = groupDialog(main);
		List<String> groups = Screens.texts(dialog);
		// The show-all entry counts both employees.
		assertTrue(groups.containsAll(Arrays.asList("SHOW ALL (2)", "Drivers", "Cooks", "0")));
		// Picking a group starts a new home screen, and its header is in title case, Drivers (1),
		// not the upper-case section header.
		click(dialog, R.id.linear_group, "Drivers");
		// main is replaced after each pick because the filter opens a new home screen.
		main = Screens.follow(main);
		team = Screens.texts(home(main).getView());
		assertTrue(team.contains("Drivers (1)"));
		assertTrue(team.contains("Ravi Kumar"));
		assertFalse(team.contains("Mohan Das"));

		click(groupDialog(main), R.id.linear_group, "Cooks");
		main = Screens.follow(main);
		team = Screens.texts(home(main).getView());
		// An empty group shows its own message instead of rows.
		assertTrue(team.contains("No employee has been added to this group."));
		assertFalse(team.contains("Ravi Kumar"));

		// Show all brings back both sections as they were before filtering.
		groupDialog(main).findViewById(R.id.all_group).performClick();
		main = Screens.follow(main);
		team = Screens.texts(home(main).getView());
		assertTrue(team.containsAll(Arrays.asList("NONE (1)", "Mohan Das", "DRIVERS (1)", "Ravi Kumar")));
	}

	/** The home menu's filter: the group dialog's view. */
	static View groupDialog(Activity main) {
		// The filter menu item opens a dialog. settle lets it appear before the latest dialog is
		// read.
		shadowOf(main).clickMenuItem(R.id.action_filter);
		Screens.settle();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Clicks the view with the given id that holds the given text. */
	static void click(View root, int id, String text) {
		View found = find(root, id, text);
		found.performClick();
		Screens.settle();
	}

	static View find(View v, int id, String text) {
		// A view matches only when its own id matches and its collected texts contain the target.
		// A container is checked before its children, so the outermost matching view wins.
		if (v.getId() == id && Screens.texts(v).contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		// null means no view in this subtree matched.
		return null;
	}

	/** The home list's row of the named employee. */
	static View row(HomeFragment home, String name) {
		// The search covers only the home list and matches an employee's row container by its id
		// together with the name shown inside it.
		return find(home.getView().findViewById(R.id.lvCustomList), R.id.relUserImage, name);
	}

	static HomeFragment home(Activity main) {
		// The home fragment is found on the main screen by its class.
		return Screens.fragment(main, HomeFragment.class);
	}
}
