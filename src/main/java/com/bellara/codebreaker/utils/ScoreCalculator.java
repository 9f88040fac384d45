/*
 * Scores a game as 21000 minus penalties for code length, tries and hints, floored at 0.
 */
package com.bellara.codebreaker.utils;

public class ScoreCalculator {
	
	/**
	 * Example: code length 9, attempt limit 10, 1 try, max hints 4 and 10 hints used give
	 * 21000-0-0-800 = 20200.
	 */
	public int calculateScore(int tryCount, float attemptLimit, int codeLength, int maxHints, int hintsUsed) {
		
		final int maxScore = 21000;
		
		int codeLengthPenalty = (9 - codeLength) * 3000;
		// For example, attemptLimit 10 and tryCount 5 give 3000 - 0.6*3000 = 1200. With codeLength
		// 7 (a 6000 penalty) and no hints, the score is 13800.
		float triesPenalty = 3000 - ((attemptLimit + 1 - tryCount) / attemptLimit) * 3000;
		int hintPenalty = (29 - codeLength) * hintsUsed * maxHints;
		
		float score = maxScore - codeLengthPenalty - triesPenalty - hintPenalty;
		if (score < 0) {
			score = 0;
		}
		
		return Math.round(score);
	}

}
