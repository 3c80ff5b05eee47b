/*
 * Robolectric tests of the employer's group management and drawer items, reusing
 * EmployerTeamTest's helpers to open the group dialog, find rows and reach the home fragment.
 * Group names are checked for emptiness before saving, and held replies show that the list keeps
 * its rows while a reload after a delete is pending. Drawer items are tapped by position, and the
 * intents they start are captured without running them. The edited profile is read back from the
 * server through UserFunctions.userSearchTask.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Managing groups, and the drawer's items. */
@RunWith(RobolectricTestRunner.class)
public class EmployerMenuTest {
	BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@Test
	public void groupsAreCreatedRenamedAndDeletedFromTheGroupDialog() {
		Activity main = Accounts.registerEmployer(server, "Asha Rao", "9000000002");
		EmployerTeamTest.groupDialog(main).findViewById(R.id.manage_group).performClick();
		Activity manage = Screens.follow(main);
		assertEquals(ManageGroupActivity.class, manage.getClass());
		View list = manage.findViewById(R.id.rvmanagegroup);
		// A new employer has only the "None" group.
		assertEquals(Arrays.asList("None"), Screens.texts(list));

		manage.findViewById(R.id.add_btn_click).performClick();
		// Saving an empty name shows a toast and adds nothing.
		manage.findViewById(R.id.add_new_save).performClick();
		assertEquals("Enter Group Name", ShadowToast.getTextOfLatestToast());
		((EditText) manage.findViewById(R.id.grp_name)).setText("Drivers");
		manage.findViewById(R.id.add_new_save).performClick();
		Screens.settle();
		assertEquals(Arrays.asList("None", "Drivers"), Screens.texts(list));

		View row = EmployerTeamTest.find(list, R.id.cv2, "Drivers");
		row.findViewById(R.id.btn_edit).performClick();
		((EditText) row.findViewById(R.id.grp_title)).setText("");
		row.findViewById(R.id.btn_edit_save).performClick();
		assertEquals("Enter group name", ShadowToast.getTextOfLatestToast());
		((EditText) row.findViewById(R.id.grp_title)).setText("Chauffeurs");
		row.findViewById(R.id.btn_edit_save).performClick();
		Screens.settle();
		assertEquals(Arrays.asList("None", "Chauffeurs"), Screens.texts(list));

		// Replies come when the test lets them: while the reload after the delete is on its way,
		// the list keeps the rows it shows.
		List<Runnable> replies = Screens.hold();
		EmployerTeamTest.find(list, R.id.cv2, "Chauffeurs").findViewById(R.id.btn_delete).performClick();
		replies.remove(0).run();
		Screens.settle();
		assertEquals(Arrays.asList("None", "Chauffeurs"), Screens.texts(list));
		replies.remove(0).run();
		Screens.settle();
		assertEquals(Arrays.asList("None"), Screens.texts(list));
	}

	/** A found employee's e-mail shows on the details screen and leaves the user's own one in Edit Profile. */
	@Test
	public void searchingAnEmployeeKeepsTheUsersOwnEmail() {
		Accounts.register(server, RegistrationActivity.class, "employee", "Kiran S", "9000000001", "kiran.s@shop.test");
		Activity main = Accounts.register(server, registrationEmployerActivity.class, "employer", "Devika Rao",
				"9000000002", "devika@firm.test");
		Activity details = Accounts.search(main, "9000000001");
		assertEquals("kiran.s@shop.test", ((TextView) details.findViewById(R.id.emp_email)).getText().toString());

		// Position 3 opens Edit Profile, which shows the employer's own e-mail, not the searched
		// employee's.
		shadowOf((ListView) main.findViewById(R.id.listNavigationDrawer)).performItemClick(3);
		Activity edit = Screens.follow(main);
		assertEquals("devika@firm.test", ((EditText) edit.findViewById(R.id.et_profile_email)).getText().toString());
	}

	@Test
	public void drawerItemsOpenTheirScreensAndTheEditedProfileIsKept() throws Exception {
		// Launching the splash screen stores the version code that drawer row 8 shows.
		Screens.launch(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ellalin.tick")); // stores the version code
		Accounts.registerEmployee(server, "ravi kumar", "9000000001");
		Activity main = Accounts.registerEmployer(server, "Asha Rao", "9000000002");
		ListView drawer = (ListView) main.findViewById(R.id.listNavigationDrawer);
		assertEquals(Arrays.asList("App Version : 1"), Screens.texts(drawer.getAdapter().getView(8, null, drawer)));

		// Home fetches the team again: one added meanwhile shows up.
		JSONObject found = new UserFunctions().userSearchTask("YOUR_API_KEY", "+919000000001", "YOUR_ACCESS_TOKEN");
		new UserFunctions().AddEmployee("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", "0",
				found.getJSONArray("data").getJSONObject(0).getString("id"), Pref.getValue(main, "employerid", ""),
				"Cook", "26", "9000", "2024-01-01 10:00:00");
		shadowOf(drawer).performItemClick(0);
		Screens.settle();
		assertTrue(Screens.texts(EmployerTeamTest.home(main).getView()).contains("Ravi Kumar"));

		// Positions 5, 6 and 7 start an e-mail send, a view intent and a chooser wrapping a send
		// intent.
		shadowOf(drawer).performItemClick(5);
		Intent bug = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, bug.getAction());
		assertEquals("support@app.example", bug.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		shadowOf(drawer).performItemClick(6);
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		shadowOf(drawer).performItemClick(7);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Tapping the profile image also starts EditOwnProfile.
		main.findViewById(R.id.pro_image).performClick();
		assertEquals(EditOwnProfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(drawer).performItemClick(3);
		Activity edit = Screens.follow(main);
		assertEquals(EditOwnProfile.class, edit.getClass());
		EditText name = (EditText) edit.findViewById(R.id.et_profile_name);
		assertEquals("Asha Rao", name.getText().toString());
		// "Ash" has three characters, so it fails the rule that a name must be more than three.
		name.setText("Ash");
		edit.findViewById(R.id.re1_next_edit).performClick();
		assertEquals("Full Name must be more than three characters", ShadowToast.getTextOfLatestToast());
		name.setText("Asha Menon");
		((EditText) edit.findViewById(R.id.et_profile_email)).setText("asha@mail");
		edit.findViewById(R.id.re1_next_edit).performClick();
		assertEquals("Invalid email-id", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_profile_email)).setText("asha@mail.test");
		edit.findViewById(R.id.radioFemale).performClick();
		((EditText) edit.findViewById(R.id.et_profile_address)).setText("12 Lake Road");
		edit.findViewById(R.id.re1_next_edit).performClick();
		Screens.settle();
		assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
		// A successful save marks the profile as edited and stores the new name in preferences.
		assertEquals("edited", Pref.getValue(edit, "profile", ""));
		assertEquals("Asha Menon", Pref.getValue(edit, "name_edit_splash", ""));

		// Back on the home, the header shows the new name.
		main = Screens.follow(edit);
		assertEquals("Asha Menon", ((TextView) main.findViewById(R.id.pro_name)).getText().toString());
		// The server search returns the saved name, e-mail, gender and address.
		JSONObject stored = new UserFunctions().userSearchTask("YOUR_API_KEY", "+919000000002", "YOUR_ACCESS_TOKEN")
				.getJSONArray("data").getJSONObject(0);
		assertEquals("Asha Menon", stored.getString("fullName"));
		assertEquals("asha@mail.test", stored.getString("email"));
		assertEquals("Female", stored.getString("gender"));
		assertEquals("12 Lake Road", stored.getString("address"));
	}
}
