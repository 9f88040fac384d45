/*
 * Shows a single message box over a full-screen root, built in code from the intent extras title,
 * body, footer and hintType. onCreate reads the extras and picks one of three builders: a plain
 * message, a message with a footer, or a hint with an icon row. Each builder adds a box with its
 * own click listener to root, and then root fades in. animateOut fades root out and plays a clear
 * sound, and dismiss unbinds the sound service and finishes. The closing and paused flags
 * coordinate the background sound across onPause, onStop and onResume.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AppSettings;
import com.bellara.codebreaker.utils.AssetResolver;
import com.bellara.codebreaker.utils.SoundManager;
import com.bellara.codebreaker.utils.TextSizeCalculator;

/**
 * Displays messages built from the parameters it receives.
 */
public class DisplayMessageActivity extends Activity {

    /**
     * Bound in onCreate and unbound in dismiss or onDestroy, whichever runs first while it is
     * still bound. It plays the close sound and pauses and resumes the background.
     */
    private SoundManager soundPlayer;

    /**
     * Holds a boolean value that indicates if the message is onscreen.
     */
    boolean showing;

    /**
     * Root of the message activity.
     */
    RelativeLayout root;

    /**
     * Holds a boolean value that indicates the message activity was closed.
     */
    private boolean closing = false;

    /**
     * Holds a boolean value that indicates the message activity was paused.
     */
    private boolean paused = false;

    /**
     * Holds a value to the TypeFace.
     */
    private Typeface typeface;

    /**
     * Holds the game's settings.
     */
    private AppSettings settings;

    /**
     * Creates a horizontal row with an icon and a text.
     */
    private View createRow(ImageView iv, int ivPos, TextView tv, String str,
                           int viewWidth, int viewHeight) {
        // A fresh calculator is used for each row; it fits the row's text into the space left
        // beside the icon.
        final TextSizeCalculator textSizer = new TextSizeCalculator(this);

        // The row takes the full width and height it is given.
        int width = viewWidth * 1;
        int height = viewHeight;

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // A null image or text view is replaced with a new one, so callers may pass null;
        // showHintMessage does this for the text view.
        if (iv == null)
            iv = new ImageView(this);

        // The icon is a square 70% of the row height, and the text gets whatever is left after the
        // icon and a 3% margin. Example: width 604 and height 214 give an icon of 149, a margin of
        // 18 and text 437 wide.
        int iconW = (int) (height * 0.7);
        iv.setLayoutParams(new ViewGroup.LayoutParams(iconW, iconW));

        int margin = (int) (viewWidth * 0.03);
        TextView spacer = new TextView(this);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(margin, height));

        if (tv == null)
            tv = new TextView(this);

        final int tvW = width - iconW - margin;
        tv.setText(str);
        tv.setTypeface(typeface);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.olive_green));
        tv.setLayoutParams(new ViewGroup.LayoutParams(tvW, height));

        // The text size is fitted to the text view's own box, tvW by height, not to the whole row.
        tv.setTextSize(textSizer.fitTextSize(tvW,
                height, 0, 0, typeface, str));

        // Only 0 (icon left) and 1 (icon right) add children; showHintMessage passes 0.
        switch (ivPos) {
            case 0: // Icon on the Left
                layout.addView(iv);
                layout.addView(spacer);
                layout.addView(tv);
                break;
            case 1: // Icon on the Right
                layout.addView(tv);
                layout.addView(spacer);
                layout.addView(iv);
                break;
        }

        return layout;
    }

    /**
     * Starts animation to display the message.
     */
    private void animateIn() {
        final float init_alpha = 0.0f;
        final float final_alpha = 1.0f;

        final Animation fadeIn = new AlphaAnimation(init_alpha, final_alpha);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(250L);

        // The alpha animation is wrapped in a set with fill enabled and fillAfter, so root stays
        // fully opaque after the 250 ms fade instead of snapping back.
        final AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(fadeIn);
        animSet.setRepeatCount(0);
        animSet.setFillEnabled(true);
        animSet.setFillAfter(true);

        // FadeInListener is given this activity and receives the animation's callbacks.
        animSet.setAnimationListener(new FadeInListener(this));
        root.startAnimation(animSet);
    }

    /**
     * Starts animation to hide the message.
     */
    final void animateOut() {
        // Cleared first so that onBackPressed ignores further presses while the fade-out runs.
        showing = false;

        // The close sound plays only when sound effects are enabled.
        if (settings.isSoundEffects())
            soundPlayer.playSound(R.raw.clear_entry);

        final float init_alpha = 1.0f;
        final float final_alpha = 0.0f;

        final Animation fadeOut = new AlphaAnimation(init_alpha, final_alpha);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(250L);
        // fillAfter keeps root at alpha 0 after the fade while DisplayMessageAnimationListener
        // handles the end.
        fadeOut.setFillAfter(true);

        fadeOut.setAnimationListener(new DisplayMessageAnimationListener(this));

        root.startAnimation(fadeOut);
    }

    /**
     * Pauses the background sound unless the message is closing.
     */
    private void pauseBackgroundSound() {
        // Here the background sound is governed by the sound-effects setting, not by a
        // background-music setting.
        if (!closing && settings.isSoundEffects())
            soundPlayer.pauseBackground();
    }

    /**
     * Dismisses the message activity.
     */
    final void dismiss() {
        // Set before finish() so that the onPause and onStop which follow skip the pause in
        // pauseBackgroundSound.
        closing = true;

        // onDestroy also unbinds. The isBound check keeps the two paths from unbinding twice.
        if (soundPlayer.isBound())
            soundPlayer.unbind(this);

        // Ends the activity; the callbacks that follow see closing as true.
        finish();
    }

    /**
     * Creates a generic message based on a size.
     *
     * @param name        Indicates the name of the message.
     * @param description Indicates the description of the message.
     */
    public void showMessage(String name, String description) {
        final AssetResolver viewSizer = new AssetResolver(this);
        final TextSizeCalculator textSizer = new TextSizeCalculator(this);

        // Device's window size
        Display display = ((WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The box sizes below are fractions of the full display in pixels, read from its metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Obtaining the absolute screen size
        int window_width = metrics.widthPixels;
        int window_height = metrics.heightPixels;

        RelativeLayout msg_dialog = new RelativeLayout(this);
        msg_dialog.setSoundEffectsEnabled(false);
        // Taps on the dialog layer go to DisplayMessageTapListener, which is separate from root's
        // DisplayMessageClickListener set in onCreate.
        msg_dialog.setOnClickListener(new DisplayMessageTapListener(this));

        // Example: on a 1080 x 1920 screen the box is 756 x 384, and the inner box at 80% of each
        // side is 604 x 307.
        int box_width = (int) (window_width * 0.7);
        int box_height = (int) (window_height * 0.2);

        LinearLayout box = new LinearLayout(this);
        box.setGravity(Gravity.CENTER);
        box.setLayoutParams(new ViewGroup.LayoutParams(box_width, box_height));
        viewSizer.setViewBackground(
                box,
                viewSizer.toastBackgroundId,
                box_width,
                box_height);
        msg_dialog.addView(box);

        int box_width_s = (int) (box_width * 0.8);
        int box_height_s = (int) (box_height * 0.8);

        LinearLayout box_s = new LinearLayout(this);
        box_s.setOrientation(LinearLayout.VERTICAL);
        box_s.setGravity(Gravity.CENTER);
        box_s.setLayoutParams(new ViewGroup.LayoutParams(box_width_s, box_height_s));

        box.addView(box_s);

        /* Message name
		 */
        int msgname_height = (int) (box_height_s * 0.3);

        // The title takes 30% of the inner height (92 px of 307) and the description 70% (214 px),
        // so together they fill the inner box.
        TextView msgname = new TextView(this);
        msgname.setText(name);
        msgname.setGravity(Gravity.CENTER);
        msgname.setTypeface(typeface);
        msgname.setTextColor(getResources().getColor(R.color.yellow));
        msgname.setLayoutParams(new ViewGroup.LayoutParams(box_width_s,
                msgname_height));
        // Underlining the text
        msgname.setPaintFlags(msgname.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        // Each text size is fitted to its own view's width and height for the string it will show.
        msgname.setTextSize(textSizer.fitTextSize(box_width_s,
                msgname_height, 0, 0, typeface, name));

        /* Description
		 */
        int msgdesc_height = (int) (box_height_s * 0.7);

        TextView msgdesc = new TextView(this);
        msgdesc.setText(description);
        msgdesc.setTypeface(typeface);
        msgdesc.setGravity(Gravity.CENTER);
        msgdesc.setTextColor(getResources().getColor(R.color.olive_green));

        msgdesc.setLayoutParams(new ViewGroup.LayoutParams(box_width_s,
                msgdesc_height));
        msgdesc.setTextSize(textSizer.fitTextSize(box_width_s, msgdesc_height,
                0, 0, typeface, description));

        box_s.addView(msgname);
        box_s.addView(msgdesc);

        // root is created in onCreate, so this method must run after that and before
        // setContentView.
        root.addView(msg_dialog);
    }

    /**
     * Creates a generic hint message based on a size.
     *
     * @param name          Indicates the name of the message.
     * @param description   Indicates the description of the message.
     * @param hintType      Indicates which icon the message shows.
     */
    public void showHintMessage(String name, String description,
                                int hintType) {
        AssetResolver viewSizer = new AssetResolver(this);
        TextSizeCalculator textSizer = new TextSizeCalculator(this);

        // Device's window size
        Display display = ((WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Obtaining the absolute screen size
        int window_width = metrics.widthPixels;
        int window_height = metrics.heightPixels;

        RelativeLayout msg_dialog = new RelativeLayout(this);
        msg_dialog.setSoundEffectsEnabled(false);
        // Taps here go to DisplayMessageCloseListener, not to the tap listener used by the plain
        // message.
        msg_dialog.setOnClickListener(new DisplayMessageCloseListener(
                this));

        int box_width = (int) (window_width * 0.7);
        int box_height = (int) (window_height * 0.2);

        LinearLayout box = new LinearLayout(this);
        box.setGravity(Gravity.CENTER);
        box.setLayoutParams(new ViewGroup.LayoutParams(box_width, box_height));
        viewSizer.setViewBackground(
                box,
                viewSizer.toastBackgroundId,
                box_width,
                box_height);
        msg_dialog.addView(box);

        int box_width_s = (int) (box_width * 0.8);
        int box_height_s = (int) (box_height * 0.8);

        LinearLayout box_s = new LinearLayout(this);
        box_s.setOrientation(LinearLayout.VERTICAL);
        box_s.setGravity(Gravity.CENTER);
        box_s.setLayoutParams(new ViewGroup.LayoutParams(box_width_s, box_height_s));

        box.addView(box_s);

        /* Message name
		 */
        int msgname_height = (int) (box_height_s * 0.3);

        TextView msgname = new TextView(this);
        msgname.setText(name);
        msgname.setTypeface(typeface);
        msgname.setGravity(Gravity.CENTER);
        msgname.setTextColor(getResources().getColor(R.color.yellow));

        msgname.setLayoutParams(new ViewGroup.LayoutParams(box_width_s,
                msgname_height));
        // Underlining the text
        msgname.setPaintFlags(msgname.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        msgname.setTextSize(textSizer.fitTextSize(box_width_s,
                msgname_height, 0, 0, typeface, name));

        /* Hint icon
		 */
        int size = (int) (box_height_s * 0.7);
        // The icon side is 70% of the inner height, and the same value is the row height passed to
        // createRow; for an inner height of 307 it is 214.
        ImageView hintImage = new ImageView(this);
        int assetId = 0;
        // hintType values 1 to 3 select assets 18 to 20. Any other value leaves assetId at 0.
        switch (hintType) {
            case 1:
                assetId = viewSizer.oneDigitIconId;
                break;
            case 2:
                assetId = viewSizer.someDigitsIconId;
                break;
            case 3:
                assetId = viewSizer.shuffleIconId;
                break;
        }
        // The icon is sized as a square of side size, matching the square createRow lays it out
        // in.
        viewSizer.setImageAsset(hintImage, assetId, size, size);

        /* Message text
		 */
        box_s.addView(msgname);
        // The description sits to the right of the icon (position 0), in a row as wide as the
        // inner box and 70% of its height, below the 30% title.
        box_s.addView(createRow(hintImage, 0, null, description, box_width_s,
                size));

        root.addView(msg_dialog);
    }

    /**
     * Creates a generic message using a footer to indicate an extra
     * information.
     *
     * @param name        Indicates the name of the message.
     * @param description Indicates the description of the message.
     * @param footer      Indicates the footer of the message.
     */
    public void showFooterMessage(String name, String description,
                                  String footer) {
        AssetResolver viewSizer = new AssetResolver(this);
        TextSizeCalculator textSizer = new TextSizeCalculator(this);

        // Device's window size
        Display display = ((WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Obtaining the absolute screen size
        int window_width = metrics.widthPixels;
        int window_height = metrics.heightPixels;

        RelativeLayout msg_dialog = new RelativeLayout(this);
        msg_dialog.setSoundEffectsEnabled(false);
        // Taps here go to DisplayMessageFooterTapListener.
        msg_dialog.setOnClickListener(new DisplayMessageFooterTapListener(
                this));

        int box_width = (int) (window_width * 0.7);
        int box_height = (int) (window_height * 0.2);

        LinearLayout box = new LinearLayout(this);
        box.setGravity(Gravity.CENTER);
        box.setLayoutParams(new ViewGroup.LayoutParams(box_width, box_height));
        viewSizer.setViewBackground(
                box,
                viewSizer.toastBackgroundId,
                box_width,
                box_height);
        msg_dialog.addView(box);

        int box_width_s = (int) (box_width * 0.8);
        int box_height_s = (int) (box_height * 0.8);

        LinearLayout box_s = new LinearLayout(this);
        box_s.setOrientation(LinearLayout.VERTICAL);
        box_s.setGravity(Gravity.CENTER);
        box_s.setLayoutParams(new ViewGroup.LayoutParams(box_width_s, box_height_s));

        box.addView(box_s);

        /* Message name
		 */
        int msgname_height = (int) (box_height_s * 0.25);

        // The split is 25% title, 50% description and 25% footer; for an inner height of 307 that
        // is 76, 153 and 76 px.
        TextView msgname = new TextView(this);
        msgname.setText(name);
        msgname.setTypeface(typeface);
        msgname.setGravity(Gravity.CENTER);
        msgname.setTextColor(getResources().getColor(R.color.yellow));
        msgname.setLayoutParams(new ViewGroup.LayoutParams(box_width_s,
                msgname_height));
        // Underlining the text
        msgname.setPaintFlags(msgname.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        msgname.setTextSize(textSizer.fitTextSize(box_width_s,
                msgname_height, 0, 0, typeface, name));

        /* Description
		 */
        int msgdesc_height = (int) (box_height_s * 0.5);

        TextView msgdesc = new TextView(this);
        msgdesc.setText(description);
        msgdesc.setTypeface(typeface);
        msgdesc.setGravity(Gravity.CENTER);
        msgdesc.setTextColor(getResources().getColor(R.color.olive_green));

        msgdesc.setLayoutParams(new ViewGroup.LayoutParams(box_width_s,
                msgdesc_height));
        msgdesc.setTextSize(textSizer.fitTextSize(box_width_s, msgdesc_height,
                0, 0, typeface, description));

        /* Footer
		 */
        int msgfooter_height = (int) (box_height_s * 0.25);

        TextView msgfooter = new TextView(this);
        msgfooter.setText(footer);
        msgfooter.setTypeface(typeface);
        msgfooter.setGravity(Gravity.CENTER);
        // The footer uses the same yellow as the title, while the description stays olive green.
        msgfooter.setTextColor(getResources().getColor(R.color.yellow));

        msgfooter.setLayoutParams(new ViewGroup.LayoutParams(box_width_s,
                msgfooter_height));
        msgfooter.setTextSize(textSizer.fitTextSize(box_width_s,
                msgfooter_height, 0, 0, typeface, footer));

        // Added top to bottom in the vertical inner box: title, description, footer.
        box_s.addView(msgname);
        box_s.addView(msgdesc);
        box_s.addView(msgfooter);

        root.addView(msg_dialog);
    }

    @Override
    public void onBackPressed() {
        // Back only starts the fade-out while the message is showing. super is never called, so
        // back alone does not finish the activity.
        if (showing)
            animateOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new AppSettings(this);
        soundPlayer = new SoundManager();
        // Bound before any show method or animateOut can play a sound.
        soundPlayer.bind(this);

        final String urlFont = getString(R.string.asset_font);
        // The typeface must be loaded before the show methods and createRow, which read this
        // field.
        typeface = Typeface.createFromAsset(getAssets(), urlFont);

        // showing and root must be ready before the show methods add their dialog and before back
        // is handled.
        showing = true;
        root = new RelativeLayout(this);
        root.setGravity(Gravity.CENTER);
        root.setSoundEffectsEnabled(false);
        root.setBackgroundColor(getResources().getColor(R.color.opaque));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // root's listener receives taps on root itself, outside the dialog layer added by the show
        // methods.
        root.setOnClickListener(new DisplayMessageClickListener(this));

        // Receiving caller parameters
        String name = "";
        String body = "";
        String footer = "";
        int hintType = 0;

        // The defaults, empty strings and 0, apply only when the intent has no extras at all; a
        // missing hintType key reads as 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("title");
            body = extras.getString("body");
            footer = extras.getString("footer");
            // The choice works like this: an empty footer with hintType 0 gives the plain message,
            // any non-empty footer gives the footer message whatever hintType is, and otherwise
            // the hint message is shown. For example, footer "" with hintType 2 shows the hint
            // layout.
            hintType = extras.getInt("hintType");
        }

        // Selecting which message to display
        if (footer.equals("") && hintType == 0)
            showMessage(name, body);
        else if (!footer.equals(""))
            showFooterMessage(name, body, footer);
        else
            showHintMessage(name, body, hintType);

        // The fade-in is started on root just before root becomes the content view.
        animateIn();
        setContentView(root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds only if dismiss has not already done so.
        if (soundPlayer.isBound())
            soundPlayer.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBackgroundSound();

        // Tells onResume to resume the background sound that pauseBackgroundSound paused.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first onResume after onCreate finds paused false and leaves the sound alone.
        if (paused) {
            paused = false;

            // Music is prepared only when sound effects are enabled, matching the gate in
            // pauseBackgroundSound.
            if (settings.isSoundEffects())
                soundPlayer.resumeBackground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseBackgroundSound();

        // onStop sets the same flag, so a stop followed by a resume also resumes the background.
        paused = true;
    }
}
