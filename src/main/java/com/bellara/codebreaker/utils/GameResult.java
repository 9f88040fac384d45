/*
 * Result record with public fields and no behaviour: callers set and read codeLength, level,
 * tryCount, elapsedTime and the two hint flags directly.
 */
package com.bellara.codebreaker.utils;

/**
 * Plain mutable holder of a won game. A new instance has zero counts, an empty elapsedTime and
 * both flags false.
 */
public class GameResult {
	
	public int codeLength;
	public int level;
	public int tryCount;
	public String elapsedTime;
	public boolean anyHintRevealed;
	public boolean allHintsRevealed;
	
	public GameResult() {
		codeLength = 0;
		level = 0;
		tryCount = 0;
		elapsedTime = "";
		anyHintRevealed = false;
		allHintsRevealed = false;
	}

}
