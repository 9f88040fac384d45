package com.bellara.codebreaker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;

import java.util.Locale;

public class SplashScreenActivity extends Activity {

	// Is true once the main menu has been launched
	private boolean launched = false;
	// Animation specific members for the background
	private AnimationSet animationSet;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	// Sound manager instance
	SoundManager soundManager;
	// User preferences
	AppSettings prefs;
	// The layout helper class
	private AssetResolver layoutHelper;

	// Starts the main to menu activity
	final void goToMainMenu() {
		// goToMainMenu can be reached from onCreate and again later. launched makes only the first
		// call start the menu.
		if (!launched) {
			// Set the flag on
	        launched = true;
	        // Unlatch the looping music
	        soundManager.stopMusic();
	        // Start the activity
	        startActivity(new Intent(this, MainMenuActivity.class));
	        // Finish the activity
	        finish();
	        // Scale out transition
	        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	public SplashScreenActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		com.b.a.d.a(this);
		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Initialize the layout helper
		layoutHelper = new AssetResolver(this);
		// Initialize the preferences
		prefs = new AppSettings(this);
		// Initialize the sound manager
		soundManager = new SoundManager();
		// Connect services
		soundManager.bind(this);
		
		// //////////////////////////////////
		// Base language checker //
		// //////////////////////////////////

		Locale currentLanguage;
		prefs.setPitems(true);
		final String languageList[] = getResources().getStringArray(
				R.array.languagecodes);
		// On first launch, the index of the device language in languagecodes is stored if it is
		// listed. If no entry matches, nothing is stored, but this run still uses the device
		// language.
		if (prefs.isAppLaunchedFirstTime()) {
			prefs.setAppLaunchedFirstTime(false);
			int i;
			for (i = 0; i < languageList.length; i++) {
				final String language_code = Locale.getDefault().getLanguage();
				if (languageList[i].compareToIgnoreCase(language_code) == 0) {
					prefs.setLanguage(i);
					break;
				}
			}
			currentLanguage = new Locale(Locale.getDefault().getLanguage());
		} else {
			// Later launches use the stored language code instead of the device language.
			currentLanguage = new Locale(prefs.getLanguageCode());
		}
		// Locale.setDefault changes the process-wide default, so later activities in this process
		// see the new locale as well.
		Locale.setDefault(currentLanguage);
		Configuration configuration = new Configuration();
		configuration.locale = currentLanguage;
		getBaseContext().getResources().updateConfiguration(configuration,
				null);
		
		// Check prefernce for splash screen opening
		if (!prefs.isSplashScreen())
			goToMainMenu();

		// Retrieve the screen width and height
		DisplayMetrics metrics = new DisplayMetrics();
		// goToMainMenu above does not return from onCreate, so the splash layout is still built.
		// The launched flag keeps a second launch from happening.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// Create the root layout
		RelativeLayout relative_layout = new RelativeLayout(this);
		relative_layout.setGravity(Gravity.CENTER);
		relative_layout.setBackgroundColor(getResources().getColor(
				R.color.opaque));
		relative_layout.setSoundEffectsEnabled(false);
		layoutHelper.setViewBackground(relative_layout, layoutHelper.backgroundId,
				screenWidth, screenHeight);
		final int padding = 15;
		relative_layout.setPadding(padding, padding, padding, padding);
		// Everything below is sized to the area inside the 15 px padding. A 1080x1920 screen gives
		// 1050x1890.
		screenWidth = screenWidth - 2 * padding;
		screenHeight = screenHeight - 2 * padding;

		// Prepare the logo image view and set its position
		final int logo_height = (int) (screenHeight * 0.20);
		// The logo is centred and 20% of the inner height: 378 px out of 1890.
		ImageView logoImage = new ImageView(this);
		logoImage.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutHelper.setImageAsset(logoImage, layoutHelper.appTitleId, screenWidth, logo_height);
		RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(
				screenWidth, logo_height);
		logo_params.addRule(RelativeLayout.CENTER_IN_PARENT);
		logoImage.setLayoutParams(logo_params);
		relative_layout.addView(logoImage);

		// Prepare the game image view and set its position
		final int game_height = (int) (screenHeight * 0.30), game_top_margin = (screenHeight / 2
				- logo_height / 2 - game_height) / 2;
		// The game image is a square 30% of the inner height. Its top margin centres it in the
		// space above the logo: (945 - 189 - 567) / 2 = 94.
		ImageView gameImage = new ImageView(this);
		gameImage.setId(1);
		gameImage.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutHelper.setImageAsset(gameImage, layoutHelper.appIconId, game_height, game_height);
		RelativeLayout.LayoutParams game_params = new RelativeLayout.LayoutParams(
				game_height, game_height);
		game_params.topMargin = game_top_margin;
		game_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gameImage.setLayoutParams(game_params);
		relative_layout.addView(gameImage);

		// Prepare the footer image view and set its position
		final int footer_width = (int) (screenWidth * 0.3);
		ImageView footerImage = new ImageView(this);
		footerImage.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutHelper.setImageAsset(footerImage, layoutHelper.companyLogoId, footer_width, 0);
		RelativeLayout.LayoutParams footer_params = new RelativeLayout.LayoutParams(
				footer_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footer_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		footer_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerImage.setLayoutParams(footer_params);
		relative_layout.addView(footerImage);

		// Prepare the fade in and fade out animations and set their properties
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new AccelerateInterpolator());
		final int animation_duration = 1500;
		fadeInAnimation.setDuration(animation_duration);
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		// The fade-out starts at 3500 ms, 2000 ms after the 1500 ms fade-in ends, so the sequence
		// ends at 5000 ms. fillAfter holds the final alpha of 0. AnimationSet(false) lets each
		// animation keep its own interpolator.
		fadeOutAnimation.setStartOffset(3500);
		fadeOutAnimation.setDuration(animation_duration);

		// Build the animation set and define its properties
		animationSet = new AnimationSet(false);
		animationSet.addAnimation(fadeInAnimation);
		animationSet.addAnimation(fadeOutAnimation);
		animationSet.setRepeatCount(0);
		animationSet.setFillEnabled(true);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new SplashAnimationListener(this));
		// Start the animation
		relative_layout.setAnimation(animationSet);
		// Embed the layout into the base view and show it
		setContentView(relative_layout);
	}

	@Override
	public void onDestroy() {
		soundManager.unbind(this);
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Unlatch the looping music
		soundManager.stopMusic();
	}
}
