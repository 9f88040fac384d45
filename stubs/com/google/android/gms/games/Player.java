// Stand-in for the games library's player (com.google.android.gms.games.Player).
package com.google.android.gms.games;

/**
 * A signed-in player. Only the display name is kept.
 */
public class Player {

	private final String displayName;

	/**
	 * Play Services declares Player as an interface, but here it is a plain class built straight
	 * from a name.
	 */
	public Player(String displayName) {
		this.displayName = displayName;
	}

	/** Returns the display name. */
	public String c() {
		return displayName;
	}
}
