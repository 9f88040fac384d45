/*
 * Resolves small integer asset ids into asset paths held in string resources, and applies the
 * loaded drawables to views. getAssetString maps an id to its path. getAssetDrawable,
 * setViewBackground and setImageAsset hand that path, with a width and height, to
 * AssetImageLoader, which does the loading. Callers pass one of the id fields below as the asset
 * argument.
 */
package com.bellara.codebreaker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bellara.codebreaker.R;

public class AssetResolver {

	private Context context;
	/**
	 * Created in the constructor from the same context and used by every loading method here.
	 */
	private AssetImageLoader drawableFactory;
	
	/**
	 * Ids 1 to 24 are the case labels of getAssetString. Being final fields with constant
	 * initialisers makes them constant expressions, which lets the switch use them. A new asset
	 * needs a new id here and a matching case there.
	 */
	public final int backgroundId = 1;
	public final int toastBackgroundId = 2;
	public final int appTitleId = 3;
	public final int mainMenuTitleId = 4;
	public final int settingsTitleId = 5;
	public final int gameCenterTitleId = 6;
	public final int aboutTitleId = 7;
	public final int colorTrackerTitleId = 8;
	public final int companyLogoId = 9;
	public final int appIconId = 10;
	
	public final int exitIconId = 11;
	public final int questionIconId = 12;
	public final int settingsIconId = 13;
	public final int shareIconId = 14;
	public final int rateIconId = 15;
	public final int privacyIconId = 16;
	
	public final int hintsIconId = 17;
	public final int oneDigitIconId = 18;
	public final int someDigitsIconId = 19;
	public final int shuffleIconId = 20;
	public final int controllerIconId = 21;
	
	public final int achievementsIconId = 22;
	public final int leaderboardIconId = 23;
	
	public final int appIconBackgroundId = 24;
	
	public AssetResolver(Context context) {
		this.context = context;
		drawableFactory = new AssetImageLoader(context);
	}
	
	/**
	 * Unlike the other drawables, the button background comes from the drawable resources, not
	 * from an asset path.
	 */
	public Drawable getButtonBackground() {
		return context.getResources().getDrawable(R.drawable.custombutton);
	}
	
	public Drawable getAssetDrawable(int asset, int width, int height) {
		return drawableFactory.loadAssetDrawable(getAssetString(asset), width, height);		
	}

	public String getAssetString(int asset) {
		// An id without a case leaves the path empty, and that empty path is what the loading
		// methods then pass on.
		String path = "";
		
		switch (asset) {
		case backgroundId:
			path = context.getString(R.string.asset_background);
			break;
		case toastBackgroundId:
			path = context.getString(R.string.asset_toastbackground);
			break;
		case appTitleId:
			path = context.getString(R.string.asset_titles_apptitle);
			break;
		case mainMenuTitleId:
			path = context.getString(R.string.asset_titles_mainmenutitle);
			break;
		case settingsTitleId:
			path = context.getString(R.string.asset_titles_settingstitle);
			break;
		case gameCenterTitleId:
			path = context.getString(R.string.asset_titles_gamecentertitle);
			break;
		case aboutTitleId:
			path = context.getString(R.string.asset_titles_abouttitle);
			break;
		case colorTrackerTitleId:
			path = context.getString(R.string.asset_titles_colortrackertitle);
			break;
		case companyLogoId:
			path = context.getString(R.string.asset_titles_companylogo);
			break;
		case appIconId:
			path = context.getString(R.string.asset_icons_appicon);
			break;
		case exitIconId:
			path = context.getString(R.string.asset_icons_exiticon);
			break;
		case questionIconId:
			path = context.getString(R.string.asset_icons_questionicon);
			break;
		case settingsIconId:
			path = context.getString(R.string.asset_icons_settingsicon);
			break;
		case shareIconId:
			path = context.getString(R.string.asset_icons_shareicon);
			break;
		case rateIconId:
			path = context.getString(R.string.asset_icons_rateicon);
			break;
		case privacyIconId:
			path = context.getString(R.string.asset_icons_privacyicon);
			break;
		case hintsIconId:
			path = context.getString(R.string.asset_icons_hintsicon);
			break;
		case oneDigitIconId:
			path = context.getString(R.string.asset_icons_onedigiticon);
			break;
		case someDigitsIconId:
			path = context.getString(R.string.asset_icons_somedigitsicon);
			break;
		case shuffleIconId:
			path = context.getString(R.string.asset_icons_shuffleicon);
			break;
		case controllerIconId:
			path = context.getString(R.string.asset_icons_controllericon);
			break;
		case achievementsIconId:
			path = context.getString(R.string.asset_icons_achievementsicon);
			break;
		case leaderboardIconId:
			path = context.getString(R.string.asset_icons_leaderboardicon);
			break;
		case appIconBackgroundId:
			path = context.getString(R.string.asset_appiconbackground);
			break;
		}
		
		return path;
	}
	
	@SuppressLint("NewApi") public void setViewBackground(View view, int asset, int width, int height) {
		// View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
		// setBackgroundDrawable branch. The SuppressLint annotation silences the lint API warning
		// that this runtime check already covers.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
    		view.setBackground(drawableFactory.loadAssetDrawable(getAssetString(asset), width, height));
    	} else {
    		view.setBackgroundDrawable(drawableFactory.loadAssetDrawable(getAssetString(asset), width, height));
    	}
	}
	
	/**
	 * Same version split as above, for a drawable the caller already holds, such as one from
	 * getAssetDrawable or getButtonBackground.
	 */
	@SuppressLint("NewApi") public void setViewBackground(View view, Drawable d) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
    		view.setBackground(d);
    	} else {
    		view.setBackgroundDrawable(d);
    	}
	}
	
	public void setImageAsset(ImageView imageView, int asset, int width, int height) {
		// Sets the image content of the view rather than its background.
		imageView.setImageDrawable(drawableFactory.loadAssetDrawable(getAssetString(asset), width, height));
	}
}
