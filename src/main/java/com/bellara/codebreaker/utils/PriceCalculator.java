package com.bellara.codebreaker.utils;

public class PriceCalculator {
	
	/**
	 * Example: level 9, avg 10, count 1, length 4, unit 10 gives 21000-0-0-800 = 20200.
	 */
	public int calculatePrice(int challengeCount, float avgChallengesPerMin, int level, int codeLength, int unitPrice) {
		
		final int maxPrice = 21000;
		
		int levelPrice = (9 - level) * 3000;
		float timePrice = 3000 - ((avgChallengesPerMin + 1 - challengeCount) / avgChallengesPerMin) * 3000;
		int codeLengthPrice = (29 - level) * unitPrice * codeLength;
		
		float finalPrice = maxPrice - levelPrice - timePrice - codeLengthPrice;
		if (finalPrice < 0) {
			finalPrice = 0;
		}
		
		return Math.round(finalPrice);
	}

}
