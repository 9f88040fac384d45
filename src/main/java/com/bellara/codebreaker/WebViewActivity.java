/*
 * Shows a full-screen page that loads a bundled HTML file, help or privacy depending on the
 * "activity" extra, above a close button, and keeps shared music in step with the activity
 * lifecycle. onCreate binds the sound manager and builds the nested layouts in code, with sizes
 * taken from the screen metrics. onPause and onStop pause music and set stoppedByPause, and
 * onResume restarts music only after such a stop. closeActivity sets finishing first, so the pause
 * and stop that follow finishing leave music alone, then unbinds and closes with a fade.
 */
package com.bellara.codebreaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

@SuppressLint("NewApi")
public class WebViewActivity extends Activity {
	AppSettings settings;
	SoundManager musicPlayer;

	/**
	 * Set only by closeActivity; once it is true, pauseMusicIfEnabled does nothing, so music keeps
	 * playing while the screen closes.
	 */
	private boolean finishing = false;
	/**
	 * Set by onPause and onStop and cleared by onResume, so music restarts only after the activity
	 * was paused or stopped, not on the first resume after onCreate.
	 */
	private boolean stoppedByPause = false;

	/** Listener that plays the close sound on button press. */
	private View.OnTouchListener touchSoundListener = new WebViewTouchListener(this);

	/** Creates a drawable with a horizontal line along its top edge. */
	private Drawable createLineDrawable(int width, int height, int color) {
		// The bitmap is width by height and the line runs at y 0 from x 0 to width, so only the
		// top edge carries the color; for the button bar this gives a top border.
		Bitmap line = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(line);

		Paint linePaint = new Paint();
		linePaint.setColor(color);
		canvas.drawLine(0, 0, width, 0, linePaint);

		return new BitmapDrawable(getResources(), line);
	}

	/** Pauses music when leaving the page if sound effects are enabled. */
	private void pauseMusicIfEnabled() {
		// Checks finishing first, so a pause or stop that closeActivity causes does not pause
		// music.
		if (!finishing && settings.isSoundEffects())
			musicPlayer.pauseMusic();
	}

	/**
	 * Unbinds the music player, closes this activity and applies the fade
	 * transition.
	 */
	final void closeActivity() {
		// Set before finish so that the onPause and onStop that follow see it.
		finishing = true;
		// Unbinds only while bound; onDestroy makes the same check before it unbinds.
		if (musicPlayer.isBound())
			musicPlayer.unbind(this);
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make activity full screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Initialize helpers
		settings = new AppSettings(this);
		musicPlayer = new SoundManager();
		
		// Bind to the music player.
		musicPlayer.bind(this);

		// Create font style
		String fontpath = getString(R.string.asset_font);
		// The font path comes from a string resource, and the typeface is used both to fit the
		// close text size and to draw the button text.
		final Typeface font = Typeface.createFromAsset(getAssets(), fontpath);

		// Get activity name to know which content to display
		String pageName = "";
		// pageName stays "" when there are no extras, and then neither page is loaded.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			pageName = extras.getString("activity");

		// Get screen height and width
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// Initialize style generators
		AssetResolver activityStyler = new AssetResolver(this);
		TextSizeCalculator textCalculator = new TextSizeCalculator(this);

		// WebView layout
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activityStyler.setViewBackground(rootLayout, activityStyler.backgroundId, screenWidth, screenHeight);

		// For a 1080 by 1920 screen the dialog is 1026 by 1862 (0.95 and 0.97 of the screen,
		// truncated), the bar height is 1920 / 10 = 192, and the web view gets 1862 - 192 = 1670.
		int dialogWidth = (int) (screenWidth * 0.95);
		int dialogHeight = (int) (screenHeight * 0.97);

		LinearLayout dialogLayout = new LinearLayout(this);
		dialogLayout.setGravity(Gravity.CENTER);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

		// Buttons Layout
		int borderHeight = screenHeight / 10;

		LinearLayout buttonBar = new LinearLayout(this);
		buttonBar.setGravity(Gravity.CENTER);
		// Framework click sounds are off for the bar and the close button; the press sound comes
		// from touchSoundListener instead.
		buttonBar.setSoundEffectsEnabled(false);
		buttonBar.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, borderHeight));
		activityStyler
				.setViewBackground(
						buttonBar,
						createLineDrawable(dialogWidth, borderHeight,
								getResources().getColor(R.color.olive_green)));

		// With a 1026 by 192 bar the button is 718 by 153, and the text size is fitted into that
		// box.
		int closeWidth = (int) (dialogWidth * 0.7);
		int closeHeight = (int) (borderHeight * 0.8);

		String closeText = getString(R.string.bt_close);
		final float closeTextSize = textCalculator.fitTextSize(closeWidth, closeHeight, 0.3f,
				0.3f, font, closeText);

		Button close = new Button(this);
		close.setText(closeText);
		close.setTypeface(font);
		close.setTextSize(closeTextSize);
		close.setTextColor(getResources().getColor(R.color.olive_green));
		close.setSoundEffectsEnabled(false);
		close.setOnTouchListener(touchSoundListener);
		close.setLayoutParams(new ViewGroup.LayoutParams(closeWidth,
				closeHeight));
		activityStyler.setViewBackground(close,
				activityStyler.getButtonBackground());

		close.setOnClickListener(new WebViewClickListener(this));

		// Display Message
		WebView webView = new WebView(this);
		webView.setBackgroundColor(getResources().getColor(R.color.transparent));
		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight
						- borderHeight));
		// setLayerType exists only from Honeycomb onward, so older versions skip the call and draw
		// the web view the default way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Load page according to activity name
		if (pageName.equals("helpview"))
			webView.loadUrl("file:///android_asset/web/help-" + settings.getLanguageCode() + ".html");
		// Both checks run. The file name adds the settings language code to the page name, e.g.
		// privacy-<code>.html in the assets web folder, and any other page name loads nothing.
		if (pageName.equals("privacyview"))
			webView.loadUrl("file:///android_asset/web/privacy-" + settings.getLanguageCode() + ".html");

		// Add views to layouts
		buttonBar.addView(close);

		// The web view is added before the bar, so the close button sits at the bottom of the
		// vertical dialog.
		dialogLayout.addView(webView);
		dialogLayout.addView(buttonBar);

		rootLayout.addView(dialogLayout);

		setContentView(rootLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unbinds here as well when the activity ends without going through closeActivity.
		if (musicPlayer.isBound())
			musicPlayer.unbind(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		pauseMusicIfEnabled();
		// onPause and onStop both set this flag, so onResume restarts music after either one.
		stoppedByPause = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// If the music was previously stopped, resume.
		if (stoppedByPause) {
			stoppedByPause = false;
			// Restarts music only when sound effects are enabled, the same setting that controls
			// pausing.
			if (settings.isSoundEffects())
				musicPlayer.startMusic();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pause music when leaving activity.
		pauseMusicIfEnabled();
		stoppedByPause = true;
	}
}
