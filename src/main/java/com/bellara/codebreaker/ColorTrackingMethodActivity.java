/*
 * Shows a full-screen editor for a sequence passed in the launching Intent under "cellcolor": each
 * character becomes its own bordered cell in one row. showColorDialog opens a single-choice color
 * dialog for a cell, preselecting the palette index that indexOfColor reads from the cell's span;
 * applyColorSpan recolors a cell from an index using colorForIndex, whose order matches
 * indexOfColor. selectedCell and selectedIndex hold the cell being edited, and dialogShowing
 * blocks a second dialog. returnResult joins the cell texts into the "colorseq" extra and closes.
 * The SoundManager bound in onCreate pauses background sound on pause or stop unless finishing,
 * resumes it after a pause, and is unbound on close or destroy.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

public class ColorTrackingMethodActivity extends Activity 
{
	/**
	 * Set in closeActivity before finish() and read by pauseBackgroundSound, so closing does not
	 * pause the background sound.
	 */
	private boolean finishing = false;
	/**
	 * Raised by onPause and onStop and cleared in onResume.
	 */
	private boolean wasPaused = false;
	
	// Utility variables
	private AssetResolver viewStyler;
	private AppSettings settings;
	private Typeface customFont;
	
	// Sound effects, used for the dialog
	private SoundManager soundManager;

	// There is only one dialog that needs to be tracked
	boolean dialogShowing;
	
	// There are different tiles that are used to select individual colors
	private TextView[] colorCells;
	/**
	 * Set by showColorDialog to the cell being edited; selectedIndex holds its palette index as
	 * found by indexOfColor.
	 */
	TextView selectedCell;
	int selectedIndex;
		
	
	// Touch listener
	private View.OnTouchListener touchListener = new ColorTrackingTouchListener(this);
	
	
	// -------------------------------------------------------------------------------

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // Must run before setContentView, which comes at the end of onCreate.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // Utility variables
	    viewStyler = new AssetResolver(this);
        TextSizeCalculator textSizer = new TextSizeCalculator(this);
        settings = new AppSettings(this);
        soundManager = new SoundManager();
        // Paired with the guarded unbind in closeActivity and onDestroy.
        soundManager.bind(this);
        customFont = Typeface.createFromAsset(this.getAssets(), getString(R.string.asset_font));
        
	       // Use these to signal the existence of the opened dialog
		   dialogShowing = false;
		   
	       // Calculate the target devices screen size
		   DisplayMetrics display = new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(display);
		   int displayWidth = display.widthPixels;
		   int displayHeight = display.heightPixels;
	
		   // Create the views main layout
		   RelativeLayout codeColorsLayout = new RelativeLayout(this);
		   codeColorsLayout.setGravity(Gravity.CENTER);
		   codeColorsLayout.setBackgroundColor(getResources().getColor(R.color.opaque));
	
		   // Target layouts dimensions
		   int dialogLayoutWidth = (int)(displayWidth * 0.9);
		   // Example: a 1080x1920 display gives a 972 by 960 panel.
		   int dialogLayoutHeight = (int)(displayHeight * 0.5);
	       
		   // Create the target layout
		   LinearLayout itemsLayout = new LinearLayout(this);
		   itemsLayout.setOrientation(LinearLayout.VERTICAL);
		   itemsLayout.setGravity(Gravity.CENTER);
		   RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogLayoutWidth, dialogLayoutHeight);
		   itemsLayout.setLayoutParams(dialogParams);
		   // Dialog background
		   viewStyler.setViewBackground(itemsLayout, viewStyler.backgroundId, dialogLayoutWidth, dialogLayoutHeight);
		   
		   // Common dimensions for all the items
		   int elementWidth = (int)((double)dialogLayoutWidth * 0.95);
		   // One unit is 95% of the panel height over 5; the rows below add up to exactly 5 units
		   // (1.5 + 0.15 + 0.6 + 0.15 + 1.3 + 0.15 + 0.15 + 1). For a 960-pixel panel: 960 * 0.95
		   // / 5 = 182.4, so 182.
		   int elementHeight = (int)((double)dialogLayoutHeight * 0.95 / 5);
		   
		   // Header image
		   ImageView appHeader = new ImageView(this);
		   viewStyler.setImageAsset(appHeader, viewStyler.colorTrackerTitleId, elementWidth, (int)(1.5 * elementHeight));
		   appHeader.setLayoutParams(new LinearLayout.LayoutParams(elementWidth, (int)(1.5 * elementHeight)));
	
		   // Information text
		   int textHeight = (int)((double)elementHeight * 0.6);
		  
		   TextView infoText = new TextView(this);
		   infoText.setText(getString(R.string.tv_info));
		   infoText.setGravity(Gravity.CENTER_VERTICAL);
		   infoText.setTextColor(getResources().getColor(R.color.yellow));
		   infoText.setLayoutParams(new ViewGroup.LayoutParams(elementWidth, textHeight));
		   infoText.setTypeface(customFont);
		   // Fitted against the info string alone, in a row 0.6 units tall (109 pixels when the
		   // unit is 182).
		   infoText.setTextSize(textSizer.fitTextSize(elementWidth, textHeight, 0.0f, 0.0f, customFont, getString(R.string.tv_info)));
		   
		   // Get the parameters from the previous activity
		   Bundle extras = getIntent().getExtras();
		   // The launching Intent must carry a CharSequence under "cellcolor": with no extras the
		   // lines below dereference null, and an empty sequence makes cellCount 0, so the
		   // division on the next lines fails.
		   CharSequence codeString = extras.getCharSequence("cellcolor");
		   
		   // Get the text size for the color cells
		   int cellCount	= codeString.length();
		   // Integer division gives equal cell widths and drops the remainder; four characters in
		   // a 923-pixel row give 230 each.
		   int cellWidth = elementWidth / cellCount;
		   // Cells are 1.3 units tall (236 pixels when the unit is 182); the cell text size is
		   // fitted to a single "0" in one cell.
		   int cellHeight = (int)((double)elementHeight * 1.3);
		
		   // Text cell
		   float infoCellTextSize = textSizer.fitTextSize(cellWidth, cellHeight, 0.2f, 0.2f, customFont, "0");
		
		   // Color cells
		   LinearLayout colorsLayout = new LinearLayout(this);
		   colorsLayout.setOrientation(LinearLayout.HORIZONTAL);
		   colorsLayout.setGravity(Gravity.CENTER);
		   colorsLayout.setLayoutParams(new ViewGroup.LayoutParams(elementWidth, cellHeight));
		
		   // Create the color cells
		   colorCells = new TextView[cellCount];
		   
		   // The loop counts from 1 so that subSequence(i-1, i) takes exactly the i-th character;
		   // every array access uses i-1.
		   for(int i=1; i<=cellCount; i++)
		   {
			   // Initialize
		   	 colorCells[i-1] = new TextView(this);
		   	 // The tag stores the zero-based position of the cell in the row.
		   	 colorCells[i-1].setTag(i-1);
		   	 colorCells[i-1].setSoundEffectsEnabled(false);
		   	 colorCells[i-1].setOnTouchListener(touchListener);
		   	 
		   	 // subSequence keeps any spans on that character; indexOfColor later needs a
		   	 // ForegroundColorSpan on it when the cell is opened in the dialog.
		   	 colorCells[i-1].setText(codeString.subSequence(i-1, i));
		   	
		   	 colorCells[i-1].setGravity(Gravity.CENTER);

			 colorCells[i-1].setTypeface(customFont);
			 colorCells[i-1].setTextSize(infoCellTextSize);
			 
			 // Each cell gets its own border bitmap of cellWidth by cellHeight, drawn in olive
			 // green.
			 viewStyler.setViewBackground(colorCells[i-1], createBorderDrawable(cellWidth, cellHeight, getResources().getColor(R.color.olive_green)));
			 
			 // Add to the view
			 colorCells[i-1].setOnClickListener(new ColorTrackingCellClickListener(this));
			 colorsLayout.addView(colorCells[i-1]);
		   }
		   
		   // OK and cancel buttons
	       LinearLayout buttonLayout = new LinearLayout(this);
	       buttonLayout.setGravity(Gravity.CENTER);
	       buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(elementWidth, elementHeight));

	       // Buttons take 45% of the row width each and 0.8 units in height; with 923 and 182 that
	       // is 415 by 145.
	       int buttonWidth = (int)((double)elementWidth * 0.9 / 2);
	       int buttonHeight = (int)((double)elementHeight * 0.8);
	       
	       String[] textToCompare = {getString(R.string.bt_ok), getString(R.string.bt_cancel)};
	       // One size is fitted for both button labels so they match.
	       float buttonTextSize = textSizer.fitTextSize(buttonWidth, buttonHeight, 0.3f, 0.2f, customFont, textToCompare);
	       
		   Button okBtn = new Button(this);
		   okBtn.setText(getString(R.string.bt_ok));
		   // The platform click sound is turned off and the shared touchListener is attached, as
		   // on the cells and the cancel button.
		   okBtn.setSoundEffectsEnabled(false);
		   okBtn.setTextSize(buttonTextSize);
		   okBtn.setTypeface(customFont);
		   okBtn.setOnTouchListener(touchListener);
	       LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
	       // This right margin and the cancel button's left margin together make a 10-pixel gap.
	       okParams.rightMargin = 5;
		   okBtn.setLayoutParams(okParams);
		   okBtn.setTextColor(getResources().getColor(R.color.olive_green));
		   viewStyler.setViewBackground(okBtn, viewStyler.getButtonBackground());

		   // OK returns the edited sequence through ColorTrackingOkButtonListener. Cancel goes
		   // to ColorTrackingCancelButtonListener.
		   okBtn.setOnClickListener(new ColorTrackingOkButtonListener(this));
	       
		   Button cancelBtn = new Button(this);
	       cancelBtn.setText(getString(R.string.bt_cancel));
		   cancelBtn.setSoundEffectsEnabled(false);
	       cancelBtn.setTextSize(buttonTextSize);
		   cancelBtn.setTypeface(customFont);
		   cancelBtn.setOnTouchListener(touchListener);
	       LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
	       cParams.leftMargin = 5;
	       cancelBtn.setLayoutParams(cParams);
		   cancelBtn.setTextColor(getResources().getColor(R.color.olive_green));
		   viewStyler.setViewBackground(cancelBtn, viewStyler.getButtonBackground());
		   
		   cancelBtn.setOnClickListener(new ColorTrackingCancelButtonListener(this));
	       
		   // Divider
		   View[] dividers = new View[2];
		   
		   for (int i=0; i< dividers.length; i++)
		   {
			   dividers[i] = new View(this);
			   // Dividers and spacers are each 0.15 units tall (27 pixels when the unit is 182).
			   dividers[i].setLayoutParams(new ViewGroup.LayoutParams(elementWidth, (int)((double)elementHeight * 0.15)));
			   dividers[i].setBackgroundColor(getResources().getColor(R.color.gray));
		   }
	
		   // Spacer between the divider and the text label
		   // -------------------------------------------------------------------------------------
		   View[] viewSpacer = new View[2];
		   
		   for (int i=0; i< viewSpacer.length; i++)
		   {
			   viewSpacer[i] = new View(this); 
			   viewSpacer[i].setLayoutParams(new ViewGroup.LayoutParams(elementWidth, (int)((double)elementHeight * 0.15)));
		   }
		   
		   // Assemble the target layout
		   buttonLayout.addView(okBtn);
		   buttonLayout.addView(cancelBtn);
		   itemsLayout.addView(appHeader);
		   itemsLayout.addView(dividers[0]);
		   itemsLayout.addView(infoText);
		   itemsLayout.addView(viewSpacer[0]);
		   itemsLayout.addView(colorsLayout);
		   itemsLayout.addView(viewSpacer[1]);
		   itemsLayout.addView(dividers[1]);
		   itemsLayout.addView(buttonLayout);

		   // Center object in window
		   codeColorsLayout.addView(itemsLayout);
		   
		   // Apply holder layout as the active view for the activity 
		   setContentView(codeColorsLayout);
	}

	
	// -------------------------------------------------------------------------------

	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();

	    // Checks isBound so an earlier unbind in closeActivity is not repeated.
	    if (soundManager.isBound())
	    	soundManager.unbind(this);
	}
	
	
	// -------------------------------------------------------------------------------

    
	@Override
	public void onBackPressed() 
	{
		// Back closes without calling setResult, so the caller gets RESULT_CANCELED unless a
		// result was set before.
		closeActivity();
	}
	 
	 
	// -------------------------------------------------------------------------------

	
	private Drawable createBorderDrawable(int width, int height, int drawColor)
	{
		// A new ARGB_8888 bitmap starts fully transparent, so only the four lines below show; the
		// default Paint draws one-pixel hairlines.
		Bitmap bmpTransp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		// Create canvas
		Canvas argbCanvas = new Canvas(bmpTransp);
		
		// Paint for the border
		Paint argbPaint = new Paint();
		argbPaint.setColor(drawColor);

		// Draw the border
		argbCanvas.drawLine(0, 0, width, 0, argbPaint);
		argbCanvas.drawLine(0, 0, 0, height, argbPaint);
		// The right and bottom edges use width - 1 and height - 1 because coordinates equal to
		// width or height lie outside the bitmap.
		argbCanvas.drawLine(width - 1, 0, width - 1, height, argbPaint);
		argbCanvas.drawLine(0, height - 1, width - 1, height - 1, argbPaint);

		return new BitmapDrawable(getResources(), bmpTransp);
	}
	

	// -------------------------------------------------------------------------------

	
	// Returned the color that corresponds to the index position of the chosen color  
	private int colorForIndex(int colorIndex)
	{
		// Index order is red, green, blue, yellow, white, gray, the reverse of indexOfColor;
		// anything outside 0 to 5 falls back to olive green, the same as index 1.
		int resultColor = 0;
		int red = getResources().getColor(R.color.red);
		int green = getResources().getColor(R.color.olive_green);
		int blue = getResources().getColor(R.color.blue);
		int yellow = getResources().getColor(R.color.yellow);
		int white = getResources().getColor(R.color.white);
		int gray = getResources().getColor(R.color.gray);

		// Resolve the target color based on the index attribute of the column
		switch (colorIndex)
		{
			case 0:
				resultColor = red;
				break;
			case 1:
				resultColor = green;
				break;
			case 2:
				resultColor = blue;
				break;
			case 3:
				resultColor = yellow;
				break;
			case 4:
				resultColor = white;
				break;
			case 5:
				resultColor = gray;
				break;
			default:
				resultColor = green;
		}

		return resultColor;
	}
	
	
	// -------------------------------------------------------------------------------

	
	// Returns the index of the existing color
	private int indexOfColor(CharSequence colorChar)
	{
		// Reads the color of the first ForegroundColorSpan; text without one makes spans[0] throw.
		// A color that matches none of the six maps to 1, and when two resource colors are equal
		// the first match wins. Example: a span in R.color.blue gives 2, and colorForIndex(2)
		// returns blue.
		int result = 0;
		
		Spannable spanText = new SpannableString(colorChar);
		ForegroundColorSpan[] spans = spanText.getSpans(0, spanText.length(), ForegroundColorSpan.class);
		int targetColor = spans[0].getForegroundColor();
		
		int red = getResources().getColor(R.color.red);
		int green = getResources().getColor(R.color.olive_green);
		int blue = getResources().getColor(R.color.blue);
		int yellow = getResources().getColor(R.color.yellow);
		int white = getResources().getColor(R.color.white);
		int gray = getResources().getColor(R.color.gray);

		// Find the color that corresponds to the index attribute of the column
		if (targetColor == red)
			result = 0;
		else if (targetColor == green)
			result = 1;
		else if (targetColor == blue)
			result = 2;
		else if (targetColor == yellow)
			result = 3;
		else if (targetColor == white)
			result = 4;
		else if (targetColor == gray)
			result = 5;
		else
			result = 1;
		
		return result;
	}
	
	
	// -------------------------------------------------------------------------------

	
	final void applyColorSpan(TextView textView, int colorIndex)
	{
		// toString() drops the existing spans, so the new color replaces the old one instead of
		// stacking on it; the single span covers the whole text.
		String plainString = textView.getText().toString();
		SpannableString colorSpan = new SpannableString(plainString);
		colorSpan.setSpan(new ForegroundColorSpan(colorForIndex(colorIndex)), 0, plainString.length(), 0);

		// SPANNABLE keeps the text as spannable, so indexOfColor can read the span back later.
		textView.setText(colorSpan, TextView.BufferType.SPANNABLE);
	}
	

	// -------------------------------------------------------------------------------

	
	// Pause the background music on pause or stop
	// -------------------------------------------------------------------------------
	
	private void pauseBackgroundSound()
	{
		// Nothing is paused once closeActivity has set finishing, and nothing when sound effects
		// are off in settings; onPause and onStop can each call this on one trip to the
		// background.
		if (!finishing)
		{
			if (settings.isSoundEffects())
			{
				soundManager.pauseBackground();
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		pauseBackgroundSound();
		wasPaused = true;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		pauseBackgroundSound();
		wasPaused = true;
	}
	
	
	// Resume the music on restart
	// -------------------------------------------------------------------------------

	@Override
	public void onResume()
	{
		super.onResume();
		// Only a preceding pause or stop triggers resumeBackground. The first resume after
		// onCreate does not.
		if (wasPaused)
		{	
			// Cleared before the settings check so a later resume without a pause does nothing.
			wasPaused = false;

	    	// Resume the music
			if (settings.isSoundEffects())
				soundManager.resumeBackground();
		}
	}
	
	
	// -------------------------------------------------------------------------------

	
	final void closeActivity()
	{
		// Must be set before finish() so pauseBackgroundSound sees it during the resulting onPause and
		// onStop.
		finishing = true;
		// Guarded so the unbind in onDestroy, which also checks isBound, is skipped afterwards.
		if (soundManager.isBound())
			soundManager.unbind(this);
		
		finish();
		// Called right after finish() so the fade animations apply to this exit.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	
	// -------------------------------------------------------------------------------

	
    void returnResult(final View view)
    {
    	// We need to re-create the string from the colored cells
    	TextView finalString = new TextView(this);
    	// A TextView is used as the buffer because appending to it keeps each cell's color span in
    	// the combined text, which a plain String would lose.
    	finalString.setText("");
    	
    	for (int i=0; i<colorCells.length; i++)
    		finalString.append(colorCells[i].getText());
    	
		// Pass the color sequence as responce
		Intent result = new Intent();
        // The caller reads the edited sequence under "colorseq", in cell order.
        result.putExtra("colorseq", finalString.getText());
        setResult(Activity.RESULT_OK, result);
        // setResult comes before closeActivity because a result has to be set before finish() to
        // reach the caller.
        closeActivity();
    }
	
	
	// -------------------------------------------------------------------------------

    
    void playSound(int sound)
    {
		// Sound effects play only when enabled in settings.
		if (settings.isSoundEffects())
			soundManager.playSound(sound);
    }
    
	
	// -------------------------------------------------------------------------------

	
    void showColorDialog(final View view)
	{
		// Nothing in this method clears dialogShowing; until it is reset elsewhere, further calls
		// do nothing.
		if (!dialogShowing)
		{
			dialogShowing = true;
			
	    	playSound(R.raw.clear_entry);
	    	
			// Create variable and save its reference		
	    	selectedCell = (TextView) view;

	    	// The cell's current color decides which dialog item starts checked; the cell must
	    	// carry a ForegroundColorSpan or this call throws.
	    	selectedIndex = indexOfColor(selectedCell.getText());

			// Show dialog with colors
			AlertDialog.Builder alertCodeColor = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme));
			
			alertCodeColor.setIcon(R.drawable.ic_launcher);
			alertCodeColor.setTitle(R.string.diag_select_color_title);
			// The item positions in R.array.colortracker line up with the indices from
			// indexOfColor, so the checked item matches the cell's color.
			alertCodeColor.setSingleChoiceItems(R.array.colortracker, selectedIndex, new ColorTrackingChoiceListener(this));
			
			// Positive and negative buttons
			alertCodeColor.setPositiveButton(R.string.bt_ok, new ColorTrackingConfirmListener(this));
			alertCodeColor.setNegativeButton(R.string.bt_cancel, new ColorTrackingCancelListener(this));
			
			AlertDialog codeColorPickerDialog = alertCodeColor.create();
			// show() has to come before getButton and getListView, which give no views until the
			// dialog has been created.
			codeColorPickerDialog.show();
			
			// Add back button listener
		    codeColorPickerDialog.setOnKeyListener(new ColorTrackingKeyListener(this));

			// Disable sound for the dialog buttons and for the list choices
		    codeColorPickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
		    codeColorPickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
		    // The platform click sound is turned off for both dialog buttons and for the list
		    // rows.
		    codeColorPickerDialog.getListView().setSoundEffectsEnabled(false);
		}
	}

}
