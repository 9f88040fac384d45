/*
 * Refreshes game music on request: when background music is enabled it updates playback with true,
 * otherwise it does nothing.
 */
package com.bellara.codebreaker;

class GameViewRefreshCallback implements RefreshCallback {
	final GameViewActivity activity;

	GameViewRefreshCallback(GameViewActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void refresh() {
		if (activity.prefs.isBackgroundMusic())
			activity.updateMusicPlayback(true);
	}
}
