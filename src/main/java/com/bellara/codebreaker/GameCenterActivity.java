package com.bellara.codebreaker;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;
import com.google.a.a;
import com.google.android.gms.games.Player;

/**
 * Builds the whole screen in code from the display size. The content area is rebuilt from scratch
 * each time the sign-in state changes, so nothing in it outlives a state switch.
 */
public class GameCenterActivity extends a {

	// Request code constant
	private final int requestCode = 5001;
	// Keep track of the sign in button label
	private boolean signedIn = false;
	// Keep track of if the user is finishing the activity
	private boolean finishing = false;
	// Keep track if the user paused the activity in background
	private boolean pausedInBackground = false;
	// The sound manager
	SoundManager soundManager;
	// The calculates text size helper class
	private TextSizeCalculator textSizer;
	// The layout helper class
	private AssetResolver layoutHelper;
	// Widths and height available
	private int contentWidth, bodyHeight, rowHeight, spacerHeight;
	// Custom typeface
	private Typeface typeface;
	// Content area layout
	private LinearLayout contentLayout;
	// Sign in button
	private Button signButton;
	// User preferences
	AppSettings prefs;
	// OnTouchListener to handle all the touch events
	private OnTouchListener touchListener = new GameCenterTouchListener(this);

	// Create a spacer to insert into the layout
	private View createSpacer(int width, int height) {

		View spacer = new View(this);
		spacer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		spacer.setBackgroundColor(getResources().getColor(R.color.gray));

		return spacer;
	}

	// Create a standard menu button
	private Button createMenuButton(String iconText, int buttonIcon, int width,
			int height, float textSize) {

		// Resize the icon asset to scale it to the button
		final int newSize = (int) (height * 0.7);
		// The icon is square at 70% of the button height. A 100 px row gives a 70x70 drawable.
		// showSignedInState subtracts this same (int)(height * 0.7) when it budgets the text
		// width.
		Drawable image = layoutHelper.getAssetDrawable(buttonIcon, newSize,
				newSize);

		Button button = new Button(this);
		// The leading spaces keep the label off the left icon. They are part of the text passed to
		// setText, not part of the padding.
		iconText = "   " + iconText;
		button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		button.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		button.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
		button.setText(iconText);
		button.setTextColor(getResources().getColor(R.color.olive_green));
		button.setTypeface(this.typeface);
		layoutHelper.setViewBackground(button, getResources().getDrawable(
				R.drawable.custombutton));
		// The left padding is 10% of the button width. showSignedInState subtracts three of these
		// when it sizes the text for these buttons.
		button.setPadding((int) (width * 0.1), 0, 0, 0);
		button.setSoundEffectsEnabled(false);
		button.setOnTouchListener(touchListener);
		button.setTextSize(textSize);

		return button;
	}

	// Callback the display the leaderboards activity
	void showLeaderboards(View view) {

		if (j())
			startActivityForResult(i().e(),
					requestCode);
		else
			b(getString(R.string.diag_leaderboards_reqsignin));
	}

	// Callback the display the achievements activity
	void showAchievements(View view) {

		if (j())
			startActivityForResult(i().f(),
					requestCode);
		else
			b(getString(R.string.diag_achievements_reqsignin));
	}

	// Create a sign in bar
	private View createSignInBar(int width, int height) {

		LinearLayout linear = new LinearLayout(this);
		linear.setBackgroundColor(getResources().getColor(R.color.transparent));
		linear.setGravity(Gravity.CENTER);
		linear.setLayoutParams(new ViewGroup.LayoutParams(width, height));

		// Create sign in and close buttons and rectify the control sizing
		final int buttonWidth = (int) (width * 0.9 / 2);
		final int buttonHeight = (int) (height * 0.8);
		// The label is chosen from signedIn when the bar is built. onCreate builds the bar while
		// signedIn is still false, so it starts with the sign-in text.
		final String signInBt = (!signedIn) ? getString(R.string.bt_sign_in)
				: getString(R.string.bt_sign_off);
		final String closeBt = getString(R.string.bt_close);

		// Calculate text size for both buttons
		final float textSize = textSizer.fitTextSize(buttonWidth, buttonHeight,
				0.3f, 0.2f, typeface, signInBt, closeBt);

		// Create the sign in button
		signButton = new Button(this);
		// signButton is kept as a field because showSignedOutState and showSignedInState relabel
		// it later without a null check. The bar must be built before either of them runs.
		signButton.setText(signInBt);
		signButton.setSoundEffectsEnabled(false);
		signButton.setOnTouchListener(touchListener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);
		params.rightMargin = 5;
		signButton.setLayoutParams(params);
		signButton.setTextColor(getResources().getColor(R.color.olive_green));
		// Both buttons share one size fitted to both labels, so the two labels match even if one
		// is longer.
		signButton.setTextSize(textSize);
		signButton.setTypeface(this.typeface);
		layoutHelper.setViewBackground(signButton,
				this.layoutHelper.getButtonBackground());
		signButton.setOnClickListener(new GameCenterSignInClickListener(this));

		// Create the close button
		Button closeButton = new Button(this);
		closeButton.setText(closeBt);
		closeButton.setSoundEffectsEnabled(false);
		closeButton.setOnTouchListener(touchListener);
		params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		params.leftMargin = 5;
		closeButton.setLayoutParams(params);
		closeButton.setTextColor(getResources().getColor(R.color.olive_green));
		closeButton.setTextSize(textSize);
		closeButton.setTypeface(this.typeface);
		layoutHelper.setViewBackground(closeButton,
				this.layoutHelper.getButtonBackground());
		closeButton
				.setOnClickListener(new GameCenterCloseClickListener(this));

		// Add widget to the linear layout
		linear.addView(signButton);
		linear.addView(closeButton);

		return linear;
	}

	// Callback to handle the sign in button
		final void onSignInClicked(View view) {
			// Start the sign in flow
			if (!signedIn)
				k();
			else {
				// Sign out
				l();
				// Set the state
				showSignedOutState();
				// Update user preferences
				prefs.setUserParticipating(false);
			}
		}

	// Update the state of the buttons on sign out
	private void showSignedOutState() {
		// Update the button label
		signButton.setText(getString(R.string.bt_sign_in));
		// Set the flag off
		signedIn = false;
		// Show the welcome text in the area
		contentLayout.removeAllViews();
		// The welcome text gets a square box that is contentWidth on each side, and the text is
		// fitted to it with zero margin ratios.
		final int fullWidth = contentWidth;
		// Welcome text view
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText(getString(R.string.tv_welcome));
		textView.setTextColor(getResources().getColor(R.color.yellow));
		textView.setTypeface(this.typeface);
		textView.setLayoutParams(new ViewGroup.LayoutParams(fullWidth,
				fullWidth));
		// Calculate text size
		float textSize = textSizer.fitTextSize(fullWidth, fullWidth, 0.0f,
				0.0f, typeface, getString(R.string.tv_welcome));

		textView.setTextSize(textSize);

		// removeAllViews above clears the area first. The repeated calls from onResume therefore
		// never stack more than one welcome view.
		contentLayout.addView(textView);
	}

	// Update the state of the buttons on sign in
	private void showSignedInState() {
		// Update the button label
		signButton.setText(getString(R.string.bt_sign_off));
		// Set the flag on
		signedIn = true;
		// Update the area with achievements and leaderboards button
		contentLayout.removeAllViews();
		// Get user info
		Player currentPlayer = i().d();
		// A null player falls back to the no_name string, so the greeting is still built.
		String playerName = (currentPlayer != null) ? currentPlayer.c()
				: getString(R.string.no_name);
		// Build the greeting phrase
		final int fullWidth = contentWidth;
		final int greetingWidth = (int) (fullWidth * 0.8);
		// The greeting box is 80% of the width and two rows high. With rowHeight 186 it is 372 px
		// tall.
		final int greetingHeight = rowHeight * 2;
		final String greetingPhrase = getString(R.string.tv_greeting_welcome)
				+ " " + playerName + "\n"
				+ getString(R.string.tv_greeting_gamecenter);
		// Create a text view for the greeting message
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(this.typeface);
		textView.setText(greetingPhrase);
		textView.setTextColor(getResources().getColor(R.color.yellow));
		textView.setLayoutParams(new ViewGroup.LayoutParams(greetingWidth,
				greetingHeight));
		// Calculate text size
		float textSize = textSizer.fitTextSize(greetingWidth, greetingHeight,
				0.0f, 0.0f, typeface, greetingPhrase);
		textView.setTextSize(textSize);
		// Calculate the width for the achievements and leaderboards buttons
		final int buttonsWidth = (int) (fullWidth * 0.7);
		// This is the text width left inside a menu button: the button width, minus the icon,
		// minus three times the 10% left padding. With fullWidth 600 and rowHeight 100: 420 - 70 -
		// 3*42 = 224.
		final int buttonTextWidth = buttonsWidth
				- (int) (rowHeight * 0.7)
				- (int) (buttonsWidth * 0.1) * 3; // 0.1 is the offset
															// for padding

		// Calculate text size optimized for achievements and leaderboards
		textSize = textSizer.fitTextSize(buttonTextWidth, rowHeight, 0.0f,
				0.0f, typeface, getString(R.string.bt_achievements),
				getString(R.string.bt_leaderboards));

		// Create a button for the achievements
		Button achievementsButton = createMenuButton(
				getString(R.string.bt_achievements), layoutHelper.achievementsIconId,
				buttonsWidth, rowHeight, textSize);

		// Set the button activity
		achievementsButton.setOnClickListener(new GameCenterAchievementsClickListener(this));

		// Create a button for the leaderboards
		Button leaderboardsButton = createMenuButton(
				getString(R.string.bt_leaderboards), layoutHelper.leaderboardIconId,
				buttonsWidth, rowHeight, textSize);

		// Set the button activity
		leaderboardsButton
				.setOnClickListener(new GameCenterLeaderboardsClickListener(this));

		// Add widgets to the frame
		contentLayout.addView(textView);
		// Half-row gaps separate the greeting and the two buttons. Unlike createSpacer, these gaps
		// have no background colour.
		contentLayout.addView(createBlankView(fullWidth, rowHeight / 2));
		contentLayout.addView(achievementsButton);
		contentLayout.addView(createBlankView(fullWidth, rowHeight / 2));
		contentLayout.addView(leaderboardsButton);
	}

	// Pause the sounds when the activity goes to the background
	private void pauseSounds() {
		// finishing is set by closeGameCenter, so an activity that is closing itself skips the
		// pause. onPause and onStop both call this, so it runs twice on one trip to the
		// background.
		if (!finishing)
			if (prefs.isSoundEffects()) {
				soundManager.pauseMusic();
				soundManager.pauseBackground();
			}
	}

	// Create a simple blank view
	private View createBlankView(int width, int height) {
		final View spacer = new View(this);
		spacer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return spacer;
	}

	// Close the game center activity
	final void closeGameCenter() {
		// Set the finishing flag
		finishing = true;
		// Disconnect services
		if (soundManager.isBound())
			soundManager.unbind(this);
		// Finish the activity
		finish();
		// Scale out transition
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	public void onBackPressed() {
		// Close the game
		closeGameCenter();
	}

	public GameCenterActivity() {
		super();
	}

	// Initiate the activity and sub-components
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature is called above this line because it must come before
		// setContentView, which runs last in this method.
		super.onCreate(savedInstanceState);
		// Hide the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Retrieve the display size information
		DisplayMetrics info = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(info);
		int displayWidth = info.widthPixels;
		int displayHeight = info.heightPixels;
		// Initialize the text size calculator
		textSizer = new TextSizeCalculator(this);
		// Initialize the layout helper
		layoutHelper = new AssetResolver(this);
		// Initialize the preferences
		prefs = new AppSettings(this);
		// Initialize the sound manager
		soundManager = new SoundManager();
		// Bound here and unbound in closeGameCenter or onDestroy. Both check isBound, so only the
		// first of them unbinds.
		soundManager.bind(this);
		// Set the custom typeface
		typeface = Typeface.createFromAsset(getAssets(),
				getString(R.string.asset_font));
		// Create the root layout
		LinearLayout linear_layout = new LinearLayout(this);
		linear_layout.setGravity(Gravity.CENTER);
		linear_layout.setOrientation(LinearLayout.VERTICAL);
		linear_layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layoutHelper.setViewBackground(linear_layout, layoutHelper.backgroundId, displayWidth,
				displayHeight);
		// Calculate the size of the available content
		final int contentWidth = (int) (displayWidth * 0.95);
		// The content area is 95% by 97% of the display. A 1080x1920 display gives 1026x1862.
		final int contentHeight = (int) (displayHeight * 0.97);
		// Create the inner layout
		LinearLayout frameLayout = new LinearLayout(this);
		frameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		frameLayout.setOrientation(LinearLayout.VERTICAL);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(contentWidth,
				contentHeight));
		// The field is kept for the state methods, which rebuild contentLayout later and size
		// their views from it. The local name shadows the field inside this method.
		this.contentWidth = contentWidth;
		// Calculate elements' sizes
		rowHeight = contentHeight / 10;
		// rowHeight is a tenth of the content height, and spacerHeight is 15% of that. 1862 gives
		// rows of 186 and spacers of 27, and the logo is (int)(186 * 1.7) = 316.
		spacerHeight = (int) (rowHeight * 0.15);
		// ////////////// Setup Game Center area //////////////
		final int logoHeight = (int) (rowHeight * 1.7);
		// Create an image to include the logo
		ImageView logoImage = new ImageView(this);
		// Retrieve and scale the logo
		layoutHelper.setImageAsset(logoImage, layoutHelper.gameCenterTitleId, contentWidth, logoHeight);
		// Set the image alignment
		logoImage.setLayoutParams(new LinearLayout.LayoutParams(contentWidth,
				logoHeight));
		// The area for the leaderboards and achievements has its height given
		// by the rest of the available screens surface after the logo and the
		// top space
		bodyHeight = contentHeight - logoHeight - rowHeight
				- spacerHeight * 2;
		// Create the area layout
		contentLayout = new LinearLayout(this);
		// bodyHeight is what remains after the logo, the bar row and two spacers, so frameLayout's
		// five children add up to contentHeight. With 1862: 316 + 27 + 1306 + 27 + 186.
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout
				.setLayoutParams(new ViewGroup.LayoutParams(contentWidth,
						bodyHeight));
		// Build the root layout
		frameLayout.addView(logoImage);
		frameLayout.addView(createSpacer(contentWidth, spacerHeight));
		frameLayout.addView(contentLayout);
		frameLayout.addView(createSpacer(contentWidth, spacerHeight));
		// The bar must be added before showSignedOutState runs below, since that method relabels
		// signButton.
		frameLayout.addView(createSignInBar(contentWidth, rowHeight));
		// Attach everything to the root layout
		linear_layout.addView(frameLayout);
		// Update buttons activation
		showSignedOutState();
		// Set the content view
		setContentView(linear_layout);
	}

	/**
	 * Checked with isBound because closeGameCenter may already have unbound.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disconnect services
		if (soundManager.isBound())
			soundManager.unbind(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause the sounds
		pauseSounds();
		// Set the flag on
		pausedInBackground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pause the sounds
		pauseSounds();
		// Set the flag on
		pausedInBackground = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Check if the application was paused in the background
		if (pausedInBackground) {
			// Music is restarted under the same sound-effects preference that pauseSounds
			// checks before pausing.
			pausedInBackground = false;
			// Now resume the music
			if (prefs.isSoundEffects()) {
				soundManager.startMusic();
				soundManager.resumeBackground();
			}
		}
		// Check if the user is already signed in
		if (!j())
			showSignedOutState();
	}

	// Called when the sign in fails
	@Override
	public void e() {
		// Update buttons activation
		if (signButton != null) {
			// The null check covers a call that arrives before createSignInBar has run. Only the
			// label and the flag change; the content area is left as it is.
			signButton.setText(getString(R.string.bt_sign_in));
			signedIn = false;
		}
	}

	// Called when the sign in succeeds
	@Override
	public void f() {
		// Update buttons activation and sign in status
		showSignedInState();
		// Set user's participation value
		prefs.setUserParticipating(true);
	}
}
