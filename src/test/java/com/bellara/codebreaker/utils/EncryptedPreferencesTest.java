/*
 * Checks EncryptedPreferences on the Robolectric application: a second instance with the same file
 * name and key reads what the first wrote, and a different key fails.
 */
package com.bellara.codebreaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values and names kept as ciphertext, and the failure on a value it cannot decrypt. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void roundTripAsCiphertextAndRemoveOnNull() {
		EncryptedPreferences prefs = new EncryptedPreferences(context, "secret", "master", true);
		prefs.put("one_digit", "11");
		prefs.put("empty", "");
		assertEquals("11", prefs.get("one_digit"));
		assertEquals("", prefs.get("empty"));
		assertEquals("11", new EncryptedPreferences(context, "secret", "master", true).get("one_digit"));
		// The raw SharedPreferences map of file "secret" must hold neither the name one_digit nor
		// the entry =11, so names and values are both stored transformed.
		String stored = context.getSharedPreferences("secret", Context.MODE_PRIVATE).getAll().toString();
		assertFalse(stored, stored.contains("one_digit") || stored.contains("=11"));
		// A null value removes the entry, while the empty string stays readable as empty.
		prefs.put("one_digit", null);
		assertNull(prefs.get("one_digit"));
		assertEquals("", prefs.get("empty"));
	}

	@Test
	public void otherKeyCannotDecrypt() {
		new EncryptedPreferences(context, "plain", "master", false).put("color_tracker", "true");
		try {
			// Reading with another key must throw CryptoException; returning any value, even null,
			// fails the test.
			new EncryptedPreferences(context, "plain", "other", false).get("color_tracker");
			fail("decrypted with another key");
		} catch (CryptoException expected) {
		}
	}
}
