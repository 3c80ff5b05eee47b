/*
 * Opens the group-creation screen and the employee details pager directly with explicit intents,
 * against the backend from Screens.server(), and checks the server's group list, the name checks,
 * the five tabs and where the back arrow leads. open builds the intent from the application
 * context and passes it to Screens.launch. submit types a name, taps save and settles, then
 * returns the screen so a test can check the toast or the next started activity.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** createGroupActivty and ViewPager_Empalldetails with its back target, opened by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class GroupAndDetailsScreensTest {
	/**
	 * The timestamp passed to the direct server calls that list groups and add the employee.
	 */
	static final String NOW = "2024-05-06 10:00:00";
	BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	static <T extends Activity> T open(Class<T> type) {
		// Screens.launch is given an explicit intent for the requested class, and the result is
		// typed as that class.
		return Screens.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static createGroupActivty submit(String name) {
		createGroupActivty screen = open(createGroupActivty.class);
		((EditText) screen.findViewById(R.id.grp_name)).setText(name);
		screen.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		return screen;
	}

	@Test
	public void createGroupCreatesTheGroupAndReturnsHome() throws Exception {
		Accounts.registerEmployer(server, "asha rao", "9876543210");
		String employerId = Pref.getValue(RuntimeEnvironment.getApplication(), "employerid", "");

		// The name is entered with spaces around it. The JSON check for the bare name shows that
		// it is stored trimmed.
		Activity home = Screens.follow(submit(" Kitchen "));
		assertEquals(MainActivity.class, home.getClass());
		JSONObject groups = new UserFunctions().listGroup("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", employerId, NOW);
		assertTrue(groups.getJSONArray("data").toString().contains("\"groupName\":\"Kitchen\""));
	}

	@Test
	public void createGroupRefusesAnEmptyNameAndShowsTheServersRefusal() {
		Accounts.registerEmployer(server, "asha rao", "9876543210");
		// A name made only of spaces counts as empty: the toast shows and no screen starts.
		createGroupActivty empty = submit("   ");
		assertEquals("Enter Group Name", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty).getNextStartedActivity());

		// Following the first save means the next submit opens a fresh screen. The lower-case
		// repeat is refused, so the server's duplicate check ignores case.
		Screens.follow(submit("Kitchen"));
		createGroupActivty again = submit("kitchen");
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals("A group with this name already exists.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailsOpensFiveTabsAndItsBackArrowListsTheTeam() throws Exception {
		Accounts.registerEmployee(server, "ravi k", "9000000001");
		String employeeId = Pref.getValue(RuntimeEnvironment.getApplication(), "employeeId", "");
		Accounts.registerEmployer(server, "asha rao", "9876543210");
		String employerId = Pref.getValue(RuntimeEnvironment.getApplication(), "employerid", "");
		// The relation is added straight on the server, so the pager and the team list have one
		// employee to show.
		new UserFunctions().AddEmployee("YOUR_API_KEY", "YOUR_ACCESS_TOKEN", "0", employeeId, employerId,
				"driver", "26", "12000", NOW);

		ViewPager_Empalldetails details = open(ViewPager_Empalldetails.class);
		ActionBar bar = details.getSupportActionBar();
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager2);
		assertEquals(5, bar.getTabCount());
		// Going from the last tab down to the first means every pick moves the pager away from its
		// current page.
		for (int i = 4; i >= 0; i--) {
			bar.selectTab(bar.getTabAt(i));
			Screens.settle();
			assertEquals(i, pager.getCurrentItem());
		}
		// After all five pages have been visited, the fragment manager holds one fragment per tab.
		assertEquals(5, details.getSupportFragmentManager().getFragments().size());

		details.findViewById(R.id.re_viewflpr_more).performClick();
		// The more button opens a dialog that offers editing.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit).isShown());

		details.findViewById(R.id.re_viewflpr_back).performClick();
		Activity list = Screens.follow(details);
		assertEquals(Tick_listofEmployeeActivity.class, list.getClass());
		// The back arrow leads to the team list, whose first item is the name exactly as it was
		// registered.
		assertEquals("ravi k", ((ListView) list.findViewById(R.id.lv_tick_employee)).getItemAtPosition(0));
	}
}
