// Stand-in for the game sign-in helper activity (com.google.a.a) of the outside games library.
package com.google.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * An Activity that signs the player in to the games client. Signing in needs no account on this
 * machine, so it succeeds with no player. Whether the player is signed in is kept in a preferences
 * file, so it outlives this activity: a player signed in before is signed in again when any
 * subclass starts.
 */
public abstract class a extends Activity {

	private static final String PREFS_NAME = "com.google.a.sign_in";
	private static final String KEY_SIGNED_IN = "signed_in";

	/** The games client holder of this activity; its c() says whether it is signed in. */
	protected final b n = new b();

	/** Called when a sign-in fails. */
	public abstract void e();

	/** Called when a sign-in succeeds, from k() and from onStart when the player was signed in before. */
	public abstract void f();

	/** Returns the games client. */
	public GamesClient i() {
		return n.b();
	}

	/** Returns true while signed in. */
	public boolean j() {
		return n.c();
	}

	/**
	 * Signs in, then calls f(). An activity that is finishing or destroyed has no window to sign
	 * in from, so there the sign-in fails and e() is called instead.
	 */
	public void k() {
		if (isFinishing() || isDestroyed()) {
			e();
			return;
		}
		n.connect();
		setSignedInBefore(true);
		f();
	}

	/** Signs out. The next activity start does not sign in again. Calls neither e() nor f(). */
	public void l() {
		n.disconnect();
		setSignedInBefore(false);
	}

	/** Shows the text in an alert with one OK button. */
	public void b(String text) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(text);
		alert.setNeutralButton(android.R.string.ok, null);
		alert.create().show();
	}

	/** Reconnects a player who was signed in before, then calls f(). */
	@Override
	protected void onStart() {
		super.onStart();
		if (getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SIGNED_IN, false)) {
			n.connect();
			f();
		}
	}

	private void setSignedInBefore(boolean signedIn) {
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_SIGNED_IN, signedIn);
		editor.commit();
	}
}
