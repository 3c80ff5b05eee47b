/*
 * Tests push registration and delivery end to end: a QuickBlox push event becomes the GCM receive
 * broadcast, the manifest receiver starts GcmMessageHandler, and handlePushes takes each recorded
 * service start and runs that handler synchronously. The tests then read the posted notifications
 * from the NotificationManager shadow and check their title, text, sound and the activity a tap
 * opens. onTop sets the task list that the ActivityManager reports, so code asking for the top
 * activity sees that screen. setUp resets the backend and chat state before each test.
 */
package com.ellalin.tick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBMessages;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;

import gcm.GcmMessageHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push registration, and pushes as the system delivers them to the manifest's GCM receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Package name plus raw resource id is the Uri form a notification sound takes when it points
	 * at res/raw/ticksound.
	 */
	static final String TICK_SOUND = "android.resource://com.ellalin.tick/" + R.raw.ticksound;
	final Application app = RuntimeEnvironment.getApplication();
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.server();
	}

	/** The other person's app pushes to a QuickBlox user, as ChatConversation and ViewPagerActivity do. */
	static void push(String message, int toQb) {
		QBEvent event = new QBEvent();
		event.setNotificationType(QBNotificationType.PUSH);
		event.setMessage(message);
		StringifyArrayList<Integer> ids = new StringifyArrayList<>();
		ids.add(toQb);
		event.setUserIds(ids);
		// The empty callback ignores the result, and settle then runs the main looper so the
		// broadcast the event sends reaches the receiver.
		QBMessages.createEvent(event, new QBEntityCallbackImpl<QBEvent>() {
		});
		Screens.settle();
	}

	/** The GCM message intents the receiver handed to GcmMessageHandler, run as the system runs them. */
	List<Intent> handlePushes() {
		List<Intent> handled = new ArrayList<>();
		Intent started;
		// Robolectric records service starts without running them, so this loop drains that queue,
		// runs only GcmMessageHandler intents and drops other services unrun.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(GcmMessageHandler.class.getName())) {
				// handleIntent calls onHandleIntent on this thread; settling afterwards lets
				// whatever the handler posted to the main looper take effect.
				Robolectric.buildIntentService(GcmMessageHandler.class, started).create().handleIntent();
				Screens.settle();
				handled.add(started);
			}
		}
		return handled;
	}

	/** The app's own task, with that screen on top (a device lists the caller's own tasks). */
	void onTop(Class<? extends Activity> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, screen);
		// Replaces the whole task list the shadow reports, so each call overrides the one before
		// it.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String text(Notification n) {
		// String.valueOf turns a missing text into the string "null", so a comparison fails
		// instead of throwing.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Shown (it has a small icon), with the tick sound, and opening that screen. */
	static void assertShown(Notification n, Class<? extends Activity> opens) {
		assertNotNull(n.getSmallIcon());
		// Comparing the sound Uri's string with TICK_SOUND proves the custom raw sound is used
		// rather than a default one.
		assertEquals(TICK_SOUND, String.valueOf(n.sound));
		// The saved intent behind contentIntent names the activity that a tap on the notification
		// starts.
		assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void devicesRegisterForPushesAndGetThemThroughTheGcmReceiver() {
		// Launching splash registers with GCM, and the token must be stored under both regId and
		// CommonUtilities.PREF_GCM_REG_ID.
		Activity splash = Screens.launch(SplashActivity.class, SplashActivityTest.launcher());
		String token = Pref.getValue(splash, "regId", "");
		assertFalse(token.isEmpty());
		assertEquals(token, Pref.getValue(splash, CommonUtilities.PREF_GCM_REG_ID, ""));

		ChatTest.openChat(ChatTest.twoUsers(server));
		onTop(ChatListActivity.class);
		// Opening the chat schedules a repeating alarm: it must target AlarmReceiver with the
		// app's ACTION and repeat every 5000 ms.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), tick.getComponent().getClassName());
		assertEquals("com.ellalin.tick.ACTION", tick.getAction());
		assertEquals(5000, alarm.interval);

		push("Hello boss-Ravi Kumar", ChatTest.bossQb);
		List<Intent> got = handlePushes();
		// The push to the boss's QuickBlox id must arrive exactly once, with the whole text, name
		// suffix included, in the message extra.
		assertEquals(1, got.size());
		assertEquals("Hello boss-Ravi Kumar", got.get(0).getStringExtra("message"));
	}

	@Test
	public void chatPushShowsANotificationOpeningTheChatListAndRefreshesAnOpenList() throws Exception {
		Activity main = ChatTest.twoUsers(server);
		// A chat list opened before and closed takes no more pushes.
		ActivityController<ChatListActivity> closed = Robolectric.buildActivity(ChatListActivity.class).setup();
		Screens.settle();
		// Destroying this list must stop its refreshes, which the check on its empty room list
		// below confirms.
		closed.pause().stop().destroy();
		Activity list = ChatTest.openChat(main);
		onTop(ChatListActivity.class);
		// The message is stored in the chat store before the push, so the open list has a room to
		// show when the push arrives.
		ChatTest.send(ChatTest.empId, ChatTest.bossQb, "Hello boss", null, ChatTest.bossId);
		push("Hello boss-Ravi Kumar", ChatTest.bossQb);
		handlePushes();

		// The first room shows the sender's name, then the last message, then an unread count of
		// 1; "Hello boss-Ravi Kumar" is split at its last dash.
		assertEquals(Arrays.asList("Ravi Kumar", "Hello boss", "1"), Screens.texts(ChatTest.rooms(list).getChildAt(0)));
		assertEquals(0, ChatTest.rooms(closed.get()).getCount());
		Notification n = notifications().get(0);
		assertEquals("Ravi Kumar", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Hello boss", text(n));
		assertShown(n, ChatListActivity.class);

		push("Can we meet at 9-10 am-Ravi Kumar", ChatTest.bossQb);
		handlePushes();
		// A second push adds a notification instead of replacing the first.
		assertEquals(2, notifications().size());
		// The text keeps its dashes; the name is what follows the last one.
		List<String> shown = new ArrayList<>();
		for (Notification each : notifications()) {
			shown.add(each.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + text(each));
		}
		// The order of notifications is not assumed, so the list is searched, and it doubles as
		// the failure message to show what was posted.
		assertTrue(shown.toString(), shown.contains("Ravi Kumar: Can we meet at 9-10 am"));
	}

	@Test
	public void appServerNotificationsShowWithTheTickSoundAndOpenTheHomeScreen() {
		List<String> kinds = Arrays.asList("addemployee", "Requestemployee", "attendance", "unmarkattendance", "deleteemployee");
		for (String val : kinds) {
			// Each broadcast carries a JSON notification extra with val and msg keys, and it is
			// addressed to this package so the manifest receiver gets it.
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
					.putExtra("notification", "{\"val\":\"" + val + "\",\"msg\":\"About " + val + "\"}"));
			Screens.settle();
		}
		// Each of the five kinds must start one handler run and post its own notification, and
		// each notification must open MainActivity.
		assertEquals(kinds.size(), handlePushes().size());
		List<Notification> shown = notifications();
		assertEquals(kinds.size(), shown.size());
		for (Notification n : shown) {
			assertShown(n, MainActivity.class);
		}
	}

	@Test
	public void workRelationDeletedPushDeletesThatDialog() throws Exception {
		Activity boss = Accounts.registerEmployer(server, "Asha Mehta", "9123456780");
		String bossId = Pref.getValue(boss, "userid_Otp", "");
		// From here on this device is the employee's.
		Activity emp = Accounts.registerEmployee(server, "Ravi Kumar", "9876543210");
		String empId = Pref.getValue(emp, "userid_Otp", "");
		int empQb = Pref.getValue(emp, "QuickbloxID", 0);
		// The boss sends to the employee's QuickBlox id, and the returned dialog id is kept to
		// build the deletion push.
		String dialogId = ChatTest.send(bossId, empQb, "Hello Ravi", null, empId).getDialogId();
		Activity list = ChatTest.openChat(emp);
		assertEquals(1, ChatTest.rooms(list).getCount());
		onTop(ChatListActivity.class);

		// The employer deletes Ravi: ViewPagerActivity deletes the dialog on its side, then pushes.
		ChatTest.login(bossId);
		QBChatService.getInstance().getGroupChatManager().deleteDialog(dialogId, new QBEntityCallbackImpl<Void>() {
		});
		// The dialog id follows the slash and the boss's name follows the last dash; the checks
		// below expect that dialog gone and "Asha Mehta" as the title.
		push("Sorry, you won't able to chat further with Ravi Kumar as your work relation has been deleted by them !/"
				+ dialogId + "-Asha Mehta", empQb);
		// The employee's chat login is restored, so the deletion the handler makes and the later
		// LocalStore.dialogs() check act for the employee.
		ChatTest.login(empId);
		assertEquals(1, handlePushes().size());

		// With no occupant keeping the dialog, the employee's store list is empty and the open
		// chat list shows no room.
		assertEquals(0, LocalStore.dialogs().size());
		assertEquals(0, ChatTest.rooms(list).getCount());
		// Handling the deletion push also starts ChatListActivity, and the application shadow
		// records that start.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatListActivity.class.getName(), opened.getComponent().getClassName());
		Notification n = notifications().get(0);
		assertEquals("Asha Mehta", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertShown(n, ChatListActivity.class);
	}
}
