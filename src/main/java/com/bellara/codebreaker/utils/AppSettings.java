/*
 * Keeps the game's user settings in memory and mirrors each one to a private SharedPreferences
 * file. The constructor reads every value, falling back to a default where none is stored, and
 * then writes them all back in one commit. Each setter changes its field and at once commits just
 * its own key through one shared editor, so the file and the fields stay in step. Preference keys
 * are string resources looked up through the stored context on every read and write. Difficulty
 * level and code length are held in a GameConfig rather than in plain fields.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellara.codebreaker.R;

public class AppSettings {
	
	/**
	 * Used to resolve every preference key from string resources, and to read the language arrays.
	 */
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	/**
	 * Level and code length are stored under two separate keys, but both live in this one object.
	 */
	private GameConfig difficulty;
	/**
	 * Index into both the languages and languagecodes resource arrays, so those arrays must list
	 * entries in the same order.
	 */
	private int language;
	private boolean splashScreen;
	private boolean vibration;
	private boolean score;
	private boolean colorTracker;
	private boolean pitems;
	private String pitemsErrorMessage;
	private boolean gameFirstTime;
	private boolean userParticipating;
	private boolean tutorialFirstTime;
	private boolean purchaseFirstTime;
	private boolean appLaunchedFirstTime;
	private boolean soundEffects;
	private boolean backgroundMusic;
	
	/**
	 * Loading must finish before the write-back, because the write-back saves whatever the fields
	 * now hold.
	 */
	public AppSettings(Context context) {
		this.context = context;
		// Built before the file is read, so its own level and code length serve as the defaults
		// when nothing is stored yet.
		difficulty = new GameConfig(this.context);
		
		// Load settings
		preferences = this.context.getSharedPreferences(this.context.getString(R.string.settingsfile), Context.MODE_PRIVATE);		
		// One editor serves the constructor and every setter; each commit writes synchronously and
		// its result is not checked.
		editor = preferences.edit();
		difficulty.setLevel(preferences.getInt(this.context.getString(R.string.pref_difficultylevel), difficulty.getLevel()));
		difficulty.setCodeLength(preferences.getInt(this.context.getString(R.string.pref_codelength), difficulty.getCodeLength()));
		// With no stored value, language is 0, the first entry of both language arrays.
		language = preferences.getInt(this.context.getString(R.string.pref_language), 0);
		splashScreen = preferences.getBoolean(this.context.getString(R.string.pref_splashscreen), true);
		vibration = preferences.getBoolean(this.context.getString(R.string.pref_vibration), true);
		score = preferences.getBoolean(this.context.getString(R.string.pref_score), true);
		colorTracker = preferences.getBoolean(this.context.getString(R.string.pref_colortracker), false);
		pitems = preferences.getBoolean(this.context.getString(R.string.pref_pitems), true);
		pitemsErrorMessage = preferences.getString(this.context.getString(R.string.pref_pitems_errormessage), "");
		gameFirstTime = preferences.getBoolean(this.context.getString(R.string.pref_gamefirsttime), true);
		userParticipating = preferences.getBoolean(this.context.getString(R.string.pref_userparticipating), false);
		tutorialFirstTime = preferences.getBoolean(this.context.getString(R.string.pref_tutorialfirsttime), true);
		purchaseFirstTime = preferences.getBoolean(this.context.getString(R.string.pref_purchasefirsttime), false);
		appLaunchedFirstTime = preferences.getBoolean(this.context.getString(R.string.pref_applaunchedfirsttime), true);
		soundEffects = preferences.getBoolean(this.context.getString(R.string.pref_soundeffects), true);
		backgroundMusic = preferences.getBoolean(this.context.getString(R.string.pref_backgroundmusic), true);	
		
		// Save settings
		editor.putInt(this.context.getString(R.string.pref_difficultylevel), difficulty.getLevel());
		editor.putInt(this.context.getString(R.string.pref_codelength), difficulty.getCodeLength());
		editor.putInt(this.context.getString(R.string.pref_language), language);
		editor.putBoolean(this.context.getString(R.string.pref_splashscreen), splashScreen);
		editor.putBoolean(this.context.getString(R.string.pref_vibration), vibration);
		editor.putBoolean(this.context.getString(R.string.pref_score), score);
		editor.putBoolean(this.context.getString(R.string.pref_colortracker), colorTracker);
		editor.putBoolean(this.context.getString(R.string.pref_pitems), pitems);
		editor.putString(this.context.getString(R.string.pref_pitems_errormessage), pitemsErrorMessage);
		editor.putBoolean(this.context.getString(R.string.pref_gamefirsttime), gameFirstTime);
		editor.putBoolean(this.context.getString(R.string.pref_userparticipating), userParticipating);
		editor.putBoolean(this.context.getString(R.string.pref_tutorialfirsttime), tutorialFirstTime);
		editor.putBoolean(this.context.getString(R.string.pref_purchasefirsttime), purchaseFirstTime);
		editor.putBoolean(this.context.getString(R.string.pref_applaunchedfirsttime), appLaunchedFirstTime);
		editor.putBoolean(this.context.getString(R.string.pref_soundeffects), soundEffects);
		editor.putBoolean(this.context.getString(R.string.pref_backgroundmusic), backgroundMusic);
		// Writing every value back means that after the first construction each key exists in the
		// file, holding its default if it was missing; values already stored are rewritten
		// unchanged.
		editor.commit();			
	}

	public GameConfig getDifficulty() {
		return difficulty;
	}

	/**
	 * Saves the level read back from the config, not the argument, so the file holds exactly what
	 * the config kept.
	 */
	public void setDifficulty(int level) {
		this.difficulty.setLevel(level);
		editor.putInt(this.context.getString(R.string.pref_difficultylevel), this.difficulty.getLevel());
		editor.commit();
	}

	/**
	 * Like every setter here, updates the field first and then commits only this one key.
	 */
	public void setPitemsErrorMessage(String pitemsErrorMessage) {
		this.pitemsErrorMessage = pitemsErrorMessage;
		editor.putString(this.context.getString(R.string.pref_pitems_errormessage), this.pitemsErrorMessage);	
		editor.commit();
	}

	public void setBackgroundMusic(boolean backgroundMusic) {
		this.backgroundMusic = backgroundMusic;
		editor.putBoolean(this.context.getString(R.string.pref_backgroundmusic), this.backgroundMusic);
		editor.commit();
	}

	public int getLanguage() {
		return language;
	}

	/**
	 * As in setDifficulty, the saved value is the one read back from the config.
	 */
	public void setCodeLength(int codeLength) {
		this.difficulty.setCodeLength(codeLength);
		editor.putInt(this.context.getString(R.string.pref_codelength), this.difficulty.getCodeLength());
		editor.commit();	
	}

	public void setSoundEffects(boolean soundEffects) {
		this.soundEffects = soundEffects;
		editor.putBoolean(this.context.getString(R.string.pref_soundeffects), this.soundEffects);
		editor.commit();
	}

	/**
	 * The language index must be valid for the array; for example, language 2 reads the third
	 * name.
	 */
	public String getLanguageName() {
		return context.getResources().getStringArray(R.array.languages)[language];
	}

	public void setLanguage(int language) {
		this.language = language;
		editor.putInt(this.context.getString(R.string.pref_language), this.language);
		editor.commit();
	}

	public void setAppLaunchedFirstTime(boolean appLaunchedFirstTime) {
		this.appLaunchedFirstTime = appLaunchedFirstTime;
		editor.putBoolean(this.context.getString(R.string.pref_applaunchedfirsttime), 
				this.appLaunchedFirstTime);
		editor.commit();
	}

	/**
	 * Uses the same index as getLanguageName, so language 2 gives the third code, paired with the
	 * third name.
	 */
	public String getLanguageCode() {
		return context.getResources().getStringArray(R.array.languagecodes)[language];
	}

	public void setPitems(boolean pitems) {
		this.pitems = pitems;
		editor.putBoolean(this.context.getString(R.string.pref_pitems), this.pitems);
		editor.commit();
	}

	public void setPurchaseFirstTime(boolean purchaseFirstTime) {
		this.purchaseFirstTime = purchaseFirstTime;
		editor.putBoolean(this.context.getString(R.string.pref_purchasefirsttime), 
				this.purchaseFirstTime);
		editor.commit();
	}

	public boolean isPitems() {
		return pitems;
	}

	public String getPitemsErrorMessage() {
		return pitemsErrorMessage;
	}

	public void setSplashScreen(boolean splashScreen) {
		this.splashScreen = splashScreen;
		editor.putBoolean(this.context.getString(R.string.pref_splashscreen), this.splashScreen);
		editor.commit();
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
		editor.putBoolean(this.context.getString(R.string.pref_vibration), this.vibration);
		editor.commit();
	}

	public boolean isSplashScreen() {
		return splashScreen;
	}

	public void setScore(boolean score) {
		this.score = score;
		editor.putBoolean(this.context.getString(R.string.pref_score), this.score);
		editor.commit();
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setColorTracker(boolean colorTracker) {
		this.colorTracker = colorTracker;
		editor.putBoolean(this.context.getString(R.string.pref_colortracker), this.colorTracker);
		editor.commit();
	}

	public boolean isScore() {
		return score;
	}

	public void setGameFirstTime(boolean gameFirstTime) {
		this.gameFirstTime = gameFirstTime;
		editor.putBoolean(this.context.getString(R.string.pref_gamefirsttime), this.gameFirstTime);
		editor.commit();
	}

	public boolean isColorTracker() {
		return colorTracker;
	}

	public void setUserParticipating(boolean userParticipating) {
		this.userParticipating = userParticipating;
		editor.putBoolean(this.context.getString(R.string.pref_userparticipating), 
				this.userParticipating);
		editor.commit();
	}

	public boolean isGameFirstTime() {
		return gameFirstTime;
	}

	public void setTutorialFirstTime(boolean tutorialFirstTime) {
		this.tutorialFirstTime = tutorialFirstTime;
		editor.putBoolean(this.context.getString(R.string.pref_tutorialfirsttime), 
				this.tutorialFirstTime);
		editor.commit();
	}

	public boolean isUserParticipating() {
		return userParticipating;
	}

	public boolean isTutorialFirstTime() {
		return tutorialFirstTime;
	}

	public boolean isPurchaseFirstTime() {
		return purchaseFirstTime;
	}

	public boolean isAppLaunchedFirstTime() {
		return appLaunchedFirstTime;
	}

	public boolean isSoundEffects() {
		return soundEffects;
	}

	public boolean isBackgroundMusic() {
		return backgroundMusic;
	}

}
