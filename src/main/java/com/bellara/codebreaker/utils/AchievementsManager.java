/*
 * Turns numeric ids into localized achievement and leaderboard names. It then reports game results
 * under those names to the object held in gamesClient. getTitle maps each id to a string resource.
 * Every public method first checks isSignedIn, then passes names with a count of 1, or a score, to
 * that object. setGamesClient must be given a non-null client first; until then isSignedIn is
 * false and each public call does nothing.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;

import com.bellara.codebreaker.R;

public class AchievementsManager {
	
	private Context context;
	/**
	 * Stays null until setGamesClient receives a non-null value, and isSignedIn treats null as
	 * signed out.
	 */
	private com.google.a.b gamesClient;
	
	public AchievementsManager(Context context) {
		this.context = context;
	}
	
	// Ids 1-23 are achievements, 100-102 are leaderboards
	private String getTitle(int achievementId) {
		// An id with no case, such as 0 or 24, falls through the switch and returns this empty
		// string.
		String title = "";
		
		switch(achievementId) {
		case 1:
			title = context.getString(R.string.achievement_n00b);
			break;
		case 2:
			title = context.getString(R.string.achievement_recruit);
			break;
		case 3:
			title = context.getString(R.string.achievement_greenhorn);
			break;
		case 4:
			title = context.getString(R.string.achievement_junior);
			break;
		case 5:
			title = context.getString(R.string.achievement_hobbyist);
			break;
		case 6:
			title = context.getString(R.string.achievement_crypto_warrior);
			break;
		case 7:
			title = context.getString(R.string.achievement_delta_warrior);
			break;
		case 8:
			title = context.getString(R.string.achievement_code_master);
			break;
		case 9:
			title = context.getString(R.string.achievement_l33t);
			break;
		case 10:
			title = context.getString(R.string.achievement_the_one);
			break;
		case 11:
			title = context.getString(R.string.achievement_lone_ranger);
			break;
		case 12:
			title = context.getString(R.string.achievement_gladiator);
			break;
		case 13:
			title = context.getString(R.string.achievement_spartan_warrior);
			break;
		case 14:
			title = context.getString(R.string.achievement_are_you_not_entertained);
			break;
		case 15:
			title = context.getString(R.string.achievement_too_much_free_time);
			break;
		case 16:
			title = context.getString(R.string.achievement_con_artist);
			break;
		case 17:
			title = context.getString(R.string.achievement_uber_l33t);
			break;
		case 18:
			title = context.getString(R.string.achievement_cryptomaniac);
			break;
		case 19:
			title = context.getString(R.string.achievement_veteran);
			break;
		case 20:
			title = context.getString(R.string.achievement_cryptologist);
			break;
		case 21:
			title = context.getString(R.string.achievement_prodigy);
			break;
		case 22:
			title = context.getString(R.string.achievement_code_breaker);
			break;
		case 23:
			title = context.getString(R.string.achievement_beginners_luck);
			break;
		case 100:
			title = context.getString(R.string.leaderboard_easy);
			break;
		case 101:
			title = context.getString(R.string.leaderboard_medium);
			break;
		case 102:
			title = context.getString(R.string.leaderboard_hard);
			break;
		}
		
		return title;
	}
	
	private boolean isSignedIn() {
		boolean signedIn = false;
		// Checking null first keeps calls made before setGamesClient from dereferencing an unset
		// client.
		if (gamesClient != null) {
			signedIn = gamesClient.c();
		}
		return signedIn;
	}
	
	public void unlockBasics() {
		if (isSignedIn()) {
			// Ids 14 and 15 each go with a count of 1 and need no game result.
			gamesClient.b().a(getTitle(14), 1);
    		gamesClient.b().a(getTitle(15), 1);
		}
	}
	
	public void submitScore(int score, int difficulty) {
		if (isSignedIn()) {
			// Difficulty 0, 1 and 2 pick leaderboards 100, 101 and 102; any other value submits
			// nothing.
			switch(difficulty) {
			case 0:
				gamesClient.b().a(getTitle(100), (long) score);
				break;
			case 1:
				gamesClient.b().a(getTitle(101), (long) score);
				break;
			case 2:
				gamesClient.b().a(getTitle(102), (long) score);
				break;
			}
		}
	}
	
	public void unlockAchievements(GameResult gameResult, int score) {
		if (isSignedIn()) {
			// Ids 1 to 10 go with a count of 1 on every call that passes the sign-in check,
			// whatever the result or score.
			gamesClient.b().a(getTitle(1), 1);
    		gamesClient.b().a(getTitle(2), 1);
    		gamesClient.b().a(getTitle(3), 1);
    		gamesClient.b().a(getTitle(4), 1);
    		gamesClient.b().a(getTitle(5), 1);
    		gamesClient.b().a(getTitle(6), 1);
    		gamesClient.b().a(getTitle(7), 1);
    		gamesClient.b().a(getTitle(8), 1);
    		gamesClient.b().a(getTitle(9), 1);
    		gamesClient.b().a(getTitle(10), 1);
    		
    		// Ids 11 to 13 go only when no hint was revealed, and id 16 only when all were.
    		if (!gameResult.anyHintRevealed && !gameResult.allHintsRevealed) {
    			gamesClient.b().a(getTitle(11), 1);
    		    gamesClient.b().a(getTitle(12), 1);
    		    gamesClient.b().a(getTitle(13), 1);
    		}
    		
    		if (gameResult.allHintsRevealed) {
    			gamesClient.b().a(getTitle(16), 1);
    		}
    		
    		// Each tier needs an exact code length, not a minimum, so at most one of ids 17 to 23
    		// matches per call. For example, score 21000 with length 8 gives 18, not 17.
    		if (score >= 20000 && gameResult.codeLength == 9 && gameResult.level == 2) {
        		// Unlike the calls above, the tier ids use the one-argument form with no count.
        		gamesClient.b().a(getTitle(17));
        	}
        	
        	if (score >= 17000 && gameResult.codeLength == 8) {
        		gamesClient.b().a(getTitle(18));
        	}
        	
        	if (score >= 14000 && gameResult.codeLength == 7) {
        		gamesClient.b().a(getTitle(19));
        	}
        	
        	if (score >= 11000 && gameResult.codeLength == 6) {
        		gamesClient.b().a(getTitle(20));
        	}
        	
        	if (score >= 8000 && gameResult.codeLength == 5) {
        		gamesClient.b().a(getTitle(21));
        	}
        	
        	if (score >= 5000 && gameResult.codeLength == 4) {
        		gamesClient.b().a(getTitle(22));
        	}
        	
        	if (score >= 2500 && gameResult.codeLength == 3) {
        		gamesClient.b().a(getTitle(23));
        	}
		}
	}
	
	public void setGamesClient(com.google.a.b gamesClient) {
		// A null argument is ignored, so this method can set a client but never clear one.
		if (gamesClient != null) this.gamesClient = gamesClient;
	}
}
