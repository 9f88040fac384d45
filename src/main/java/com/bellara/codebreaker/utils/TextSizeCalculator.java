package com.bellara.codebreaker.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//Calculate how large you can go before you will overflow a container
public class TextSizeCalculator {
	
	private Context context;

	public TextSizeCalculator(Context context) {
		this.context = context;
	}
	
	//Returns the longest of the given strings
	private String longestString(String... strings) {
		// Arrays.asList is backed by the varargs array, so sorting reorders an array passed in by
		// the caller. With no strings, get(-1) throws.
		List list = Arrays.asList(strings);
		Collections.sort(list, new LengthComparator(this));
		return (String) list.get(list.size() - 1);
	}
	
	/*
	 * Grows the text size one step at a time until the longest string no longer fits
	 * inside the container, less the given fractions of its width and height,
	 * and returns the last size that still fit.
	 */
	public float fitTextSize(int containerWidth, int containerHeight, float widthMarginFraction, float heightMarginFraction, Typeface typeface, String... strings) {
		
		String longestString = longestString(strings);

		//set up View
		TextView dummyText = new TextView(context);
		dummyText.setText(longestString);
		dummyText.setTypeface(typeface);
		dummyText.setPadding(0, 0, 0, 0);

		//How big do we want to allow it to grow horizontal and vertical
		int maxWidth = (int) (containerWidth - (containerWidth * widthMarginFraction));
		int maxHeight = (int) (containerHeight - (containerHeight * heightMarginFraction));

		float textSize = 0.0f;
		int width;
		do {
			textSize = textSize + 1;
			dummyText.setTextSize(textSize);
			// Measuring with UNSPECIFIED, the text is measured at its natural single-line size,
			// without wrapping.
			dummyText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			width = dummyText.getMeasuredWidth();
		} while (dummyText.getMeasuredHeight() < maxHeight && width < maxWidth);
		
		// The loop stops at the first size that reaches either limit, so one step back is the
		// largest that fit. If size 1 already reaches a limit, 0 is returned.
		return textSize - 1;
	}
	
	// Build a grid of zeros, width columns by height rows, for the default placeholder
	public String buildZeroGrid(int width, int height) {
		String zeroString = "";
		for (int i=0; i<height; i++) {
			for (int j=0; j<width; j++) {
				zeroString = zeroString + "0";
			}
			zeroString = zeroString + "\n";
		}
		return zeroString;
	}
}
