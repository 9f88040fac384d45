/*
 * Exercises the screens around the main menu: splash and launch, the menu's buttons and music, and
 * the tutorial question on the first Start. It also covers the help, privacy, about and credits
 * pages, and sound effects through the activity lifecycle. Every test starts from setUp, which
 * fixes the locale to English so page addresses and texts are predictable and replaces Host's
 * media provider with one that also records each played source. Screens are reached through Host
 * so each step runs the lifecycle Android would, and music and scrolling happen on other threads,
 * which await polls for.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Launch, main menu, first start, help/privacy, about/credits and sound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written by the media provider on whichever thread prepares a player, so a copy-on-write list
	 * lets the test thread read it while entries arrive.
	 */
	private final List<DataSource> played = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() {
		Locale.setDefault(Locale.ENGLISH);
		Host.prepare();
		// Gives the same 1000 ms duration Host does, plus a record of the source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	private DataSource track(int id) {
		// Builds the resource URI form for a raw resource id, so a played track is found by
		// comparing DataSources.
		return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id);
	}

	/** The menu music starts on a thread of its own once the sound service is bound. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 300 times at 10 ms, about 3 s, idling the main looper each round so
		// callbacks posted by the other thread run. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			Host.idle(0);
		}
		assertTrue(condition.getAsBoolean());
	}

	private MainMenuActivity menu() throws InterruptedException {
		// The splash is launched and its hand-off followed to the menu, which is then waited on
		// until its music plays.
		MainMenuActivity menu = (MainMenuActivity) Host.next(Host.launch());
		await(menu.soundManager::isMusicPlaying);
		return menu;
	}

	private static AlertDialog startAndAnswer(MainMenuActivity menu, int button) {
		menu.findViewById(R.id.btStart).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to play the tutorial first?", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// At 500 ms nothing has started yet, and the further 1000 ms lets the delayed start happen
		// before the caller reads it.
		Host.idle(500);
		assertNull(shadowOf(menu).peekNextStartedActivity());
		Host.idle(1000);
		return dialog;
	}

	@Test
	public void launchFadesTheSplashWithSoundIntoTheMenu() {
		Activity splash = Host.launch();
		ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// The splash root holds three images, each with a drawable loaded.
		assertEquals(3, root.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) root.getChildAt(i)).getDrawable());
		}
		Animation fade = root.getAnimation();
		// The fade has already ended, because Host's frame clock runs it out during launch.
		assertTrue(fade.hasEnded());
		assertTrue(played.contains(track(R.raw.splash_screen)));
		AppSettings prefs = new AppSettings(app);
		// The first launch clears the first-launch flag and stores the English language code.
		assertFalse(prefs.isAppLaunchedFirstTime());
		assertEquals("en", prefs.getLanguageCode());
		assertTrue(Host.next(splash) instanceof MainMenuActivity);
	}

	// A device language that languagecodes does not list is used for that run only.
	@Test
	public void unlistedDeviceLanguageIsNotStored() {
		Locale.setDefault(Locale.FRENCH);
		Host.launch();
		assertEquals("fr", Locale.getDefault().getLanguage());
		Host.launch();
		assertEquals("en", Locale.getDefault().getLanguage());
	}

	// With the splash off, onCreate itself opens the menu (as Android creates it, before any start).
	@Test
	public void splashOffOpensTheMenuAtOnce() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// With the splash on, create alone starts nothing.
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).create().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		new AppSettings(app).setSplashScreen(false);
		splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).create().get();
		assertTrue(splash.isFinishing());
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainMenuShowsSizedButtonsWithMusicAndBackCloses() throws InterruptedException {
		MainMenuActivity menu = menu();
		assertEquals(List.of("Start", "Settings", "Game Center", "Help", "About", "Quit"), Host.texts(menu));
		// Each button is 80% of the menu layout's width, truncated to int, so a 1000 px layout
		// gives 800 px buttons.
		int width = (int) (menu.findViewById(R.id.linMainMenu).getWidth() * 0.8);
		for (int id : new int[] {R.id.btStart, R.id.btSettings, R.id.btGameCenter, R.id.btHelp, R.id.btAbout, R.id.btQuit}) {
			assertEquals(width, menu.findViewById(id).getWidth());
		}
		assertTrue(played.contains(track(R.raw.main_menu)));
		// Back finishes the menu.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	// Quit closes after 500 ms, and no other button starts anything meanwhile.
	@Test
	public void quitClosesAfterHalfASecondWithTheMenuLocked() throws InterruptedException {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.btQuit).performClick();
		// These clicks fall inside the 500 ms delay and must all be ignored.
		for (int id : new int[] {R.id.btStart, R.id.btSettings, R.id.btGameCenter, R.id.btHelp, R.id.btAbout}) {
			menu.findViewById(id).performClick();
		}
		Host.idle(499);
		assertFalse(menu.isFinishing());
		assertNull(shadowOf(menu).peekNextStartedActivity());
		// No tutorial question appeared either, since Start was locked too.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The final millisecond reaches the 500 ms delay, and the menu finishes.
		Host.idle(1);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void firstStartYesOpensTheTutorial() throws InterruptedException {
		MainMenuActivity menu = menu();
		startAndAnswer(menu, AlertDialog.BUTTON_POSITIVE);
		assertEquals(GameViewTutorialActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstStartNoOpensAGameAndLaterStartsDoSoAtOnce() throws InterruptedException {
		MainMenuActivity menu = menu();
		// Answering No starts a game and finishes the menu.
		AlertDialog dialog = startAndAnswer(menu, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());
		assertEquals(GameViewActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// A second menu shows the answer was stored: Start opens a game at once, and the latest
		// dialog is still the first one, so the question is not asked again.
		menu = menu();
		menu.findViewById(R.id.btStart).performClick();
		assertTrue(menu.isFinishing());
		assertEquals(GameViewActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	// Leaving the question with Back asks no more, and Start still opens a game.
	@Test
	public void firstStartQuestionCancelledLeavesStartWorking() throws InterruptedException {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.btStart).performClick();
		// cancel acts as Back on the dialog, and the idle runs its cancel handling before Start is
		// clicked again.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Host.idle(0);
		menu.findViewById(R.id.btStart).performClick();
		assertEquals(GameViewActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpAndPrivacyShowTheirPagesWithClose() throws InterruptedException {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.btHelp).performClick();
		Activity help = Host.next(menu);
		// The English page is loaded because setUp fixed the locale.
		assertEquals("file:///android_asset/web/help-en.html",
				shadowOf(Host.find(help, WebView.class, null)).getLastLoadedUrl());
		Host.find(help, TextView.class, "Close").performClick();
		assertTrue(help.isFinishing());
		menu = menu();
		menu.findViewById(R.id.btSettings).performClick();
		Activity settings = Host.next(menu);
		// Settings has its own 2 s loading before its rows show. The privacy row is then clicked
		// through its label's parent, which holds the click.
		Host.idle(2000);
		((View) Host.find(settings, TextView.class, "Terms and privacy policy").getParent()).performClick();
		Activity privacy = Host.next(settings);
		assertEquals("file:///android_asset/web/privacy-en.html",
				shadowOf(Host.find(privacy, WebView.class, null)).getLastLoadedUrl());
	}

	@Test
	public void aboutCreditsRollWithMusicAndOkJustCloses() throws InterruptedException {
		MainMenuActivity menu = menu();
		menu.findViewById(R.id.btAbout).performClick();
		Activity about = Host.next(menu);
		// Texts 4 and 5 of the about screen are its Credits and OK buttons.
		assertEquals(List.of("Credits", "OK"), Host.texts(about).subList(4, 6));
		Host.find(about, TextView.class, "Credits").performClick();
		// Credits finishes About with RESULT_OK, and close hands that result to the menu, which
		// then starts the credits screen.
		assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
		Host.close(about, menu, 1);
		CreditsActivity credits = (CreditsActivity) Host.next(menu);
		assertTrue(Host.texts(credits).get(0).startsWith("Credits\n\nGame Design\n"));
		await(credits.soundPlayer::isMusicPlaying);
		assertTrue(played.contains(track(R.raw.new_wave)));
		ScrollView scroll = (ScrollView) Host.find(credits, ScrollView.class, null);
		// The scroll position passing 5 shows the auto scroll has begun.
		await(() -> scroll.getScrollY() > 5);
		((ViewGroup) credits.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Clicking the credits root finishes it with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(credits).getResultCode());
		Host.close(credits, menu, 2);
		// After close no thread may still run AutoScroller code, so the scroller ends with its
		// screen. The menu's music must then start again.
		await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals(AutoScroller.class.getName()))));
		await(menu.soundManager::isMusicPlaying);
		menu.findViewById(R.id.btAbout).performClick();
		about = Host.next(menu);
		// OK finishes About with RESULT_CANCELED, and the menu starts nothing from that result.
		Host.find(about, TextView.class, "OK").performClick();
		assertTrue(about.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(about).getResultCode());
		Host.close(about, menu, 1);
		assertNull(shadowOf(menu).peekNextStartedActivity());
	}

	@Test
	public void soundEffectsAndMusicFollowTheMenu() throws InterruptedException {
		MainMenuActivity menu = menu();
		// A touch down on a menu button plays the clear_entry effect through the sound service's
		// SoundPool. The pool is reached by reflection on private fields, so the names
		// soundService and soundPool must stay as they are.
		menu.findViewById(R.id.btHelp).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Object pool = ReflectionHelpers.getField(ReflectionHelpers.getField(menu.soundManager, "soundService"), "soundPool");
		await(() -> shadowOf((android.media.SoundPool) pool).wasResourcePlayed(R.raw.clear_entry));
		// The lifecycle is driven through the activity's own Instrumentation rather than Host's
		// controllers, so the same activity pauses, stops, restarts and resumes in place.
		Instrumentation android = ReflectionHelpers.getField(menu, "mInstrumentation");
		android.callActivityOnPause(menu);
		android.callActivityOnStop(menu);
		Host.idle(0);
		// Music stops when the menu stops and plays again once it resumes.
		assertFalse(menu.soundManager.isMusicPlaying());
		android.callActivityOnRestart(menu);
		android.callActivityOnStart(menu);
		android.callActivityOnResume(menu);
		Host.idle(0);
		assertTrue(menu.soundManager.isMusicPlaying());
		// The menu holds one binding to SoundService, and Back releases it.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		menu.onBackPressed();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
