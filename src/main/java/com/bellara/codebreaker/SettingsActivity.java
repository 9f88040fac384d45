/*
 * Shows the game's options as a single full-screen form and hands control back to the caller when
 * it closes. onCreate loads the stored values and the purchase state. buildLayout then builds rows
 * whose listener objects call back into the handler methods here. applySettings blocks code
 * lengths that have not been bought, then either restarts the target screen after a language
 * change or finishes with a "reload" result. Busy and dialog-shown flags stop repeated taps until
 * resetFlags clears them on the next onResume. The finishing, tutorialBusy, privacyBusy and
 * resumeFromBackground flags decide whether music is paused when the screen is left and restarted
 * when it returns.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.GameConfig;
import com.bellara.codebreaker.utils.PurchaseManager;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

import java.util.Locale;

/**
 * Settings screen built entirely in code. Edits are held in fields (gameConfig, selectedLanguage,
 * the toggle booleans, colorTrackerOn) and written to AppSettings in applySettings. The only other
 * writes are the license corrections in buildLayout, so leaving through exitActivity without
 * applySettings stores nothing else.
 */
public class SettingsActivity extends Activity {
	/**
	 * One attempt-count label for each of levels 0 to 2. The fourth level button has no label
	 * here, and onLengthChanged refreshes only these three.
	 */
	private TextView triesLabels[] = new TextView[3];
	private TextView lengthLabel;
	/**
	 * One radio button per difficulty level, indexed by level number and tagged with it, so
	 * gameConfig.getLevel() must lie in 0..3 when the selector is built.
	 */
	private RadioButton levelButtons[] = new RadioButton[4];

	private Typeface typeface;

	/**
	 * The color-tracker toggle, kept so onColorTrackerClicked and onActivityResult can relabel it
	 * after a tap or a purchase result.
	 */
	private Button colorTrackerButton;

	/**
	 * Taken from the "activity" extra; restartActivity relaunches GameViewActivity when it is
	 * "gameview" and MainMenuActivity otherwise.
	 */
	private String returnActivity;

	private SoundManager soundManager;

	/**
	 * Recreated in onResume if onDestroy has disposed it and set it to null.
	 */
	PurchaseManager licenseChecker;

	private TextSizeCalculator textSizer;
	private AppSettings settingsStore;
	private AssetResolver styler;

	/**
	 * Pending code length and level. onCreate copies it from the stored difficulty, and
	 * onLengthChanged changes it without writing to storage.
	 */
	GameConfig gameConfig;

	/**
	 * Set in applySettings when the code length, level or language differs from storage; it picks
	 * the "reload" value or triggers the restart.
	 */
	private boolean settingsChanged = false;
	private boolean languageChanged = false;
	/**
	 * Set only by exitActivity, so lifecycle callbacks that follow finish() skip the music pause.
	 */
	private boolean finishing = false;
	/**
	 * True only after pauseForBackground actually ran its pause branch; onResume consumes it to
	 * restart music exactly once.
	 */
	private boolean resumeFromBackground = false;

	boolean showSplash;
	boolean vibrate;
	boolean keepScore;
	boolean soundEffects;
	boolean backgroundMusic;
	private boolean colorTrackerOn;

	/**
	 * Two toggle captions: index 1 is shown when an option is on and index 0 when it is off, as
	 * onActivityResult and onColorTrackerClicked use them.
	 */
	String toggleLabels[];
	/**
	 * Index into R.array.languages; applySettings compares it with the stored language to decide
	 * whether to restart.
	 */
	int selectedLanguage;

	boolean languageDialogShown;
	/**
	 * Pending pick in the language dialog. It starts at selectedLanguage each time the dialog
	 * opens.
	 */
	int tempLanguage;
	boolean colorTrackerDialogShown;
	boolean lengthDialogShown;
	boolean tutorialBusy;

	TextView languageLabel;

	private boolean shareBusy;
	private boolean rateBusy;
	private boolean privacyBusy;
	private boolean feedbackBusy;
	private boolean emailSupportOpened;
	private boolean unlockDialogBusy;

	/**
	 * One listener object shared by the OK and Cancel buttons.
	 */
	private View.OnTouchListener touchListener = new SettingsTouchListener(this);

	/**
	 * Returns a gray block of the given size, used as the margin strip between rows.
	 */
	private View createSpacer(int width, int height) {
		View spacerRow = new View(this);

		spacerRow.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		spacerRow.setBackgroundColor(getResources().getColor(R.color.gray));

		return spacerRow;
	}

	/**
	 * Splits a row of 95% of the width into 60% for radio buttons and 40% for attempt labels;
	 * width 1000 gives a 950 row, 570 for buttons and 380 for labels. Each label and button gets
	 * the given row height, so the two columns line up.
	 */
	private View createLevelSelector(int width, int height, float textSize,
			Typeface typeface) {
		ViewGroup.LayoutParams params;
		LinearLayout rowLayout;
		LinearLayout levelLayout;
		LinearLayout triesLayout;
		RadioGroup levelsGroup;

		int rowWidth = (int) (width * 0.95);
		int selectionSplit = (int) (0.6 * rowWidth);
		int tryTextWidth = (int) (0.4 * rowWidth);

		rowLayout = new LinearLayout(this);
		rowLayout.setLayoutParams(new ViewGroup.LayoutParams(rowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		levelLayout = new LinearLayout(this);
		levelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		levelLayout.setOrientation(LinearLayout.VERTICAL);
		params = new ViewGroup.LayoutParams(selectionSplit,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		levelLayout.setLayoutParams(params);
		rowLayout.addView(levelLayout);

		triesLayout = new LinearLayout(this);
		triesLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		triesLayout.setOrientation(LinearLayout.VERTICAL);
		params = new ViewGroup.LayoutParams(tryTextWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		triesLayout.setLayoutParams(params);
		rowLayout.addView(triesLayout);

		for (int level = 0; level < triesLabels.length; level++) {
			triesLabels[level] = new TextView(this);
			triesLabels[level]
					.setTextColor(getResources().getColor(R.color.olive_green));
			triesLabels[level].setGravity(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);
			triesLabels[level].setLayoutParams(new ViewGroup.LayoutParams(
					tryTextWidth, height));
			triesLabels[level].setTypeface(typeface);
			triesLabels[level].setTextSize(textSize);
			triesLabels[level].setPadding(0, 0, 0, 0);
			triesLayout.addView(triesLabels[level]);
		}

		String levels[] = getResources().getStringArray(R.array.levels);
		levelsGroup = new RadioGroup(this);
		levelsGroup.setOrientation(LinearLayout.VERTICAL);

		// Attempt limits are computed on a copy so that setting each level in turn leaves the
		// user's pending level in gameConfig unchanged.
		GameConfig gameConfiguration = new GameConfig(this);
		gameConfig.copyTo(gameConfiguration);

		for (int level = 0; level < levelButtons.length; level++) {
			levelButtons[level] = new RadioButton(this);

			// Level 3 has no entry in triesLabels, so its label is skipped; it still gets a radio
			// button.
			if (level != 3) {
				gameConfiguration.setLevel(level);
				triesLabels[level]
						.setText(new StringBuilder()
								.append(gameConfiguration.getAttemptLimit())
								.append(" ")
								.append(getString(R.string.tv_tries))
								.toString());
			}

			levelButtons[level].setText(levels[level]);
			levelButtons[level]
					.setTextColor(getResources().getColor(R.color.olive_green));
			levelButtons[level].setHeight(height);
			levelButtons[level].setWidth(selectionSplit);
			levelButtons[level].setTag(level);
			levelButtons[level].setTypeface(typeface);
			levelButtons[level].setTextSize(textSize);
			levelButtons[level].setSoundEffectsEnabled(false);
			levelButtons[level]
					.setOnClickListener(new SettingsLevelClickListener(this));
			levelsGroup.addView(levelButtons[level]);
		}

		// The checked button is set before the change listener is attached, so the initial
		// selection does not reach SettingsRadioGroupListener.
		levelButtons[gameConfig.getLevel()].setChecked(true);
		levelsGroup.setOnCheckedChangeListener(new SettingsRadioGroupListener(
				this));
		levelLayout.addView(levelsGroup);

		return rowLayout;
	}

	/**
	 * Builds the OK and Cancel row; each button is 90% of the width halved and 80% of the row
	 * height, for example 950 by 100 gives 427 by 80.
	 */
	private View createButtonRow(int width, int height, Typeface typeface) {
		float textSize;
		String scaleString[] = new String[2];

		LinearLayout.LayoutParams params;
		LinearLayout buttonRow;
		Button applyButton, cancelButton;

		buttonRow = new LinearLayout(this);
		buttonRow.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		buttonRow.setGravity(Gravity.CENTER);
		buttonRow.setLayoutParams(new ViewGroup.LayoutParams(width, height));

		// Calculate text size for labels
		int newWidth = (int) (width * 0.9 / 2);
		int newHeight = (int) (height * 0.8);

		scaleString[0] = getString(R.string.bt_cancel);
		scaleString[1] = getString(R.string.bt_ok);
		// Sized against both captions at once, so the two buttons share one text size that fits
		// the longer string.
		textSize = textSizer.fitTextSize(newWidth, newHeight, 0.2f, 0.2f,
				typeface, scaleString);

		// create apply button
		applyButton = new Button(this);
		applyButton.setText(getString(R.string.bt_ok));
		applyButton.setSoundEffectsEnabled(false);
		applyButton.setOnTouchListener(touchListener);
		params = new LinearLayout.LayoutParams(newWidth, newHeight);
		params.setMargins(0, 0, 5, 0);
		applyButton.setLayoutParams(params);
		applyButton.setTextColor(getResources().getColor(R.color.olive_green));
		applyButton.setTypeface(typeface);
		applyButton.setTextSize(textSize);
		styler.setViewBackground(applyButton, styler.getButtonBackground());
		applyButton.setOnClickListener(new SettingsApplyClickListener(this));

		// create cancel button
		cancelButton = new Button(this);
		cancelButton.setText(getString(R.string.bt_cancel));
		cancelButton.setSoundEffectsEnabled(false);
		cancelButton.setOnTouchListener(touchListener);
		params = new LinearLayout.LayoutParams(newWidth, newHeight);
		params.setMargins(5, 0, 0, 0);
		cancelButton.setLayoutParams(params);
		cancelButton
				.setTextColor(getResources().getColor(R.color.olive_green));
		cancelButton.setTypeface(typeface);
		cancelButton.setTextSize(textSize);
		styler.setViewBackground(cancelButton, styler.getButtonBackground());
		cancelButton.setOnClickListener(new SettingsCancelClickListener(this));

		buttonRow.addView(applyButton);
		buttonRow.addView(cancelButton);

		return buttonRow;
	}

	/**
	 * Measures the screen, forces purchase-dependent values back to allowed ones, then stacks
	 * logo, scrolling form and button row into the content view. Each row's listener object is
	 * wired here, so the rows only act once this has run.
	 */
	final void buildLayout() {
		DisplayMetrics metrics;
		SeekBar seekBar;
		TextView textView;
		Button toggleButton;
		View rowView;
		ImageView logoView, imageView;
		LinearLayout screenLayout, formContent;

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthScreen = metrics.widthPixels;
		int heightScreen = metrics.heightPixels;

		textSizer = new TextSizeCalculator(this);

		// Check if they previously purchased color tracker
		if (!licenseChecker.isColorTrackerUnlocked()) {
			settingsStore.setColorTracker(false);
			colorTrackerOn = false;
		} else
			colorTrackerOn = settingsStore.isColorTracker();

		// Check if they purchased the code sizes
		if (!licenseChecker.isUnlockLengths67()
				|| !licenseChecker.isUnlockLengths89()) {
			if ((6 <= gameConfig.getCodeLength() && gameConfig.getCodeLength() <= 7)
					&& !licenseChecker.isUnlockLengths67()) {
				gameConfig.setCodeLength(4);
				settingsStore.setCodeLength(4);
			}
			if ((8 <= gameConfig.getCodeLength() && gameConfig.getCodeLength() <= 9)
					&& !licenseChecker.isUnlockLengths89()) {
				gameConfig.setCodeLength(4);
				settingsStore.setCodeLength(4);
			}
		}

		// container for the forms layout - sets the background
		screenLayout = new LinearLayout(this);
		screenLayout.setGravity(Gravity.CENTER);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		styler.setViewBackground(screenLayout, styler.backgroundId, widthScreen, heightScreen);

		// width of the main page and height of a single row
		int newWidth = (int) (widthScreen * .95);
		// Every row is a tenth of the screen height; on a 1920-pixel screen rowHeight is 192,
		// baseMargin 28 and the logo 326.
		int rowHeight = heightScreen / 10;

		// calculates a margin of 15% of rowHeight. Change the 0.15 to change
		// the percentage
		int baseMargin = (int) (rowHeight * 0.15);

		// container for the main page
		int newHeight = (int) (heightScreen * 0.97);
		formContent = new LinearLayout(this);
		formContent.setGravity(Gravity.CENTER_HORIZONTAL);
		formContent.setOrientation(LinearLayout.VERTICAL);
		formContent.setLayoutParams(new ViewGroup.LayoutParams(newWidth,
				newHeight));

		// Settings Logo section
		int logoHeight = (int) (rowHeight * 1.7);
		logoView = new ImageView(this);
		styler.setImageAsset(logoView, styler.settingsTitleId, newWidth, logoHeight);
		logoView.setLayoutParams(new LinearLayout.LayoutParams(newWidth,
				logoHeight));

		String textString = new StringBuilder()
				.append(getString(R.string.tv_lengthofcode)).append(" ")
				.append(gameConfig.getCodeLength()).toString();
		// One text size, fitted to the code-length caption across the full width, is reused for
		// every row in the form.
		float textSize = textSizer.fitTextSize(newWidth, rowHeight,
				0.05f, 0.0f, typeface, textString);

		// Settings list section
		FormLayout form = new FormLayout(this);
		// The form gets what is left after the logo, two margins and the button row; with the 1920
		// example that is 1862 - (56 + 326 + 192) = 1288.
		form.setLayoutParams(new ViewGroup.LayoutParams(newWidth, newHeight
				- (baseMargin * 2 + logoHeight + rowHeight)));

		toggleLabels = getResources().getStringArray(R.array.togglebutton);

		textView = new TextView(this);
		textView.setPadding(0,0,0,0);
		// The bar's progress is the code length minus 3 with a maximum of 6, covering lengths 3 to
		// 9; length 4 starts at progress 1.
		seekBar = (SeekBar) form.addSeekBarRow(textView, new StringBuilder()
				.append(getString(R.string.tv_lengthofcode)).append(" ")
				.append(gameConfig.getCodeLength()).toString(),
				gameConfig.getCodeLength() - 3, 6, newWidth, textSize, typeface);
		seekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this));
		// Kept so onLengthChanged can rewrite the caption as the bar moves.
		lengthLabel = textView;

		form.addSpacer(newWidth, baseMargin);
		form.addTextLabel(getResources().getString(R.string.level_of_difficulty), 
				newWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 
				textSize,
				typeface, getResources().getColor(R.color.yellow));
		form.addFormView(createLevelSelector(newWidth, rowHeight, textSize, typeface));
		
		form.addSpacer(newWidth, baseMargin);
		textView = new TextView(this);
		rowView = form.addTwoLineRow(null, getResources().getString(R.string.tv_language), 
				textView, settingsStore.getLanguageName(), newWidth, rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsLanguageClickListener(this));
		// Kept so the language dialog's listeners can show the newly picked name.
		languageLabel = textView;
		
		form.addSpacer(newWidth, baseMargin);
		rowView = form.addTwoLineRow(null, getString(R.string.tv_tutorial_title), 
				null, getString(R.string.tv_tutorial_footer), newWidth, rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsTutorialClickListener(this));
		
		form.addSpacer(newWidth, baseMargin);
		toggleButton = (Button) form.addToggleRow(null,
				getResources().getString(R.string.show_splash_screen),
				settingsStore.isSplashScreen(), newWidth, rowHeight,
				textSize, typeface);
		toggleButton.setSoundEffectsEnabled(false);
		toggleButton.setOnClickListener(new SettingsSplashToggleListener(
				this, toggleButton));
		
		form.addSpacer(newWidth, baseMargin);
		toggleButton = (Button) form.addToggleRow(null,
				getResources().getString(R.string.phone_vibration),
				settingsStore.isVibration(), newWidth, rowHeight,
				textSize, typeface);
		toggleButton.setSoundEffectsEnabled(false);
		toggleButton.setOnClickListener(new SettingsVibrationToggleListener(
				this, toggleButton));
		
		form.addSpacer(newWidth, baseMargin);
		toggleButton = (Button) form.addToggleRow(null,
				getResources().getString(R.string.score_keeping),
				settingsStore.isScore(), newWidth, rowHeight,
				textSize, typeface);
		toggleButton.setSoundEffectsEnabled(false);
		toggleButton.setOnClickListener(new SettingsScoreToggleListener(
				this, toggleButton));
		
		form.addSpacer(newWidth, baseMargin);
		// The initial state comes from storage, which the license check above has already cleared
		// when the tracker is locked.
		toggleButton = (Button) form.addToggleRow(null,
				getResources().getString(R.string.color_tracker),
				settingsStore.isColorTracker(), newWidth, rowHeight,
				textSize, typeface);
		toggleButton.setSoundEffectsEnabled(false);
		toggleButton.setOnClickListener(new SettingsColorTrackerClickListener(this));
		colorTrackerButton = toggleButton;
		
		form.addSpacer(newWidth, baseMargin);
		toggleButton = (Button) form.addToggleRow(null,
				getResources().getString(R.string.sound_effects),
				settingsStore.isSoundEffects(), newWidth, rowHeight,
				textSize, typeface);
		toggleButton.setSoundEffectsEnabled(false);
		toggleButton.setOnClickListener(new SettingsSoundEffectsToggleListener(this, toggleButton));
		
		form.addSpacer(newWidth, baseMargin);
		toggleButton = (Button) form.addToggleRow(null, 
				getResources().getString(R.string.background_music),
				settingsStore.isBackgroundMusic(),
				newWidth, rowHeight, textSize,
				typeface);
		toggleButton.setSoundEffectsEnabled(false);
		toggleButton.setOnClickListener(new SettingsBackgroundMusicToggleListener(
				this, toggleButton));

		form.addSpacer(newWidth, baseMargin);
		imageView = new ImageView(this);
		styler.setImageAsset(imageView, styler.shareIconId, rowHeight, rowHeight);
		rowView = form.addIconTextRow(imageView, 0, null, getResources().getString(R.string.tv_shareapp), newWidth,
				rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsShareClickListener(this));

		form.addSpacer(newWidth, baseMargin);
		imageView = new ImageView(this);
		styler.setImageAsset(imageView, styler.rateIconId, rowHeight, rowHeight);
		rowView = form.addIconTextRow(imageView, 0, null, getResources().getString(R.string.tv_rateapp), newWidth,
				rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsRateClickListener(this));

		form.addSpacer(newWidth, baseMargin);
		imageView = new ImageView(this);
		styler.setImageAsset(imageView, styler.privacyIconId, rowHeight, rowHeight);
		rowView = form.addIconTextRow(imageView, 0, null, getResources().getString(R.string.tv_eula_privacypolicy), newWidth,
				rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsPrivacyClickListener(this));

		form.addSpacer(newWidth, baseMargin);
		rowView = form.addTwoLineRow(null, getResources().getString(R.string.tv_feedback_header), 
				null, getResources().getString(R.string.tv_feedback_email), newWidth, rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsFeedbackClickListener(this));

		form.addSpacer(newWidth, baseMargin);
		rowView = form.addTwoLineRow(null, getResources().getString(R.string.tv_emailsupport_header), 
				null, getResources().getString(R.string.tv_emailsupport), newWidth, rowHeight, textSize, typeface);
		rowView.setSoundEffectsEnabled(false);
		rowView.setOnClickListener(new SettingsEmailSupportClickListener(this));

		formContent.addView(logoView);
		formContent.addView(createSpacer(newWidth, baseMargin));
		formContent.addView(form);
		formContent.addView(createSpacer(newWidth, baseMargin));
		formContent.addView(createButtonRow(newWidth, rowHeight,
				typeface));
		screenLayout.addView(formContent);

		setContentView(screenLayout);
	}

	/**
	 * Follows the stored sound-effects setting, not the pending soundEffects field, so toggling
	 * that option has no effect until it is applied.
	 */
	void playSound(int sound) {
		if (settingsStore.isSoundEffects())
			soundManager.playSound(sound);
	}

	/**
	 * When unlocked, the current caption gives the old state, the caption is flipped, and the
	 * field is inverted to the new state. When locked, the caption is forced to off and a purchase
	 * prompt opens, with colorTrackerDialogShown stopping a second prompt until it is cleared.
	 */
	void onColorTrackerClicked(View view) {
		if (licenseChecker.isColorTrackerUnlocked()) {
			colorTrackerOn = ((Button) view).getText().equals(toggleLabels[1]);
			colorTrackerButton.setText(toggleLabels[colorTrackerOn ? 0 : 1]);
			colorTrackerOn = !colorTrackerOn;
		} else {
			colorTrackerButton.setText(toggleLabels[0]);

			if (!colorTrackerDialogShown) {
				colorTrackerDialogShown = true;
				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
						this);
				confirmDialog.setIcon(R.drawable.settingsicon);
				confirmDialog.setTitle(R.string.diag_purchase_title);
				confirmDialog.setMessage(R.string.diag_colortracker_body);
				confirmDialog.setPositiveButton(R.string.bt_yes,
						new SettingsConfirmUnlockDialogListener(this));
				confirmDialog.setNegativeButton(R.string.bt_no,
						new SettingsCancelDialogListener(this));

				AlertDialog noticeEul = confirmDialog.create();
				noticeEul.show();
				noticeEul.setOnKeyListener(new SettingsDialogKeyListener(this));
				noticeEul.getButton(DialogInterface.BUTTON_POSITIVE)
						.setSoundEffectsEnabled(false);
				noticeEul.getButton(DialogInterface.BUTTON_NEGATIVE)
						.setSoundEffectsEnabled(false);
			}
		}
	}

	/**
	 * Maps progress back to a length by adding 3 (progress 2 gives length 5), writes it to
	 * gameConfig, and refreshes the three attempt labels from a copy that carries the new length.
	 */
	void onLengthChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		progress += 3;
		lengthLabel.setText(new StringBuilder()
				.append(getString(R.string.tv_lengthofcode)).append(" ")
				.append(progress).toString());
		gameConfig.setCodeLength(progress);

		GameConfig gameConfiguration = new GameConfig(this);
		gameConfig.copyTo(gameConfiguration);

		for (int level = 0; level < 3; level++) {
			gameConfiguration.setLevel(level);
			triesLabels[level].setText(new StringBuilder()
					.append(gameConfiguration.getAttemptLimit()).append(" ")
					.append(getString(R.string.tv_tries)).toString());
		}
	}

	/**
	 * Shows at most one purchase prompt until lengthDialogShown is cleared. Only the two known
	 * product IDs set a message text; the ID is passed to the confirm listener to identify the
	 * purchase.
	 */
	private void showUnlockDialog(String productID) {
		if (!lengthDialogShown) {
			lengthDialogShown = true;
			AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
			confirmDialog.setIcon(R.drawable.settingsicon);
			confirmDialog.setTitle(R.string.diag_purchase_title);

			if (productID.equals("unlock_lengths_67"))
				confirmDialog.setMessage(R.string.diag_length67_body);

			if (productID.equals("unlock_lengths_89"))
				confirmDialog.setMessage(R.string.diag_length89_body);

			confirmDialog.setPositiveButton(R.string.bt_yes,
					new SettingsUnlockDialogListener(this, productID));
			confirmDialog.setNegativeButton(R.string.bt_no,
					new SettingsUnlockCancelListener(this));

			AlertDialog noticeEul = confirmDialog.create();
			noticeEul.show();
			noticeEul.setOnKeyListener(new SettingsUnlockKeyListener(this));
			noticeEul.getButton(DialogInterface.BUTTON_POSITIVE)
					.setSoundEffectsEnabled(false);
			noticeEul.getButton(DialogInterface.BUTTON_NEGATIVE)
					.setSoundEffectsEnabled(false);
		}
	}

	/**
	 * Returns false only when no activity can handle the intent, letting onRateClicked fall back
	 * to another URI.
	 */
	private boolean startIntentSafely(Intent send) {
		boolean launched = true;

		try {
			startActivity(send);
		} catch (ActivityNotFoundException e) {
			launched = false;
		}

		return launched;
	}

	/**
	 * Clears every repeat-tap and dialog guard. It runs in onCreate and in each onResume, so a row
	 * that launched something responds again once this screen is back in front.
	 */
	private void resetFlags() {
		// Busy
		shareBusy = false;
		rateBusy = false;
		privacyBusy = false;
		feedbackBusy = false;

		// Email Support
		emailSupportOpened = false;

		// Dialogs
		unlockDialogBusy = false;
		languageDialogShown = false;
		colorTrackerDialogShown = false;
		lengthDialogShown = false;
		tutorialBusy = false;
	}

	/**
	 * Offers a plain-text share through a chooser; if nothing can handle it a short toast appears.
	 * shareBusy stays set until the next onResume.
	 */
	final void onShareClicked(View view) {
		if (!shareBusy) {
			shareBusy = true;

			String title = getResources().getString(R.string.share_subject);
			String body = getResources().getString(R.string.share_body);
			String chooser = getResources().getString(
					R.string.share_via_chooser);
			String noAppFound = getResources().getString(
					R.string.toast_action_error);

			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, body);
			try {
				startActivity(Intent.createChooser(send, chooser));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast toast = Toast.makeText(this, noAppFound,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	private void pauseForBackground() {
		// Pauses music when the screen is left; nothing is stored. It is skipped while finishing,
		// when tutorialBusy is set, and when the privacy view was opened. It runs from both
		// onPause and onStop, and the second call only repeats the pause and sets the flag again.
		if (!finishing) {
			if (!tutorialBusy && !privacyBusy) {
				if (settingsStore.isSoundEffects()) {
					soundManager.pauseMusic();
					soundManager.pauseBackground();
				}

				resumeFromBackground = true;
			}
		}
	}

	/**
	 * Tries the store URI first and then the web URI on the same intent, showing a toast only when
	 * neither can be opened.
	 */
	final void onRateClicked(View view) {
		if (!rateBusy) {
			rateBusy = true;

			String rateMarketUrl = getResources().getString(
					R.string.rate_marketurl);
			String rateWebUrl = getResources().getString(
					R.string.rate_webturl);
			String noAppFound = getResources().getString(
					R.string.toast_action_error);

			Intent send = new Intent(Intent.ACTION_VIEW);
			send.setData(Uri.parse(rateMarketUrl));

			if (!startIntentSafely(send)) {
				send.setData(Uri.parse(rateWebUrl));
				if (!startIntentSafely(send)) {
					Toast toast = Toast.makeText(this, noAppFound,
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	/**
	 * Leaves without writing the pending edits. The sound manager is unbound only while bound,
	 * which keeps this and onDestroy from unbinding twice.
	 */
	final void exitActivity() {
		// Set before finish() so that onPause and onStop skip the music pause and the resume flag
		// in pauseForBackground.
		finishing = true;
		if (soundManager.isBound())
			soundManager.unbind(this);
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/**
	 * Opens the in-app privacy view. privacyBusy stays set while it is on top, which also stops
	 * pauseForBackground from pausing the music.
	 */
	final void onPrivacyClicked(View view) {
		if (!privacyBusy) {
			privacyBusy = true;

			// start privacy policy view activity
			Intent send = new Intent(this, WebViewActivity.class);
			send.putExtra("activity", "privacyview");
			startActivity(send);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	/**
	 * Appends the support text, app version and release, device make and model, OS release and API
	 * level, and screen size and density, one per line, with no newline after the last value.
	 */
	private String buildSupportInfo() {
		StringBuffer mailBody = new StringBuffer();
		DisplayMetrics screenMetrics = new DisplayMetrics();
		Display screenDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		screenDisplay.getMetrics(screenMetrics);

		String inputBody = getResources().getString(
				R.string.tv_emailsupport_body);

		mailBody.append(inputBody).append('\n');
		mailBody.append("App Version: ").append(
				getResources().getString(R.string.app_ver)).append("\n");
		mailBody.append("App Release: ").append(
				getResources().getString(R.string.app_releasedate)).append(
				"\n");
		mailBody.append("Manufacture: ").append(Build.MANUFACTURER).append("\n");
		mailBody.append("Brand: ").append(Build.BRAND).append("\n");
		mailBody.append("Model: ").append(Build.MODEL).append("\n");
		mailBody.append("Android OS Version: ").append(Build.VERSION.RELEASE)
				.append("\n");
		mailBody.append("Android API Level: ")
				.append(Build.VERSION.SDK_INT).append("\n");
		mailBody.append("Screen Width (pixels): ")
				.append(Integer.toString(screenMetrics.widthPixels))
				.append("\n");
		mailBody.append("Screen Height (pixels): ")
				.append(Integer.toString(screenMetrics.heightPixels))
				.append("\n");
		mailBody.append("Screen Density (dpi): ").append(
				Integer.toString(screenMetrics.densityDpi));

		return mailBody.toString();
	}

	/**
	 * Addresses a mail to the feedback address through a chooser. Three leading newlines leave
	 * room above the device details for the user's message.
	 */
	final void onFeedbackClicked(View view) {
		if (!feedbackBusy) {
			feedbackBusy = true;

			String to = getResources().getString(R.string.tv_feedback_email);
			String title = getResources().getString(R.string.tv_feedback_subject);
			String body = "\n\n\n" + buildSupportInfo();
			String chooser = getResources().getString(
					R.string.tv_feedback_chooser);
			String noAppFound = getResources().getString(
					R.string.toast_action_error);

			Intent send = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ to));
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, body);
			try {
				startActivity(Intent.createChooser(send, chooser));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast toast = Toast.makeText(this, noAppFound,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * unlockDialogBusy blocks re-entry while this runs. A code length of 6 to 9 without its pack
	 * opens the purchase prompt, clears the guard and returns before anything is stored.
	 */
	final void applySettings() {
		if (!unlockDialogBusy) {
			unlockDialogBusy = true;

			// check code length
			switch (gameConfig.getCodeLength()) {
			case 6:
			case 7:
				if (!licenseChecker.isUnlockLengths67()) {
					showUnlockDialog("unlock_lengths_67");
					unlockDialogBusy = false;
					return;
				}
				break;
			case 8:
			case 9:
				if (!licenseChecker.isUnlockLengths89()) {
					showUnlockDialog("unlock_lengths_89");
					unlockDialogBusy = false;
					return;
				}
				break;
			}

			// Only code length, level and language count as changes; toggling splash, vibration,
			// score, tracker or sound alone still reports reload false.
			if (settingsStore.getDifficulty().getCodeLength() != gameConfig
					.getCodeLength()
					|| settingsStore.getDifficulty().getLevel() != gameConfig
							.getLevel())
				settingsChanged = true;

			if (settingsStore.getLanguage() != selectedLanguage) {
				settingsChanged = true;
				languageChanged = true;
			}

			// Every pending value is written whether or not it changed, so storage always matches
			// the form after a successful apply.
			settingsStore.setCodeLength(gameConfig.getCodeLength());
			settingsStore.setDifficulty(gameConfig.getLevel());
			settingsStore.setLanguage(selectedLanguage);
			settingsStore.setSplashScreen(showSplash);
			settingsStore.setVibration(vibrate);
			settingsStore.setScore(keepScore);
			settingsStore.setColorTracker(colorTrackerOn);
			settingsStore.setSoundEffects(soundEffects);
			settingsStore.setBackgroundMusic(backgroundMusic);

			// A new language sets the default locale, updates the resources and rebuilds the
			// target screen. Other changes finish with reload true; no change finishes with reload
			// false, for example stored length 4 and pending 5 gives reload true.
			if (settingsChanged) {
				if (languageChanged) {
					Locale locale = new Locale(settingsStore.getLanguageCode());
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getBaseContext().getResources().updateConfiguration(config,
							null);
					restartActivity();
				} else {
					Intent settings = new Intent();
					settings.putExtra("reload", true);
					setResult(RESULT_OK, settings);
					exitActivity();
				}
			} else {
				Intent settings = new Intent();
				settings.putExtra("reload", false);
				setResult(RESULT_OK, settings);
				exitActivity();
			}
		}
	}

	/**
	 * Same flow as the feedback row but to the support address, guarded by emailSupportOpened
	 * until the next onResume.
	 */
	final void onEmailSupportClicked(View view) {
		if (!emailSupportOpened) {
			emailSupportOpened = true;

			String to = getResources().getString(R.string.tv_emailsupport);
			String title = getResources().getString(
					R.string.tv_emailsupport_subject);
			String body = "\n\n\n" + buildSupportInfo();
			String chooser = getResources().getString(
					R.string.tv_emailsupport_chooser);
			String noAppFound = getResources().getString(
					R.string.toast_action_error);

			Intent send = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ to));
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, body);
			try {
				startActivity(Intent.createChooser(send, chooser));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast toast = Toast.makeText(this, noAppFound,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Relaunches the screen named by returnActivity with FLAG_ACTIVITY_CLEAR_TOP, so it is brought
	 * to the top of the back stack in place of a second copy. This screen finishes first so it is
	 * not left on the stack.
	 */
	private void restartActivity() {

		Intent send;
		if (returnActivity.equals("gameview"))
			send = new Intent(getApplicationContext(), GameViewActivity.class);
		else
			send = new Intent(getApplicationContext(), MainMenuActivity.class);

		overridePendingTransition(0, 0);

		/* Clear the activities above the target, start it on top */
		send.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		/* Destroy this activity */
		exitActivity();

		overridePendingTransition(0, 0);

		/* start the new activity */
		startActivity(send);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/**
	 * Opens a single-choice list with the current language checked. tempLanguage is reset first so
	 * a pick left over from a cancelled dialog does not carry over. Click sounds are turned off on
	 * the buttons and the list.
	 */
	final void onLanguageClicked(View view) {
		if (!languageDialogShown) {
			languageDialogShown = true;

			String languageList[] = getResources().getStringArray(
					R.array.languages);

			AlertDialog.Builder languageChooser = new AlertDialog.Builder(this);
			languageChooser.setIcon(R.drawable.settingsicon);
			languageChooser.setTitle(R.string.diag_lang_title);
			tempLanguage = selectedLanguage;

			languageChooser.setSingleChoiceItems(R.array.languages, selectedLanguage,
					new SettingsLanguageSelectListener(this));
			languageChooser.setPositiveButton(R.string.bt_ok,
					new SettingsLanguageConfirmListener(this, languageList));
			languageChooser.setNegativeButton(R.string.bt_cancel,
					new SettingsLanguageCancelListener(this));
			AlertDialog languageDialog = languageChooser.create();
			languageDialog.show();
			languageDialog.setOnKeyListener(new SettingsLanguageKeyListener(this));
			languageDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setSoundEffectsEnabled(false);
			languageDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
					.setSoundEffectsEnabled(false);
			languageDialog.getListView().setSoundEffectsEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase helper gets first look at the result. Only a completed flow tagged
		// "color_tracker" updates the toggle, setting the field and caption from the fresh license
		// state.
		if (licenseChecker.billingHelper != null
				&& licenseChecker.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			if (licenseChecker.extraData.equals("color_tracker")) {
				colorTrackerOn = licenseChecker.isColorTrackerUnlocked();
				colorTrackerButton.setText(toggleLabels[colorTrackerOn ? 1 : 0]);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves without applying and sets no result, so the caller receives the platform
		// default, RESULT_CANCELED.
		exitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar request must come before any content view is set, which buildLayout does
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		returnActivity = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			returnActivity = extras.getString("activity");
		}

		resetFlags();
		
		licenseChecker = new PurchaseManager(this);
		
		gameConfig = new GameConfig(this);
		styler = new AssetResolver(this);
		textSizer = new TextSizeCalculator(this);
		settingsStore = new AppSettings(this);

		// Pending values are loaded from storage; colorTrackerOn is left for buildLayout, which
		// first checks whether the tracker is unlocked.
		settingsStore.getDifficulty().copyTo(gameConfig);

		selectedLanguage = settingsStore.getLanguage();
		tempLanguage = selectedLanguage;
		showSplash = settingsStore.isSplashScreen();
		vibrate = settingsStore.isVibration();
		keepScore = settingsStore.isScore();

		soundEffects = settingsStore.isSoundEffects();
		backgroundMusic = settingsStore.isBackgroundMusic();

		typeface = Typeface.createFromAsset(getAssets(), getString(R.string.asset_font));

		soundManager = new SoundManager();
		soundManager.bind(this);

		// A non-cancelable loading dialog is shown, and a runnable posted on the main thread 2000
		// ms later receives it.
		final ProgressDialog progressDialog = ProgressDialog.show(
				SettingsActivity.this, getString(R.string.app_name),
				getString(R.string.diag_loading), true, false);
		progressDialog.show();
		final Handler handler = new Handler();
		Runnable closeProgressDialog = new SettingsDismissDialogRunnable(this, progressDialog);
		handler.postDelayed(closeProgressDialog, 2000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The purchase manager is released and nulled here; onResume builds a new one if this
		// instance returns.
		if (licenseChecker != null) {
			licenseChecker.dispose();
			licenseChecker = null;
		}
		if (soundManager.isBound())
			soundManager.unbind(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseForBackground();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears the guards set by rows that launched other screens, so they respond again when
		// this screen returns.
		resetFlags();

		if (licenseChecker == null)
			licenseChecker = new PurchaseManager(this);

		// Restart the music only if pauseForBackground paused it, and only when sound effects are
		// enabled in storage.
		if (resumeFromBackground) {
			resumeFromBackground = false;
			if (settingsStore.isSoundEffects()) {
				soundManager.startMusic();
				soundManager.resumeBackground();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Called again after onPause; if the earlier call paused the music, this repeats the pause
		// and sets the flag again.
		pauseForBackground();
	} 
}
