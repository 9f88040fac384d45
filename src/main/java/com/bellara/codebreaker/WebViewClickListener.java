package com.bellara.codebreaker;

import android.view.View;

/**
 * Class for the click event from the user
 */
class WebViewClickListener implements View.OnClickListener
{
	/* 
	 * Local class variables object
	 */
	final WebViewActivity activity;

	/**
	 * Default constructor for WebViewClickListener instance
	 * @param activity WebViewActivity object
	 */
	WebViewClickListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Any click on the attached view closes the activity; the clicked view is not inspected.
	 */
	@Override
	public void onClick(View view) 
	{
		/*
		 * Close the activity
		 */
		activity.closeActivity();
	}

}
