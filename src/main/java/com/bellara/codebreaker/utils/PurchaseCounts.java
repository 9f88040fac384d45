package com.bellara.codebreaker.utils;

/**
 * Plain mutable holder. A new instance has zero counts, an empty lastSku and both flags false.
 */
public class PurchaseCounts {
	
	public int oneDigitCount;
	public int someDigitsCount;
	public int shuffleCodeCount;
	public String lastSku;
	public boolean consumed;
	public boolean acknowledged;
	
	public PurchaseCounts() {
		oneDigitCount = 0;
		someDigitsCount = 0;
		shuffleCodeCount = 0;
		lastSku = "";
		consumed = false;
		acknowledged = false;
	}

}
