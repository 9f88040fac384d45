package com.bellara.codebreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

/**
 * Each menu button checks its own lock. setClickLocks sets all of them at once. actionPending
 * belongs to the about and quit flows and freezes every lock while it is set.
 */
public class MainMenuActivity extends Activity {

	// Flag to keep track of when the activity has been initialized
	private boolean initialized;
	// Sound manager instance
	SoundManager soundManager;
	// User preferences
	private AppSettings prefs;
	// Keep track of when the resources are being restored after the app has
	// been paused in background
	private boolean resumeMusicPending = false;
	// Boolean to lock the buttons. This can be either busy processing an
	// activity or waiting until an activity completes its task
	private boolean startLocked, settingsLocked, gameCenterLocked, helpLocked,
			actionPending, tutorialOpened;
	// Custom typeface
	private Typeface typeface;
	// OnTouchListener to handle all the touch events
	private OnTouchListener touchListener = new MainMenuTouchListener(this);

	// Play a sound if sound effects are enabled
	void playClickSound(int effect) {

		if (prefs.isSoundEffects())
			soundManager.playSound(effect);
	}

	// Update locks so after the back button is pressed, the button is clickable
	// again
	void setClickLocks(boolean status) {

		// While actionPending is true, nothing here changes. This keeps onResume from unlocking
		// buttons during the about-to-credits chain or the quit delay.
		if (!actionPending) {
			startLocked = status;
			settingsLocked = status;
			gameCenterLocked = status;
			helpLocked = status;
			tutorialOpened = status;
		}
	}

	// Update music status
	final void updateMusic(boolean resume) {

		// Nothing plays unless background music is on. resume continues the paused track; otherwise
		// the main_menu track restarts and loops.
		if (prefs.isBackgroundMusic())
			if (resume)
				soundManager.startMusic();
			else
				soundManager.playMusic(R.raw.main_menu, true);
	}

	// Pause the music playback
	private void pauseMusicIfIdle() {

		// Music is paused only when no menu flow is in progress, so it keeps playing under
		// activities opened from here. resumeMusicPending lets onResume restart it.
		if (!startLocked && !settingsLocked && !gameCenterLocked && !helpLocked
				&& !actionPending && !tutorialOpened) {
			soundManager.pauseMusic();
			resumeMusicPending = true;
		}
	}

	// Exit the main menu and unbind the sound manager
	final void exitMenu() {

		// Disconnect services
		if (soundManager.isBound())
			soundManager.unbind(this);
		// Finish this activity
		finish();
		// Scale out transition
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	// Start the game tutorial activity
	public void openTutorial() {

		// Start the game view activity
		startActivity(new Intent(this, GameViewTutorialActivity.class));
		// Set after startActivity so pauseMusicIfIdle leaves the music running while the tutorial
		// is open. onResume clears it through setClickLocks(false).
		tutorialOpened = true;
		// Scale out transition
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/**
	 * The sound manager is unbound before finish. onDestroy checks isBound, so it does not unbind
	 * a second time.
	 */
	public void startGame() {

		// Disconnect services
		if (soundManager.isBound())
			soundManager.unbind(this);
		// Start the game view activity
		startActivity(new Intent(this, GameViewActivity.class));
		// Finish this activity
		finish();
		// Scale out transition
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

	}

	// Handle the results of the about, credits and settings activities
	@Override
	public void onActivityResult(int request, int response, Intent intent) {

		super.onActivityResult(request, response, intent);
		// The request codes here are 1 for about, 2 for credits and 3 for settings.
		switch (request) {
		case 1:
			// An OK from about chains straight into credits (code 2), so actionPending stays set
			// until credits returns OK. Any other response clears it.
			if (response == RESULT_OK) {
				// Unlatch the looping music
				soundManager.stopMusic();
				// Start the credits activity
				startActivityForResult(new Intent(this, CreditsActivity.class),
						2);
				// Activated transition
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			} else {
				// Reset the flag
				actionPending = false;
			}
			break;
		case 2:
			if (response == RESULT_OK) {
				updateMusic(false);
				// Reset the flag
				actionPending = false;
			}
			break;
		case 3:
			if (response == RESULT_OK) {
				// Settings may have changed the stored preferences, so they are reread before the
				// music choice.
				prefs = new AppSettings(this);
				if (!prefs.isBackgroundMusic())
					soundManager.stopMusic();
				else
					updateMusic(false);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exitMenu();
	}

	public void onClickAbout(View view) {
		if (!actionPending) {
			// Set flags
			setClickLocks(true);
			// This is set after setClickLocks(true) because setClickLocks does nothing once
			// actionPending is true.
			actionPending = true;
			// Start the about activity
			startActivityForResult(new Intent(this, AboutActivity.class), 1);
			// Scale out transition
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	public void onClickGameCenter(View view) {
		if (!gameCenterLocked) {
			// Set flags
			setClickLocks(true);
			// Start the game center activity
			startActivity(new Intent(this, GameCenterActivity.class));
			// Activated transition
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	public void onClickHelp(View view) {
		if (!helpLocked) {
			// Set flags
			setClickLocks(true);
			// Start the help activity
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("activity", "helpview");
			startActivity(intent);
			// Activated transition
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	public void onClickQuit(View view) {
		// Set flags
		setClickLocks(true);
		// Same order as in onClickAbout. While actionPending is set, no other button flow can
		// start during the 500 ms delay.
		actionPending = true;
		// Close the game
		new Handler().postDelayed(new MainMenuRunnable(this), 500);
	}

	public void onClickSettings(View view) {
		if (!settingsLocked) {
			// Set flags
			setClickLocks(true);
			// Start the settings activity
			startActivityForResult(new Intent(this, SettingsActivity.class), 3);
			// Activated transition
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	public void onClickStart(View view) {
		if (!startLocked) {
			// Set flags
			setClickLocks(true);
			// The flag is cleared as soon as the dialog is built. The question is therefore asked
			// only once, whichever way the dialog is left.
			if (prefs.isTutorialFirstTime()) {
				// Create the builder for the alert dialog
				Builder builder = new Builder(this);
				// Add properties to the dialog
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(getString(R.string.diag_tutorial_title));
				builder.setMessage(getString(R.string.diag_tutorial_message));
				// Activate the OK and Cancel button
				builder.setPositiveButton(getString(R.string.bt_yes),
						new MainMenuYesClickListener(this));
				builder.setNegativeButton(getString(R.string.bt_no),
						new MainMenuNoClickListener(this));
				builder.setOnCancelListener(new MainMenuCancelListener(this));
				// Disable future ask up
				prefs.setTutorialFirstTime(false);
				// Build and show the dialog
				AlertDialog alert = builder.create();
				// AlertDialog.getButton returns the buttons only once the dialog has been shown,
				// so the sound effects are turned off after show().
				alert.show();
				// Disable sfx for the buttons
				alert.getButton(AlertDialog.BUTTON_POSITIVE)
						.setSoundEffectsEnabled(false);
				alert.getButton(AlertDialog.BUTTON_NEGATIVE)
						.setSoundEffectsEnabled(false);
			} else {
				// Unlatch the looping music
				soundManager.stopMusic();
				startGame();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature follows super.onCreate but still comes before setContentView, which
		// Android requires.
		super.onCreate(savedInstanceState);
		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Initialize the default layout
		setContentView(R.layout.activity_main_menu);
		// Initialize the preferences
		prefs = new AppSettings(this);
		// Initialize the sound manager
		soundManager = new SoundManager();
		// Connect services
		soundManager.bind(this);
		// Startup the music in a separate thread so to no halt the interface
		// load
		if (prefs.isBackgroundMusic()) {
			// Initialize a background thread to do heavy processing on startup
			MainMenuWaitThread waitThread = new MainMenuWaitThread(this);
			// Start the background thread
			waitThread.start();
		}
		// Reset the initialization flag
		initialized = false;
		// Reset locks
		setClickLocks(false);
	}

	// Disconnect services when this activity is destroyed
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (soundManager.isBound())
			soundManager.unbind(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unlatch the looping music
		pauseMusicIfIdle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset locks
		setClickLocks(false);
		// If the resume music is pending resume it
		if (resumeMusicPending) {
			resumeMusicPending = false;
			updateMusic(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unlatch the looping music
		pauseMusicIfIdle();
	}

	// Called each time the window focus changes; the layout is sized only
	// once, when the views have their sizes
	@Override
	public void onWindowFocusChanged(boolean focus) {

		// Check initialization status
		if (!initialized) {
			// Fix locks
			initialized = true;
			setClickLocks(false);
			// Initialize the layout helper
			AssetResolver assetResolver = new AssetResolver(this);
			// Initialize the text size helper
			TextSizeCalculator textSizeCalculator = new TextSizeCalculator(this);
			// Set the custom typeface
			this.typeface = Typeface.createFromAsset(getAssets(),
					getString(R.string.asset_font));
			// Retrieve the root layout
			LinearLayout linear_layout = (LinearLayout) findViewById(R.id.linMainMenu);
			// Retrieve its size
			int sizeX = linear_layout.getWidth();
			int sizeY = linear_layout.getHeight();
			// Set screen background
			assetResolver.setViewBackground(linear_layout, assetResolver.backgroundId, sizeX, sizeY);
			// Retrieve the interface images
			ImageView logo = (ImageView) findViewById(R.id.imgMainMenu);
			// Calculate image width
			int imageWidth = (int) (sizeX * 0.9);
			// The logo is 90% of the root width and keeps the height the XML layout gave it. A
			// 1080 px root gives 972.
			int imageHeight = logo.getHeight();
			// Set the image width
			logo.getLayoutParams().width = imageWidth;
			// Set image resources
			assetResolver.setImageAsset(logo, assetResolver.mainMenuTitleId, imageWidth, imageHeight);

			// Retrieve the start button
			Button startButton = (Button) findViewById(R.id.btStart);
			// Retrieve the settings button
			Button settingsButton = (Button) findViewById(R.id.btSettings);
			// Retrieve the game_center button
			Button gameCenterButton = (Button) findViewById(R.id.btGameCenter);
			// Retrieve the help button
			Button helpButton = (Button) findViewById(R.id.btHelp);
			// Retrieve the about button
			Button aboutButton = (Button) findViewById(R.id.btAbout);
			// Retrieve the quit button
			Button quitButton = (Button) findViewById(R.id.btQuit);
			// Calculate width
			final int width = (int) (sizeX * 0.8);
			// All six buttons are 80% of the root width and take their height from the first
			// button. One text size is fitted to all six labels so they match.
			final int height = startButton.getHeight();
			// Set buttons' width
			startButton.getLayoutParams().width = width;
			settingsButton.getLayoutParams().width = width;
			gameCenterButton.getLayoutParams().width = width;
			helpButton.getLayoutParams().width = width;
			aboutButton.getLayoutParams().width = width;
			quitButton.getLayoutParams().width = width;
			// Disable sfx for the button
			startButton.setSoundEffectsEnabled(false);
			settingsButton.setSoundEffectsEnabled(false);
			gameCenterButton.setSoundEffectsEnabled(false);
			helpButton.setSoundEffectsEnabled(false);
			aboutButton.setSoundEffectsEnabled(false);
			quitButton.setSoundEffectsEnabled(false);
			// Set the access button touch listener
			startButton.setOnTouchListener(touchListener);
			settingsButton.setOnTouchListener(touchListener);
			gameCenterButton.setOnTouchListener(touchListener);
			helpButton.setOnTouchListener(touchListener);
			aboutButton.setOnTouchListener(touchListener);
			quitButton.setOnTouchListener(touchListener);
			// Set typeface
			startButton.setTypeface(typeface);
			settingsButton.setTypeface(typeface);
			gameCenterButton.setTypeface(typeface);
			helpButton.setTypeface(typeface);
			aboutButton.setTypeface(typeface);
			quitButton.setTypeface(typeface);

			// Calculate text size optimized for the buttons
			final float textSize = textSizeCalculator.fitTextSize(width, height, 0.3f,
					0.2f, typeface,
					startButton.getText().toString(),
					settingsButton.getText().toString(),
					gameCenterButton.getText().toString(),
					helpButton.getText().toString(),
					aboutButton.getText().toString(),
					quitButton.getText().toString());

			// Set text size
			startButton.setTextSize(textSize);
			settingsButton.setTextSize(textSize);
			gameCenterButton.setTextSize(textSize);
			helpButton.setTextSize(textSize);
			aboutButton.setTextSize(textSize);
			quitButton.setTextSize(textSize);
			// Reveal the interface
			linear_layout.setVisibility(View.VISIBLE);
		}
	}
}
