// Stand-in for the games client holder (com.google.a.b) of the outside games library.
package com.google.a;

/**
 * Holds one games client and whether it is connected (signed in). The sign-in activity a connects
 * and disconnects it.
 */
public class b {

	private final GamesClient client = new GamesClient();
	private boolean connected;

	/** Returns true while signed in. */
	public boolean c() {
		return connected;
	}

	/** Returns the games client. */
	public GamesClient b() {
		return client;
	}

	void connect() {
		connected = true;
	}

	void disconnect() {
		connected = false;
	}
}
