/*
 * Runs activities under Robolectric the way the app sees them on a device. prepare binds the real
 * SoundService and gives every media source a length, and start builds an activity through to
 * resumed and focused and keeps its controller. next and close use those controllers to move
 * between activities in Android's lifecycle order, while find, click and texts read and drive the
 * visible view tree. The controllers map is shared static state, so every activity passed to next
 * or close must have been started here, and prepare empties it at the start of each test.
 */
package com.bellara.codebreaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellara.codebreaker.utils.SoundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part that Android does and Robolectric does not by itself: the SoundService binding,
 * media, the clock, and starting each activity that the app asks for, with its lifecycle.
 */
final class Host {

	/**
	 * Keyed by the activity instance; an entry is removed only by close.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	private Host() {
	}

	/** Binds SoundService for real and lets every media source play for a second. */
	static void prepare() {
		controllers.clear();
		// Gives each source a 1000 ms duration so MediaPlayer can prepare and play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		SoundService service = Robolectric.setupService(SoundService.class);
		// Makes bindService on SoundService deliver this instance's binder, so the app's bound
		// calls reach a running service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class),
				service.onBind(null));
	}

	/** Prepares the host and starts the activity with the Intent the app starts it by, past its 2 s loading. */
	static Activity open(Class<? extends Activity> type) {
		prepare();
		Activity activity = start(new Intent(RuntimeEnvironment.getApplication(), type));
		// 2000 ms runs the activity's loading delay so the screen is ready when returned.
		idle(2000);
		return activity;
	}

	/** Starts the manifest's launcher activity, as the home screen does. */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts, resumes and shows the activity that the intent names, and gives it focus. */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the activity through create, start, resume and visible. The idle then
			// runs what those steps posted before window focus is given, which Robolectric does
			// not give on its own.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			idle(0);
			controller.windowFocusChanged(true);
			idle(0);
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity that the given one asked for last; the given one is stopped, or destroyed when finishing. */
	static Activity next(Activity from) {
		// Taking the intent also removes it, so a later next sees only newer starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
		}
		ActivityController<? extends Activity> controller = controllers.get(from);
		// The old activity pauses before the new one resumes and stops after it, as Android orders
		// them. It is destroyed only when it had called finish.
		controller.pause();
		Activity next = start(intent);
		controller.stop();
		if (from.isFinishing()) {
			controller.destroy();
		}
		return next;
	}

	/** Closes a finishing activity and hands its result to the one below it, which resumes. */
	static void close(Activity child, Activity parent, int requestCode) {
		// The child must have called finish. Its result is handed to the parent's onActivityResult
		// before the parent, stopped by next, restarts and resumes.
		ActivityController<? extends Activity> controller = controllers.remove(child);
		controller.pause().stop().destroy();
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		controllers.get(parent).restart().resume();
		idle(0);
	}

	/** Advances the clock, running what the main looper has due. */
	static void idle(long millis) {
		// Zero runs only what is already due, while larger values also run tasks posted with
		// delays up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The first visible view of the type in the activity's window that shows the text (any text when null). */
	static <T extends View> T find(Activity activity, Class<T> type, String text) {
		return find(activity.getWindow().getDecorView(), type, text);
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		// A view that is invisible or gone hides its whole subtree, so the search stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The search is depth first in child order. A non-null text is compared after a cast to
		// TextView, so it needs a TextView type; with null any type matches, such as WebView or
		// ScrollView.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the visible button showing the text, else the clickable view that holds the text. */
	static void click(Activity activity, String text) {
		// Buttons are searched first, so a button wins over a plain label with the same text that
		// comes earlier in the tree.
		View view = find(activity, Button.class, text);
		if (view == null) {
			view = find(activity, TextView.class, text);
		}
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		// A label inside a clickable row is not clickable itself, so the click goes to the nearest
		// clickable ancestor.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		// The idle runs the handlers the click posted.
		idle(0);
	}

	/** Every text shown in the activity's window, in layout order. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels are collected too, while empty texts are left
		// out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
