package com.bellara.codebreaker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellara.codebreaker.utils.AssetResolver;

/**
 * A LinearLayout containing a scrollable Vertical orientated LinearLayout
 * to which rows can be added: icon and text rows, two line rows, toggle
 * rows, seek bars, text labels and spacers.
 */
public class FormLayout extends LinearLayout 
{
	private Context context;
	private LinearLayout content;
	/**
	 * Fraction of the requested width that every row uses; 0.95 by default and changed by
	 * setPadding. For example, itemWidth 400 gives a 380 wide row. addSpacer does not apply it.
	 */
	private float scale;
		
	/**
	 * Default constructor for FormLayout object 
	 * @param context
	 */
	public FormLayout(Context context) 
	{
		super(context);
		this.context = context;
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(VERTICAL);
				
		// All add methods append to content, not to this layout, so new rows land inside the
		// ScrollView.
		content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		scale = 0.95f;
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The ScrollView fills the width, and its height wraps the rows it holds.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.addView(content);
		
		this.addView(scrollView);
	}

	/**
	 * Adds a horizontal icon, spacer and label row and returns that row. A null iconView or tv is
	 * replaced by a new view. iconPos 0 puts the icon first and 1 puts it last.
	 */
	public View addIconTextRow(ImageView iconView, int iconPos, TextView tv, String text, int itemWidth, int itemHeight, float fontSize, Typeface typeFace)
	{
		/*
		 * Scale the row width by the padding factor
		 */
		int rowWidth = (int) (itemWidth * scale);
		
		LinearLayout itemRow = new LinearLayout(context);
		itemRow.setGravity(Gravity.CENTER_VERTICAL);
		itemRow.setOrientation(HORIZONTAL);
		itemRow.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, itemHeight));
		
		/*
		 * Define the icon for the row (default to blank icon if null)
		 */
		if(iconView == null)
		{
			iconView = new ImageView(context);
		}
		
		// The icon is a square 70% of the row height, so itemHeight 100 gives a 70 by 70 icon.
		int iconDim = (int) (itemHeight * 0.7);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(iconDim, iconDim));
		
		/*
		 * Define the spacer TextView for the row (layout use only)
		 */
		int space = (int) (itemWidth * 0.03);
		
		// The spacer width is 3% of the unscaled itemWidth, so 400 gives 12.
		TextView spacer = new TextView(context);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(space, itemHeight));
		
		/*
		 * Define the TextView for the row (default TextView if null)
		 */		
		if(tv == null)
		{
			tv = new TextView(context);
		}
		
		// The label takes the remaining width: itemWidth 400 and itemHeight 100 give row 380, icon
		// 70 and spacer 12, so the label is 298.
		int labelWidth = rowWidth - iconDim - space;

		/*
		 * Configure the TextView object parameters
		 */				
		tv.setText(text);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setTypeface(typeFace);
		tv.setTextSize(fontSize);
		tv.setTextColor(getResources().getColor(R.color.olive_green));
		tv.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, itemHeight));
		
		/*
		 * Manage the positioning of the components
		 */
		switch(iconPos)
		{
		case 0:
			/* 
			 * Icon first
			 */
			itemRow.addView(iconView);
			itemRow.addView(spacer);
			itemRow.addView(tv);
			break;
		case 1:
			/*
			 * Icon last
			 */
			itemRow.addView(tv);
			itemRow.addView(spacer);
			itemRow.addView(iconView);
			break;
		// Any other iconPos adds neither the icon nor the label, but the empty row is still
		// appended.
		default:
		}
				
		content.addView(itemRow);
	
		return itemRow;
	}
	
	/**
	 * Only the width is scaled; height is used as given. Returns the TextView itself.
	 */
	public View addTextLabel(String info, int width, int height, float fontSize, Typeface typeface, int fontColor)
	{
		/*
		 * Scale the row width by the padding factor
		 */
		width = (int) (width * scale);
		
		TextView message = new TextView(context);
		message.setText(info);
		message.setTypeface(typeface);
		message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		message.setTextSize(fontSize);
		message.setTextColor(fontColor);
		message.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		content.addView(message);
		return message;
	}
	
	/**
	 * Stacks a yellow title over olive green text, each half of itemHeight. Integer division drops
	 * the remainder, so 101 gives 50 and 50.
	 */
	public View addTwoLineRow(TextView tvTitle, String title, TextView tvText, String text, int itemWidth, int itemHeight, float fontSize, Typeface typeFace)
	{
		/*
		 * Scale the row width by the padding factor
		 */
		itemWidth = (int) (itemWidth * scale);
		
		LinearLayout itemRow = new LinearLayout(context);
		itemRow.setOrientation(VERTICAL);
		itemRow.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		
		/*
		 * Define the row title TextView object if necessary
		 */
		if(tvTitle == null)
		{
			tvTitle = new TextView(context);
		}

		
		if(tvText == null)
		{
			tvText = new TextView(context);
		}
		
		int rowHeight = (int) ((double) itemHeight / 2);
		
		/*
		 * Configure our row title TextView
		 */
		tvTitle.setText(title);
		tvTitle.setTypeface(typeFace);
		tvTitle.setTextSize(fontSize);
		tvTitle.setTextColor(getResources().getColor(R.color.yellow));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, rowHeight));
		itemRow.addView(tvTitle);
		
		/*
		 * Configure our row item TextView
		 */
		tvText.setText(text);
		tvText.setTypeface(typeFace);
		tvText.setTextSize(fontSize);
		tvText.setTextColor(getResources().getColor(R.color.olive_green));
		tvText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvText.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, rowHeight));
		itemRow.addView(tvText);			
		content.addView(itemRow);

		return itemRow;
	}

	/**
	 * Returns the toggle Button rather than the row.
	 */
	public View addToggleRow(TextView tv, String text, boolean toggleState, int itemWidth, int itemHeight, float fontSize, Typeface typeFace)
	{
		/*
		 * Scale the row width by the padding factor
		 */
		itemWidth = (int) (itemWidth * scale);
		
		LinearLayout itemRow = new LinearLayout(context);
		itemRow.setGravity(Gravity.CENTER_VERTICAL);
		itemRow.setOrientation(HORIZONTAL);
		itemRow.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));

		/*
		 * Get our AssetResolver object
		 */
		AssetResolver resolver = new AssetResolver(context);
		
		/*
		 * Define dimension of the toggle button
		 */
		int buttonWidth = (int) (itemWidth * 0.2);
		// The button takes 20% of the scaled width and 90% of the height. A scaled width of 380
		// gives a 76 wide button and a 304 wide label.
		int buttonHeight = (int) (itemHeight * 0.9);
		String [] options = getResources().getStringArray(R.array.togglebutton);
		
		/*
		 * Create our toggle button
		 */
		Button toggle = new Button(context);
		// The togglebutton array needs at least two entries: index 0 for off and index 1 for on.
		toggle.setText(options[toggleState ? 1 : 0]);
		toggle.setTextSize(fontSize);
		toggle.setTypeface(typeFace);
		toggle.setTextColor(getResources().getColor(R.color.white));
		toggle.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
		
		resolver.setViewBackground(toggle, resolver.getButtonBackground());

		/*
		 * Define the TextView for the row (default TextView if null)
		 */		
		if(tv == null)
		{
			tv = new TextView(context);
		}
		
		int labelWidth = itemWidth - buttonWidth;

		/*
		 * Configure the TextView object parameters
		 */			
		tv.setText(text);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setTextSize(fontSize);
		tv.setTypeface(typeFace);
		tv.setTextColor(getResources().getColor(R.color.olive_green));
		tv.setLayoutParams(new LinearLayout.LayoutParams(labelWidth, itemHeight));
		
		itemRow.addView(tv);
		itemRow.addView(toggle);
	
		content.addView(itemRow);		
		
		return toggle;
	}
	
	/**
	 * Add a title TextView and a SeekBar to the FormLayout object
	 * @param tvTitle TextView object
	 * @param title String object
	 * @param current int object
	 * @param max int object
	 * @param itemWidth int object
	 * @param fontSize float object
	 * @param typeFace Typeface object
	 */
	public View addSeekBarRow(TextView tvTitle, String title, int current, int max, int itemWidth, float fontSize, Typeface typeFace)
	{
		/*
		 * Scale the row width by the padding factor
		 */
		itemWidth = (int) (itemWidth * scale);
		
		/*
		 * Define the row title TextView or the default TextView
		 */
		if(tvTitle == null)
		{
			tvTitle = new TextView(context);
		}
		
		tvTitle.setText(title);
		tvTitle.setTypeface(typeFace);
		tvTitle.setTextSize(fontSize);
		tvTitle.setTextColor(getResources().getColor(R.color.olive_green));
		tvTitle.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
		
		// Max is set before progress, so current is clamped against max rather than against the
		// default maximum of 100.
		SeekBar seekBar = new SeekBar(context);
		seekBar.setMax(max);
		seekBar.setProgress(current);
		seekBar.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
		
		// The title and bar go straight into content, one under the other, with no wrapping row.
		content.addView(tvTitle);
		content.addView(seekBar);
		
		return seekBar;
	}
	
	/**
	 * Add a spacer to the FormLayout object
	 * @param itemWidth int object
	 * @param height int object
	 */
	public void addSpacer(int itemWidth, int height)
	{
		// Gray bar appended to content. Its width and height are used unscaled.
		View space = new View(context);
		space.setLayoutParams(new LayoutParams(itemWidth, height));
		space.setBackgroundColor(getResources().getColor(R.color.gray));
		
		content.addView(space);
	}
	
	/**
	 * Add a view to the FormLayout object
	 * @param view View object
	 */
	public void addFormView(View view)
	{
		content.addView(view);
	}
	
	/**
	 * Sets the width scale for rows added after this call; rows already added keep their size.
	 */
	public void setPadding(float pad)
	{
		scale = pad;
	}
}
