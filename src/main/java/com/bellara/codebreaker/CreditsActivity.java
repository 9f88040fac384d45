/*
 * Builds a full-screen credits screen entirely in code. onCreate binds the sound service and lays
 * out a square framed box whose inner scroll view holds a blank spacer, a title image, the colored
 * credits text and a second spacer. On the first window focus change, once those views have been
 * measured, an AutoScroller is created for the scroll view and run on its own thread. onPause,
 * onStop and onResume pause and resume both the scroller and the music, and pausedByActivity makes
 * sure music is resumed only after a real pause. Back, or closeCredits, stops the music, unbinds,
 * returns RESULT_OK and finishes with a fade.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

/**
 * Shows a scrolling list of credits. Credits scroll slowly up the screen.
 */
public class CreditsActivity extends Activity {

    /**
     * Created in onCreate; it applies the box background and the title image at the exact pixel
     * sizes computed there.
     */
    private AssetResolver viewSizer;
    /**
     * Created in onCreate; it picks the text size that lets the credits text fit a given pixel
     * area in the custom font.
     */
    private TextSizeCalculator textSizer;

    /**
     * Indicates whether or not the credits are scrolling.
     */
    private boolean scrollStarted = false;

    /**
     * Indicates whether or not the credits were closed.
     */
    private boolean closing = false;

    /**
     * Indicates whether or not the credits were paused.
     */
    private boolean pausedByActivity = false;

    /**
     * Field that contains the credits.
     */
    private TextView credits;

    /**
     * ScrollView that contains the credits.
     */
    private ScrollView scrollView;

    /**
     * CreditsActivity logo.
     */
    private ImageView logo;

    /**
     * Height of the visible scroll area.
     */
    private int visibleHeight;

    /**
     * Object that scrolls the credits up the window.
     */
    private AutoScroller autoScroller;

    /**
     * Object that contains the application settings.
     */
    AppSettings settings;

    /**
     * Object that plays music.
     */
    SoundManager soundPlayer;

    /**
     * Returns the credits.
     *
     * @return The credits.
     */
    private SpannableStringBuilder buildCredits() {
        /*
         * Variables to hold the string resources.
		 */
        String strCredits = getString(R.string.credits_credits);
        // Every heading and name comes from a string resource, so the layout below does not depend
        // on the text; headings are later colored yellow and names olive green.
        String strGame = getString(R.string.credits_gamedesign);
        String strDesignDirector = getString(R.string.credits_designdirector);
        String strCreativeDirector = getString(R.string.credits_creativedirector);
        String strAudioDirector = getString(R.string.credits_audiodirector);
        String strMusic = getString(R.string.credits_musiccomposers);
        String strLeadProg = getString(R.string.credits_leadprogrammer);
        String strArtDesign = getString(R.string.credits_artdesign);
        String strFontDesign = getString(R.string.credits_fontdesign);
        String strThanks = getString(R.string.credits_thanks);
        String name1 = getString(R.string.credits_company);
        String name2 = getString(R.string.credits_andres);
        String name3 = getString(R.string.credits_mark);
        String name4 = getString(R.string.credits_jonathan);
        String name5 = getString(R.string.credits_gustavo);
        String name6 = getString(R.string.credits_jstellone);
        String name7 = getString(R.string.credits_jusbeats);
        String name8 = getString(R.string.credits_elizabeth);
        String name9 = getString(R.string.credits_nicolas);

        /*
         * Edit all the strings to apply colors.
		 */
        SpannableString colCredits = new SpannableString(strCredits);
        // Each span covers the whole string, from 0 to its length, with flags 0. The same pattern
        // repeats for every heading with yellow, then for every name with olive green.
        colCredits.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),
                0, strCredits.length(), 0);
        SpannableString colGame = new SpannableString(strGame);
        colGame.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0,
                strGame.length(), 0);
        SpannableString colDesignDirector = new SpannableString(strDesignDirector);
        colDesignDirector.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),
                0, strDesignDirector.length(), 0);
        SpannableString colCreativeDirector = new SpannableString(strCreativeDirector);
        colCreativeDirector.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),
                0, strCreativeDirector.length(), 0);
        SpannableString colAudioDirector = new SpannableString(strAudioDirector);
        colAudioDirector.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),
                0, strAudioDirector.length(), 0);
        SpannableString colMusic = new SpannableString(strMusic);
        colMusic.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0,
                strMusic.length(), 0);
        SpannableString colLeadProg = new SpannableString(strLeadProg);
        colLeadProg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0,
                strLeadProg.length(), 0);
        SpannableString colArtDesign = new SpannableString(strArtDesign);
        colArtDesign.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0,
                strArtDesign.length(), 0);
        SpannableString colFontDesign = new SpannableString(strFontDesign);
        colFontDesign.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0,
                strFontDesign.length(), 0);
        SpannableString colThanks = new SpannableString(strThanks);
        colThanks.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0,
                strThanks.length(), 0);
        // Names are spanned the same way. The order in which they are created does not matter,
        // because only the append order below decides where each one appears.
        SpannableString colName1 = new SpannableString(name1);
        colName1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name1.length(), 0);
        SpannableString colName2 = new SpannableString(name2);
        colName2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name2.length(), 0);
        SpannableString colName3 = new SpannableString(name3);
        colName3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name3.length(), 0);
        SpannableString colName4 = new SpannableString(name4);
        colName4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name4.length(), 0);
        SpannableString colName6 = new SpannableString(name6);
        colName6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name6.length(), 0);
        SpannableString colName7 = new SpannableString(name7);
        colName7.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name7.length(), 0);
        SpannableString colName5 = new SpannableString(name5);
        colName5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name5.length(), 0);
        SpannableString colName8 = new SpannableString(name8);
        colName8.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name8.length(), 0);
        SpannableString colName9 = new SpannableString(name9);
        colName9.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.olive_green)), 0,
                name9.length(), 0);

        // Layout rule: a heading, one newline, then its name or names one per line, then a blank
        // line (two newlines) before the next heading. The same SpannableString can be appended
        // more than once, so colName2 appears under three headings.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(colCredits);
        builder.append("\n\n");
        builder.append(colGame);
        builder.append("\n");
        builder.append(colName1);
        builder.append("\n\n");
        builder.append(colDesignDirector);
        builder.append("\n");
        builder.append(colName2);
        builder.append("\n\n");
        builder.append(colCreativeDirector);
        builder.append("\n");
        builder.append(colName3);
        builder.append("\n\n");
        builder.append(colAudioDirector);
        builder.append("\n");
        builder.append(colName4);
        builder.append("\n\n");
        // The music heading is the only one here followed by two names, colName6 then colName7,
        // each on its own line.
        builder.append(colMusic);
        builder.append("\n");
        builder.append(colName6);
        builder.append("\n");
        builder.append(colName7);
        builder.append("\n\n");
        builder.append(colLeadProg);
        builder.append("\n");
        builder.append(colName2);
        builder.append("\n\n");
        builder.append(colArtDesign);
        builder.append("\n");
        builder.append(colName2);
        builder.append("\n\n");
        builder.append(colFontDesign);
        builder.append("\n");
        builder.append(colName5);
        builder.append("\n\n");
        // The last entry has no trailing newline, so the text view's measured height ends at the
        // final name.
        builder.append(colThanks);
        builder.append("\n");
        builder.append(colName8);
        builder.append("\n");
        builder.append(colName9);

        // Each call builds a new builder from fresh spans, so onCreate's three calls each get an
        // independent copy.
        return builder;
    }

    /**
     * Plays the background music.
     */
    final void playMusic(boolean resume) {
        // Does nothing when background music is off in the settings. With resume true it restarts
        // whatever SoundManager already has loaded, which is what onResume does after a pause.
        // With false it starts the new_wave track through playMusic, passing true as the second
        // argument.
        if (settings.isBackgroundMusic()) {
            if (resume)
                soundPlayer.startMusic();
            else
                soundPlayer.playMusic(R.raw.new_wave, true);
        }
    }

    /**
     * Pauses the background music.
     */
    private void pauseMusic() {
        // closing is checked so that the onPause and onStop that follow closeCredits do not try to
        // pause music that was just stopped.
        if (!closing && settings.isBackgroundMusic())
            soundPlayer.pauseMusic();
    }

    /**
     * Closes the credits.
     */
    final void closeCredits() {
        // Set first, before stopMusic and finish, so the lifecycle callbacks that finish triggers
        // skip pauseMusic.
        closing = true;
        soundPlayer.stopMusic();

        // onDestroy also unbinds. Checking isBound in both places keeps the service from being
        // unbound twice.
        if (soundPlayer.isBound())
            soundPlayer.unbind(this);

        // The result intent carries no extras, so the caller gets only RESULT_OK.
        final Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();

        // Called right after finish so the fade-in and fade-out animations replace the default
        // exit transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Returns an empty view of a fixed pixel size, used to pad the scroll content above and below
     * the credits.
     */
    public View createSpacer(int width, int height) {
        View v = new View(this);
        v.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return (v);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. Closing goes through closeCredits instead, so the music and
        // the binding are released and a result is set.
        closeCredits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which runs at the end of onCreate. Together with
        // FLAG_FULLSCREEN it removes the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewSizer = new AssetResolver(this);
        textSizer = new TextSizeCalculator(this);

        settings = new AppSettings(this);
        soundPlayer = new SoundManager();
        // Bound before any music call, because playMusic, pauseMusic and the close path all go
        // through soundPlayer.
        soundPlayer.bind(this);

        // CreditsWaitThread is started only when background music is enabled.
        if (settings.isBackgroundMusic()) {
            final CreditsWaitThread creditsWaitThread = new CreditsWaitThread(this);
            creditsWaitThread.start();
        }

        // The custom font is loaded from assets and used both for drawing the credits and for the
        // size fit below.
        final String fontPath = getString(R.string.asset_font);
        final Typeface font = Typeface.createFromAsset(getAssets(), fontPath);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int window_width = dm.widthPixels;

        RelativeLayout root = new RelativeLayout(this);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getResources().getColor(R.color.opaque));
        root.setSoundEffectsEnabled(false);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(new CreditsClickListener(this));

        // Example: a screen 1080 px wide gives a 972 x 972 box, because the box height is set
        // equal to its width.
        int credits_box_width = (int) (window_width * 0.9);
        int credits_box_height = credits_box_width;

        RelativeLayout creditsBox = new RelativeLayout(this);
        creditsBox.setGravity(Gravity.CENTER);
        creditsBox.setLayoutParams(new ViewGroup.LayoutParams(credits_box_width, credits_box_height));
        viewSizer.setViewBackground(
                creditsBox,
                viewSizer.appIconBackgroundId,
                credits_box_width,
                credits_box_height);

        // The scroll area is 70% of the box in each direction: 680 x 680 for a 972 box (680.4
        // truncated). visibleHeight keeps this height for the spacers, the logo size and the
        // scroll distance.
        int scrollWidth = (int) (credits_box_width * 0.7);
        int scrollHeight = (int) (credits_box_height * 0.7);
        visibleHeight = scrollHeight;

        RelativeLayout scrollFrame = new RelativeLayout(this);
        scrollFrame.setGravity(Gravity.CENTER);
        scrollFrame.setLayoutParams(new ViewGroup.LayoutParams(scrollWidth, scrollHeight));

        scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setScrollbarFadingEnabled(true);
        // Inside the fixed-size scrollFrame, the scroll view is as wide as its parent and as tall as
        // its content.
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(this);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // With visibleHeight 680 and scrollWidth 680, the logo is 544 px wide and 170 px high.
        int logo_height = visibleHeight / 4;
        int logo_width = (int) (scrollWidth * 0.8);

        logo = new ImageView(this);
        viewSizer.setImageAsset(
                logo,
                viewSizer.appTitleId,
                logo_width,
                logo_height);

        credits = new TextView(this);
        // buildCredits is called three times. The first setText and the size fit use its text, and
        // the final setText replaces it with a SPANNABLE buffer.
        credits.setText(buildCredits());
        credits.setGravity(Gravity.CENTER);
        credits.setTypeface(font);

        // The fit area is the scroll width by twice the visible height, e.g. 680 x 1360, because
        // the text is scrolled past rather than shown all on one screen.
        credits.setTextSize(textSizer.fitTextSize(scrollWidth,
                visibleHeight * 2, 0, 0, font, buildCredits().toString()));
        // Base color for characters that carry no span, such as the newlines between entries.
        credits.setTextColor(getResources().getColor(R.color.olive_green));
        credits.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        credits.setText(buildCredits(), TextView.BufferType.SPANNABLE);

        // Filling the layouts
        content.addView(createSpacer(scrollWidth, visibleHeight));
        content.addView(logo);
        content.addView(credits);
        content.addView(createSpacer(scrollWidth, visibleHeight));
        // A ScrollView takes a single child, so the spacers, logo and credits are grouped in
        // content first.
        scrollView.addView(content);

        scrollFrame.addView(scrollView);
        creditsBox.addView(scrollFrame);
        root.addView(creditsBox);

        // The views are attached here, but their heights are known only after layout. That is why
        // the scroller setup waits for onWindowFocusChanged.
        setContentView(root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // autoScroller stays null until the first focus change, so callbacks before that skip the
        // scroller.
        if (autoScroller != null)
            autoScroller.stop();
        // Stops and unbinds here as well, which covers the case where the system destroys the
        // activity without closeCredits running.
        soundPlayer.stopMusic();

        if (soundPlayer.isBound())
            soundPlayer.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pausedByActivity is set next so that onResume knows the music was paused and must be
        // restarted.
        pauseMusic();

        pausedByActivity = true;

        if (autoScroller != null)
            autoScroller.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the scroller continue after an onPause; before the first focus change there is
        // nothing to resume.
        if (autoScroller != null)
            autoScroller.resume();

        // On the first onResume after onCreate the flag is still false, so music is not "resumed"
        // before anything was paused.
        if (pausedByActivity) {
            pausedByActivity = false;

            playMusic(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats onPause's music pause and sets the same flag, so a stop also leads onResume to
        // restart the music.
        pauseMusic();

        pausedByActivity = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the first focus change, whether focus was gained or lost; later changes
        // create no further scrollers or threads.
        if (!scrollStarted) {
            scrollStarted = true;

            // By the first focus change the views have been laid out, so these heights are real.
            // Example: visibleHeight 680, logo 170 and measured credits 2000 give 2850 px, which
            // is passed as the total scroll height.
            int totalScrollHeight = visibleHeight
                    + logo.getHeight() + credits.getMeasuredHeight();

            autoScroller = new AutoScroller(this, this, scrollView,
                    35L, totalScrollHeight, 1.0F, false);

            // The scroller runs off the UI thread. Lifecycle callbacks pause and resume it through
            // autoScroller.
            Thread t = new Thread(autoScroller);
            t.start();
        }
    }
}
