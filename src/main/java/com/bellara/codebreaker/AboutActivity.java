package com.bellara.codebreaker;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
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

import java.util.regex.Pattern;

public class AboutActivity extends Activity 
{
	// Activity variables
	// -------------------------------------------------------------------------------
	boolean finishing = false;
	/**
	 * Set only in closeActivity and never cleared, so the onPause and onStop that follow finish()
	 * leave the music playing.
	 */
	private boolean exitRequested = false;
	/**
	 * Raised by onPause and onStop and cleared by onResume, so the first resume right after
	 * onCreate does not call startMusic.
	 */
	private boolean wasPaused = false;
	
	// Utility variables
	private TextSizeCalculator textSizer;
	private AssetResolver viewStyler;
	SoundManager soundManager;
	AppSettings settings;
	private Typeface customFont;

	
	// Touch sound listener
	private View.OnTouchListener touchSoundListener = new AboutTouchSoundListener(this);

	
	// -------------------------------------------------------------------------------

	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, which is why it comes here
        // and setContentView comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Initialize main variables
        viewStyler = new AssetResolver(this);
        textSizer = new TextSizeCalculator(this);
        settings = new AppSettings(this);
        soundManager = new SoundManager();
        // This binding is paired with the unbind in closeActivity and in onDestroy; both check
        // isBound first, so whichever runs second does nothing.
        soundManager.bind(this);
        // Loaded once and shared by the text-size fitting, the labels and the buttons, so measured
        // and drawn text use the same face.
        customFont = Typeface.createFromAsset(this.getAssets(), getString(R.string.asset_font));
        
        // Calculate the target devices screen size
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int displayWidth = display.widthPixels;
        int displayHeight = display.heightPixels;

        // Create the views main layout
        RelativeLayout aboutLayout = new RelativeLayout(this);
        aboutLayout.setGravity(Gravity.CENTER);
        aboutLayout.setBackgroundColor(getResources().getColor(R.color.opaque));

        // Target layouts dimensions
        int dialogLayoutWidth = (int)(displayWidth * 0.9);
        // Example: a 1080x1920 display gives a 972-pixel-wide panel and a height of 1920 / 1.8 =
        // 1066.67, truncated to 1066.
        int dialogLayoutHeight = (int)(displayHeight / 1.8);
        
        // Create the target layout
        LinearLayout aboutDialog = new LinearLayout(this);
        aboutDialog.setOrientation(LinearLayout.VERTICAL);
        aboutDialog.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogLayoutWidth, dialogLayoutHeight);
        aboutDialog.setLayoutParams(dialogParams);
        // Dialog background
        viewStyler.setViewBackground(aboutDialog, viewStyler.backgroundId, dialogLayoutWidth, dialogLayoutHeight);
        
        // Calculate common view sizes
        int elementWidth = (int)(dialogLayoutWidth * 0.95);
        // One unit is 95% of the panel height split into 11 rows; the content below adds up to
        // exactly 11 units (3 + 0.25 + 1 + 1 + 1.5 + 1 + 1 + 0.25 + 0.25 + 0.25 + 1.5). For a
        // 1066-pixel panel: 1066 * 0.95 / 11 = 92.06, so 92.
        int elementHeight = (int)(dialogLayoutHeight * 0.95 / 11);

        // App logo
        ImageView appHeader = new ImageView(this);
        viewStyler.setImageAsset(appHeader, viewStyler.aboutTitleId, elementWidth, 3* elementHeight);
        appHeader.setLayoutParams(new LinearLayout.LayoutParams(elementWidth, 3* elementHeight));
        
        // Company logo
        int logoImageHeight = (int)(elementHeight * 1.5);
        // Keeps a 4:1 ratio (512 by 128), multiplying before dividing so no precision is lost;
        // with elementHeight 92 the logo is 138 tall and 138 * 512 / 128 = 552 wide.
        int logoImageWidth = logoImageHeight * 512 / 128;
        ImageView companyLogo = new ImageView(this);
        companyLogo.setLayoutParams(new LinearLayout.LayoutParams(logoImageWidth, logoImageHeight));
        viewStyler.setImageAsset(companyLogo, viewStyler.companyLogoId, logoImageWidth, logoImageHeight);

        // Get text sizes for linkable text views
        String textVersion = getString(R.string.tv_version)+" "+getString(R.string.app_ver);
        String[] textToCompare = {textVersion, getString(R.string.app_releasedate),
				                  getString(R.string.app_copyright), getString(R.string.app_companyurl)};
        // Fitted against all four strings at once, so every label shares one size that works for
        // each of them in an element cell.
        float labelTextSize = textSizer.fitTextSize(elementWidth, elementHeight, 0, 0, customFont, textToCompare);
      
        // Company url label
        TextView companyUrl = createLabel(getString(R.string.app_companyurl), elementWidth, elementHeight, customFont, labelTextSize);
        // The URL string is compiled as a regular expression and the matching text becomes a link
        // with the http scheme added; a dot in the string matches any character.
        Linkify.addLinks(companyUrl, Pattern.compile(getString(R.string.app_companyurl)), "http://");
        
        // Vertical spacing between views
        int spaceHeight = (int)(elementHeight * 0.25);
        
        // Draw the dialog content
        aboutDialog.addView(appHeader);
        // Views are stacked top to bottom in the order they are added here.
        aboutDialog.addView(createDivider(elementWidth, spaceHeight));
        aboutDialog.addView(createLabel(textVersion, elementWidth, elementHeight, customFont, labelTextSize));
        aboutDialog.addView(createLabel(getString(R.string.app_releasedate), elementWidth, elementHeight, customFont, labelTextSize));
        aboutDialog.addView(companyLogo);
        aboutDialog.addView(companyUrl);
        aboutDialog.addView(createLabel(getString(R.string.app_copyright), elementWidth, elementHeight, customFont, labelTextSize));
        aboutDialog.addView(createSpacer(elementWidth, spaceHeight));
        aboutDialog.addView(createDivider(elementWidth, spaceHeight));
        aboutDialog.addView(createSpacer(elementWidth, spaceHeight));
        // The button row is 1.5 units tall; with elementHeight 92 that is 138 pixels.
        aboutDialog.addView(createButtonRow(elementWidth, (int)(elementHeight * 1.5), customFont));
        
        // Add the parent layout
        aboutLayout.addView(aboutDialog);
        
        // Apply holder layout as the active view for the activity 
        setContentView(aboutLayout);
	}

	
	// Back button key pressed
	// -------------------------------------------------------------------------------
	
	@Override	
	public void onBackPressed() 
    {
		// Back goes through closeActivity so the sound binding is released and the fade transition
		// is used.
		closeActivity();
    }

	
	// Pause the music on pause or stop
	// -------------------------------------------------------------------------------
	
	private void pauseMusicIfAllowed()
	{
		// Checks exitRequested so closing the screen does not pause the music; when sound effects
		// are off in settings, the music is left alone too.
		if (!exitRequested && settings.isSoundEffects())
		{
			soundManager.pauseMusic();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// onPause and onStop both pause, so one trip to the background can call pauseMusic twice.
		pauseMusicIfAllowed();
		wasPaused = true;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		pauseMusicIfAllowed();
		wasPaused = true;
	}
	
	
	// Resume the music on restart
	// -------------------------------------------------------------------------------

	@Override
    public void onResume()
    {
    	super.onResume();
    	if (wasPaused)
    	{
    		// Cleared before the settings check so the next resume without a pause does nothing,
    		// even if sound is off.
    		wasPaused = false;

        	// Resume the music
    		if (settings.isSoundEffects())
    			soundManager.startMusic();
    	}
    }

	
	// Close the activity
	// -------------------------------------------------------------------------------

	final void closeActivity()
	{
		finishing = true;
		// Must be set before finish(), because finish leads to onPause and onStop, which read it
		// in pauseMusicIfAllowed.
		exitRequested = true;
		if (soundManager.isBound())
			soundManager.unbind(this);

		finish();
		// Called right after finish() so the fade animations apply to this exit.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	
	// Release resources on destroy
	// -------------------------------------------------------------------------------

	@Override 
    public void onDestroy()
    {
		super.onDestroy();
	    // Covers destruction that did not pass through closeActivity; the isBound check avoids a
	    // second unbind.
	    if (soundManager.isBound())
	    	soundManager.unbind(this);
			
    }

	
	// Create a text label
	// -------------------------------------------------------------------------------

    private TextView createLabel(String labelString, int viewWidth, int viewHeight, Typeface textFont, float textSize)
    {
    	// Each label has a fixed width and height with its text centered; the caller passes a
    	// precomputed size, which setTextSize reads as scaled pixels.
    	final TextView viewLabel = new TextView(this);
        viewLabel.setText(labelString);
        viewLabel.setTypeface(textFont);
        viewLabel.setGravity(Gravity.CENTER);
        viewLabel.setTextColor(getResources().getColor(R.color.olive_green));
        viewLabel.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
        viewLabel.setTextSize(textSize);
        
        return viewLabel;
    }
    

	
	// Create a small spacer view
	// -------------------------------------------------------------------------------

    private View createSpacer(int spaceWidth, int spaceHeight)
    {
        View viewSpacer = new View(this); 
        viewSpacer.setLayoutParams(new ViewGroup.LayoutParams(spaceWidth, spaceHeight));
        
        return viewSpacer;
    }
    
	
	// Create a divider view
	// -------------------------------------------------------------------------------

    private View createDivider(int dividerWidth, int dividerHeight)
    {
    	// Divider view
    	View viewDivider = new View(this);
    	viewDivider.setLayoutParams(new ViewGroup.LayoutParams(dividerWidth, dividerHeight));
		// A divider is a spacer filled with gray; the same spaceHeight gives 0.25 of a unit.
		viewDivider.setBackgroundColor(getResources().getColor(R.color.gray));
		
		return viewDivider;
    }

    
	// Create the button row
	// -------------------------------------------------------------------------------

    private View createButtonRow(int buttonRowWidth, int buttonRowHeight, Typeface buttonFont)
    {
    	// Create a horizontal button holder
    	LinearLayout viewButtonRow = new LinearLayout(this);
    	viewButtonRow.setBackgroundColor(getResources().getColor(R.color.transparent));
    	viewButtonRow.setGravity(Gravity.CENTER);
    	viewButtonRow.setLayoutParams(new ViewGroup.LayoutParams(buttonRowWidth, buttonRowHeight));

		// Adjust button text size
		int buttonWidth = (int)(buttonRowWidth * 0.9 / 2);
        // Each button gets 45% of the row width (two fill 90%), leaving room for the 5-pixel inner
        // margins; a 923-pixel row gives (int)(923 * 0.9 / 2) = 415.
        String[] textToCompare = {getString(R.string.bt_credits), getString(R.string.bt_ok)};
        // One size is fitted for both labels so the two buttons match.
        float buttonTextSize = textSizer.fitTextSize(buttonWidth, buttonRowHeight, 0.2f, 0.2f, customFont, textToCompare);

		Button btnShowCredits = new Button(this);
		btnShowCredits.setText(getString(R.string.bt_credits));
		btnShowCredits.setTypeface(buttonFont);
		// The platform click sound is turned off and the shared touchSoundListener is attached
		// instead; the OK button is set up the same way.
		btnShowCredits.setSoundEffectsEnabled(false);
		btnShowCredits.setOnTouchListener(touchSoundListener);
		LinearLayout.LayoutParams creditsParams = new LinearLayout.LayoutParams(buttonWidth, buttonRowHeight);
		// The right margin here and the left margin on OK together leave a 10-pixel gap between
		// the buttons.
		creditsParams.rightMargin = 5;
		btnShowCredits.setLayoutParams(creditsParams);
		btnShowCredits.setTextColor(getResources().getColor(R.color.olive_green));
		btnShowCredits.setTextSize(buttonTextSize);
		viewStyler.setViewBackground(btnShowCredits, viewStyler.getButtonBackground());
		
    	btnShowCredits.setOnClickListener(new AboutCreditsClickListener(this));
		
		Button btnOK = new Button(this);
		btnOK.setText(getString(R.string.bt_ok));
		btnOK.setTypeface(buttonFont);
		btnOK.setSoundEffectsEnabled(false);
		btnOK.setOnTouchListener(touchSoundListener);
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(buttonWidth, buttonRowHeight);
		okParams.leftMargin = 5;
		btnOK.setLayoutParams(okParams);
		btnOK.setTextColor(getResources().getColor(R.color.olive_green));
		btnOK.setTextSize(buttonTextSize);
		viewStyler.setViewBackground(btnOK, viewStyler.getButtonBackground());
		
		btnOK.setOnClickListener(new AboutCloseClickListener(this));

		// Draw the layout
		viewButtonRow.addView(btnShowCredits);
		viewButtonRow.addView(btnOK);
		

		return viewButtonRow;
    }
    
}
