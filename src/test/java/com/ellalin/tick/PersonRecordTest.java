/*
 * Tests the record screen for one person in the team. An employer opens it from a row in the home
 * team list and an employee from a row in the employers list. The tests cover its month picker,
 * day count, calendar colours, notes, salary note, mail, share, edit and delete. The team helper
 * registers one employer and adds each number with a category, and open taps a row and follows to
 * the record. The calendar checks read CalendarAdapter.dayString, a static list of the grid's date
 * strings, and compare each cell by the drawable resource its background was created from. Some
 * tests use reflection on the backend's store and on LocalStore to create states the screens
 * cannot produce.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.LocalStore;
import com.quickblox.messages.model.QBEvent;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A person's record: opened from the team list or the employers list, with its four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PersonRecordTest {
	/**
	 * Two employee numbers and the employer number that team registers.
	 */
	private static final String RAVI = "9876543210", MEENA = "9876543211", ASHA = "9123456780";
	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@Test
	public void eachPersonsRecordOpensWithTheirMonthsSigningInToChatWhenNeeded() throws Exception {
		Accounts.registerEmployee(server, "Ravi Kumar", RAVI);
		Accounts.registerEmployee(server, "Meena Shah", MEENA);
		// Both employees join as drivers. One is then marked present today and the other absent.
		Activity main = team("Driver", RAVI, MEENA);
		row(main, "Ravi Kumar").findViewById(R.id.imgGreenTick).performClick();
		Screens.settle();
		row(main, "Meena Shah").findViewById(R.id.imgCross).performClick();
		Screens.settle();

		Activity record = open(main, "Ravi Kumar");
		assertEquals("Ravi Kumar", text(record, R.id.txt_myimages11));
		assertEquals(4, ((ViewPager) record.findViewById(R.id.pager)).getAdapter().getCount());
		// The record is started with a chat dialog extra whose occupants are the two chat ids
		// stored in preferences.
		QBDialog chat = (QBDialog) record.getIntent().getSerializableExtra("dialog1");
		assertEquals(Arrays.asList(Pref.getValue(record, "QuickbloxID", 0), Pref.getValue(record, "PrivacyId", 0)),
				chat.getOccupants());
		// A relation that began this month gives one month in the picker. Today's present mark
		// counts as 1 Day and paints today's cell green.
		assertEquals(1, ((Spinner) record.findViewById(R.id.spinner_report)).getCount());
		assertEquals("1 Day", text(record, R.id.days_report));
		assertEquals(R.drawable.green_cell_new, background(record, today()));

		record.findViewById(R.id.re_viewflpr_back).performClick();
		main = Screens.follow(record);
		// The field is static, so set is called with a null target, and setAccessible lifts the
		// private access check.
		Field chatUser = LocalStore.class.getDeclaredField("chatUserId");
		chatUser.setAccessible(true);
		chatUser.set(null, null); // the chat connection dropped: the tap signs in first
		record = open(main, "Meena Shah");
		assertEquals("Meena Shah", text(record, R.id.txt_myimages11));
		assertEquals(1, ((Spinner) record.findViewById(R.id.spinner_report)).getCount());
		// An absent mark counts as 0 Day and paints the cell red.
		assertEquals("0 Day", text(record, R.id.days_report));
		assertEquals(R.drawable.red_cell_new, background(record, today()));
	}

	@Test
	public void calendarPaintsEveryMonthAndADayTakesANoteThatShowsAsADot() throws Exception {
		Accounts.registerEmployee(server, "Ravi Kumar", RAVI);
		Activity main = team("Driver", RAVI);
		// The server holds a relation that began two months ago, marked then and not yet this
		// month, with a note on each of those days: more notes than the grid has cells.
		LocalDate first = LocalDate.now().withDayOfMonth(1), before = first.minusMonths(1), start = before.minusMonths(1);
		// The store is read by reflection. With only one relation on the server, the first value
		// in its map is this team's relation.
		Object relation = ((Map<?, ?>) Screens.field(Screens.field(server, "store"), "relations")).values().iterator().next();
		Field joined = relation.getClass().getDeclaredField("joiningDate");
		joined.setAccessible(true);
		// Moving the joining date two months back gives three months in the picker.
		joined.set(relation, start.toString());
		@SuppressWarnings("unchecked")
		Map<String, String> marks = (Map<String, String>) Screens.field(relation, "marks"), notes = (Map<String, String>) Screens.field(relation, "notes");
		// "1" and "2" are the stored mark values that the checks below see painted green and red.
		marks.put(before.withDayOfMonth(10).toString(), "1");
		marks.put(before.withDayOfMonth(11).toString(), "2");
		marks.put(start.withDayOfMonth(20).toString(), "1");
		// A note is stored for every day from the start date up to the day before this month's
		// first.
		for (LocalDate d = start; d.isBefore(first); d = d.plusDays(1)) {
			notes.put(d.toString(), "on time");
		}

		Activity record = open(main, "Ravi Kumar");
		Spinner months = (Spinner) record.findViewById(R.id.spinner_report);
		// The three months run from the start month to this one. This month has no marks yet, so
		// it shows 0 Day.
		assertEquals(3, months.getCount());
		assertEquals("0 Day", text(record, R.id.days_report));
		// Selecting index 1 picks the previous month. Its present day counts, and the absent day
		// does not, which gives 1 Day.
		months.setSelection(1);
		Screens.settle();
		assertEquals("1 Day", text(record, R.id.days_report));
		months.performClick(); // the month list opens; the pick stays
		Screens.settle();
		// The share header names the picked month, which proves the pick held after the list was
		// opened.
		String header = "Kindly find the attendance report of " + DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US).format(before);
		assertTrue(share(record).startsWith(header + " below."));
		// The grid still shows the current month and starts on the Sunday on or before the first,
		// so the picker does not move the calendar.
		assertEquals(first.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).toString(), CalendarAdapter.dayString.get(0));
		// Today has no mark, so its cell is white.
		assertEquals(R.drawable.white_cell_new, background(record, today()));
		String last = CalendarAdapter.dayString.get(CalendarAdapter.dayString.size() - 1);
		// The first eight characters of an ISO date are the year, the month and a dash. If the
		// last cell lies in another month, it must be gray.
		if (!last.startsWith(today().substring(0, 8))) {
			assertEquals(R.drawable.gray_cell_new, background(record, last));
		}
		// Today has no note yet, so its dot is hidden.
		assertEquals(View.INVISIBLE, cell(record, today()).findViewById(R.id.date_icon).getVisibility());
		// previous moves the grid back one month, where the tenth is green, the eleventh red and
		// the twelfth white.
		record.findViewById(R.id.previous).performClick();
		Screens.settle();
		assertEquals(before.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).toString(), CalendarAdapter.dayString.get(0));
		assertEquals(R.drawable.green_cell_new, background(record, before.withDayOfMonth(10).toString()));
		assertEquals(R.drawable.red_cell_new, background(record, before.withDayOfMonth(11).toString()));
		assertEquals(R.drawable.white_cell_new, background(record, before.withDayOfMonth(12).toString()));
		record.findViewById(R.id.previous).performClick();
		Screens.settle();
		// Two months back, the twentieth has both a mark and a note, and its dot is drawn from
		// circle_white.
		View marked = cell(record, start.withDayOfMonth(20).toString()).findViewById(R.id.date_icon);
		assertEquals(R.drawable.circle_white, shadowOf(marked.getBackground()).getCreatedFromResId());
		Pref.setValue(record, "JoiningDate", ""); // none stored: the grid still paints
		// Moving forward from the start month, with the joining date cleared, still paints the
		// middle month's marks.
		record.findViewById(R.id.next).performClick();
		Screens.settle();
		assertEquals(R.drawable.green_cell_new, background(record, before.withDayOfMonth(10).toString()));
		// Moving forward once more returns to the current month before today's cell is tapped.
		record.findViewById(R.id.next).performClick();
		Screens.settle();

		GridView grid = (GridView) record.findViewById(R.id.gridview);
		// Today's index in dayString is used both as the child index and as the item position.
		int position = CalendarAdapter.dayString.indexOf(today());
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Activity note = Screens.follow(record);
		assertEquals(NoteActivity.class, note.getClass());
		// An empty note is refused with a toast, and the note screen stays open.
		note.findViewById(R.id.btn_set).performClick();
		Screens.settle();
		assertEquals("Please enter something", ShadowToast.getTextOfLatestToast());
		((EditText) note.findViewById(R.id.et_note)).setText("came late");
		note.findViewById(R.id.btn_set).performClick();
		Screens.settle();

		// Saving the note leads back to a record screen on which today's dot is visible and blue.
		record = Screens.follow(note);
		assertEquals(ViewPagerActivity.class, record.getClass());
		View dot = cell(record, today()).findViewById(R.id.date_icon);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(R.drawable.circle_bluee, shadowOf(dot.getBackground()).getCreatedFromResId());
		grid = (GridView) record.findViewById(R.id.gridview);
		// A second tap on today shows the note in the bottom area and opens the note screen with
		// that text filled in.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		assertTrue(Screens.texts(record.findViewById(R.id.linear_bottom)).contains("Event:came late"));
		note = Screens.follow(record);
		assertEquals("came late", text(note, R.id.et_note));
	}

	@Test
	public void employerSavesASalaryNoteMailsAndSharesTheMonth() throws Exception {
		Accounts.registerEmployee(server, "Ravi Kumar", RAVI);
		Activity record = open(team("Driver", RAVI), "Ravi Kumar");
		// The yyyy-MM part of today names the month in the mailed report.
		String month = LocalDate.now().toString().substring(0, 7);
		assertEquals("0 Day", text(record, R.id.days_report));
		// The label shows the working days stored for the relation.
		assertEquals("working out of 26 Days", text(record, R.id.label_day));
		// An empty salary note is refused with a toast.
		record.findViewById(R.id.save_salary_note).performClick();
		assertEquals("Enter Salary Note", ShadowToast.getTextOfLatestToast());
		((EditText) record.findViewById(R.id.txt_add_edit_report)).setText("Paid in cash");
		record.findViewById(R.id.save_salary_note).performClick();
		Screens.settle();
		// Once saved, the note is shown as text in the report view.
		assertTrue(record.findViewById(R.id.txt_edit_report).isShown());
		assertEquals("Paid in cash", text(record, R.id.txt_edit_report));

		record.findViewById(R.id.mail_send).performClick();
		Dialog mail = ShadowDialog.getLatestDialog();
		// An empty address and one the screen judges invalid are both refused, and the dialog
		// stays open each time.
		for (String bad : new String[] {"", "asha@mail"}) {
			((EditText) mail.findViewById(R.id.et_mail)).setText(bad);
			mail.findViewById(R.id.btn_send).performClick();
			assertEquals("Enter valid email-id", ShadowToast.getTextOfLatestToast());
			assertTrue(mail.isShowing());
		}
		((EditText) mail.findViewById(R.id.et_mail)).setText("asha@mail.example");
		mail.findViewById(R.id.btn_send).performClick();
		Screens.settle();
		// A valid address closes the dialog, and the server's store records a report whose text
		// starts with the month and both names.
		assertFalse(mail.isShowing());
		List<?> reports = (List<?>) Screens.field(Screens.field(server, "store"), "reports");
		assertTrue(reports.get(0).toString().startsWith("Attendance report " + month + " of Ravi Kumar for Asha Rao"));

		record.findViewById(R.id.share_wp).performClick();
		// Without the target package installed, share only shows a toast. The share helper
		// installs the package and taps again.
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		String sent = share(record);
		// The shared text puts each name and the day count on lines of their own, with the days
		// shown against the working total.
		assertTrue(sent, sent.contains("Employer Name:\nAsha Rao\n\nEmployee Name:\nRavi Kumar\n\nAttendance Days:\n0 Day(out of 26 Days)"));
		assertTrue(sent, sent.contains("Salary Note:\nPaid in cash"));

		record.findViewById(R.id.re_viewflpr_back).performClick();
		// Going back and reopening the record still shows the saved note.
		record = open(Screens.follow(record), "Ravi Kumar");
		assertEquals("Paid in cash", text(record, R.id.txt_edit_report));
	}

	@Test
	public void editingTheWorkProfileChangesTheTeamListTheRecordAndItsDetailsTab() {
		Accounts.registerEmployee(server, "Ravi Kumar", RAVI);
		Activity edit = edit(open(team("Driver", RAVI), "Ravi Kumar"));
		// The edit form is filled from the relation, salary included.
		assertEquals("12000", text(edit, R.id.emp_salary_edit));
		((EditText) edit.findViewById(R.id.emp_category_edit)).setText("");
		// An empty category is refused with a toast.
		edit.findViewById(R.id.re1_next_edit).performClick();
		assertEquals("Enter values", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.emp_category_edit)).setText("Chef");
		((EditText) edit.findViewById(R.id.emp_salary_edit)).setText("15000");
		((EditText) edit.findViewById(R.id.emp_days_edit)).setText(""); // left empty: the stored days stay
		// The group field opens the group search screen.
		edit.findViewById(R.id.emp_group_edit).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(edit); // finish() pauses it on a device
		Activity groups = Screens.follow(edit);
		groups.findViewById(R.id.add_btn_click).performClick();
		((EditText) groups.findViewById(R.id.grp_name)).setText("Kitchen");
		groups.findViewById(R.id.add_new_save).performClick();
		Screens.settle();
		// The group screen hands the new group back to a fresh edit screen, so edit is replaced.
		edit = Screens.follow(groups);
		assertEquals("Kitchen", text(edit, R.id.emp_group_edit));
		assertEquals("26", text(edit, R.id.emp_days_edit));
		edit.findViewById(R.id.re1_next_edit).performClick();
		Screens.settle();
		assertEquals("Employee has been edited", ShadowToast.getTextOfLatestToast());
		Activity main = Screens.follow(edit);
		// The home list now shows the employee under the new group's header, with the new
		// category.
		assertTrue(Screens.texts(main.findViewById(R.id.lvCustomList)).containsAll(Arrays.asList("KITCHEN (1)", "Chef")));

		// A second edit, without picking a group, keeps the record's group and saves.
		edit = edit(open(main, "Ravi Kumar"));
		assertEquals("15000", text(edit, R.id.emp_salary_edit));
		((EditText) edit.findViewById(R.id.emp_days_edit)).setText("24");
		edit.findViewById(R.id.re1_next_edit).performClick();
		Screens.settle();
		assertEquals("Employee has been edited", ShadowToast.getTextOfLatestToast());
		Activity record = open(Screens.follow(edit), "Ravi Kumar");
		// The new days reach both the record's label and its details tab, along with the category,
		// salary and group from the first edit.
		assertEquals("working out of 24 Days", text(record, R.id.label_day));
		assertTrue(Screens.texts(details(record)).containsAll(Arrays.asList("Ravi Kumar", "+919876543210", "Chef", "24 Days", "15000", "Kitchen")));
		assertEquals("15000", Pref.getValue(record, "salary", "")); // written by the viewEmployee refresh
	}

	@Test
	public void employerDeletesTheRelation() throws Exception {
		Accounts.registerEmployee(server, "Ravi Kumar", RAVI);
		Activity record = open(team("Driver", RAVI), "Ravi Kumar");
		// The chat id stored as PrivacyId is read before the delete. The push is expected to go to
		// that id.
		int ravi = Pref.getValue(record, "PrivacyId", 0);
		String dialogId = ((QBDialog) record.getIntent().getSerializableExtra("dialog1")).getDialogId();
		record.findViewById(R.id.re_viewflpr_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
		confirm();
		assertTrue(ShadowToast.showedToast("Employee has been deleted"));
		// No dialog left in LocalStore has the id of this relation's chat.
		for (QBDialog d : LocalStore.dialogs()) {
			assertFalse(d.getDialogId().equals(dialogId));
		}
		// The first event goes only to the employee and says that chat has ended.
		QBEvent push = LocalStore.events().get(0);
		assertEquals(Arrays.asList(ravi), push.getUserIds());
		assertTrue(push.getMessage().startsWith("Sorry, you won't able to chat further with Ravi Kumar"));
		Activity main = Screens.follow(record);
		assertEquals(MainActivity.class, main.getClass());
		assertFalse(Screens.texts(main.findViewById(R.id.lvCustomList)).contains("Ravi Kumar"));
		// Once the record is destroyed, no receiver is registered for the push action, so
		// sendBroadcast returns false.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(record);
		assertFalse(LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("new-push-event")));
	}

	@Test
	public void employeeSeesTheReportWithoutControlsAndDeletesTheEmployer() throws Exception {
		Accounts.registerEmployee(server, "Ravi Kumar", RAVI);
		// The employer's chat id is kept from the team setup before signing in as the employee.
		int asha = Pref.getValue(team("Driver", RAVI), "QuickbloxID", 0);
		// The employee signs in by number, and Accounts.verify completes the sign-in for the
		// prefixed number.
		Activity home = Screens.launch(SignInActivity.class, null);
		((EditText) home.findViewById(R.id.et_phn)).setText(RAVI);
		home.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		home = Accounts.verify(server, Screens.follow(home), "+91" + RAVI);
		// The first row of the employers list opens the record of the employer who added this
		// employee.
		View row = ((RecyclerView) home.findViewById(R.id.rv1)).getChildAt(0);
		row.findViewById(R.id.relative2).performClick();
		Screens.settle();
		Activity record = Screens.follow(home);
		assertEquals("Asha Rao", text(record, R.id.txt_myimages11));
		assertEquals("0 Day", text(record, R.id.days_report));
		// None of the employer-only controls are shown to the employee.
		for (int id : new int[] {R.id.mail_send, R.id.share_wp, R.id.txt_add_edit_report, R.id.save_salary_note}) {
			assertFalse(record.findViewById(id).isShown());
		}

		record.findViewById(R.id.re_viewflpr_more).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The employee's more menu has delete but no edit entry.
		assertNotNull(menu.findViewById(R.id.txt_delete));
		assertEquals(null, menu.findViewById(R.id.txt_edit));
		menu.findViewById(R.id.txt_delete).performClick();
		confirm();
		assertTrue(ShadowToast.showedToast("Employer has been deleted"));
		// The push goes to the employer's chat id.
		assertEquals(Arrays.asList(asha), LocalStore.events().get(0).getUserIds());
		assertEquals(MainActivity.class, Screens.follow(record).getClass());
	}

	/** The employer, registered now, adds each employee through search, details and terms; returns the home. */
	private Activity team(String category, String... digits) {
		Activity main = Accounts.registerEmployer(server, "Asha Rao", ASHA);
		// main is replaced after each addition because every addition ends on a new home screen.
		for (String number : digits) {
			main = Accounts.addToTeam(main, number, category, null);
		}
		return main;
	}

	private static View row(Activity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.lvCustomList);
		// Only rows currently laid out as children are searched. The failure message lists every
		// text in the list.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + Screens.texts(list));
	}

	/** Taps the person's row in MY TEAM; returns the record it opens. */
	private static Activity open(Activity main, String name) {
		// The row's clickable area is what opens the record.
		row(main, name).findViewById(R.id.clickableRel).performClick();
		Screens.settle();
		Activity record = Screens.follow(main);
		// If no record opened, the latest toast becomes the failure message.
		assertNotNull(ShadowToast.getTextOfLatestToast(), record);
		return record;
	}

	/** Taps share with WhatsApp installed; returns the text it hands to WhatsApp. */
	private static String share(Activity record) {
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// The package is installed in the shadow package manager, so share starts an intent
		// instead of showing the not-installed toast.
		shadowOf(record.getPackageManager()).installPackage(whatsapp);
		record.findViewById(R.id.share_wp).performClick();
		// The started intent wraps the share intent in EXTRA_INTENT, and that inner intent carries
		// the package and the text.
		Intent share = shadowOf(record).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", share.getPackage());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static Activity edit(Activity record) {
		record.findViewById(R.id.re_viewflpr_more).performClick();
		// Edit is the entry in the more dialog that opens EditProfileActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit).performClick();
		Activity edit = Screens.follow(record);
		assertEquals(EditProfileActivity.class, edit.getClass());
		return edit;
	}

	/** Taps the details tab; returns its page. */
	private static View details(Activity record) {
		((ViewGroup) ((ViewGroup) record.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick();
		Screens.settle();
		// The child at index 3 of the tab strip is the details tab. Its page is taken from the
		// fragment found by class after settling.
		return Screens.fragment(record, EmpDetailsFragmnet.class).getView();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The latest dialog is the confirmation, and only its positive button goes ahead.
		Screens.settle();
	}

	private static View cell(Activity record, String date) {
		GridView grid = (GridView) record.findViewById(R.id.gridview);
		// dayString holds the grid's dates in order. Subtracting the first visible position turns
		// the list index into the child index, because a GridView has children only for the
		// positions it has laid out.
		return grid.getChildAt(CalendarAdapter.dayString.indexOf(date) - grid.getFirstVisiblePosition());
	}

	private static int background(Activity record, String date) {
		// Cells are compared by the resource id their background was created from, not by drawable
		// identity.
		return shadowOf(cell(record, date).findViewById(R.id.linear1).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String today() {
		// An ISO yyyy-MM-dd string, the same form as the entries in dayString.
		return LocalDate.now().toString();
	}
}
