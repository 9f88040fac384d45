/*
 * Writes the purchase state read from a PurchaseManager into the private "itemsPurchased"
 * preferences. The preferences and editor are opened once in the constructor, and each save call
 * rewrites all six keys from the current state.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseSaver {

	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private PurchaseManager state;
	
	public PurchaseSaver(Context context, PurchaseManager state) {
		this.context = context;
		this.state = state;
		prefs = this.context.getSharedPreferences("itemsPurchased", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public void save() {
		// Booleans and counts alike are stored as their String.valueOf text under keys item1 to
		// item6, so a reader must parse them back from strings.
		editor.putString("item1", String.valueOf(state.isColorTrackerUnlocked()));
		editor.putString("item2", String.valueOf(state.isUnlockLengths67()));
		editor.putString("item3", String.valueOf(state.isUnlockLengths89()));
		editor.putString("item4", String.valueOf(state.oneDigitHints));
		editor.putString("item5", String.valueOf(state.someDigitsHints));
		editor.putString("item6", String.valueOf(state.shuffleCodeHints));
		// commit writes synchronously, so the values are stored by the time save returns.
		editor.commit();
	}
	
}
