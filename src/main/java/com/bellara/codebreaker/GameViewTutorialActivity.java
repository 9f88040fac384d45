/*
 * Runs a scripted tutorial on a code-breaking board built entirely in code. onCreate creates the
 * helpers and calls buildLayout, which sizes every panel from the screen metrics, fixes the secret
 * code, resets the game and lays a full-screen overlay on top. advanceTutorial is the state
 * machine for the tutorial: appendDigit calls it after each accepted digit and onActionButtonClick
 * after each check, and each call moves it along a chain of boolean flags. Only the digits in
 * tutorialCode are accepted, and advanceTutorial replaces that sequence before each guess, leading
 * the user to the secret code. checkGuess scores each guess, adds a history row and updates the
 * try counter, while the lifecycle callbacks pause and resume music and the timer.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.CountdownTimer;
import com.bellara.codebreaker.utils.GameConfig;
import com.bellara.codebreaker.utils.ScoreCalculator;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

public class GameViewTutorialActivity extends Activity {
	
	// Variables
	private int boardWidth, boardHeight, boardTopOffset, entryPanelHeight, cellWidth, cellHeight, 
	messageWidth, messageHeight;
	/**
	 * enteredDigits holds the digits typed for the current guess, one per slot, with empty strings
	 * in unused slots; secretCode is what checkGuess compares against; tutorialCode is the only
	 * sequence appendDigit will accept, and advanceTutorial replaces it at each guess step.
	 */
	private String[] enteredDigits, secretCode, tutorialCode;
	/**
	 * finishing is set by finishTutorial so that later pause callbacks leave the restored music
	 * alone; entryReady turns true with the first accepted digit and false on reset, win or loss,
	 * and it gates both the timer restart in onResume and the colour picker.
	 */
	private boolean finishing = false, entryReady, newGameEnabled = false, clearEnabled = false;
	/**
	 * Read by finishTutorial to choose between starting the main menu track and resuming the
	 * background sound.
	 */
	boolean musicWasPlaying = false; 
	/**
	 * entryCount is the number of digits accepted in the current guess and doubles as the index
	 * into tutorialCode and enteredDigits; tryCount counts checked guesses and sets the row of the
	 * next history entry.
	 */
	private int  entryCount, tryCount;
	/**
	 * Cell whose text is replaced when the colour picker returns; onCellClick stores it just
	 * before starting the picker.
	 */
	private TextView pendingColorCell;
	/**
	 * colorPickerOpen stops a second picker from launching until onResume clears it; wasPaused
	 * makes onResume resume music only after a pause or stop has happened.
	 */
	private boolean colorPickerOpen, wasPaused = false;
	private AppSettings settings;
	SoundManager soundPlayer;
	private AssetResolver layoutHelper;
	private TextSizeCalculator textSizer;
	/**
	 * Fitted once, for the welcome bubble in createBubble, and reused for every later bubble.
	 */
	private float tutorialTextSize;
	private CountdownTimer timer;
	private Vibrator vibrator;
	private Typeface fontTypeface;
	private GameConfig gameConfig;
	
	// Controls
	private Button[] digitButtons = new Button[10];
	/**
	 * Index 0 checks the guess, 1 clears it and 2 starts a new game; the same numbers are set as
	 * their view tags, which onActionButtonClick switches on.
	 */
	private Button[] actionButtons = new Button[3];
	/**
	 * Of the five bar panels, buildLayout attaches listeners only to exitButton.
	 */
	private LinearLayout contentLayout, statusBar, exitButton, answerButton, hintsButton,
			gamingButton, settingsButton, keypadPanel, historyPanel, buttonBar;
	/**
	 * guessesLayout holds the history rows, each cell placed by absolute margins; tutorialOverlay
	 * is the full-screen layer that carries the tutorial bubbles and is created in
	 * showTutorialOverlay.
	 */
	private RelativeLayout guessesLayout, tutorialOverlay;
	/**
	 * Full-screen layer over the board that starts out invisible.
	 */
	RelativeLayout dimOverlay;
	ScrollView guessesScroll;
	private TextView messageText, triesText, timeText;
	
	// Tutorial steps
	boolean stepDone = false;
	/**
	 * Tutorial steps in the order advanceTutorial walks them; each branch clears its own flag and
	 * sets the next one, so at most one step flag is true at a time.
	 */
	private boolean tutorialPending = false, welcomeShown = false,  
			firstEntryStep = false, secondEntryStep = false, 
			thirdEntryStep = false, fourthEntryStep = false, gameEntryOneStep = false, 
			gameEntryOneHintStep = false, gameEntryOneFirstDigitStep = false, gameEntryOneSecondDigitStep = false, 
			gameEntryOneThirdDigitStep = false, gameEntryOneFourthDigitStep = false, gameEntryTwoStep = false, 
			gameEntryTwoHintStep = false, gameEntryTwoFirstDigitStep = false, gameEntryTwoSecondDigitStep = false, 
			gameEntryTwoThirdDigitStep = false, gameEntryTwoFourthDigitStep = false, gameEntryThreeStep = false, 
			gameEntryThreeHintStep = false, gameEntryThreeFirstDigitStep = false, gameEntryThreeSecondDigitStep = false, 
			gameEntryThreeThirdDigitStep = false, gameEntryThreeFourthDigitStep = false, finalStep = false, 
			tutorialComplete = false;
	
	// Listeners
	private OnTouchListener digitTouchListener = new GameViewTutorialDigitTouchListener(this);
	private OnTouchListener actionTouchListener = new GameViewTutorialActionTouchListener(this);
	private OnTouchListener barTouchListener = new GameViewTutorialTouchSoundListener(this);
	
	public GameViewTutorialActivity() {
	}
	
	/**
	 * Builds one bar button as a vertical stack: an icon at 70% of the given size above a bold
	 * label 30% of the height, with weight 1 so the five panels share the bar's weight sum of 5.
	 * Example: a height of 176 gives a 123 by 123 icon and a 52-pixel label.
	 */
	private LinearLayout createPanel(String name, int graphic, int width, int height, float textSize, Typeface font) {
		LinearLayout panel = new LinearLayout(GameViewTutorialActivity.this);
		panel.setPadding(0, 0, 0, 0);
		panel.setGravity(Gravity.CENTER);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(width, 
				height);
		panelParams.weight = 1;
		panel.setLayoutParams(panelParams);
		
		int graphicWidth = (int) (width * 0.7);
		int graphicHeight = (int) (height * 0.7);
		ImageView panelGraphic = new ImageView(GameViewTutorialActivity.this);
		// Needs layoutHelper, so panels can only be built after onCreate has created it.
		layoutHelper.setImageAsset(panelGraphic, graphic, graphicWidth, graphicHeight);
		panelGraphic.setLayoutParams(new ViewGroup.LayoutParams(graphicWidth, graphicHeight));
		
		TextView panelText = new TextView (GameViewTutorialActivity.this);
		SpannableString styledPanelText = new SpannableString(name);
		styledPanelText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledPanelText.length(), 0);
		panelText.setPadding(0, 0, 0, 0);
		panelText.setText(styledPanelText);
		panelText.setTypeface(font);
		panelText.setTextSize(textSize);
		panelText.setTextColor(getResources().getColor(R.color.olive_green));
		panelText.setGravity(Gravity.CENTER);
		
		panelText.setLayoutParams(new ViewGroup.LayoutParams(width, (int) (height * 0.3)));
		
		panel.addView(panelGraphic);
		panel.addView(panelText);
		
		return panel;
	}
	
	/**
	 * Builds a tutorial speech bubble: a box with the bubble background holding the message at 95%
	 * of the box size inside a ScrollView, so a long message scrolls instead of overflowing. A
	 * zero margin is left unset rather than written, keeping the layout default of no offset.
	 */
	private LinearLayout createBubble(String message, int width, int height, int xMargin, int yMargin) {

		LinearLayout messageBubble = new LinearLayout(GameViewTutorialActivity.this);
		messageBubble.setOrientation(LinearLayout.VERTICAL);
		messageBubble.setGravity(Gravity.CENTER);
		messageBubble.setBackgroundResource(R.drawable.bubblebg);
			RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(width, height);
			if (xMargin != 0) {bubbleParams.leftMargin = xMargin;}
			if (yMargin != 0) {bubbleParams.topMargin = yMargin;}
		messageBubble.setLayoutParams(bubbleParams);
		
		int textWidth = (int) (width * 0.95);
		int textHeight = (int) (height * 0.95);
		TextView messageContent = new TextView(GameViewTutorialActivity.this);
		messageContent.setTextColor(getResources().getColor(R.color.yellow));
		messageContent.setGravity(Gravity.CENTER);
		messageContent.setText(message);
		messageContent.setSoundEffectsEnabled(false);
		messageContent.setLayoutParams(new ViewGroup.LayoutParams(textWidth,textHeight));
		messageContent.setTypeface(fontTypeface);
		// Text is fitted only while tutorialPending is true, which holds for the welcome bubble
		// because advanceTutorial clears the flag after adding it; every later bubble reuses that
		// size whatever its own box.
		if (tutorialPending) {tutorialTextSize = textSizer.fitTextSize(textWidth, textHeight, 0, 0, fontTypeface, message);}
		messageContent.setTextSize(tutorialTextSize);
		// Together with the ScrollView, this lets text taller than the box be scrolled.
		messageContent.setMovementMethod(new ScrollingMovementMethod());
		messageContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		messageContent.setOnClickListener(new GameViewTutorialBubbleClickListener(this));
		
		ScrollView textWindow = new ScrollView(GameViewTutorialActivity.this);
		textWindow.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		textWindow.addView(messageContent);
		
		RelativeLayout textContainer = new RelativeLayout(GameViewTutorialActivity.this);
		textContainer.setGravity(Gravity.CENTER);
		textContainer.setLayoutParams(new ViewGroup.LayoutParams(textWidth, textHeight));
		
		textContainer.addView(textWindow);
		messageBubble.addView(textContainer);
		
		return messageBubble;
	}
	
	/**
	 * Builds a bold yellow header label; its layout width comes from the cellWidth field, not the
	 * width argument, so cellWidth must be computed before this is called, as buildLayout does.
	 */
	private TextView createLabel(String name, int width, int height, float textSize, Typeface font) {
		TextView label = new TextView (GameViewTutorialActivity.this);
		SpannableString styledLabelText = new SpannableString(name);
		styledLabelText.setSpan(new StyleSpan(Typeface.BOLD), 0, styledLabelText.length(), 0);
		label.setTextColor(getResources().getColor(R.color.yellow));
		label.setGravity(Gravity.CENTER);
		label.setText(styledLabelText);
		label.setTypeface(font);
		label.setTextSize(textSize);
		label.setLayoutParams(new LinearLayout.LayoutParams(cellWidth,height));
		
		return label;
	}

	/**
	 * Does nothing once finishTutorial has set finishing, so the onPause and onStop that follow
	 * finish() don't pause the menu music it has just started.
	 */
	private void pauseBackgroundMusic() {
		if (!finishing) {
			if (settings.isBackgroundMusic()) {
				soundPlayer.pauseMusic();
				soundPlayer.pauseBackground();
			}
		}
	}
	
	/**
	 * Plays an effect only while the sound-effects setting is on.
	 */
	void playSound(int soundResourceID) {
		if (settings.isSoundEffects()) {soundPlayer.playSound(soundResourceID);}
	}
	
	/**
	 * Accepts a pressed digit only if it matches tutorialCode at the current position; any other
	 * key is ignored without feedback. Example: with tutorialCode 2, 1, 0, 4 and entryCount 0 only
	 * 2 is taken; it fills slot 0, the message shows 2, that key turns grey so it can't be pressed
	 * again, and the clear key is enabled.
	 */
	void appendDigit(View v) {
		
		Button digit = (Button)v;
		
		// Only the digit expected by the tutorial is accepted
		boolean expectedDigit = ((String)digit.getText()).compareTo(tutorialCode[entryCount]) == 0 ? true : false;
		if (expectedDigit) {
			enteredDigits[entryCount] = (String) digit.getText();
			entryCount++;
			setMessage(joinDigits(enteredDigits));
			setButtonEnabled(digit, false);
			setButtonEnabled(actionButtons[1], true);
			// On the last digit all digit keys go grey and the check key becomes active, so a
			// guess can only be submitted once complete.
			if (entryCount == gameConfig.getCodeLength()) {
				setDigitButtonsEnabled(false);
				setButtonEnabled(actionButtons[0], true);
			}
			// Setting entryReady here lets onResume unpause the timer and lets history cells open
			// the colour picker.
			entryReady = true;
			timer.resume();
			// Called last so the step logic sees the new entryCount, and so its red highlight of
			// the next key or the check key overrides the colours set just above.
			advanceTutorial();
		} 
	}
	
	/**
	 * Setting either colour also wipes any red tutorial highlight on that key.
	 */
	private void setButtonEnabled(Button btn, boolean active) {
		// Set the state and colour of provided keys
		if (!active) {
			btn.setEnabled(false);
			btn.setTextColor(getResources().getColor(R.color.gray));
		} else {
			btn.setEnabled(true);
			btn.setTextColor(getResources().getColor(R.color.olive_green));
		}
	}
	
	/**
	 * Adds a transparent full-screen layer above every child already in layoutToCover, then sets
	 * tutorialPending so the first advanceTutorial call shows the welcome bubble. It must run
	 * after everything else has been added, or later views would sit above the overlay.
	 */
	private void showTutorialOverlay(RelativeLayout layoutToCover) {
		tutorialOverlay = new RelativeLayout (GameViewTutorialActivity.this);
		tutorialOverlay.setSoundEffectsEnabled(false);
		tutorialOverlay.setOnTouchListener(barTouchListener);
		tutorialOverlay.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tutorialOverlay.setOnClickListener(new TutorialNextClickListener(this));
		layoutToCover.addView(tutorialOverlay);
		tutorialPending = true;
		advanceTutorial();
	}
	
	private void setMessage(String msg) {
		// Update the board message
		messageText.setText(msg);
		// The font is refitted to the message area for each new text, so longer messages get
		// smaller type.
		float textSize = textSizer.fitTextSize(messageWidth, messageHeight, 0, 0.1f, fontTypeface, msg);
		messageText.setTextSize(textSize);
	}
	
	/**
	 * Adds one history row of three absolutely placed cells: the guess, the count in position and
	 * the count out of position. The row's top is cellHeight times tryCount, so the caller must
	 * add the row before incrementing tryCount; with cellHeight 136 the first row sits at 0 and
	 * the third at 272.
	 */
	private void addGuessRow(String yourEntry, int inPosition, int outOfPosition) {
		
		TextView[] guessesCells = new TextView[3];
		
		String sampleText;
		
		// Sample string used to size the text of the cells
		sampleText = textSizer.buildZeroGrid(gameConfig.getCodeLength(), 1);
		
		// Determine the text size
		float textSize = textSizer.fitTextSize(cellWidth, cellHeight, 0, 0, fontTypeface, sampleText);
		
		for (int j = 0; j < guessesCells.length; j++) {
			
			// Instantiate array item as a TextView
			guessesCells[j] = new TextView (GameViewTutorialActivity.this);
			
			// Format the item before adding to the master guesses layout
			guessesCells[j].setGravity(Gravity.CENTER);
			guessesCells[j].setTypeface(fontTypeface);
			guessesCells[j].setTextSize(textSize);
			
			// Column j starts at cellWidth times j, lining up with the header dividers that
			// createGridDrawable draws.
			RelativeLayout.LayoutParams guessesCellParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
			guessesCellParams.leftMargin = (cellWidth * j);
			guessesCellParams.topMargin = cellHeight * tryCount;
			guessesCells[j].setLayoutParams(guessesCellParams);
			
			guessesCells[j].setTextColor(getResources().getColor(R.color.olive_green));
			
			// Write contents to the cell
			switch (j){
			
			case 0: // Guess
				SpannableString codeSpan = new SpannableString(yourEntry);
				// Gives each character its own colour span; text returned by the picker in
				// onActivityResult replaces this cell's whole text.
				for (int k = 1; k <= yourEntry.length(); k++) {
					codeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)),
							k-1, k, 0);
				}
				guessesCells[j].setText(codeSpan, TextView.BufferType.SPANNABLE);
				guessesCells[j].setSoundEffectsEnabled(false);
				// Only the guess cell gets a click listener; the two count cells have none.
				guessesCells[j].setOnClickListener(new GameViewTutorialCellClickListener(this));
				
				break;
	
			case 1: // In position
				guessesCells[j].setText(Integer.toString(inPosition));
				break;
			
			case 2: // Out of position
				guessesCells[j].setText(Integer.toString(outOfPosition));
				break;
			
			}
			
			// Add each item to the master guesses layout
			guessesLayout.addView(guessesCells[j]);
		}
		
		// Scroll the history panel so that it shows the latest entry
		guessesScroll.post(new GameViewTutorialScrollRunnable(this));
	}

	/**
	 * Does nothing while background music is off; true resumes the paused player, false starts
	 * the_realm track from the raw resources.
	 */
	void startMusic(boolean resumeMusic) {
		// Used to prepare music playback
		if (settings.isBackgroundMusic()) {
			if (resumeMusic) {soundPlayer.startMusic();} 
			else {soundPlayer.playMusic(R.raw.the_realm, true);}
		}
	}
	
	/**
	 * Writes empty strings, not nulls, so joining a partly filled guess yields only the typed
	 * digits.
	 */
	private void clearEntries(String[] targetArray) {
		for (int i = 0; i < targetArray.length; i++) {
			targetArray[i] = "";
		}
	}

	/**
	 * Example: slots "2", "1", "", "" give "21"; a null slot would add the text null, which
	 * clearEntries in resetGame prevents before the first join.
	 */
	private String joinDigits(String[] targetArray) {
		String digitString = "";
		for (String x : targetArray) {
			digitString += x;
		}
		return digitString;
	}
	
	/**
	 * Restores the music used outside the tutorial, then unbinds and finishes. finishing is set
	 * before finish() so the pause callbacks that follow skip pauseBackgroundMusic; the bound
	 * check avoids a second unbind, which onDestroy also guards against.
	 */
	final void finishTutorial() {
		// Exit the activity
		soundPlayer.stopMusic();
		if (musicWasPlaying) {
			if (settings.isBackgroundMusic()) {soundPlayer.playMusic(R.raw.main_menu, true);}
		} else {
			if (settings.isBackgroundMusic()) {soundPlayer.resumeBackground();}
		}
		finishing = true;
		if (soundPlayer.isBound()) {soundPlayer.unbind(this);}
		finish();
		// Replaces the closing animation with a fade; it has to follow finish() to apply to this
		// exit.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	/**
	 * Dispatches on the tag set in buildLayout, 0, 1 or 2; Integer.parseInt throws if a view
	 * without such a numeric tag is passed.
	 */
	void onActionButtonClick (View v) {
		
		switch (Integer.parseInt(v.getTag().toString())) {
		case 0: // Submit entry
			checkGuess();
			// Runs after checkGuess so the next step sees the reset entryCount and the new history
			// row.
			advanceTutorial();
			break;
			
		case 1: // Clear entry
			// Clearing and starting a new game run only while their flags are true; both flags
			// start false.
			if (clearEnabled) {
				setMessage("");
				clearEntries(enteredDigits);
				entryCount = 0;
				setDigitButtonsEnabled(true);
				setButtonEnabled(actionButtons[0], false);
				setButtonEnabled(actionButtons[1], false);
			}
			break;
			
		case 2: // Start a new game
			if (newGameEnabled) {
				resetGame();
			}
			break;
		}
	} 

	/**
	 * Covers keys 0 to 9; buildLayout fills the array before resetGame first calls this.
	 */
	private void setDigitButtonsEnabled(boolean active) {
		for (int i = 0; i <= 9; i++) {
			setButtonEnabled(digitButtons[i], active);
		}
	}
	
	/**
	 * Builds the whole screen from pixel sizes: status bar, a message line between two dividers,
	 * the history panel, the keypad and the button bar, stacked in a board trimmed to 95% by 97%
	 * of the display. It then creates the timer, fixes the secret code, resets the game and adds
	 * the tutorial overlay; that order matters because resetGame needs the keys, the history
	 * layout and the timer.
	 */
	private void buildLayout() {
		// Determine the screen dimensions
		android.view.Display screenInfo = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics ();
		screenInfo.getMetrics(outMetrics);
		boardWidth = outMetrics.widthPixels;
		// Raw display size; contentLayout's background is set at this full size before the board
		// is trimmed.
		boardHeight = outMetrics.heightPixels;
		
		// Fill the app container with the relevant background and set size
		RelativeLayout masterLayout = new RelativeLayout (GameViewTutorialActivity.this);
		masterLayout.setGravity(Gravity.CENTER);
		masterLayout.setLayoutParams(new ViewGroup.LayoutParams(boardWidth, boardHeight));
		
		contentLayout = new LinearLayout(GameViewTutorialActivity.this);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutHelper.setViewBackground(contentLayout, layoutHelper.backgroundId, boardWidth, boardHeight);
		
		// Resize the board
		boardWidth = (int) (boardWidth * 0.95);
		boardHeight = (int) (boardHeight * 0.97);
		// Half the trimmed height, which is the board's top gap inside the centred content;
		// advanceTutorial adds it to historyPanel.getBottom() to place bubbles. For a screen 1920
		// pixels high: board 1862, offset 29.
		boardTopOffset = (outMetrics.heightPixels - boardHeight)/2;
		
		// Draw the master layout to fixed size on the screen
		LinearLayout board = new LinearLayout(GameViewTutorialActivity.this);
		board.setOrientation(LinearLayout.VERTICAL);
		board.setLayoutParams(new ViewGroup.LayoutParams(boardWidth, boardHeight));

		// Draw a status bar to the board with the number of tries and a timer
		int barHeight = (int) (boardHeight * 0.05);
		statusBar = new LinearLayout(GameViewTutorialActivity.this);
		statusBar.setGravity(Gravity.CENTER_HORIZONTAL);
		statusBar.setOrientation(LinearLayout.HORIZONTAL);
		// Weights 1, 0.5 and 0.5 split the bar: the tries text takes the left half, the time label
		// and the time value a quarter each on the right.
		statusBar.setWeightSum(2);
		statusBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		
		int sectionWidth = boardWidth/2;
		
		// Create the tries label
		String triesSampleText = new StringBuilder(getString(R.string.tv_numoftries)).append(" 00 ")
				.append(getString(R.string.tv_of)).append(" 00").toString();
		
		String timeSampleText = new StringBuilder (getString(R.string.tv_time)).append(" 00:00").toString();
		
		// One size is fitted to both samples, which use two-digit placeholders, so both labels
		// share a size wide enough for two-digit counts and times.
		float textSize = textSizer.fitTextSize(sectionWidth, barHeight, 0, 0, fontTypeface, 
				new String[] {triesSampleText, timeSampleText});
		
		triesText = new TextView(GameViewTutorialActivity.this);
		triesText.setGravity(Gravity.LEFT);
		triesText.setTextColor(getResources().getColor(R.color.yellow));
		triesText.setTypeface(fontTypeface);
		triesText.setTextSize(textSize);
		LinearLayout.LayoutParams triesTextParams = new LinearLayout.LayoutParams(sectionWidth, barHeight);
			triesTextParams.weight = 1;
		triesText.setLayoutParams(triesTextParams);
		
		// Place a timer label in the right side of the bar
		TextView timerText = new TextView(GameViewTutorialActivity.this);
		timerText.setText(getString(R.string.tv_time));
		timerText.setGravity(Gravity.RIGHT);
		timerText.setTextColor(getResources().getColor(R.color.yellow));
		timerText.setTypeface(fontTypeface);
		timerText.setTextSize(textSize);
		
		// Create the time display
		timeText = new TextView(GameViewTutorialActivity.this);
		timeText.setText("00:00");
		timeText.setGravity(Gravity.CENTER);
		timeText.setTextColor(getResources().getColor(R.color.yellow));
		timeText.setTypeface(fontTypeface);
		timeText.setTextSize(textSize);
		
		// One params object is shared by the time label and the time value.
		LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(sectionWidth/2, barHeight);
			timerParams.weight = 0.5f;
		timerText.setLayoutParams(timerParams);
		timeText.setLayoutParams(timerParams);
		
		statusBar.addView(triesText);
		statusBar.addView(timerText);
		statusBar.addView(timeText);
		
		// Notice bar dividers
		int dividerHeight = (int) ((boardHeight/10) * 0.1);
		// Two identical grey dividers frame the message line.
		View[] barDivider = new View[2];
		for (int i = 0; i < barDivider.length; i++) {
			barDivider[i] = new View(GameViewTutorialActivity.this);
			barDivider[i].setBackgroundColor(Color.GRAY);
			barDivider[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
		}
		
		// Message area
		
		// Measure the controls currently set dimensions
		messageWidth = boardWidth;
		// The message area is the full board width and 10% of its height; setMessage fits every
		// message to these two values.
		messageHeight = (int) (boardHeight * 0.1);
		
		// Instantiate the control
		messageText = new TextView(GameViewTutorialActivity.this);
		messageText.setGravity(Gravity.CENTER);
		messageText.setTypeface(fontTypeface);
		messageText.setTextColor(getResources().getColor(R.color.olive_green));
		
		// Draw the control to the board
		messageText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, messageHeight));
		
		// Command bar
		
		// Measure the controls currently set dimensions
		int buttonBarHeight = (int) (boardHeight * 0.1);
		
		// Instantiate the control
		buttonBar = new LinearLayout(GameViewTutorialActivity.this);
		buttonBar.setGravity(Gravity.CENTER);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setWeightSum(5);
		buttonBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonBarHeight));
		
		// Panels are square, each side 95% of the bar height.
		int barButtonWidth = (int) (buttonBarHeight * 0.95);
		int barButtonHeight = (int) (buttonBarHeight * 0.95);
		
		String[] buttonLabels = new String[] {getString(R.string.bt_answer), getString(R.string.bt_hints), 
				getString(R.string.bt_gaming), getString(R.string.bt_settings2), getString(R.string.bt_exit)};
		
		// One size is fitted to all five captions, in a box whose height is 30% of the panel side;
		// the two arguments are equal here because the panels are square.
		textSize = textSizer.fitTextSize((int) (barButtonHeight * 0.95), (int) (barButtonWidth * 0.3), 
				0, 0, fontTypeface, buttonLabels);

		// Answer label button
		answerButton = createPanel(getString(R.string.bt_answer), layoutHelper.questionIconId, barButtonWidth, 
				barButtonHeight, textSize, fontTypeface);
		
		// Draw the button to the horizontal bar layout
		buttonBar.addView(answerButton);
		
		// Hints label button
		hintsButton = createPanel(getString(R.string.bt_hints), layoutHelper.hintsIconId, barButtonWidth, 
				barButtonHeight, textSize, fontTypeface);
		
		// Draw the button to the horizontal bar layout
		buttonBar.addView(hintsButton);
		
		// Gaming label button
		gamingButton = createPanel(getString(R.string.bt_gaming), layoutHelper.controllerIconId, barButtonWidth, 
				barButtonHeight, textSize, fontTypeface);
		
		// Draw the button to the horizontal bar layout
		buttonBar.addView(gamingButton);
		
		// Settings label button
		settingsButton = createPanel(getString(R.string.bt_settings2), layoutHelper.settingsIconId, barButtonWidth, 
				barButtonHeight, textSize, fontTypeface);
		
		// Draw the button to the horizontal bar layout
		buttonBar.addView(settingsButton);
				
		// Back label button
		exitButton = createPanel(getString(R.string.bt_exit), layoutHelper.exitIconId, barButtonWidth,
				barButtonHeight,textSize, fontTypeface);
		// Its own click sound is switched off here.
		exitButton.setSoundEffectsEnabled(false);
		// Format the button
		exitButton.setOnTouchListener(barTouchListener);
		exitButton.setOnClickListener(new GameViewTutorialBackClickListener(this));
		
		// Draw the button to the horizontal bar layout
		buttonBar.addView(exitButton);
		
		// Entry panel size and shape
		
		// Calculate the vertical space available to the entry panel
		entryPanelHeight = ((boardHeight - barHeight - messageHeight - buttonBarHeight - (dividerHeight * 2))/2);
		
		// Worked sizes on a 1080x1920 screen: board 1026x1862, barHeight 93, messageHeight and
		// buttonBarHeight 186 each, dividerHeight 18 (boardHeight/10 is integer-divided before the
		// 0.1). That gives entryPanelHeight = (1862-93-186-186-36)/2 = 680.
		historyPanel = new LinearLayout(GameViewTutorialActivity.this);
		historyPanel.setGravity(Gravity.CENTER);
		historyPanel.setOrientation(LinearLayout.VERTICAL);
		historyPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, entryPanelHeight));
		
		// Measure the available drawing area
		cellWidth = boardWidth/3;
		// Three columns across the board and five rows in the panel: a header and four guess rows
		// shown before scrolling; with the worked sizes these are 342 by 136. Both values must be
		// set before createGridDrawable, which draws the grid from them.
		cellHeight = entryPanelHeight/5;
		
		// Place the background at the root of the entry panel layout
		layoutHelper.setViewBackground(historyPanel, createGridDrawable());
		
		// Label bar
		
		LinearLayout labelBar = new LinearLayout(GameViewTutorialActivity.this);
		labelBar.setGravity(Gravity.CENTER);
		labelBar.setOrientation(LinearLayout.HORIZONTAL);
		labelBar.setWeightSum(3);
		labelBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
		historyPanel.addView(labelBar);
		
		String[] labelTexts = new String[] 
				{getString(R.string.tv_yourentry), getString(R.string.tv_inposition), getString(R.string.tv_outofposition)};
		
		textSize = textSizer.fitTextSize(cellWidth, cellHeight, 0.2f, 0.2f, fontTypeface, labelTexts);
		labelBar.addView(createLabel(getString(R.string.tv_yourentry), cellWidth, cellHeight, textSize, fontTypeface));
		labelBar.addView(createLabel(getString(R.string.tv_inposition), cellWidth, cellHeight, textSize, fontTypeface));
		labelBar.addView(createLabel(getString(R.string.tv_outofposition), cellWidth, cellHeight, textSize, fontTypeface));
		
		// Space below the header for the scrollable guesses: 680 minus 136 gives 544 in the worked
		// sizes, room for four rows.
		int rowsHeight = (entryPanelHeight - cellHeight);

		// Guesses layout
		
		guessesLayout = new RelativeLayout(GameViewTutorialActivity.this);
		LinearLayout.LayoutParams rowsParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, rowsHeight);
		guessesLayout.setLayoutParams(rowsParams);
		
		// Ensure the rows area is scrollable
		guessesScroll = new ScrollView(GameViewTutorialActivity.this);
		guessesScroll.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_INSET);
		guessesScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		guessesScroll.addView(guessesLayout);

		// Draw the new area to the container
		historyPanel.addView(guessesScroll);

		// Control buttons panel

		// Calculate the available drawing area
		int keypadWidth = boardWidth;
		// Takes whatever the other sections leave, including the pixel lost when entryPanelHeight
		// was halved: 681 in the worked sizes.
		int keypadHeight = (boardHeight - barHeight - messageHeight - buttonBarHeight - (dividerHeight * 2) - entryPanelHeight);
		
		// Create the keypad area
		keypadPanel = new LinearLayout(GameViewTutorialActivity.this);
		keypadPanel.setGravity(Gravity.CENTER);
		keypadPanel.setOrientation(LinearLayout.HORIZONTAL);
		keypadPanel.setLayoutParams(new ViewGroup.LayoutParams(keypadWidth, keypadHeight));
		
		// Digit panel
		int digitKeysWidth = (int) (boardWidth * 0.6);
		RelativeLayout digitLayer = new RelativeLayout(GameViewTutorialActivity.this);
		digitLayer.setLayoutParams(new ViewGroup.LayoutParams(digitKeysWidth, keypadHeight));
		keypadPanel.addView(digitLayer);
		
		int digitButtonWidth = digitKeysWidth/3;
		int digitButtonHeight = keypadHeight/4;
		for (int i = 0; i <= 9; i++) {
			digitButtons[i] = new Button(GameViewTutorialActivity.this);
			digitButtons[i].setText(Integer.toString(i));
			digitButtons[i].setTag(i);
			digitButtons[i].setTypeface(fontTypeface);
			// Fitted to a single 0, so every digit key gets the same size.
			textSize = textSizer.fitTextSize(digitButtonWidth, digitButtonHeight, 0.2f, 0.2f, fontTypeface, "0");
			digitButtons[i].setTextSize(textSize);
			digitButtons[i].setSoundEffectsEnabled(false);
			digitButtons[i].setOnTouchListener(digitTouchListener);
			digitButtons[i].setTextColor(getResources().getColor(R.color.olive_green));
			layoutHelper.setViewBackground(digitButtons[i], layoutHelper.getButtonBackground());
			digitButtons[i].setOnClickListener(new GameViewTutorialDigitClickListener(this));
			
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(digitButtonWidth, digitButtonHeight);
			// Key 0 spans all three columns on the bottom row; keys 1 to 9 fill the top three rows
			// left to right, three to a row.
			if (i == 0) {
				btnParams = new RelativeLayout.LayoutParams((digitButtonWidth * 3), digitButtonHeight);
			}
			switch (i) {
			case 0:
				btnParams.leftMargin = 0;
				btnParams.topMargin = (digitButtonHeight * 3);
				break;
			case 1:
				btnParams.leftMargin = 0;
				btnParams.topMargin = 0;
				break;
			case 2:
				btnParams.leftMargin = digitButtonWidth;
				btnParams.topMargin = 0;
				break;
			case 3:
				btnParams.leftMargin = (digitButtonWidth * 2);
				btnParams.topMargin = 0;
				break;
			case 4:
				btnParams.leftMargin = 0;
				btnParams.topMargin = digitButtonHeight;
				break;
			case 5:
				btnParams.leftMargin = digitButtonWidth;
				btnParams.topMargin = digitButtonHeight;
				break;
			case 6:
				btnParams.leftMargin = (digitButtonWidth * 2);
				btnParams.topMargin = digitButtonHeight;
				break;
			case 7:
				btnParams.leftMargin = 0;
				btnParams.topMargin = (digitButtonHeight * 2);
				break;
			case 8:
				btnParams.leftMargin = digitButtonWidth;
				btnParams.topMargin = (digitButtonHeight * 2);
				break;
			case 9:
				btnParams.leftMargin = (digitButtonWidth * 2);
				btnParams.topMargin = (digitButtonHeight * 2);
				break;
			}
			digitButtons[i].setLayoutParams(btnParams);
			digitLayer.addView(digitButtons[i]);
		}
		
		// Action buttons panel
		int actionButtonWidth = boardWidth - digitKeysWidth;
		
		LinearLayout actionPanel = new LinearLayout(GameViewTutorialActivity.this);
		actionPanel.setOrientation(LinearLayout.VERTICAL);
		actionPanel.setGravity(Gravity.CENTER);
		actionPanel.setWeightSum(3);
		actionPanel.setLayoutParams(new ViewGroup.LayoutParams(actionButtonWidth, keypadHeight));
		keypadPanel.addView(actionPanel);
		
		int actionButtonHeight = keypadHeight/3;
		
		String[] buttonTexts = new String[] 
				{getString(R.string.tv_yourentry), getString(R.string.tv_inposition), getString(R.string.tv_outofposition)};
		String[] actionButtonTexts = new String[] 
				{getString(R.string.bt_checkentry), getString(R.string.bt_clearentry), getString(R.string.bt_newgame)};
		for (int i = 0; i<=2; i++){
			actionButtons[i] = new Button(GameViewTutorialActivity.this);
			actionButtons[i].setText(actionButtonTexts[i]);
			actionButtons[i].setTag(i);
			actionButtons[i].setTypeface(fontTypeface);
			actionButtons[i].setTextSize(textSizer.fitTextSize(actionButtonWidth, actionButtonHeight, 
					0.2f, 0.2f, fontTypeface, buttonTexts));
			actionButtons[i].setSoundEffectsEnabled(false);
			actionButtons[i].setOnTouchListener(actionTouchListener);
			layoutHelper.setViewBackground(actionButtons[i], layoutHelper.getButtonBackground());
			actionButtons[i].setOnClickListener(new GameViewTutorialActionClickListener(this));
			actionButtons[i].setLayoutParams(new LinearLayout.LayoutParams(actionButtonWidth ,actionButtonHeight,1));
			// Check and clear start disabled and grey; new game starts enabled.
			if (i <= 1) {
				actionButtons[i].setTextColor(getResources().getColor(R.color.gray));
				actionButtons[i].setEnabled(false);
			} else { 
				actionButtons[i].setTextColor(getResources().getColor(R.color.olive_green));
				actionButtons[i].setEnabled(true);
			}
			actionPanel.addView(actionButtons[i]);
		}
		

		// Dimming overlay
		dimOverlay = new RelativeLayout (GameViewTutorialActivity.this);
		// Because it is added after contentLayout, it draws above the board whenever it is made
		// visible.
		dimOverlay.setBackgroundColor(getResources().getColor(R.color.opaque));
		dimOverlay.setGravity(Gravity.CENTER);
		dimOverlay.setVisibility(View.INVISIBLE);
		dimOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		dimOverlay.setOnClickListener(new TutorialHideClickListener(this));
		
		// Draw / Compile all layouts
		board.addView(statusBar);
		
		board.addView(barDivider[0]);
		board.addView(messageText);
		board.addView(barDivider[1]);
		
		board.addView(historyPanel);
		board.addView(keypadPanel);
		board.addView(buttonBar);
		
		contentLayout.addView(board);
		
		masterLayout.addView(contentLayout);
		masterLayout.addView(dimOverlay);
		
		setContentView(masterLayout);

		// Initialize game
		timer = new CountdownTimer(GameViewTutorialActivity.this, timeText, "");
		timer.start(0,0,1000,0);
		
		colorPickerOpen = false;
		
		// Both arrays are sized from the configured code length; resetGame then fills
		// enteredDigits with empty strings.
		enteredDigits = new String[gameConfig.getCodeLength()];
		secretCode = new String[gameConfig.getCodeLength()];
		
		// The tutorial's answer is fixed at 1, 2, 8, 4, so these writes need a configured code
		// length of at least four.
		secretCode[0] = "1";
		secretCode[1] = "2";
		secretCode[2] = "8";
		secretCode[3] = "4";
		
		// Must come before showTutorialOverlay: resetGame sets entryCount to 0, which the step
		// after the welcome requires.
		resetGame();
		
		// Show tutorial
		showTutorialOverlay(masterLayout);
	}
	
	/**
	 * Opens the colour picker for a guess cell only when the colour-tracker setting is on, a guess
	 * is in progress and no picker is already open. The cell is kept in pendingColorCell and
	 * request code 2 lets onActivityResult match the reply.
	 */
	final void onCellClick(View v) {
		// Open the color tracker if it is turned on
		if (settings.isColorTracker() && entryReady && !colorPickerOpen) {
			colorPickerOpen = true;
			TextView selectedCell = (TextView)v;
			pendingColorCell = selectedCell;
			Intent colorTrackerIntent = new Intent(GameViewTutorialActivity.this,ColorTrackingMethodActivity.class);
			colorTrackerIntent.putExtra("cellcolor", selectedCell.getText());
			startActivityForResult(colorTrackerIntent, 2);
			
		};
	}
	
	/**
	 * Draws the history panel's outline on a bitmap the size of the panel: side and bottom
	 * borders, a line under the header and two column dividers that run through the header only.
	 * The right and bottom lines sit at size minus 1 so they fall inside the bitmap.
	 */
	private Drawable createGridDrawable() {
		Bitmap panelBackground = Bitmap.createBitmap(boardWidth, entryPanelHeight,Bitmap.Config.ARGB_8888);
		Canvas gridCanvas = new Canvas(panelBackground);
		Paint railPaint = new Paint();
		railPaint.setColor(getResources().getColor(R.color.olive_green));
		
		// Left border
		gridCanvas.drawLine(0, 0, 0, entryPanelHeight, railPaint);
				
		// Right border
		gridCanvas.drawLine(boardWidth - 1, 0, boardWidth -1, entryPanelHeight, railPaint);
				
		// Below header
		gridCanvas.drawLine(0, cellHeight, boardWidth, cellHeight, railPaint);
		
		// First cell divider
		gridCanvas.drawLine(cellWidth, 0, cellWidth, cellHeight, railPaint);
		
		// Second cell divider
		gridCanvas.drawLine(cellWidth * 2, 0, cellWidth * 2, cellHeight, railPaint);
		
		// Bottom border
		gridCanvas.drawLine(0, entryPanelHeight - 1, boardWidth - 1, entryPanelHeight - 1, railPaint);
		
		Drawable background = new BitmapDrawable (getResources(), panelBackground);
		
		return background;
	}
	
	/**
	 * Moves the tutorial one step per call through an else-if chain, so only the first matching
	 * branch runs. Typing steps also require entryCount to match, so each accepted key moves the
	 * red highlight to the next digit. Every call first clears the previous bubble, and the call
	 * made once tutorialComplete is set closes the activity.
	 */
	final void advanceTutorial() {
		tutorialOverlay.removeAllViews();
		layoutHelper.setViewBackground(contentLayout, layoutHelper.backgroundId, boardWidth, boardHeight);
		// The welcome step runs once: this is the only branch that reads tutorialPending, and it
		// clears the flag only after the bubble is built, which createBubble needs in order to fit
		// its text.
		if (tutorialPending) {
			welcomeShown = true;
			tutorialOverlay.setGravity(Gravity.CENTER);
			
			// First scripted guess 2, 1, 0, 4 against the secret 1, 2, 8, 4: checkGuess scores one
			// in position (the 4) and two out of position (the 1 and the 2).
			tutorialCode = new String[gameConfig.getCodeLength()];
			tutorialCode[0] = "2";
			tutorialCode[1] = "1";
			tutorialCode[2] = "0";
			tutorialCode[3] = "4";
			
			// Intro message
			int bubbleWidth = (int) (boardWidth * 0.95);
			int bubbleHeight = (boardHeight/2);
			String tutorialText = getString(R.string.tutorial_welcome);
						
			tutorialOverlay.addView(createBubble(tutorialText, bubbleWidth, bubbleHeight, 0, 0));
			
			stepDone = true;
			tutorialPending = false;
		} else if (welcomeShown && entryCount == 0) {
			// Needs entryCount 0, which resetGame guarantees; the overlay is hidden so the keypad
			// is no longer covered, and the first key to press turns red.
			welcomeShown = false;
			firstEntryStep= true;
			tutorialOverlay.setVisibility(View.GONE);
			
			// Draw active history panel
			layoutHelper.setViewBackground(historyPanel, createGridDrawable());
			
			// Highlight the next key to press
			digitButtons[2].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (firstEntryStep && entryCount == 1) {
			firstEntryStep = false;
			secondEntryStep = true;
			digitButtons[1].setTextColor(getResources().getColor(R.color.red));
			stepDone = true;
		} else if (secondEntryStep && entryCount == 2) {
			secondEntryStep = false;
			thirdEntryStep = true;
			
			// Highlight the next key to press
			digitButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (thirdEntryStep && entryCount == 3) {
			thirdEntryStep = false;
			fourthEntryStep = true;
			
			// Highlight the next key to press
			digitButtons[4].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (fourthEntryStep) {
			// No entryCount test here: it is reached by the call after the fourth digit, and it
			// highlights the check key that appendDigit has just enabled.
			fourthEntryStep = false;
			gameEntryOneStep = true;
			
			// Highlight the check key
			actionButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryOneStep) {
			// Reached by the advanceTutorial call that follows checkGuess; it shows the first
			// advice bubble below the history panel and loads the next allowed digits.
			gameEntryOneStep = false;
			gameEntryOneHintStep = true;
			
			tutorialOverlay.setGravity(Gravity.CENTER_HORIZONTAL);
			tutorialOverlay.setVisibility(View.VISIBLE);
			
			// Second guess 1, 2, 0, 4 scores three in position and none out: the raw match count
			// is 3, minus the 3 exact matches.
			tutorialCode = new String[gameConfig.getCodeLength()];
			tutorialCode[0] = "1";
			tutorialCode[1] = "2";
			tutorialCode[2] = "0";
			tutorialCode[3] = "4";
			
			// Reg cell advice
			int bubbleWidth = (int) (boardWidth * 0.95);
			int bubbleHeight = (int) (boardHeight/2.3);
			// Converts the panel's bottom inside the board to overlay coordinates, which is only
			// known once the board has been laid out: 93 + 18 + 186 + 18 + 680 = 995 in the worked
			// sizes, plus 29 gives 1024.
			int topMargin = historyPanel.getBottom() + boardTopOffset;
			String tutorialText = getString(R.string.tutorial_game_entryone);
			
			tutorialOverlay.addView(createBubble(tutorialText, bubbleWidth, bubbleHeight, 0, topMargin));
			
			
			stepDone = true;
		} else if (gameEntryOneHintStep && entryCount == 0) {
			// checkGuess has already reset entryCount to 0 after the wrong guess, so this branch
			// matches on the next call.
			gameEntryOneHintStep = false;
			gameEntryOneFirstDigitStep = true;
			tutorialOverlay.setVisibility(View.GONE);
			
			// Highlight the next key to press
			digitButtons[1].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryOneFirstDigitStep && entryCount == 1) {
			gameEntryOneFirstDigitStep = false;
			gameEntryOneSecondDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[2].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryOneSecondDigitStep && entryCount == 2) {
			gameEntryOneSecondDigitStep = false;
			gameEntryOneThirdDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryOneThirdDigitStep && entryCount == 3) {
			gameEntryOneThirdDigitStep = false;
			gameEntryOneFourthDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[4].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryOneFourthDigitStep) {
			gameEntryOneFourthDigitStep = false;
			gameEntryTwoStep = true;
			
			// Highlight the check key
			actionButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryTwoStep) {
			gameEntryTwoStep = false;
			gameEntryTwoHintStep = true;
			tutorialOverlay.setVisibility(View.VISIBLE);
			
			// Third guess 0, 2, 1, 4 scores two in position (the 2 and the 4) and one out (the 1).
			tutorialCode = new String[gameConfig.getCodeLength()];
			tutorialCode[0] = "0";
			tutorialCode[1] = "2";
			tutorialCode[2] = "1";
			tutorialCode[3] = "4";
			
			// Sec turn advice
			int bubbleWidth = (int) (boardWidth * 0.95);
			int bubbleHeight = (int) (boardHeight/2.3);
			int topMargin = historyPanel.getBottom() + boardTopOffset;
			String tutorialText = getString(R.string.tutorial_game_entrytwo);
			
			tutorialOverlay.addView(createBubble(tutorialText, bubbleWidth, bubbleHeight, 0, topMargin));
			
			
			stepDone = true;
		} else if (gameEntryTwoHintStep && entryCount == 0) {
			gameEntryTwoHintStep = false;
			gameEntryTwoFirstDigitStep = true;
			tutorialOverlay.setVisibility(View.GONE);
			
			// Highlight the next key to press
			digitButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryTwoFirstDigitStep && entryCount == 1) {
			gameEntryTwoFirstDigitStep = false;
			gameEntryTwoSecondDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[2].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryTwoSecondDigitStep && entryCount == 2) {
			gameEntryTwoSecondDigitStep = false;
			gameEntryTwoThirdDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[1].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryTwoThirdDigitStep && entryCount == 3) {
			gameEntryTwoThirdDigitStep = false;
			gameEntryTwoFourthDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[4].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryTwoFourthDigitStep) {
			gameEntryTwoFourthDigitStep = false;
			gameEntryThreeStep = true;
			
			// Highlight the check key
			actionButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryThreeStep) {
			gameEntryThreeStep = false;
			gameEntryThreeHintStep = true;
			tutorialOverlay.setVisibility(View.VISIBLE);
			
			// This sequence equals secretCode, so the fourth check scores four in position and
			// takes the win path in checkGuess.
			tutorialCode = new String[gameConfig.getCodeLength()];
			tutorialCode[0] = "1";
			tutorialCode[1] = "2";
			tutorialCode[2] = "8";
			tutorialCode[3] = "4";
			
			// Final move advice
			int bubbleWidth = (int) (boardWidth * 0.95);
			int bubbleHeight = (int) (boardHeight/2.3);
			int topMargin = historyPanel.getBottom() + boardTopOffset;
			String tutorialText = getString(R.string.tutorial_game_entrythree);
			
			tutorialOverlay.addView(createBubble(tutorialText, bubbleWidth, bubbleHeight, 0, topMargin));
			
			
			stepDone = true;
		} else if (gameEntryThreeHintStep && entryCount == 0) {
			gameEntryThreeHintStep = false;
			gameEntryThreeFirstDigitStep = true;
			tutorialOverlay.setVisibility(View.GONE);
			
			// Highlight the next key to press
			digitButtons[1].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryThreeFirstDigitStep && entryCount == 1) {
			gameEntryThreeFirstDigitStep = false;
			gameEntryThreeSecondDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[2].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryThreeSecondDigitStep && entryCount == 2) {
			gameEntryThreeSecondDigitStep = false;
			gameEntryThreeThirdDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[8].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryThreeThirdDigitStep && entryCount == 3) {
			gameEntryThreeThirdDigitStep = false;
			gameEntryThreeFourthDigitStep = true;
			
			// Highlight the next key to press
			digitButtons[4].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (gameEntryThreeFourthDigitStep) {
			gameEntryThreeFourthDigitStep = false;
			finalStep = true;
			
			// Highlight the check key
			actionButtons[0].setTextColor(getResources().getColor(R.color.red));
			
			stepDone = true;
		} else if (finalStep) {
			// After the winning check this shows the closing bubble and frames the message, which
			// checkGuess has set to the win text and score.
			finalStep = false;
			tutorialComplete = true;
			tutorialOverlay.setVisibility(View.VISIBLE);
			
			messageText.setBackgroundResource(R.drawable.borderbg);
			
			// Final congratulations
			int bubbleWidth = (int) (boardWidth * 0.95);
			int bubbleHeight = (int) (boardHeight/2.3);
			int topMargin = historyPanel.getBottom() + boardTopOffset;
			String tutorialText = getString(R.string.tutorial_finish);
			
			tutorialOverlay.addView(createBubble(tutorialText, bubbleWidth, bubbleHeight, 0, topMargin));
			
			
			stepDone = true;
		} else if (tutorialComplete) {
			// The call after the closing bubble ends the tutorial.
			finishTutorial();
		}
	}
	
	/**
	 * Returns the board to a fresh game: no digits, no tries, empty history, greeting message,
	 * every digit key on, check and clear off and the timer reset.
	 */
	private void resetGame() {
		
		// Initialize the game / reset it
		entryReady = false;
		entryCount = 0;
		tryCount = 0;
		clearEntries(enteredDigits);
		
		setMessage(new StringBuilder(getString(R.string.tv_canyoubreak)).append(" ")
				.append(gameConfig.getCodeLength()).append(getString(R.string.tv_digitcode)).toString());
		setDigitButtonsEnabled(true);
		
		setButtonEnabled(actionButtons[0], false);
		setButtonEnabled(actionButtons[1], false);
		
		guessesLayout.removeAllViews();
		
		timer.reset();
		
		// A limit of 50000 or more is shown as a bare count without the "of" part; checkGuess
		// applies the same rule.
		if (gameConfig.getAttemptLimit() >= 50000) {
			triesText.setText(new StringBuilder(getString(R.string.tv_numoftries)).append(" 0").toString());
		} else {
			triesText.setText(new StringBuilder(getString(R.string.tv_numoftries)).append(" 0 ")
					.append(getString(R.string.tv_of)).append(" ")
					.append(gameConfig.getAttemptLimit()).toString());
		}
	}

	/**
	 * Scores a guess: intPos counts equal digits at equal places, while outPos first counts, for
	 * every typed digit, each secret position holding it, exact matches included, and then has
	 * intPos taken away. Example: secret 1, 2, 8, 4 against guess 4, 8, 2, 1 gives intPos 0 and
	 * outPos 4.
	 */
	private void checkGuess() {
		
		// Evaluate the entered code
		int intPos = 0;
		int outPos = 0;
		
		// Compare both the entered and the secret codes to determine the bulls and cows
		for (int i = 0; i < gameConfig.getCodeLength(); i++) {
			intPos += !(secretCode[i].compareToIgnoreCase(enteredDigits[i]) == 0) ? 0 : 1;
			for (int j = 0; j < gameConfig.getCodeLength(); j++) {
				outPos = secretCode[j].compareToIgnoreCase(enteredDigits[i]) == 0 ? outPos + 1 : outPos + 0;
			}
		}
		
		// Clamps at zero so outPos can't go negative, otherwise removes the exact matches that the
		// inner loop also counted.
		if (outPos < intPos) outPos = 0; 
		else if (outPos >= intPos) outPos = outPos - intPos;
		
		// Show the results
		addGuessRow(joinDigits(enteredDigits), intPos, outPos);
		
		// Incremented only after addGuessRow, so the new row's index equals the number of earlier
		// guesses.
		tryCount++;
		
		if (gameConfig.getAttemptLimit() >= 50000) { 
			triesText.setText(new StringBuilder(getString(R.string.tv_numoftries)).append(" ")
					.append(tryCount).toString());
		} else {
			triesText.setText(new StringBuilder(getString(R.string.tv_numoftries)).append(" ")
					.append(tryCount).append(" ").append(getString(R.string.tv_of)).append(" ")
					.append(gameConfig.getAttemptLimit()).toString());
		}
		
		// Determine if the game should end or continue
		if (!(intPos == gameConfig.getCodeLength())) {
			// A miss on the last allowed try ends the game: digit keys off, timer paused,
			// entryReady false.
			if (tryCount == gameConfig.getAttemptLimit()) {
				if (settings.isVibration()) {vibrator.vibrate(700);}
				setMessage(getString(R.string.tv_lose));
				setDigitButtonsEnabled(false);
				timer.pause();
				entryReady = false;
			} else {
				// Any other miss clears the guess for another try; entryCount returning to 0 is
				// what the tutorial's next hint step waits for.
				if (settings.isVibration()) {vibrator.vibrate(200);}
				setDigitButtonsEnabled(true);
				setMessage(getString(R.string.tv_codedenied));
				clearEntries(enteredDigits);
				entryCount = 0;
			}
		} else {
			// All digits in place is a win, which also turns the keys off and stops the timer.
			if (settings.isVibration()) {
				long[] pattern = {0, 500, 200, 500, 200, 500};
				vibrator.vibrate(pattern, -1);
			}
			setDigitButtonsEnabled(false);
			timer.pause();
			entryReady = false;
			// The score is computed from tries, limit, code length and maximum hints, with 0 as
			// the last argument, and shown after the win text.
			ScoreCalculator scoreCalculator = new ScoreCalculator();
			int userPrize = scoreCalculator.calculateScore(tryCount, gameConfig.getAttemptLimit(), 
					gameConfig.getCodeLength(), gameConfig.getMaxHints(), 0);
			setMessage(new StringBuilder(getString(R.string.tv_win)).append(" ").append(userPrize).toString());
		}
		
		// Reset the buttons
		setButtonEnabled(actionButtons[0], false);
		// Check and clear go off on every outcome, so the next guess must be typed in full before
		// it can be checked.
		setButtonEnabled(actionButtons[1], false);
	}
	
	// Event handlers
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
        // Only request code 2, from onCellClick, is handled; on RESULT_OK the returned colour
        // sequence replaces the stored cell's text, and any other result leaves it unchanged.
        switch(requestCode) {
        case (2):
            if (resultCode == RESULT_OK) {
                CharSequence selectedColorSequence = data.getCharSequenceExtra("colorseq");
                pendingColorCell.setText(selectedColorSequence);
            }
            break;
        }
	}

	/**
	 * Back leaves through finishTutorial so the music is restored and the sound service unbound
	 * before closing.
	 */
	@Override
	public void onBackPressed() {
		// Handle the back button being pressed
		finishTutorial();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, and buildLayout sets the
		// content at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Set the full screen flag
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Created first because buildLayout sizes arrays and text from it.
		gameConfig = new GameConfig(this);
		
		// Load service and common helpers
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		textSizer = new TextSizeCalculator(GameViewTutorialActivity.this);
		layoutHelper = new AssetResolver(GameViewTutorialActivity.this);
		settings = new AppSettings(GameViewTutorialActivity.this);
		soundPlayer = new SoundManager();
		// Bound here and unbound by finishTutorial or onDestroy, whichever runs first.
		soundPlayer.bind(GameViewTutorialActivity.this);
		
		// Start the loader thread when background music is enabled
		if (settings.isBackgroundMusic()) {new GameViewTutorialLoaderThread(GameViewTutorialActivity.this).start();}

		// The font comes from an asset path held in the string resources and must exist before
		// buildLayout, which applies it to every text.
		fontTypeface = Typeface.createFromAsset(getAssets(), 
				getString(R.string.asset_font));
		
		// Construct the layout
		buildLayout();
	}

	@Override
	public void onDestroy() {
		// Unbinds only if finishTutorial has not already done so.
		super.onDestroy();
		if (soundPlayer.isBound()) 	{soundPlayer.unbind(GameViewTutorialActivity.this);}
	}
	
	/**
	 * Pauses music and records the pause so onResume restarts it; onStop repeats the same two
	 * steps.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pauseBackgroundMusic();
		wasPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// true resumes the paused track rather than starting a new one.
		if (wasPaused) {startMusic(true);}
		// The timer restarts only while a guess is underway; after a reset, win or loss entryReady
		// is false and the clock stays stopped.
		if (entryReady) {timer.unpause();};
		// Returning from the colour picker passes through here, which allows the next cell click
		// to open it again.
		colorPickerOpen = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		pauseBackgroundMusic();
		wasPaused = true;
	}
}
