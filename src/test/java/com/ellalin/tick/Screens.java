package com.ellalin.tick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.quickblox.core.LocalStore;

import core.ChatService;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helpers: the stand-in server, the main looper with its background tasks, started screens. */
public final class Screens {
	/** The port of tick.api.url (pom: tick.port, 18080). */
	public static final int PORT = java.net.URI.create(System.getProperty("tick.api.url")).getPort();

	private Screens() {
	}

	/**
	 * The stand-in backend on 127.0.0.1 at tick.api.url's port and the QuickBlox
	 * stand-in, both emptied, with no chat user logged in and no app state left from earlier tests; AsyncTasks run their background work at
	 * once, so a test sees each request's result when the looper settles.
	 */
	public static BackendServer server() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LocalStore.reset();
		// What a new process starts with; the test sandbox keeps statics from earlier tests.
		try {
			Field instance = ChatService.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			Field receivers = LocalBroadcastManager.class.getDeclaredField("mInstance");
			receivers.setAccessible(true);
			receivers.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		ViewPagerActivity.checkCurrentFreg = 0;
		// A device always has an ANDROID_ID; Robolectric's has none until it is set.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		BackendServer server = BackendServer.start(PORT);
		server.reset();
		return server;
	}

	/** Holds the background work of the tasks started from here on, as a slow network would. */
	public static List<Runnable> hold() {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held work; its answers arrive when the looper settles. */
	public static void release(List<Runnable> held) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		held.forEach(Runnable::run);
	}

	/** Runs the main looper until nothing is left that is due. */
	public static void settle() {
		ShadowLooper.idleMainLooper();
	}

	/** Lets the main looper's clock run forward, as the splash timer needs. */
	public static void runFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		settle();
	}

	/** Starts an activity as the system would, and settles it. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller.get();
	}

	/** The activity that the given one started last, launched with its intent; null if none. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return launch(type, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first fragment of that type the activity holds. */
	public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The value of a declared field of owner, private ones too. */
	public static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Every shown text of a screen, in view order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
