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
	 * @param wv WebViewActivity object
	 */
	WebViewClickListener(WebViewActivity wv)
	{
		this.activity = wv;
	}

	/**
	 * Any click on the attached view closes the activity; the clicked view is not inspected.
	 */
	@Override
	public void onClick(View arg0) 
	{
		/*
		 * Close the activity
		 */
		activity.closeActivity();
	}

}
