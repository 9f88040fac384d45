// Stand-in for the games client of the outside games library (returned by com.google.a.b.b()).
package com.google.a;

import android.content.Intent;

import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records the achievements and scores it is sent, so they can be read back. The games host's
 * screens do not exist here; e() and f() return Intents that nothing on this machine handles.
 */
public class GamesClient {

	/** Action of the Intent returned by e(). */
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.a.stub.SHOW_LEADERBOARDS";
	/** Action of the Intent returned by f(). */
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.a.stub.SHOW_ACHIEVEMENTS";

	private final Map<String, Integer> achievementSteps = new HashMap<>();
	private final Set<String> unlockedAchievements = new HashSet<>();
	private final Map<String, List<Long>> submittedScores = new HashMap<>();

	/** Returns the signed-in player. Signing in here uses no account, so there is none: null. */
	public Player d() {
		return null;
	}

	/** Returns the Intent of the games host's leaderboards screen. */
	public Intent e() {
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}

	/** Returns the Intent of the games host's achievements screen. */
	public Intent f() {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	/** Advances the achievement by the given steps; steps add up over calls. */
	public void a(String achievementId, int steps) {
		Integer before = achievementSteps.get(achievementId);
		achievementSteps.put(achievementId, (before == null ? 0 : before) + steps);
	}

	/** Submits a score to the leaderboard; every score is kept, in order. */
	public void a(String leaderboardId, long score) {
		List<Long> scores = submittedScores.get(leaderboardId);
		if (scores == null) {
			scores = new ArrayList<>();
			submittedScores.put(leaderboardId, scores);
		}
		scores.add(score);
	}

	/** Unlocks the achievement. */
	public void a(String achievementId) {
		unlockedAchievements.add(achievementId);
	}

	/** Read-back for tests: the total steps sent for the achievement, 0 if none. */
	public int getAchievementSteps(String achievementId) {
		Integer steps = achievementSteps.get(achievementId);
		return steps == null ? 0 : steps;
	}

	/** Read-back for tests: whether a(String) was called for the achievement. */
	public boolean isUnlocked(String achievementId) {
		return unlockedAchievements.contains(achievementId);
	}

	/** Read-back for tests: a copy of the scores sent to the leaderboard, oldest first. */
	public List<Long> getSubmittedScores(String leaderboardId) {
		List<Long> scores = submittedScores.get(leaderboardId);
		return scores == null ? new ArrayList<Long>() : new ArrayList<>(scores);
	}
}
