/*
 * One-method callback; GameViewRefreshCallback implements it to update game music.
 */
package com.bellara.codebreaker;

public interface RefreshCallback {
	public void refresh();
}
