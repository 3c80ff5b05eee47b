/*
 * Robolectric tests of the employee's side against the test backend. Users are registered through
 * Accounts, and signIn returns a fresh home by entering the digits on SignInActivity and verifying
 * "+91" plus the digits. Screens.hold queues backend replies until Screens.release, so a test can
 * switch pages or recreate an activity while answers are still pending. user reads the server's
 * internal users map by reflection to check stored roles and device tokens.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The employee's side: employers list, invitations, device updates, taking the other role. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeSideTest {
	/**
	 * Ten digits without the country code; signIn prefixes "+91".
	 */
	private static final String EMPLOYEE = "9000000001";
	/**
	 * The employee home shows this heading while no employer has added them.
	 */
	private static final String EMPLOYERS_HEADING = "You will see your Employers List here once they add you in their team.";
	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	/** Empty list: the heading; added and ticked by an employer: that employer, first tab, today's mark. */
	@Test
	public void employersTabListsEachEmployerWithTodaysMark() {
		Activity home = Accounts.registerEmployee(server, "ravi kumar", EMPLOYEE);
		assertTrue(Screens.texts(Screens.fragment(home, HomeFragmentEmployee.class).getView()).contains(EMPLOYERS_HEADING));

		Activity boss = Accounts.registerEmployer(server, "asha rao", "9000000002");
		ListView team = (ListView) Accounts.addToTeam(boss, EMPLOYEE, "Driver", null).findViewById(R.id.lvCustomList);
		// Only rows whose user image is shown get the green tick clicked; the other rows are
		// skipped.
		for (int i = 0; i < team.getChildCount(); i++) {
			if (team.getChildAt(i).findViewById(R.id.relUserImage).isShown()) {
				team.getChildAt(i).findViewById(R.id.imgGreenTick).performClick();
			}
		}
		Screens.settle();

		home = signIn(EMPLOYEE);
		assertEquals(Arrays.asList("EMPLOYERS", "MY TEAM"), Screens.texts(home.findViewById(R.id.tabs)));
		HomeFragmentEmployee employers = Screens.fragment(home, HomeFragmentEmployee.class);
		// The EMPLOYERS tab is first and is the one marked visible to the user.
		assertTrue(employers.getUserVisibleHint());
		View row = ((RecyclerView) employers.getView().findViewById(R.id.rv1)).getChildAt(0);
		assertEquals(Arrays.asList("Asha Rao", "Today's attendance"), Screens.texts(row));
		// The selected_true background on the tick button marks attendance as given today.
		assertEquals(R.drawable.selected_true,
				shadowOf(row.findViewById(R.id.btn_untickk).getBackground()).getCreatedFromResId());

		// To MY TEAM and back before the list comes: each employer still shows once.
		List<Runnable> held = Screens.hold();
		((ViewPager) home.findViewById(R.id.pager1)).setCurrentItem(1);
		((ViewPager) home.findViewById(R.id.pager1)).setCurrentItem(0);
		Screens.release(held);
		Screens.settle();
		// Both page switches ran while replies were held, so two loads answer late, and the
		// employer must still be listed only once.
		assertEquals(Arrays.asList("Asha Rao", "Today's attendance"), Screens.texts(employers.getView().findViewById(R.id.rv1)));

		// The phone turned while both home lists load: the answers to the old screen change nothing.
		held = Screens.hold();
		((ViewPager) home.findViewById(R.id.pager1)).setCurrentItem(1);
		// The activity is recreated while replies are held. The released answers for the old
		// screen must not throw, and the test makes no other check here.
		home.recreate();
		Screens.release(held);
		Screens.settle();
	}

	/** Drawer "Notification" lists each invitation; accept keeps the employer, reject ends the relation. */
	@Test
	public void invitationsAreListedAndEachRowAcceptsOrRejects() throws Exception {
		Accounts.registerEmployee(server, "ravi kumar", EMPLOYEE);
		Accounts.addToTeam(Accounts.registerEmployer(server, "asha rao", "9000000002"), EMPLOYEE, "Driver", null);
		Accounts.addToTeam(Accounts.registerEmployer(server, "mohan das", "9000000003"), EMPLOYEE, "Cook", null);

		Activity home = signIn(EMPLOYEE);
		((ListView) home.findViewById(R.id.listNavigationDrawer)).performItemClick(null, 2, 2);
		Activity notifications = Screens.follow(home);
		assertEquals(MainActivity4.class, notifications.getClass());
		RecyclerView rows = (RecyclerView) notifications.findViewById(R.id.rvemp);
		// The date in each invitation row is today's date in ISO form.
		String today = LocalDate.now().toString();
		assertEquals(Arrays.asList("asha rao has added you to the team as Driver", today,
				"mohan das has added you to the team as Cook", today), Screens.texts(rows));

		// Accepted, and the phone turned before the answer comes.
		List<Runnable> held = Screens.hold();
		rows.getChildAt(0).findViewById(R.id.accept).performClick();
		notifications.recreate();
		Screens.release(held);
		Screens.settle();
		// Recreation replaced the activity, so the current instance is taken from the shadow's
		// controller by reflection.
		notifications = ((ActivityController<?>) Screens.field(shadowOf(notifications), "controller")).get();
		rows = (RecyclerView) notifications.findViewById(R.id.rvemp);
		assertEquals(Arrays.asList("mohan das has added you to the team as Cook", today), Screens.texts(rows));
		held = Screens.hold();
		rows.getChildAt(0).findViewById(R.id.reject).performClick();
		Screens.release(held);
		// The reject's reply is still held when counted, so the adapter still has its one row.
		assertEquals(1, rows.getAdapter().getItemCount()); // the answer's own row stays out of the shown list
		Screens.settle();
		assertEquals(0, ((RecyclerView) notifications.findViewById(R.id.rvemp)).getChildCount());
		// Once both invitations are answered the list is empty and the empty-view title is shown.
		assertTrue(notifications.findViewById(R.id.view_title).isShown());

		notifications.onBackPressed();
		home = Screens.follow(notifications);
		// Accepting keeps the employer on the employee's home, and rejecting removes the other
		// one.
		assertTrue(Screens.texts(Screens.fragment(home, HomeFragmentEmployee.class).getView()).contains("Asha Rao"));
		assertFalse(Screens.texts(Screens.fragment(home, HomeFragmentEmployee.class).getView()).contains("Mohan Das"));
		home = signIn("9000000002");
		assertTrue(Screens.texts(Screens.fragment(home, HomeFragment.class).getView()).contains("Ravi Kumar"));
	}

	/** The home screen starts UpdateLocationService, which sends the device's push token for its id. */
	@Test
	public void signedInHomeSendsTheDeviceTokenThroughUpdateLocationService() throws Exception {
		Activity home = Accounts.registerEmployee(server, "ravi kumar", EMPLOYEE);
		// The token is set before the service runs so the service has it to send.
		Pref.setValue(home, "regId", "token-2");
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(UpdateLocationService.class.getName(), started.getComponent().getClassName());

		// The service is built from the intent the home started, then given one start command with
		// flags 0 and start id 1.
		Robolectric.buildService(UpdateLocationService.class, started).create().startCommand(0, 1);
		Screens.settle();
		Map<?, ?> tokens = (Map<?, ?>) Screens.field(user(Pref.getValue(home, "employeeId", "")), "deviceTokens");
		// The server keeps tokens per device key, and this key must hold the token set above.
		assertEquals("token-2", tokens.get("a1b2c3d4e5f60718"));
	}

	/** An employer's EMPLOYERS tab and an employee's MY TEAM tab each offer the other role once. */
	@Test
	public void eachSideTakesTheOtherRoleFromItsEmptyTab() throws Exception {
		Activity home = Accounts.registerEmployer(server, "asha rao", "9000000002");
		((ViewPager) home.findViewById(R.id.pager1)).setCurrentItem(1);
		Screens.settle();
		// An employer's page 1 is the employers tab, which offers a button to take the employee
		// role as well.
		View btn = Screens.fragment(home, HomeFragmentEmployee.class).getView().findViewById(R.id.btn);
		assertTrue(btn.isShown());
		btn.performClick();
		Screens.settle();
		// Taking the other role sets the stored role to "both". The button then hides and the
		// employee heading shows.
		assertEquals("both", Screens.field(user(Pref.getValue(home, "employerid", "")), "role"));
		View employers = Screens.fragment(home, HomeFragmentEmployee.class).getView();
		assertFalse(employers.findViewById(R.id.btn).isShown());
		assertTrue(Screens.texts(employers).contains(EMPLOYERS_HEADING));

		home = Accounts.registerEmployee(server, "ravi kumar", EMPLOYEE);
		((ViewPager) home.findViewById(R.id.pager1)).setCurrentItem(1);
		Screens.settle();
		// For an employee, page 1 is the team tab, whose image offers the employer role.
		View img = Screens.fragment(home, HomeFragment.class).getView().findViewById(R.id.img);
		assertTrue(img.isShown());
		img.performClick();
		Screens.settle();
		assertEquals("both", Screens.field(user(Pref.getValue(home, "employeeId", "")), "role"));
		assertFalse(img.isShown());
	}

	/**
	 * Signs in with the given digits and returns the home opened after OTP verification of "+91"
	 * plus those digits.
	 */
	private Activity signIn(String digits) {
		Activity signIn = Screens.launch(SignInActivity.class, null);
		((EditText) signIn.findViewById(R.id.et_phn)).setText(digits);
		signIn.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		return Accounts.verify(server, Screens.follow(signIn), "+91" + digits);
	}

	/** What the stand-in server keeps for a user (it has no endpoint that reads it back). */
	private Object user(String id) throws Exception {
		// Reads the server's store.users map by reflection and returns null when the id is absent.
		return ((Map<?, ?>) Screens.field(Screens.field(server, "store"), "users")).get(id);
	}
}
