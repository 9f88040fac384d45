/*
 * Runs one code-breaking game screen. It builds its whole view tree in code, draws a secret code
 * of distinct digits and scores each keypad guess by the digits that are in and out of position.
 * After onCreate's setup and loading dialog, buildLayout creates the views and the timer, and then
 * initSettings reads the difficulty and starts a game. Digits reach guess through onDigitPressed,
 * and the check action runs evaluateGuess, which adds a history row and ends the game on a full
 * match or at the attempt limit. Shared flags such as gameInProgress, gameOver, pausedByApp and
 * the open-screen flags decide when the timer and music pause.
 */
package com.bellara.codebreaker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AchievementsManager;
import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.CountdownTimer;
import com.bellara.codebreaker.utils.FreeHintAwarder;
import com.bellara.codebreaker.utils.GameConfig;
import com.bellara.codebreaker.utils.GameResult;
import com.bellara.codebreaker.utils.HintManager;
import com.bellara.codebreaker.utils.MessageLauncher;
import com.bellara.codebreaker.utils.PurchaseManager;
import com.bellara.codebreaker.utils.ScoreCalculator;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;
import com.google.a.a;

import java.util.Random;

/**
 * Main Game View Activity
 */
public class GameViewActivity extends a {

	/*
	 * Declaration of class variables
	 */
	private GameConfig settings;
	private TextSizeCalculator textFitter;
	private PurchaseManager hints;
	private HintManager hintRevealer;
	private AchievementsManager stats;
	private FreeHintAwarder achievements;
	private MessageLauncher toaster;
	private Vibrator vibrator;
	AppSettings prefs;
	SoundManager sound;
	CountdownTimer timer;
	// Runs the rest of the setup after the loading delay; onDestroy cancels it if it has not run.
	private final Handler loadingHandler = new Handler();
	AssetResolver assetResolver;
	private Typeface typeface;
	private LinearLayout contentLayout;
	private RelativeLayout historyLayout;
	ScrollView historyScroll;
	RelativeLayout overlay;
	private TextView triesView;
	private TextView timeView;
	private TextView messageView;
	/**
	 * Index i holds the key labelled i, because buildLayout sets both the text and the tag of each
	 * key to its index; setDigitButtonsEnabled walks indices 0 to 9.
	 */
	private Button[] digitButtons = new Button[10];
	/**
	 * Index 0 is check, 1 is clear and 2 is new game. buildLayout stores these indices as tags,
	 * and onActionPressed reads them back to choose the action.
	 */
	Button[] actionButtons = new Button[3];
	/**
	 * The history cell chosen in openColorPicker; onActivityResult request 2 writes the returned
	 * sequence into it.
	 */
	private TextView colorTarget;
	/**
	 * These three quantity labels stay null until the first buildHintOverlay, and
	 * refreshHintCounts checks hintQtyOne for that reason. Each rebuild of the overlay replaces
	 * them.
	 */
	private TextView hintQtyOne;
	private TextView hintQtySome;
	private TextView hintQtyShuffle;
	private Button buyHintButton;
	private Button useHintButton;
	/**
	 * The box that setMessage fits text into; buildLayout sets it to the full content width and a
	 * tenth of the content height.
	 */
	private int messageWidth;
	private int messageHeight;
	/**
	 * The size of one history cell: a third of the content width, and a fifth of the history area
	 * height in buildLayout. The header labels and every history row use these values.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * The next free slot in guess, which is also the count of digits entered so far; it runs from
	 * 0 up to the code length.
	 */
	private int entryIndex;
	/**
	 * The number of checked guesses in this game. addHistoryRow also uses it as the row index, so
	 * it must be incremented only after the row is added.
	 */
	private int tryCount;
	/**
	 * 0 means no hint type is selected; buildHintOverlay resets it to 0. Values 1, 2 and 3 choose
	 * the one-digit, some-digits and shuffle cases in applyHint and useSelectedHint.
	 */
	int hintMode;
	/**
	 * Both arrays hold one single-digit string per position, with "" for an empty slot.
	 * initSettings sizes them to the code length.
	 */
	private String[] guess;
	private String[] secretCode;
	private boolean gaveUp = false;
	/**
	 * Set when pauseBackground paused the music. While it is set, updateMusicPlayback does
	 * nothing; onResume clears it first and then resumes the track.
	 */
	private boolean pausedByApp = false;
	boolean gameInProgress;
	/**
	 * Once set, giveUp becomes a no-op and useSelectedHint only shows the cannot-use message.
	 * startNewGame clears it.
	 */
	boolean gameOver;
	boolean settingsOpen = false;
	boolean colorPickerOpen = false;
	boolean gameCenterOpen = false;
	boolean hintUsed = false;
	boolean quitDialogOpen = false;
	ProgressDialog loadingDialog;
	View hintOneDigit;
	View hintSomeDigits;
	View hintShuffle;
	RelativeLayout hintDialogBox;
	
	/**
	 * A touch listener for digit buttons
	 */
	private View.OnTouchListener digitTouchListener = new GameViewDigitTouchListener(this);
	
	/**
	 * A touch listener for control buttons
	 */
	private View.OnTouchListener actionTouchListener = new GameViewActionButtonTouchListener(this);
	
	/**
	 * A touch listener for normal buttons 
	 */
	private View.OnTouchListener touchListener = new GameViewTouchSoundListener(this);
	
	/**
	 * Creates and returns a LinearLayout containing one image, and one
	 * text label underneath
	 */
	private LinearLayout createIconButton(String text, int img, int width, int height, float textSize, Typeface tf) {
		// The block is split vertically: the icon takes 70% of each dimension and the label 30% of
		// the height. For example, 176 x 176 gives a 123 x 123 icon above a 52-high label.
		LinearLayout.LayoutParams buttonParams;
		ViewGroup.LayoutParams childParams;
		TextView label;
		SpannableString ss;
		int imgW, imgH;
		LinearLayout iconButton = new LinearLayout(this);
		iconButton.setPadding(0, 0, 0, 0);
		iconButton.setGravity(Gravity.CENTER);
		iconButton.setOrientation(LinearLayout.VERTICAL);
		buttonParams = new LinearLayout.LayoutParams(width, height);
		// A weight of 1 lets the five icon buttons share the row equally inside viewButtons, whose
		// weight sum is 5.
		buttonParams.weight = 1;
		iconButton.setLayoutParams(buttonParams);
		imgW = (int) (width * 0.7);
		imgH = (int) (height * 0.7);
		ImageView icon = new ImageView(this);
		assetResolver.setImageAsset(icon, img, imgW, imgH);
		childParams = new ViewGroup.LayoutParams(imgW, imgH);
		icon.setLayoutParams(childParams);
		label = new TextView(this);
		ss = new SpannableString(text);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 0);
		label.setPadding(0, 0, 0, 0);
		label.setText(ss);
		label.setTypeface(tf);
		label.setTextSize(textSize);
		label.setTextColor(getResources().getColor(R.color.olive_green));
		label.setGravity(Gravity.CENTER);
		// The label spans the full button width, so text centred under the narrower icon keeps
		// aligned with it.
		childParams = new ViewGroup.LayoutParams(width, (int) (height * 0.3));
		label.setLayoutParams(childParams);
		iconButton.addView(icon);
		iconButton.addView(label);
		return iconButton;
	}
	
	/**
	 * Creates and returns a TEXT label
	 */
	private TextView createLabel(String text, int unused, int height, float textSize, Typeface tf) {
		LinearLayout.LayoutParams params;
		TextView tv;
		SpannableString ss;
		tv = new TextView(this);
		ss = new SpannableString(text);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), 0);
		tv.setTextColor(getResources().getColor(R.color.yellow));
		tv.setGravity(Gravity.CENTER);
		tv.setText(ss);
		tv.setTypeface(tf);
		tv.setTextSize(textSize);
		// The width comes from the cellWidth field, not from a parameter, so each header label is
		// one history column wide.
		params = new LinearLayout.LayoutParams(cellWidth, height);
		tv.setLayoutParams(params);
		return tv;
	}
	
	/**
	 * Plays a sound if sound effects are enabled
	 */
	void playSoundEffect(int id) {
		// Every effect passes through this check, so turning sound effects off silences them
		// without touching the call sites.
		if (prefs.isSoundEffects())
			sound.playSound(id);
	}
	
	/**
	 * Plays raw sound
	 */
	private void playRawSound(int id, boolean looping, float leftVolume, float rightVolume) {
		// Unlike playSoundEffect, this goes through the music player with a callback object; the
		// volume arguments are not passed on.
		if (prefs.isSoundEffects())
			sound.playMusicWithListener(id, looping, new GameViewRefreshCallback(this));
	}
	
	/**
	 * Called when digits are pressed
	 */
	void onDigitPressed(View v) {
		// The check button is only enabled once the guess is full, and each pressed key is
		// disabled, so entryIndex stays below the code length here.
		Button digit = (Button) v;
		guess[entryIndex] = (String) digit.getText();
		entryIndex++;
		setMessage(joinDigits(guess));
		// Disabling the pressed key keeps a digit from appearing twice in one guess, matching the
		// distinct digits of the secret code that evaluateGuess relies on.
		setButtonEnabled(digit, false);
		setButtonEnabled(actionButtons[1], true);
		// With a full guess, every key is locked and only check and clear stay active. For
		// example, with length 4 the fourth press ends entry.
		if (entryIndex == settings.getCodeLength()) {
			setDigitButtonsEnabled(false);
			setButtonEnabled(actionButtons[0], true);
		}
		// The first digit starts the game; gameInProgress gates the timer in onPause/onResume and the
		// color picker.
		gameInProgress = true;
		timer.resume();
	}
	
	/**
	 * Enables/disables a button in gray color
	 */
	void setButtonEnabled(Button btn, boolean enabled) {
		// Both the enabled state and the text colour change, so a disabled button also looks gray
		// and not only ignores touches.
		if (!enabled) {
			btn.setEnabled(false);
			btn.setTextColor(getResources().getColor(R.color.gray));
		}
		else {
			btn.setEnabled(true);
			btn.setTextColor(getResources().getColor(R.color.olive_green));
		}
	}
	
	/**
	 * Adds a history row and updates the history layout
	 */
	private void addHistoryRow(String entry, int inPosition, int outOfPosition) {
		TextView tvHistoryEntry[];
		tvHistoryEntry = new TextView[3];
		// One text size is fitted to a grid of zeros as long as the code, so the widest possible
		// entry fits a cell and all three columns share that size.
		String labelFormat = textFitter.buildZeroGrid(settings.getCodeLength(), 1);
		float textSize = textFitter.fitTextSize(cellWidth, cellHeight, 0, 0, typeface, labelFormat);
		for (int i = 0; i < 3; i++) {
			// Create TextView for each historical entry:
			tvHistoryEntry[i] = new TextView(this);
			tvHistoryEntry[i].setGravity(Gravity.CENTER);
			tvHistoryEntry[i].setTypeface(typeface);
			tvHistoryEntry[i].setTextSize(textSize);
			// Rows are placed by absolute margins in the RelativeLayout. Column i starts at
			// cellWidth * i, and the row sits at cellHeight * tryCount; for example, the third
			// guess (tryCount 2) with 136-high cells sits 272 pixels down.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
			params.leftMargin = cellWidth * i;
			params.topMargin = cellHeight * tryCount;
			tvHistoryEntry[i].setLayoutParams(params);
			tvHistoryEntry[i].setTextColor(getResources().getColor(R.color.olive_green));
			// Set the content of the TextView:
			switch(i) {
			case 0:
				// Each character gets its own colour span, so the colour of single digits can
				// later be changed through the color picker, which receives and returns this
				// cell's text.
				SpannableString ss = new SpannableString(entry);
				for (int idx = 1; idx <= entry.length(); idx++)
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), idx - 1, idx, 0);
				tvHistoryEntry[i].setText(ss, TextView.BufferType.SPANNABLE);
				tvHistoryEntry[i].setSoundEffectsEnabled(false);
				// Only the entry column is clickable. Its click listener leads to openColorPicker,
				// which checks whether color tracking is on and a game is running.
				tvHistoryEntry[i].setOnClickListener(new GameViewHistoryCellClickListener(this));
				break;
			case 1:
				tvHistoryEntry[i].setText(Integer.toString(inPosition));
				break;
			case 2:
				tvHistoryEntry[i].setText(Integer.toString(outOfPosition));
				break;
			}
			// Add TextView to the RelativeLayout (dynamically):
			historyLayout.addView(tvHistoryEntry[i]);
		}
		// The runnable goes to the end of the UI thread's message queue, so it runs after the
		// three new cells have been added.
		historyScroll.post(new GameViewScrollRunnable(this));
	}
	
	/**
	 * Clears out the contents of a string array
	 */
	private void clearArray(String[] array) {
		int i;
		// Slots are set to "" rather than null, so joinDigits on a partly filled or cleared array
		// gives only the digits entered.
		for (i = 0; i < array.length; i++)
			array[i] = "";
	}
	
	/**
	 * Generates secret code
	 */
	private void randomizeCode(String[] code, int min, int max, int length) {
		// Fills the first length slots of code with distinct values in min..max. The loop below
		// only ends once a value not yet used is drawn, so length must not exceed max - min + 1.
		int[] digits;
		digits = new int[length];
		long newRand = 0;
		Random rng = new Random();
		for (int i = 0; i < length; i++)
			digits[i] = 0;
		// For min 0 and max 9 the range is 10, so range * nextDouble() truncates to 0..9 and
		// adding min gives the digit.
		long range = (long) max - (long) min + (long) 1;
		// Ten values are drawn and only the last one is kept; it becomes the first digit.
		for (int i = 0; i < 10; i++)
			newRand = (long) (range * rng.nextDouble());
		digits[0] = (int) (newRand + min);
		// Each later position redraws until the candidate differs from every digit already chosen.
		// For example, if digits[0] is 7, position 1 rejects any further 7.
		for (int y = 1; y < length; y++) {
			while (true) {
				newRand = (long) (range * rng.nextDouble());
				int candidate = (int) (newRand + min);
				boolean foundduplicate = false;
				for (int x = 0; x < y; x++) {
					if (digits[x] == candidate) {
						foundduplicate = true;
					}
				}
				if (!foundduplicate) {
					digits[y] = candidate;
					break;
				}
			}
		}
		// Only the first length slots are written, so code must have at least that many entries;
		// initSettings sizes it to the code length.
		for (int z = 0; z < length; z++)
			code[z] = Integer.toString(digits[z]);
	}
	
	/**
	 * Creates and returns a gray divider
	 */
	public View createDivider(int width, int height) {
		// A plain View with a fixed size and a gray background; buildHintOverlay puts one between
		// each hint row.
		View divider = new View(this);
		divider.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		divider.setBackgroundColor(getResources().getColor(R.color.gray));
		return divider;
	}
	
	/**
	 * Creates and returns a hint row
	 */
	public View createHintRow(int img, int imgAlign, TextView label, String text, int rowWidth, int rowHeight, float textSize, Typeface tf) {
		// The row is split horizontally into two margins, an icon block and a description, and the
		// four widths add up to rowWidth.
		LinearLayout flatContainer = new LinearLayout(this);
		flatContainer.setGravity(Gravity.CENTER_VERTICAL);
		flatContainer.setOrientation(LinearLayout.HORIZONTAL);
		flatContainer.setLayoutParams(new ViewGroup.LayoutParams(rowWidth, rowHeight));
		
		// The icon block is 70% of the row height wide and 85% high, and the icon is a square 90%
		// of the block width. For example, rowHeight 100 gives a 70 x 85 block, a 63-pixel icon
		// and a 22-high quantity label.
		int btnWidth = (int) (rowHeight * 0.7);
		int btnHeight = (int) (rowHeight * 0.85);
		LinearLayout btnContainer = new LinearLayout(this);
		btnContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		btnContainer.setOrientation(LinearLayout.VERTICAL);
		btnContainer.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));
		
		int imgSize = (int) (btnWidth * 0.9);
		ImageView icon = new ImageView(this);
		icon.setLayoutParams(new ViewGroup.LayoutParams(imgSize, imgSize));
		assetResolver.setImageAsset(icon, img, imgSize, imgSize);
		btnContainer.addView(icon);
		
		// The caller's label fills the space left under the icon. Because the caller keeps a
		// reference to it, refreshHintCounts can later change the shown quantity in place.
		int labelHeight = btnHeight - imgSize;
		label.setTextColor(getResources().getColor(R.color.olive_green));
		label.setTypeface(tf);
		label.setTextSize(textFitter.fitTextSize(btnWidth, labelHeight, 0, 0, tf, label.getText().toString()));
		label.setGravity(Gravity.CENTER);
		label.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, labelHeight));
		btnContainer.addView(label);
		
		int marginWidth = (int) (rowWidth * 0.03);
		TextView marginLeft, marginRight;
		marginLeft = new TextView(this);
		marginLeft.setLayoutParams(new ViewGroup.LayoutParams(marginWidth, rowHeight));
		marginRight = new TextView(this);
		marginRight.setLayoutParams(new ViewGroup.LayoutParams(marginWidth, rowHeight));
		
		TextView txt = new TextView(this);
		txt.setText(text);
		txt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txt.setTypeface(tf);
		txt.setTextSize(textSize);
		txt.setTextColor(getResources().getColor(R.color.olive_green));
		// The description takes what the icon block and both margins leave. For example, rowWidth
		// 820 gives margins of 24, so a 224-high row leaves 820 - 156 - 48 = 616.
		txt.setLayoutParams(new ViewGroup.LayoutParams(rowWidth - btnWidth - marginWidth * 2, rowHeight));
		
		// 0 puts the icon on the left and 1 puts it on the right. Any other value adds no children
		// and returns an empty row.
		switch (imgAlign) {
		case 0x00:
			flatContainer.addView(marginLeft);
			flatContainer.addView(btnContainer);
			flatContainer.addView(marginRight);
			flatContainer.addView(txt);
			break;
		case 0x01:
			flatContainer.addView(txt);
			flatContainer.addView(marginRight);
			flatContainer.addView(btnContainer);
			flatContainer.addView(marginLeft);
			break;
		}
		
		return flatContainer;
	}
	
	/**
	 * Creates and returns the buttons that appear at the bottom of the store overlay
	 */
	private View createHintButtons(int rowWidth, int rowHeight) {
		// The two buttons each take 45% of the row width and 70% of its height, and share one text
		// size fitted to both labels so they match.
		LinearLayout buttons = new LinearLayout(this);
		int btnWidth, btnHeight;
		buttons.setGravity(Gravity.CENTER);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setLayoutParams(new ViewGroup.LayoutParams(rowWidth, rowHeight));
		btnWidth = (int) ((rowWidth * 0.9) / 2);
		btnHeight = (int) (rowHeight * 0.7);
		String[] fontSizer = new String[] {
				getString(R.string.hint_bt_buy),
				getString(R.string.hint_bt_use)
		};
		float textSize = textFitter.fitTextSize(btnWidth, btnHeight, 0.2f, 0.2f, typeface, fontSizer);
		buyHintButton = new Button(this);
		buyHintButton.setText(getString(R.string.hint_bt_buy));
		buyHintButton.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));
		buyHintButton.setTextColor(getResources().getColor(R.color.olive_green));
		buyHintButton.setTextSize(textSize);
		buyHintButton.setTypeface(typeface);
		buyHintButton.setSoundEffectsEnabled(false);
		buyHintButton.setOnTouchListener(touchListener);
		// These LinearLayout params replace the ones set a few lines earlier; they add a 5-pixel
		// left margin between the buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		params.leftMargin = 5;
		buyHintButton.setLayoutParams(params);
		assetResolver.setViewBackground(buyHintButton, assetResolver.getButtonBackground());
		buyHintButton.setOnClickListener(new GameViewBuyHintClickListener(this));
		useHintButton = new Button(this);
		useHintButton.setText(getString(R.string.hint_bt_use));
		useHintButton.setLayoutParams(new ViewGroup.LayoutParams(btnWidth, btnHeight));
		useHintButton.setTextColor(getResources().getColor(R.color.olive_green));
		useHintButton.setTextSize(textSize);
		useHintButton.setTypeface(typeface);
		useHintButton.setSoundEffectsEnabled(false);
		useHintButton.setOnTouchListener(touchListener);
		params = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		params.leftMargin = 5;
		useHintButton.setLayoutParams(params);
		assetResolver.setViewBackground(useHintButton, assetResolver.getButtonBackground());
		useHintButton.setOnClickListener(new GameViewUseHintClickListener(this));
		buttons.addView(buyHintButton);
		buttons.addView(useHintButton);
		return buttons;
	}
	
	/**
	 * Joins an array of digits into a String
	 */
	private String joinDigits(String[] digits) {
		// Concatenates in array order; empty slots add nothing, so a partial guess shows only its
		// digits.
		String joined = "";
		for (String s: digits)
			joined += s;
		return joined;
	}
	
	/**
	 * Called when action buttons are pressed
	 */
	void onActionPressed(View v) {
		// The tags were stored as Integers in buildLayout, so they are turned into text and parsed
		// back to an int.
		switch (Integer.parseInt(v.getTag().toString())) {
		case 0x00:
			evaluateGuess();
			break;
		case 0x01:
			// Clear drops the whole guess rather than the last digit. All keys are re-enabled and
			// check and clear go back to disabled until a digit is pressed again.
			setMessage("");
			clearArray(guess);
			entryIndex = 0;
			setDigitButtonsEnabled(true);
			setButtonEnabled(actionButtons[0], false);
			setButtonEnabled(actionButtons[1], false);
			break;
		case 0x02:
			// With sound effects on, stopMusic runs first, then updateMusicPlayback(true) resumes
			// the background track before the new game starts.
			if (prefs.isSoundEffects())
				sound.stopMusic();
			updateMusicPlayback(true);
			startNewGame();
			break;
		}
	}
	
	/**
	 * Updates effect of background audio upon game activity
	 */
	void updateMusicPlayback(boolean resume) {
		// When the app itself paused the music, nothing restarts here; onResume clears the flag
		// before it calls this method.
		if (!pausedByApp) {
			if (prefs.isBackgroundMusic())	{
				if (resume)
					sound.resumeBackground();
				else
					sound.playBackground();
			}
		}
	}
	
	/**
	 * Sets the message
	 */
	private void setMessage(String text) {
		messageView.setText(text);
		// The size is fitted again on every change, so a long loss message with the answer still
		// fits the fixed message box.
		messageView.setTextSize(textFitter.fitTextSize(messageWidth, messageHeight, 0, 0.1f, typeface, text));
	}
	
	/**
	 * Displays the store overlay
	 */
	void showOverlay(View v) {
		// The overlay content is rebuilt on each opening, so the quantities are current and no
		// hint type starts selected.
		buildHintOverlay();
		Animation in = AnimationUtils.loadAnimation(this, R.anim.fadein);
		overlay.clearAnimation();
		overlay.setAnimation(in);
		overlay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Enables/disables all digit buttons
	 */
	void setDigitButtonsEnabled(boolean enabled) {
		int i;
		// This covers all ten keys, indices 0 to 9, which is the full digitButtons array.
		for (i = 0; i <= 9; i++)
			setButtonEnabled(digitButtons[i], enabled);
	}
	
	/**
	 * Called when giving up button is clicked
	 */
	final void giveUp(View v) {
		// The guard makes a second press, or a press after a win or loss, do nothing. startNewGame
		// clears both flags.
		if (!gaveUp && !gameOver) {
			sound.pauseBackground();
			playRawSound(R.raw.lose_game, false, 0.5f, 0.5f);
			gaveUp = true;
			// The answer is shown by joining the secret digits, and the timer stops, so the game
			// ends as a loss without adding a history row.
			setMessage(getString(R.string.tv_answer) + " " + joinDigits(secretCode));
			setDigitButtonsEnabled(false);
			setButtonEnabled(actionButtons[0], false);
			setButtonEnabled(actionButtons[1], false);
			timer.pause();
			gameInProgress = false;
			gameOver = true;
		}
	}
	
	/**
	 * Opens the color picker for a history cell
	 */
	final void openColorPicker(View v) {
		// It opens only when color tracking is on, a game is running and no picker is already
		// open. The flag blocks double launches, and onResume clears it through resetFlags.
		if (prefs.isColorTracker() && gameInProgress && !colorPickerOpen) {
			colorPickerOpen = true;
			colorTarget = (TextView) v;
			Intent i = new Intent(GameViewActivity.this, ColorTrackingMethodActivity.class);
			i.putExtra("cellcolor", colorTarget.getText());
			// Request code 2 is handled in onActivityResult, which writes the returned "colorseq"
			// back into colorTarget.
			startActivityForResult(i, 2);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}
	
	/**
	 * Called when the Game Center button is clicked
	 */
	final void onClickGameCenter(View v) {
		// While gameCenterOpen is set, pauseBackground leaves the music playing during the switch.
		// onResume clears the flag.
		if (!gameCenterOpen) {
			gameCenterOpen = true;
			Intent i = new Intent(GameViewActivity.this, GameCenterActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}
	
	/**
	 * Builds the main game view layout
	 */
	final void buildLayout() {
		
		/*
		 * Device screen attributes
		 */
		DisplayMetrics metrics = new DisplayMetrics();
		// All sizes below derive from the screen size. For example, a 1080 x 1920 screen gives a
		// 1026 x 1862 content area, which the later examples use.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int maxWidth = metrics.widthPixels;
		int maxHeight = metrics.heightPixels;
		int width, height;
		
		/*
		 *  | container
		 *    | contentLayout
		 *    | overlay
		 */
		RelativeLayout container = new RelativeLayout(this);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new ViewGroup.LayoutParams(maxWidth, maxHeight));
		
		/*
		 *  | contentLayout
		 */
		contentLayout = new LinearLayout(this);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		assetResolver.setViewBackground(contentLayout, assetResolver.backgroundId, maxWidth, maxHeight);
		
		width = (int) (maxWidth * 0.95);
		height = (int) (maxHeight * 0.97);
		
		/*
		 *  | contentLayout
		 *    | primary
		 */
		LinearLayout primary = new LinearLayout(this);
		primary.setOrientation(LinearLayout.VERTICAL);
		primary.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		
		// The top info row takes 5% of the content height, 93 pixels in the example.
		int itemHeight = (int) (height * 0.05);
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | viewTopInfo
		 */
		LinearLayout viewTopInfo = new LinearLayout(this);
		viewTopInfo.setGravity(Gravity.CENTER_HORIZONTAL);
		viewTopInfo.setOrientation(LinearLayout.HORIZONTAL);
		viewTopInfo.setWeightSum(2.0f);
		viewTopInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		
		// One text size fits the widest tries text, with two-digit counts, into half the width;
		// timeTag reuses it so both sides match.
		int viewBase = width/2;
		float divTextSizeTop;
		divTextSizeTop = textFitter.fitTextSize(viewBase, itemHeight, 0, 0, typeface, new String[] {getString(R.string.tv_numoftries) + " " + "00" + " " + getString(R.string.tv_of) + " " + "00"});
		
		triesView = new TextView(this);
		triesView.setGravity(Gravity.LEFT);
		triesView.setTextColor(getResources().getColor(R.color.yellow));
		triesView.setTypeface(typeface);
		triesView.setTextSize(divTextSizeTop);
		LinearLayout.LayoutParams triesParams = new LinearLayout.LayoutParams(viewBase, itemHeight);
		triesParams.weight = 1;
		triesView.setLayoutParams(triesParams);
		
		TextView timeTag = new TextView(this);
		timeTag.setText(getString(R.string.tv_time));
		timeTag.setGravity(Gravity.RIGHT);
		timeTag.setTextColor(getResources().getColor(R.color.yellow));
		timeTag.setTypeface(typeface);
		timeTag.setTextSize(divTextSizeTop);
		timeTag.setOnLongClickListener(new GameViewLongClickListener(this));
		
		timeView = new TextView(this);
		timeView.setText("00:00");
		timeView.setGravity(Gravity.CENTER);
		timeView.setTextColor(getResources().getColor(R.color.yellow));
		timeView.setTypeface(typeface);
		// The time text is fitted to "00:00:00" while only "00:00" is shown at first.
		timeView.setTextSize(textFitter.fitTextSize(viewBase/2, itemHeight, 0.05f, 0, typeface, "00:00:00"));
		LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(viewBase/2, itemHeight);
		// timeTag and timeView share one params object with a weight of 0.5 each; with triesView
		// at weight 1 they fill the weight sum of 2.
		timeParams.weight = 0.5f;
		timeTag.setLayoutParams(timeParams);
		timeView.setLayoutParams(timeParams);
		
		viewTopInfo.addView(triesView);
		viewTopInfo.addView(timeTag);
		viewTopInfo.addView(timeView);
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | dividers
		 */
		View dividers[] = new View[2];
		// The divider height is a tenth of a tenth of the content height, with integer division
		// first. 1862 / 10 = 186, and 186 * 0.1 truncates to 18.
		int divHeight = (int) ((height/10) * 0.1);
		for (int i = 0; i < dividers.length; i++) {
			dividers[i] = new View(this);
			dividers[i].setBackgroundColor(Color.GRAY);
			dividers[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divHeight));
		}
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | messageView
		 */
		messageWidth = width;
		// The message row is 10% of the content height: (int)(1862 * 0.1) = 186.
		messageHeight = (int) (height * 0.1);
		messageView = new TextView(this);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTypeface(typeface);
		messageView.setTextColor(getResources().getColor(R.color.olive_green));
		messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, messageHeight));
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | viewButtons
		 */
		itemHeight = (int) (height * 0.1);
		LinearLayout viewButtons = new LinearLayout(this);
		viewButtons.setGravity(Gravity.CENTER);
		viewButtons.setOrientation(LinearLayout.HORIZONTAL);
		viewButtons.setWeightSum(5);
		viewButtons.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		
		int iconButtonWidth = (int) (itemHeight * 0.95);
		int iconButtonHeight = (int) (itemHeight * 0.95);
		
		String text[] = {getString(R.string.bt_answer), getString(R.string.bt_hints), getString(R.string.bt_gaming), getString(R.string.bt_settings2), getString(R.string.bt_exit)};
		// One size is fitted across all five labels and passed to every icon button, so the labels
		// match.
		float textSize = textFitter.fitTextSize((int) (iconButtonHeight * 0.95), (int) (iconButtonWidth * 0.3), 0, 0, typeface, text);
		
		LinearLayout btnGiveUp = createIconButton(getString(R.string.bt_answer), assetResolver.questionIconId, iconButtonWidth, iconButtonHeight, textSize, typeface);
		btnGiveUp.setSoundEffectsEnabled(false);
		btnGiveUp.setOnTouchListener(touchListener);
		btnGiveUp.setOnClickListener(new GameViewGiveUpClickListener(this));
		viewButtons.addView(btnGiveUp);
		
		LinearLayout btnStore = createIconButton(getString(R.string.bt_hints), assetResolver.hintsIconId, iconButtonWidth, iconButtonHeight, textSize, typeface);
		btnStore.setSoundEffectsEnabled(false);
		btnStore.setOnTouchListener(touchListener);
		btnStore.setOnClickListener(new GameViewStoreClickListener(this));
		viewButtons.addView(btnStore);
		
		LinearLayout btnGameCenter = createIconButton(getString(R.string.bt_gaming), assetResolver.controllerIconId, iconButtonWidth, iconButtonHeight, textSize, typeface);
		btnGameCenter.setSoundEffectsEnabled(false);
		btnGameCenter.setOnTouchListener(touchListener);
		btnGameCenter.setOnClickListener(new GameViewGameCenterButtonListener(this));
		viewButtons.addView(btnGameCenter);
		
		LinearLayout btnOptions = createIconButton(getString(R.string.bt_settings2), assetResolver.settingsIconId, iconButtonWidth, iconButtonHeight, textSize, typeface);
		btnOptions.setSoundEffectsEnabled(false);
		btnOptions.setOnTouchListener(touchListener);
		btnOptions.setOnClickListener(new GameViewSettingsClickListener(this));
		viewButtons.addView(btnOptions);
		
		LinearLayout btnExit = createIconButton(getString(R.string.bt_exit), assetResolver.exitIconId, iconButtonWidth, iconButtonHeight, textSize, typeface);
		btnExit.setSoundEffectsEnabled(false);
		btnExit.setOnTouchListener(touchListener);
		btnExit.setOnClickListener(new GameViewBackClickListener(this));
		viewButtons.addView(btnExit);
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | secondary
		 */
		itemHeight = (height - viewTopInfo.getLayoutParams().height - messageView.getLayoutParams().height - viewButtons.getLayoutParams().height - divHeight*2)/2;
		LinearLayout secondary = new LinearLayout(this);
		secondary.setGravity(Gravity.CENTER);
		secondary.setOrientation(LinearLayout.VERTICAL);
		secondary.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		
		/*
		 * History grid drawn as the background of secondary
		 */
		
		cellWidth = width/3;
		cellHeight = itemHeight/5;
		// The grid is drawn once into a bitmap and set as the background of secondary, so history
		// rows add only text views on top of it.
		Bitmap historyGridBitmap = Bitmap.createBitmap(width, itemHeight, Bitmap.Config.ARGB_8888);
		Canvas historyGridCanvas = new Canvas(historyGridBitmap);
		Paint historyGridPaint = new Paint();
		historyGridPaint.setColor(getResources().getColor(R.color.olive_green));
		// The horizontal line sits under the header, and the two column separators only cross the
		// header row.
		historyGridCanvas.drawLine(0, cellHeight, width, cellHeight, historyGridPaint);
		historyGridCanvas.drawLine(cellWidth, 0, cellWidth, cellHeight, historyGridPaint);
		historyGridCanvas.drawLine(cellWidth * 2, 0, cellWidth * 2, cellHeight, historyGridPaint);
		// Draw the border around the history cells
		historyGridCanvas.drawLine(0, 0, 0, itemHeight, historyGridPaint);
		historyGridCanvas.drawLine(width - 1, 0, width - 1, itemHeight, historyGridPaint);
		historyGridCanvas.drawLine(0, itemHeight - 1, width - 1, itemHeight - 1, historyGridPaint);
		BitmapDrawable historyGridDrawable = new BitmapDrawable(getResources(), historyGridBitmap);
		
		assetResolver.setViewBackground(secondary, historyGridDrawable);
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | secondary
		 *        | header
		 */
		
		LinearLayout header = new LinearLayout(this);
		header.setGravity(Gravity.CENTER);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setWeightSum(3);
		header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
		secondary.addView(header);
		
		String fontSizer[] = new String[] {
				getString(R.string.tv_yourentry),
				getString(R.string.tv_inposition),
				getString(R.string.tv_outofposition)
		};
		float titleTextSize = textFitter.fitTextSize(cellWidth, cellHeight, 0.2f, 0.2f, typeface, fontSizer);
		
		TextView label = createLabel(getString(R.string.tv_yourentry), cellWidth, cellHeight, titleTextSize, typeface);
		header.addView(label);
		label = createLabel(getString(R.string.tv_inposition), cellWidth, cellHeight, titleTextSize, typeface);
		header.addView(label);
		label = createLabel(getString(R.string.tv_outofposition), cellWidth, cellHeight, titleTextSize, typeface);
		header.addView(label);
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | secondary
		 *        | historyScroll
		 *          | historyLayout
		 */
		itemHeight = itemHeight - header.getLayoutParams().height;
		historyLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams history_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		historyLayout.setLayoutParams(history_params);
		
		historyScroll = new ScrollView(this);
		historyScroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		historyScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		historyScroll.addView(historyLayout);
		secondary.addView(historyScroll);
		
		
		/*
		 *  | contentLayout
		 *    | primary
		 *      | viewNumberKeypad
		 */
		
		itemHeight = height - viewTopInfo.getLayoutParams().height - messageView.getLayoutParams().height - viewButtons.getLayoutParams().height  - divHeight*2 - secondary.getLayoutParams().height;
		LinearLayout viewNumberKeypad = new LinearLayout(this);
		viewNumberKeypad.setGravity(Gravity.CENTER);
		viewNumberKeypad.setOrientation(LinearLayout.HORIZONTAL);
		viewNumberKeypad.setLayoutParams(new ViewGroup.LayoutParams(width, itemHeight));
		
		// The keypad gets 60% of the width as a 3x4 grid, with 0 spanning the whole bottom row.
		// For example, keypadWidth = 600 gives 200-wide keys. The action column gets the other 40%.
		int keypadWidth = (int) (width * 0.6);
		RelativeLayout keypad = new RelativeLayout(this);
		keypad.setLayoutParams(new ViewGroup.LayoutParams(keypadWidth, itemHeight));
		viewNumberKeypad.addView(keypad);
		
		/*
		 * | primary
		 *   | viewNumberKeypad
		 *     | keypad
		 */
		
		int keyWidth = keypadWidth/3;
		int keyHeight = itemHeight/4;
		
		for (int i = 0; i <= 9; i++) {
			
			digitButtons[i] = new Button(this);
			digitButtons[i].setText(Integer.toString(i));
			digitButtons[i].setTag(i);
			digitButtons[i].setTypeface(typeface);
			digitButtons[i].setTextSize(textFitter.fitTextSize(keyWidth, keyHeight, 0.2f, 0.2f, typeface, "0"));
			digitButtons[i].setSoundEffectsEnabled(false);
			digitButtons[i].setOnTouchListener(digitTouchListener);
			digitButtons[i].setTextColor(getResources().getColor(R.color.olive_green));
			assetResolver.setViewBackground(digitButtons[i], assetResolver.getButtonBackground());
			digitButtons[i].setOnClickListener(new GameViewDigitClickListener(this));
	
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
			// Key 0 gets its own params three keys wide; the switch below then places it at the
			// start of the fourth row.
			if (i == 0)
				p = new RelativeLayout.LayoutParams(keyWidth*3, keyHeight);
			
			// Keys 1 to 9 fill three rows from the top left, like a phone keypad, using margins
			// inside the RelativeLayout.
			switch (i) {
			case 1:
				p.leftMargin = 0;
				p.topMargin = 0;
				break;
			case 2:
				p.leftMargin = keyWidth;
				p.topMargin = 0;
				break;
			case 3:
				p.leftMargin = keyWidth*2;
				p.topMargin = 0;
				break;
			case 4:
				p.leftMargin = 0;
				p.topMargin = keyHeight;
				break;
			case 5:
				p.leftMargin = keyWidth;
				p.topMargin = keyHeight;
				break;
			case 6:
				p.leftMargin = keyWidth*2;
				p.topMargin = keyHeight;
				break;
			case 7:
				p.leftMargin = 0;
				p.topMargin = keyHeight*2;
				break;
			case 8:
				p.leftMargin = keyWidth;
				p.topMargin = keyHeight*2;
				break;
			case 9:
				p.leftMargin = keyWidth*2;
				p.topMargin = keyHeight*2;
				break;
			case 0:
				p.leftMargin = 0;
				p.topMargin = keyHeight*3;
				break;
			}
			digitButtons[i].setLayoutParams(p);
			keypad.addView(digitButtons[i]);
		}

		/*
		 * | primary
		 *   | viewNumberKeypad
		 *     | actionColumn
		 */
		int actionWidth = width - keypadWidth;
		LinearLayout actionColumn = new LinearLayout(this);
		actionColumn.setOrientation(LinearLayout.VERTICAL);
		actionColumn.setGravity(Gravity.CENTER);
		actionColumn.setWeightSum(3);
		actionColumn.setLayoutParams(new ViewGroup.LayoutParams(actionWidth, itemHeight));
		viewNumberKeypad.addView(actionColumn);
		int actionButtonHeight = itemHeight/3;
		String labels[] = {getString(R.string.bt_checkentry), getString(R.string.bt_clearentry), getString(R.string.bt_newgame)};
		// The action buttons' size is fitted to the three history header strings, not to their own
		// labels.
		String fontSizerKeypadButtons[] = new String[] {
				getString(R.string.tv_yourentry),
				getString(R.string.tv_inposition),
				getString(R.string.tv_outofposition)
		};
		for (int i = 0; i <= 2; i++) {
			actionButtons[i] = new Button(this);
			actionButtons[i].setText(labels[i]);
			actionButtons[i].setTag(i);
			actionButtons[i].setTypeface(typeface);
			actionButtons[i].setTextSize(textFitter.fitTextSize(actionWidth, actionButtonHeight, 0.2f, 0.2f, typeface, fontSizerKeypadButtons));
			actionButtons[i].setSoundEffectsEnabled(false);
			actionButtons[i].setOnTouchListener(actionTouchListener);
			assetResolver.setViewBackground(actionButtons[i], assetResolver.getButtonBackground());
			actionButtons[i].setOnClickListener(new GameViewActionButtonClickListener(this));
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(actionWidth, actionButtonHeight);
			p.weight = 1;
			actionButtons[i].setLayoutParams(p);
			// Check and clear start disabled until digits are entered, and new game starts
			// enabled.
			if (i <= 1) {
				actionButtons[i].setTextColor(getResources().getColor(R.color.gray));
				actionButtons[i].setEnabled(false);
			}
			else {
				actionButtons[i].setTextColor(getResources().getColor(R.color.olive_green));
				actionButtons[i].setEnabled(true);
			}
			actionColumn.addView(actionButtons[i]);
		}
		
		// The overlay covers the whole container and starts invisible. showOverlay fills it
		// through buildHintOverlay and shows it, and hideOverlay fades it out.
		overlay = new RelativeLayout(this);
		overlay.setBackgroundColor(getResources().getColor(R.color.opaque));
		overlay.setGravity(Gravity.CENTER);
		overlay.setVisibility(View.INVISIBLE);
		overlay.setSoundEffectsEnabled(false);
		overlay.setOnTouchListener(touchListener);
		overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		overlay.setOnClickListener(new GameViewOverlayClickListener(this));
		
		// The order of addView calls sets the top-to-bottom order: info, divider, message,
		// divider, history, keypad, and the icon buttons at the bottom.
		primary.addView(viewTopInfo);
		primary.addView(dividers[0]);
		primary.addView(messageView);
		primary.addView(dividers[1]);
		primary.addView(secondary);
		primary.addView(viewNumberKeypad);
		primary.addView(viewButtons);
		contentLayout.addView(primary);
		container.addView(contentLayout);
		container.addView(overlay);
		
		// The container holds the content and then the overlay, so the overlay draws above the
		// game when visible.
		setContentView(container);
		
		// The timer must exist before initSettings, because startNewGame calls timer.reset. Views
		// such as historyLayout and triesView must also already exist.
		timer = new CountdownTimer(this, timeView, "");
	    timer.start(0, 0, 1000, 0);
	    // resetFlags runs before initSettings and clears every open-screen and hint flag for the
	    // new screen.
	    resetFlags();
	    initSettings();
		
		// The first-run flag is cleared at once, so the participation question is asked at most
		// once. Later launches call k() only when the user takes part.
		if (prefs.isGameFirstTime()) {
			prefs.setGameFirstTime(false);
			if (!prefs.isUserParticipating()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setIcon(R.drawable.ic_launcher);
				alert.setTitle(getString(R.string.diag_userparticipation_title));
				alert.setMessage(getString(R.string.diag_userparticipation_message));
				alert.setPositiveButton(getString(R.string.bt_yes), new GameViewParticipationYesListener(this));
				alert.setNegativeButton(getString(R.string.bt_no), new GameViewParticipationNoListener(this));
				AlertDialog helperAlert = alert.create();
				// getButton returns the dialog's buttons only after the dialog has been shown, so
				// their click sounds are turned off after show().
				helperAlert.show();
				(helperAlert.getButton(AlertDialog.BUTTON_POSITIVE)).setSoundEffectsEnabled(false);
				(helperAlert.getButton(AlertDialog.BUTTON_NEGATIVE)).setSoundEffectsEnabled(false);
			}
			else {
				k();
			}
		}
		else {
			if (prefs.isUserParticipating())
				k();
		}

	}
	
	/**
	 * Constructs the overlay for the in-app purchases
	 */
	private void buildHintOverlay() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int maxWidth = metrics.widthPixels;
		int maxHeight = metrics.heightPixels;
		// Old content is cleared first, so repeated openings do not stack dialog boxes.
		overlay.removeAllViews();
		hintMode = 0;
		int w = (int) (maxWidth * 0.8);
		// The integer division comes first: for maxHeight 1920 the box is 1920 / 8 * 5 = 1200
		// high, and 80% of width 1080 gives 864 wide.
		int h = (maxHeight / 8) * 5;
		hintDialogBox = new RelativeLayout(this);
		hintDialogBox.setGravity(Gravity.CENTER);
		hintDialogBox.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		hintDialogBox.setOnClickListener(null);
		assetResolver.setViewBackground(hintDialogBox, assetResolver.backgroundId, w, h);
		
		int innerW = (int) (w * 0.95);
		int innerH = (int) (h * 0.97);

		LinearLayout viewHintLevels = new LinearLayout(this);
		viewHintLevels.setGravity(Gravity.CENTER_VERTICAL);
		viewHintLevels.setOrientation(LinearLayout.VERTICAL);
		viewHintLevels.setLayoutParams(new ViewGroup.LayoutParams(innerW, innerH));
		viewHintLevels.setOnClickListener(null);
		
		int hTitle = (int) (innerH * 0.15);
		int hDiv = (int) (innerH * 0.02);
		// For the example, innerH 1164 gives hTitle 174 and hDiv 23, and each of four slots is
		// (1164 - 92 - 174) / 4 = 224. The title and three hint rows use the slots; the button row
		// uses hTitle.
		int hHint = (innerH - (hDiv * 4) - hTitle) / 4;
		
		// This sample of three twenty-character lines only sizes the text: one size is fitted to
		// it and shared by the three descriptions.
		String desc = "00000000000000000000\n00000000000000000000\n00000000000000000000";
		int imgW = (int) (hHint * 0.7);
		int marginW = (int) (innerW * 0.03);
		float hintTextSize = textFitter.fitTextSize(innerW - imgW - (marginW * 2), hHint, 0, 0, typeface, new String[] {desc});
		
		hintQtyOne = new TextView(this);
		// The counts are read from the purchase manager when the overlay is built;
		// refreshHintCounts updates the same labels after a refresh.
		hintQtyOne.setText(getString(R.string.hint_qty) + " " + hints.oneDigitHints);
		hintOneDigit = createHintRow(assetResolver.oneDigitIconId, 0, hintQtyOne, getString(R.string.hint_inapp_onedigit), innerW, hHint, hintTextSize, typeface);
		hintOneDigit.setSoundEffectsEnabled(false);
		hintOneDigit.setOnTouchListener(touchListener);
		hintOneDigit.setOnClickListener(new GameViewModeOneClickListener(this, w, h));
		
		hintQtySome = new TextView(this);
		hintQtySome.setText(getString(R.string.hint_qty) + " " + hints.someDigitsHints);
		hintSomeDigits = createHintRow(assetResolver.someDigitsIconId, 0, hintQtySome, getString(R.string.hint_inapp_somedigits), innerW, hHint, hintTextSize, typeface);
		hintSomeDigits.setSoundEffectsEnabled(false);
		hintSomeDigits.setOnTouchListener(touchListener);
		hintSomeDigits.setOnClickListener(new GameViewModeTwoClickListener(this, w, h));
		
		hintQtyShuffle = new TextView(this);
		hintQtyShuffle.setText(getString(R.string.hint_qty) + " " + hints.shuffleCodeHints);
		hintShuffle = createHintRow(assetResolver.shuffleIconId, 0, hintQtyShuffle, getString(R.string.hint_inapp_shufflecode), innerW, hHint, hintTextSize, typeface);
		hintShuffle.setSoundEffectsEnabled(false);
		hintShuffle.setOnTouchListener(touchListener);
		hintShuffle.setOnClickListener(new GameViewModeThreeClickListener(this, w, h));

		TextView viewTitle = new TextView(this);
		viewTitle.setText(getString(R.string.hint_view_title));
		viewTitle.setTypeface(typeface);
		viewTitle.setTextSize(textFitter.fitTextSize(innerW, hHint, 0, 0, typeface, getString(R.string.hint_view_title)));
		viewTitle.setGravity(Gravity.CENTER);
		viewTitle.setTextColor(getResources().getColor(R.color.yellow));
		viewTitle.setLayoutParams(new ViewGroup.LayoutParams(innerW, hHint));
		
		viewHintLevels.addView(viewTitle);
		viewHintLevels.addView(createDivider(innerW, hDiv));
		viewHintLevels.addView(hintOneDigit);
		viewHintLevels.addView(createDivider(innerW, hDiv));
		viewHintLevels.addView(hintSomeDigits);
		viewHintLevels.addView(createDivider(innerW, hDiv));
		viewHintLevels.addView(hintShuffle);
		viewHintLevels.addView(createDivider(innerW,  hDiv));
		// The button row gets the hTitle height, which sets the 15% share at the bottom.
		viewHintLevels.addView(createHintButtons(innerW, hTitle));
		
		hintDialogBox.addView(viewHintLevels);
		overlay.addView(hintDialogBox);
		
	}
	
	/**
	 * Starts the purchase of the selected hint type
	 */
	final void applyHint() {
		// With hintMode 0, meaning no row was picked since the overlay was built, nothing happens.
		switch (hintMode) {
		case 1:
			hints.purchaseOneDigit();
			break;
		case 2:
			hints.purchaseSomeDigits();
			break;
		case 3:
			hints.purchaseShuffleCode();
			break;
		}
	}
	
	/**
	 * Use digits hint if possible
	 */
	final void useSelectedHint() {
		// After a win, loss or give-up, no hint is spent and only the message is shown.
		if (!gameOver) {
			switch (hintMode) {
			case 1:
				// A hint is revealed only when the purchase manager reports one was available and
				// used; otherwise the out-of-hints message is shown and the overlay stays open.
				if (hints.useOneDigit()) {
					hideOverlay();
					hintRevealer.revealOneDigit(secretCode);
				}
				else
					toaster.showMessage(getString(R.string.hint_toast_title), getString(R.string.hint_outofhints));
				break;
			case 2:
				if (hints.useSomeDigits()) {
					hideOverlay();
					hintRevealer.revealSomeDigits(secretCode);
				}
				else
					toaster.showMessage(getString(R.string.hint_toast_title), getString(R.string.hint_outofhints));
				break;
			case 3:
				if (hints.useShuffleCode()) {
					hideOverlay();
					hintRevealer.shuffleCode(secretCode);
				}
				else
					toaster.showMessage(getString(R.string.hint_toast_title), getString(R.string.hint_outofhints));
				break;
			}
		}
		else
			toaster.showMessage(getString(R.string.hint_toast_title), getString(R.string.hints_cantuseit));
		// The flag is set on every path, including failures. Until onResume clears it,
		// pauseBackground leaves the music playing.
		hintUsed = true;
	}
	
	/**
	 * Hide the store overlay
	 */
	final void hideOverlay() {
		// Only the fade-out animation and its listener are attached here; the visibility is not
		// changed in this method.
		Animation out = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		out.setAnimationListener(new GameViewPanelAnimationListener(this));
		overlay.clearAnimation();
		overlay.setAnimation(out);
	}
	
	/**
	 * Reset state flags
	 */
	private void resetFlags() {
		// Every flag that holds back pauseBackground is cleared. onResume calls this, so each
		// open-screen flag lasts only until the game screen returns.
		settingsOpen = false;
		colorPickerOpen = false;
		gameCenterOpen = false;
		hintUsed = false;
		quitDialogOpen = false;
	}
	
	/**
	 * Reloads the settings and creates a new code
	 */
	private void initSettings() {
		// The preferences are read again, so changes made on the settings screen take effect
		// before the difficulty is copied.
		prefs = new AppSettings(this);
		prefs.getDifficulty().copyTo(settings);
		// Color tracking is switched off in the stored preferences unless it is unlocked.
		if (!hints.isColorTrackerUnlocked())
			prefs.setColorTracker(false);
		// Locked lengths fall back to 4, and the preference is saved too. For example, length 8
		// with the 8-9 unlock missing becomes 4. When both ranges are unlocked the whole block is
		// skipped.
		if (!hints.isUnlockLengths67() || !hints.isUnlockLengths89()) {
			if (6 <= settings.getCodeLength() && settings.getCodeLength() <= 7 && !hints.isUnlockLengths67()) {
				settings.setCodeLength(4);
				prefs.setCodeLength(4);
			}
			if (8 <= settings.getCodeLength() && settings.getCodeLength() <= 9 && !hints.isUnlockLengths89()) {
				settings.setCodeLength(4);
				prefs.setCodeLength(4);
			}
		}
		// The arrays are resized here, after the length is final and before startNewGame, which
		// clears and fills them to the new length.
		guess = new String[settings.getCodeLength()];
		secretCode = new String[settings.getCodeLength()];
		startNewGame();
	}
	
	/**
	 * Called when 'Check entry' button is pressed
	 */
	private void evaluateGuess() {
		int inPosition = 0;
		int outOfPosition = 0;
		// Every slot is filled, because check is enabled only at a full guess. Both codes hold
		// distinct digits, so each guessed digit matches at most one secret position and the raw
		// count never falls below inPosition.
		for (int i = 0; i < settings.getCodeLength(); i++) {
			// Both strings are single digits, so comparing ignoring case is zero only when the
			// digits are equal.
			if (secretCode[i].compareToIgnoreCase(guess[i]) == 0)
				inPosition++;
			for (int idx = 0; idx < settings.getCodeLength(); idx++) {
				if (secretCode[idx].compareToIgnoreCase(guess[i]) == 0)
					outOfPosition++;
			}
		}
		// The inner loop counts, for each guessed digit, every secret position holding it, so
		// exact matches are counted too. Subtracting inPosition leaves the out-of-position count.
		// For example, secret 1234 and guess 1243 give inPosition = 2 and a raw outOfPosition of
		// 4, so outOfPosition = 2.
		outOfPosition = (outOfPosition >= inPosition) ? outOfPosition - inPosition : 0;
		addHistoryRow(joinDigits(guess), inPosition, outOfPosition);
		tryCount++;
		// Limits of 50000 or more are shown as a plain count, without the "of" part.
		if (settings.getAttemptLimit() >= 50000)
			triesView.setText(getString(R.string.tv_numoftries) + " " + tryCount);
		else
			triesView.setText(getString(R.string.tv_numoftries) + " " + tryCount + " " + getString(R.string.tv_of) + " " + settings.getAttemptLimit());
		if (inPosition != settings.getCodeLength()) {
			// The game is lost only when the count reaches the limit exactly. For example, with a
			// limit of 10 the tenth wrong check ends the game.
			if (tryCount != settings.getAttemptLimit()) {
				// On a miss the keys are re-enabled and the guess cleared for the next try; the
				// history row has already been added.
				if (prefs.isVibration())
					vibrator.vibrate(200);
				setDigitButtonsEnabled(true);
				setMessage(getString(R.string.tv_codedenied));
				clearArray(guess);
				entryIndex = 0;
			}
			else {
				if (prefs.isVibration())
					vibrator.vibrate(700);
				// On a loss the answer is shown, the keys stay locked and the timer pauses. Stats
				// are updated only when scoring is on.
				setMessage(getString(R.string.tv_lose) + "\n" + getString(R.string.tv_answer) + " " + joinDigits(secretCode));
				setDigitButtonsEnabled(false);
				timer.pause();
				gameInProgress = false;
				gameOver = true;
				sound.pauseBackground();
				playRawSound(R.raw.lose_game, false, 0.5f, 0.5f);
				if (prefs.isScore()) {
					stats.unlockBasics();
				}
			}
		}
		else {
			if (prefs.isVibration()) {
				// This pattern starts at once and gives three 500 ms pulses separated by 200 ms
				// gaps; -1 plays it once without repeating.
				long[] pattern = { 0, 500, 200, 500, 200, 500 };
				vibrator.vibrate(pattern, -1);
			}
			setDigitButtonsEnabled(false);
			timer.pause();
			gameInProgress = false;
			gameOver = true;
			// The score is computed from tries, limit, length, allowed hints and hints used, and
			// it is shown even when scoring is off.
			int score = new ScoreCalculator().calculateScore(tryCount, settings.getAttemptLimit(), settings.getCodeLength(), settings.getMaxHints(), hintRevealer.getHintsUsed());
			setMessage(getString(R.string.tv_win) + " " + score);
			if (prefs.isScore()) {
				// Results are recorded only when scoring is on and the level is not 3;
				// recordAttempt below runs on every win.
				if (settings.getLevel() != 3) {
					GameResult result = new GameResult();
					result.codeLength = settings.getCodeLength();
					result.level = settings.getLevel();
					result.tryCount = tryCount;
					result.elapsedTime = timer.formatTime();
					result.anyHintRevealed = (hintRevealer.isOneDigitRevealed() || hintRevealer.isSomeDigitsRevealed() || hintRevealer.isShuffleRevealed());
					result.allHintsRevealed = hintRevealer.allHintsRevealed();
					stats.unlockAchievements(result, score);
					stats.unlockBasics();
					stats.submitScore(score, settings.getLevel());
				}
			}
			achievements.recordAttempt(settings.getCodeLength());
			sound.pauseBackground();
			playRawSound(R.raw.win_game, false, 0.5f, 0.5f);
		}
		// Check and clear are disabled after every evaluation. On a miss they become active again
		// only when digits are entered.
		setButtonEnabled(actionButtons[0], false);
		setButtonEnabled(actionButtons[1], false);
	}
	
	/**
	 * Resets game to a new secret code
	 */
	private void startNewGame() {
		// Every per-game field is reset before a new code is drawn. gameInProgress stays false
		// until the first digit, so the timer does not run.
		gameInProgress = false;
		gameOver = false;
		gaveUp = false;
		entryIndex = 0;
		tryCount = 0;
		clearArray(guess);
		clearArray(secretCode);
		// The range 0 to 9 gives ten values, so codes up to length 10 can hold distinct digits;
		// the length unlocks above go up to 9.
		randomizeCode(secretCode, 0, 9, settings.getCodeLength());
		setMessage(getString(R.string.tv_canyoubreak) + " " + settings.getCodeLength() + getString(R.string.tv_digitcode));
		setDigitButtonsEnabled(true);
		setButtonEnabled(actionButtons[0], false);
		setButtonEnabled(actionButtons[1], false);
		// Removing all history cells matters because addHistoryRow places rows by tryCount, which
		// is reset to 0 above.
		historyLayout.removeAllViews();
		timer.reset();
		if (settings.getAttemptLimit() >= 50000)
			triesView.setText(getString(R.string.tv_numoftries) + " " + "0");
		else
			triesView.setText(getString(R.string.tv_numoftries) + " " + "0" + " " + getString(R.string.tv_of) + " " + settings.getAttemptLimit());
		// Resetting the hint state also clears the hint usage that evaluateGuess passes to the
		// score.
		hintRevealer.reset();
	}

	/**
	 * Pauses the audio when the activity leaves the foreground
	 */
	private void pauseBackground() {
		// Nothing is paused while another screen of this game, such as game center, settings or
		// the color picker, is opening, or after a hint use.
		if (!gameCenterOpen && !settingsOpen && !hintUsed && !colorPickerOpen) {
			sound.pauseBackground();
			// The flag lets onResume restart the music, and stopMusic also ends any effect still
			// playing through the music player.
			pausedByApp = true;
			if (sound.isMusicPlaying())
				sound.stopMusic();
		}
	}
	
	/**
	 * Exits the game view and transitions to the main menu
	 */
	final void quitToMenu() {
		// The timer and all audio stop, and the service is unbound, before the menu starts and
		// this activity finishes.
		timer.stop();
		sound.stopBackground();
		sound.stopMusic();
		if (sound.isBound())
			sound.unbind(GameViewActivity.this);
		Intent intent = new Intent(GameViewActivity.this, MainMenuActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	/**
	 * Asks for confirmation from the user when attempting to quit the main game view
	 */
	private void showQuitDialog() {
		// Both answers run listeners built with this activity; onBackPressed shows this dialog
		// only while quitDialogOpen is false.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setTitle(R.string.diag_quit);
		alert.setMessage(R.string.diag_quit_message);
		alert.setPositiveButton(R.string.bt_yes, new GameViewQuitYesListener(this));
		alert.setNegativeButton(R.string.bt_no, new GameViewQuitNoListener(this));
		AlertDialog helperAlert = alert.create();
		helperAlert.show();
		(helperAlert.getButton(AlertDialog.BUTTON_POSITIVE)).setSoundEffectsEnabled(false);
		(helperAlert.getButton(AlertDialog.BUTTON_NEGATIVE)).setSoundEffectsEnabled(false);
	}
	
	/**
	 * Shows a dialog when data is being loaded unto the layout
	 */
	public void showLoading() {
		// The dialog is stored in loadingDialog, so refreshHintCounts can dismiss it once the hint
		// counts are refreshed.
		loadingDialog = ProgressDialog.show(
				GameViewActivity.this,
				getString(R.string.app_name),
                getString(R.string.diag_loading),
                true,
                false
        );
	}
	
	/**
	 * Updates the displayed hint quantities after the store data is refreshed
	 */
	public void refreshHintCounts() {
		// The quantity labels exist only after buildHintOverlay. Packs consumed at startup report
		// before that, and the overlay reads the counts when it is built.
		if (hintQtyOne == null)
			return;
		// The dismiss happens before the labels change, so the loading dialog closes whenever the
		// overlay has been built.
		loadingDialog.dismiss();
		hintQtyOne.setText(getString(R.string.hint_qty) + " " + hints.oneDigitHints);
		hintQtySome.setText(getString(R.string.hint_qty) + " " + hints.someDigitsHints);
		hintQtyShuffle.setText(getString(R.string.hint_qty) + " " + hints.shuffleCodeHints);
	}
	
	/**
	 * The purchase helper gets the first chance at each result. Request 1 is the settings screen's
	 * result and request 2 is the color picker's.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results are only processed while the billing helper exists and has not consumed them
		if (hints.billingHelper == null || hints.billingHelper.handleActivityResult(requestCode, resultCode, data))
			return;
		
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// When "reload" is true, or missing, the settings are read again and a new game
				// starts; otherwise only the preferences are read again, so the current game goes
				// on.
				if (data.getBooleanExtra("reload", true))
					initSettings();
				else
					prefs = new AppSettings(this);
				// The music state follows the new preferences: it stops if music is off, and
				// otherwise playback starts through updateMusicPlayback(false).
				if (!prefs.isBackgroundMusic())
					sound.stopBackground();
				else
					updateMusicPlayback(false);
				if (!prefs.isSoundEffects())
					sound.stopMusic();
			}
			// A cancelled settings screen restarts the timer only when a game was running.
			if (resultCode == RESULT_CANCELED) {
				if (gameInProgress)
					timer.unpause();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				CharSequence cs = data.getCharSequenceExtra("colorseq");
				colorTarget.setText(cs);
			}
			break;
		}
	}

	@Override
	public void e() {
	}

	@Override
	public void f() {
		stats.setGamesClient(n);
	}

	@Override
	public void onBackPressed() {
		// Back closes the store overlay first; only when the overlay is hidden does it offer to
		// quit.
		if (overlay.getVisibility() == View.VISIBLE)
			hideOverlay();
		else {
			if (!quitDialogOpen)
				showQuitDialog();
		}
	}
	
	/**
	 * Sets up the helpers, shows a loading dialog and schedules
	 * the rest of the setup after a short delay
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and before any content is set,
		// which Android requires for title removal.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The helpers are created here, before the delayed setup. buildLayout and initSettings
		// depend on hints, settings, textFitter, assetResolver and prefs.
		hints = new PurchaseManager(GameViewActivity.this);
		settings = new GameConfig(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		textFitter = new TextSizeCalculator(this);
		assetResolver = new AssetResolver(this);
		hintRevealer = new HintManager(this);
		stats = new AchievementsManager(this);
		toaster = new MessageLauncher(this);
		achievements = new FreeHintAwarder(this, hints);
		prefs = new AppSettings(this);
		// The difficulty is copied now, and initSettings copies it again, so settings holds a
		// valid code length from the start.
		prefs.getDifficulty().copyTo(settings);
		sound = new SoundManager();
		sound.bind(this);
		// The loader thread starts only when background music is on.
		if (prefs.isBackgroundMusic())
			new GameViewLoaderThread(this).start();
		typeface = Typeface.createFromAsset(getAssets(), getString(R.string.asset_font));
		loadingDialog = ProgressDialog.show(
				this,
				getString(R.string.app_name),
                getString(R.string.diag_loading),
                true,
                false
		);
		loadingDialog.show();
		// The rest of the setup is posted to run 2000 ms later; onDestroy removes it if the
		// activity ends first.
		loadingHandler.postDelayed(new GameViewDismissRunnable(this), 2000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks keeps the delayed setup from running on a destroyed activity.
		loadingHandler.removeCallbacksAndMessages(null);
		// timer exists only once buildLayout has run.
		if (timer != null)
			timer.stop();
		// After dispose, hints is set to null so it is released only once.
		if (hints != null) {
			hints.dispose();
			hints = null;
		}
		// Audio stops and the service is unbound here as well, in case the activity ends without
		// quitToMenu.
		sound.stopBackground();
		sound.stopMusic();
		if (sound.isBound())
			sound.unbind(this);
	}
	
	@Override
	public void onPause() {
		// pauseBackground decides from the open-screen flags whether the music pauses; the timer
		// pauses only during a game.
		super.onPause();
		pauseBackground();
		if (gameInProgress)
			timer.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This mirrors onPause: the timer restarts only if a game is running.
		if (gameInProgress)
			timer.unpause();
		// The flags are cleared here, so a later onPause pauses the music again as usual.
		resetFlags();
		// The flag is cleared before updateMusicPlayback, which does nothing while it is set.
		if (pausedByApp) {
			pausedByApp = false;
			updateMusicPlayback(true);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// onStop repeats the same pause, so it also runs when the screen is hidden without onPause
		// having paused the music.
		pauseBackground();
	}

}
