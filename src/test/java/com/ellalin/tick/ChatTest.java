/*
 * Robolectric tests that drive the chat screens end to end on one simulated device. twoUsers
 * registers an employee and then an employer and stores their user ids and chat ids in static
 * fields. send plays the other person's phone by logging in as them, creating a private dialog,
 * sending a message and logging back in as the device user. The tests open the chat list from the
 * drawer, tap rooms, type and send messages, then check list rows, message adapter items, toasts
 * and the push events kept in LocalStore. send, assertSides and the tests read the static fields,
 * so twoUsers must run first in the same test.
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
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import core.ChatService;
import core.PrivateChatImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat: the chat list, a conversation (full screen and a person's chat tab), image messages, clearing. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * App user ids read from the "userid_Otp" preference. They are static so the static helpers
	 * can use them, and each twoUsers call overwrites them.
	 */
	static String empId, bossId;
	/**
	 * Chat ids read from the "QuickbloxID" preference, or 0 when the key is absent. assertSides
	 * compares sender ids against bossQb.
	 */
	static int empQb, bossQb;
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts with the server Screens hands out, and every registration goes through
		// it.
		server = Screens.server();
	}

	/** Employee Ravi Kumar, then employer Asha Mehta sign up on this device; the employer's home. */
	static Activity twoUsers(BackendServer server) {
		// Both users are read through the same preference keys, so each user's ids are read right
		// after that user's registration. Returning the employer's activity leaves the employer as
		// the device user.
		Activity emp = Accounts.registerEmployee(server, "Ravi Kumar", "9876543210");
		empId = Pref.getValue(emp, "userid_Otp", "");
		empQb = Pref.getValue(emp, "QuickbloxID", 0);
		Activity boss = Accounts.registerEmployer(server, "Asha Mehta", "9123456780");
		bossId = Pref.getValue(boss, "userid_Otp", "");
		bossQb = Pref.getValue(boss, "QuickbloxID", 0);
		return boss;
	}

	/** Logs in to chat with the credentials the app gives a user ("<id>tick@gmail.com", "<id>tickapp"). */
	static void login(String userId) {
		// The credentials are derived only from the user id, so any user the app registered can be
		// logged in here. The empty callback ignores the outcome, and settle runs the queued login
		// before the caller goes on.
		ChatService.getInstance().login(new QBUser(userId + "tick@gmail.com", userId + "tickapp"), new QBEntityCallbackImpl() {
		});
		Screens.settle();
	}

	/**
	 * The other person's phone sends a message in their private dialog (the QuickBlox stand-in
	 * holds one chat login per process, so this device's user logs in again afterwards).
	 */
	static QBDialog send(String fromId, int toQb, String text, String imageUrl, String deviceUserId) throws Exception {
		// Logging in as the sender first makes the dialog and the message come from fromId. The
		// device user is logged in again at the end so later screens act as that user.
		login(fromId);
		// A one-slot array lets the anonymous callback hand the dialog out. It stays null unless
		// onSuccess runs during the settle below.
		final QBDialog[] dialog = new QBDialog[1];
		QBChatService.getInstance().getPrivateChatManager().createDialog(toQb, new QBEntityCallbackImpl<QBDialog>() {
			@Override
			public void onSuccess(QBDialog d, Bundle args) {
				dialog[0] = d;
			}
		});
		Screens.settle();
		QBChatMessage message = new QBChatMessage();
		message.setBody(text);
		// An attachment is added only when an image URL is given, so a null imageUrl sends a
		// text-only message.
		if (imageUrl != null) {
			QBAttachment attachment = new QBAttachment();
			attachment.setUrl(imageUrl);
			message.getAttachments().add(attachment);
		}
		new PrivateChatImpl(dialog[0]).sendMessage(message);
		login(deviceUserId);
		return dialog[0];
	}

	/** The drawer's "Chat" row. */
	static Activity openChat(Activity main) {
		ListView drawer = (ListView) main.findViewById(R.id.listNavigationDrawer);
		// Position 4 is the drawer's Chat row. getView with a null convertView builds a fresh row
		// to pass as the clicked view.
		drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
		Screens.settle();
		// follow returns the activity the click started, and the assertion checks that it is the
		// chat list.
		Activity list = Screens.follow(main);
		assertEquals(ChatListActivity.class, list.getClass());
		return list;
	}

	static ListView rooms(Activity list) {
		return (ListView) list.findViewById(R.id.roomsList);
	}

	static Activity tapRoom(Activity list, int position) {
		ListView rooms = rooms(list);
		// getChildAt(position) matches the adapter position only while the list is scrolled to the
		// top, which holds for a freshly opened list.
		rooms.performItemClick(rooms.getChildAt(position), position, position);
		Screens.settle();
		return Screens.follow(list);
	}

	static List<String> bodies(Activity chat) {
		ListView messages = (ListView) chat.findViewById(R.id.messagesContainer);
		// Reads every adapter item, not only the visible rows, so off-screen messages are included
		// in order. Each item must be a QBChatMessage.
		String[] out = new String[messages.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++) {
			out[i] = ((QBChatMessage) messages.getAdapter().getItem(i)).getBody();
		}
		return Arrays.asList(out);
	}

	static View messageRow(Activity chat, int position) {
		// The child index is relative to the first visible row, so position 0 means the top shown
		// message.
		return ((ListView) chat.findViewById(R.id.messagesContainer)).getChildAt(position);
	}

	/** A message's text lies within what its bubble shows: its bounds, and its padding where it clips to that. */
	static void assertWholeTextShows(View row) {
		ViewGroup bubble = (ViewGroup) row.findViewById(R.id.texttime);
		View text = row.findViewById(R.id.txtMessage);
		// The text must fit in the bubble's visible span. Example: a bubble 300 wide with 10
		// padding on each side allows 10..290 when it clips to padding, and 0..300 when it
		// doesn't.
		int left = bubble.getClipToPadding() ? bubble.getPaddingLeft() : 0;
		int right = bubble.getWidth() - (bubble.getClipToPadding() ? bubble.getPaddingRight() : 0);
		assertTrue(text.getLeft() + ".." + text.getRight() + " in " + left + ".." + right,
				text.getLeft() >= left && text.getRight() <= right);
	}

	/** Each shown message lies at its side of the row (sent right, received left), not spread over it. */
	static void assertSides(ListView messages) {
		for (int i = 0; i < messages.getChildCount(); i++) {
			View row = messages.getChildAt(i);
			View content = row.findViewById(R.id.content);
			// Child i shows the adapter item at getFirstVisiblePosition() + i, so the row is
			// matched with its message even after scrolling.
			Integer sender = ((QBChatMessage) messages.getItemAtPosition(messages.getFirstVisiblePosition() + i)).getSenderId();
			// A missing sender id counts as sent, as does the employer's chat id. The null check
			// comes first, so the Integer is never unboxed when it is null.
			boolean sent = sender == null || sender == bossQb;
			String at = (messages.getFirstVisiblePosition() + i) + ": " + content.getLeft() + ".." + content.getRight() + " in " + row.getWidth();
			// A sent bubble ends at the row's inner right edge and does not start at its inner
			// left edge, and a received bubble the reverse. A bubble spanning the whole row meets
			// both edges and fails.
			assertEquals(at, sent, content.getRight() == row.getWidth() - row.getPaddingRight());
			assertEquals(at, !sent, content.getLeft() == row.getPaddingLeft());
		}
	}

	@Test
	public void chatListShowsEachDialogWithTheOtherPersonLastMessageAndUnreadCount() throws Exception {
		Activity list = openChat(twoUsers(server));
		// An empty chat list is reported with a toast and shows no rows.
		assertEquals("No Recent Chats", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rooms(list).getCount());

		// The employee's message arrives while the list is closed, so relaunching it shows the
		// sender's name, the last text and an unread count of 1.
		send(empId, bossQb, "Hello boss", null, bossId);
		list = Screens.launch(ChatListActivity.class, null);
		assertEquals(Arrays.asList("Ravi Kumar", "Hello boss", "1"), Screens.texts(rooms(list).getChildAt(0)));
	}

	@Test
	public void firstUseOfChatSignsUpAndSendsTheChatIdToTheServer() {
		Activity main = Accounts.registerEmployer(server, "Asha Mehta", "9123456780");
		// An account from before chat: no QuickBlox user, no QuickbloxID on the device.
		LocalStore.reset();
		Pref.setValue(main, "QuickbloxID", 0);
		ShadowToast.reset();

		openChat(main);
		// The chat id saved on the device must name a chat user whose login follows the app's
		// credential rule and whose full name is the employer's.
		int id = Pref.getValue(main, "QuickbloxID", 0);
		String userId = Pref.getValue(main, "userid_Otp", "");
		QBUser user = LocalStore.usersByIds(Collections.singletonList(id)).get(0);
		assertEquals(userId + "tick@gmail.com", user.getLogin());
		assertEquals("Asha Mehta", user.getFullName());
		assertEquals(Integer.valueOf(id), LocalStore.chatUserId());
		assertEquals("done", Pref.getValue(main, "OldUserSignUp", ""));
		// updatechatid answered "True" (a "Failed" reply is toasted), then the empty list.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("No Recent Chats", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void conversationShowsTheHistoryAndSendsTypedText() throws Exception {
		Activity main = twoUsers(server);
		send(empId, bossQb, "Hello boss", null, bossId);
		Activity chat = tapRoom(openChat(main), 0);
		assertEquals(ChatActivity.class, chat.getClass());
		assertEquals("Ravi Kumar", chat.getTitle().toString());
		assertEquals(Collections.singletonList("Hello boss"), bodies(chat));
		assertEquals(View.VISIBLE, messageRow(chat, 0).findViewById(R.id.imagebeforetextleft).getVisibility());

		EditText edit = (EditText) chat.findViewById(R.id.messageEdit);
		// Whitespace-only text is not sent: the message count stays 1 and no push event is
		// recorded.
		edit.setText("   ");
		chat.findViewById(R.id.chatSendButton).performClick();
		Screens.settle();
		assertEquals(1, bodies(chat).size());
		assertTrue(LocalStore.events().isEmpty());

		edit.setText("Invoices are in the blue folder, second shelf from the top");
		chat.findViewById(R.id.chatSendButton).performClick();
		Screens.settle();
		// A successful send clears the input and adds the message at the end of the conversation.
		assertEquals("", edit.getText().toString());
		assertEquals(Arrays.asList("Hello boss", "Invoices are in the blue folder, second shelf from the top"), bodies(chat));
		assertEquals(View.VISIBLE, messageRow(chat, 1).findViewById(R.id.imagebeforetextright).getVisibility());
		assertWholeTextShows(messageRow(chat, 0));
		assertWholeTextShows(messageRow(chat, 1));
		QBEvent push = LocalStore.events().get(0);
		// The push text is the message, a hyphen and the sender's name, and it goes only to the
		// employee's chat id.
		assertEquals("Invoices are in the blue folder, second shelf from the top-Asha Mehta", push.getMessage());
		assertEquals(Collections.singletonList(empQb), push.getUserIds());

		// Going back relaunches the list, whose row shows the new last message and no unread
		// count, and the conversation history is kept.
		chat.onBackPressed();
		Activity list = Screens.follow(chat);
		assertEquals(Arrays.asList("Ravi Kumar", "Invoices are in the blue folder, second shelf from the top"), Screens.texts(rooms(list).getChildAt(0)));
		assertEquals(Arrays.asList("Hello boss", "Invoices are in the blue folder, second shelf from the top"), bodies(tapRoom(list, 0)));
	}

	@Test
	public void chatTabOfATeamMembersRecordSendsToThatPerson() {
		// The employee joins the employer's team, and tapping that member's row in the team list
		// opens their record pager.
		Activity main = Accounts.addToTeam(twoUsers(server), "9876543210", "Driver", null);
		((ListView) main.findViewById(R.id.lvCustomList)).getChildAt(1).findViewById(R.id.clickableRel).performClick();
		Screens.settle();
		Activity record = Screens.follow(main);
		assertEquals(ViewPagerActivity.class, record.getClass());

		ViewPager pager = (ViewPager) record.findViewById(R.id.pager);
		// Page 2 holds the ChatFragment. The message typed there goes to the member's chat id like
		// a full-screen chat.
		pager.setCurrentItem(2);
		Screens.settle();
		View tab = Screens.fragment(record, ChatFragment.class).getView();
		((EditText) tab.findViewById(R.id.messageEdit)).setText("Please come early");
		tab.findViewById(R.id.chatSendButton).performClick();
		Screens.settle();
		assertTrue(Screens.texts(tab).contains("Please come early"));
		QBEvent push = LocalStore.events().get(0);
		assertEquals("Please come early-Asha Mehta", push.getMessage());
		assertEquals(Collections.singletonList(empQb), push.getUserIds());

		// The dialog created from the tab appears in the chat list with the sent text as its last
		// message.
		Activity list = Screens.launch(ChatListActivity.class, null);
		assertEquals(Arrays.asList("Ravi Kumar", "Please come early"), Screens.texts(rooms(list).getChildAt(0)));
	}

	/** The chat service refuses the login (it has lost the accounts): the tap's progress dialog goes, the error shows. */
	static void tapWhileChatLoginIsRefused(View target) {
		// Resetting LocalStore drops the chat accounts, so the login after the tap is refused with
		// Unauthorized. The tap's progress dialog must be dismissed rather than left over the home
		// screen.
		LocalStore.reset();
		target.performClick();
		Screens.settle();
		assertEquals("login to chat errors[Unauthorized]", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aTeamMemberTappedWhileChatLoginIsRefusedLeavesTheHomeUsable() {
		Activity main = Accounts.addToTeam(twoUsers(server), "9876543210", "Driver", null);
		tapWhileChatLoginIsRefused(((ListView) main.findViewById(R.id.lvCustomList)).getChildAt(1).findViewById(R.id.clickableRel));
	}

	@Test
	public void anEmployerTappedWhileChatLoginIsRefusedLeavesTheHomeUsable() {
		Accounts.addToTeam(twoUsers(server), "9876543210", "Driver", null);
		// The employee signs in again, so the home shows the employers list, and its first row is
		// the tapped target.
		Activity signIn = Screens.launch(SignInActivity.class, null);
		((EditText) signIn.findViewById(R.id.et_phn)).setText("9876543210");
		signIn.findViewById(R.id.re_signin_savee).performClick();
		Screens.settle();
		Activity home = Accounts.verify(server, Screens.follow(signIn), "+919876543210");
		tapWhileChatLoginIsRefused(((RecyclerView) home.findViewById(R.id.rv1)).getChildAt(0).findViewById(R.id.relative2));
	}

	@Test
	public void receivedImageShowsAsAnImageThatOpensFullScreen() throws Exception {
		Activity main = twoUsers(server);
		// The attachment URL points at the local test server port from Screens.
		String url = "http://127.0.0.1:" + Screens.PORT + "/p/1.png";
		send(empId, bossQb, "sent you an image", url, bossId);
		Activity list = openChat(main);
		// For a message with an attachment, the list row shows "image" instead of the body.
		assertEquals(Arrays.asList("Ravi Kumar", "image", "1"), Screens.texts(rooms(list).getChildAt(0)));

		Activity chat = tapRoom(list, 0);
		View image = messageRow(chat, 0).findViewById(R.id.attach_image_receiver);
		assertTrue(image.isShown());
		// The received image replaces the text view, which is GONE.
		assertEquals(View.GONE, messageRow(chat, 0).findViewById(R.id.txtMessage).getVisibility());
		image.performClick();
		// The shadow records the intent without starting it, so the image screen is launched by
		// hand from that intent.
		Intent show = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatImageShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(url, show.getStringExtra("imageurl"));
		assertTrue(Screens.launch(ChatImageShowActivity.class, show).findViewById(R.id.chatImage).isShown());
	}

	@Test
	public void longPressClearsTheConversationOnlyOnceConfirmed() throws Exception {
		Activity main = twoUsers(server);
		send(empId, bossQb, "Hello boss", null, bossId);
		Activity list = openChat(main);
		ListView rooms = rooms(list);

		// The long-click listener is called directly with the first row and position 0.
		rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to clear the conversation ?", shadowOf(confirm).getMessage().toString());
		// The negative button leaves everything as it was: nothing is started and the dialog is
		// still stored.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.settle();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(1, LocalStore.dialogs().size());

		rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
		// Confirming clears the dialog and restarts the list, which then has no rows and shows the
		// empty toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		Activity reloaded = Screens.follow(list);
		assertEquals(ChatListActivity.class, reloaded.getClass());
		assertEquals(0, rooms(reloaded).getCount());
		assertEquals("No Recent Chats", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reusedChatListRowsShowOnlyTheirOwnDialog() throws Exception {
		Activity main = twoUsers(server);
		// Asha opened a chat with a team member who has no chat account yet (chat id 0): no user, no message.
		QBChatService.getInstance().getPrivateChatManager().createDialog(0, new QBEntityCallbackImpl<QBDialog>() {
		});
		Screens.settle();
		// Six people write to her from their phones; scrolling down to that oldest dialog reuses one of their rows.
		for (int i = 1; i <= 6; i++) {
			QBUser other = new QBUser("p" + i + "tick@gmail.com", "p" + i + "tickapp");
			other.setFullName("Person " + i);
			QBUsers.signUp(other, new QBEntityCallbackImpl<QBUser>() {
			});
			Screens.settle();
			send("p" + i, bossQb, "Hello " + i, null, bossId);
		}
		ListView rooms = rooms(openChat(main));
		// Scrolls in steps of 100 pixels until the last position is visible, so rows that scroll
		// off are reused for lower positions.
		while (rooms.getLastVisiblePosition() < rooms.getCount() - 1) {
			rooms.scrollListBy(100);
		}
		// 7 dialogs are the six people plus the chat id 0 one. Its reused row must show no text
		// from the row it held before.
		assertEquals(7, rooms.getCount());
		assertEquals(Collections.emptyList(), Screens.texts(rooms.getChildAt(rooms.getChildCount() - 1)));
	}

	@Test
	public void sentMessagesSitOnTheRightAndReceivedOnTheLeftAlsoInReusedRows() throws Exception {
		Activity main = twoUsers(server);
		String url = "http://127.0.0.1:" + Screens.PORT + "/p/1.png";
		send(empId, bossQb, "Hello boss", null, bossId);
		send(empId, bossQb, "sent you an image", url, bossId);
		// An image Asha sent from another of her devices.
		send(bossId, empQb, "sent you an image", url, bossId);
		Activity chat = tapRoom(openChat(main), 0);
		ListView messages = (ListView) chat.findViewById(R.id.messagesContainer);
		assertSides(messages);
		EditText edit = (EditText) chat.findViewById(R.id.messageEdit);
		// Eight replies grow the list past the screen and are checked after each send, so rows get
		// reused while the list grows.
		for (int i = 1; i <= 8; i++) {
			edit.setText("Reply " + i);
			chat.findViewById(R.id.chatSendButton).performClick();
			Screens.settle();
			assertSides(messages);
		}
		// Back up to the first message: rows of sent messages are reused for received ones.
		while (messages.getFirstVisiblePosition() > 0) {
			messages.scrollListBy(-100);
		}
		Screens.settle();
		assertSides(messages);
	}
}
