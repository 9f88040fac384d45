/*
 * Opens DisplayMessageActivity with a title, a body, a footer and a hint type passed as intent
 * extras. Each of the three overloads fills every extra, using an empty footer or hint type 0 when
 * that value is not given.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;
import android.content.Intent;

import com.bellara.codebreaker.DisplayMessageActivity;

public class MessageLauncher {
	
	private Context context;

	public MessageLauncher(Context context) {
		this.context = context;
	}
	
	/**
	 * Sends both defaults, so the receiver always finds all four extras.
	 */
	public void showMessage(String title, String body) {
		Intent intent = new Intent(context, DisplayMessageActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("body", body);
    	intent.putExtra("footer", "");
    	intent.putExtra("hintType", 0);
		context.startActivity(intent);
	}
	
	public void showMessage(String title, String body, int hintType) {
		Intent intent = new Intent(context, DisplayMessageActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("body", body);
    	intent.putExtra("footer", "");
    	// The caller's hint type replaces 0 here, while the footer stays empty.
    	intent.putExtra("hintType", hintType);
		context.startActivity(intent);
	}
	
	public void showMessage(String title, String body, String footer) {
		Intent intent = new Intent(context, DisplayMessageActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("body", body);
    	intent.putExtra("footer", footer);
    	intent.putExtra("hintType", 0);
		context.startActivity(intent);
	}
}
