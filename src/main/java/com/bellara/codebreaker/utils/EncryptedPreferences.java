/*
 * Stores string values encrypted with AES in a private SharedPreferences file, with Base64 text as
 * the stored form. The constructor derives the AES key from a master key string and sets up all
 * three ciphers once. put and get then reuse those same ciphers on every call. Values use CBC,
 * while preference names are optionally encrypted with ECB so that a name maps to one stored key.
 * Every crypto or encoding failure comes out as an unchecked CryptoException.
 */
package com.bellara.codebreaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {

    /**
     * Turns any cipher failure, such as bad padding on corrupted data, into an unchecked
     * CryptoException.
     */
    private static byte[] doCipher(Cipher cipher, byte[] data) {
        try {
            return cipher.doFinal(data);
        } 
        catch (Exception e) {
            throw new CryptoException(e);
        }
    }
    
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    /**
     * Only ever used in encrypt mode, to turn preference names into stored keys; names are never
     * decrypted.
     */
    private final Cipher ecbCipher;
    private final boolean keysEncrypted;
    private final SharedPreferences preferences;

    /**
     * Ciphers are created and initialised before the preferences are opened, so a bad algorithm or
     * key fails construction before any file is touched.
     */
    public EncryptedPreferences(Context context, String preferenceName, String masterKey, boolean encryptKeys) {
    	
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            initCiphers(masterKey);

            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            keysEncrypted = encryptKeys;
        } 
        catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } 
        catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
        
    }
    
    // keys are encrypted without an IV so the same key always maps to the same stored name
    private String encryptKey(String key) {
        return keysEncrypted ? encryptString(key, ecbCipher) : key;
    }

    /**
     * Base64 NO_WRAP yields one line with no newline, and decryptValue decodes with the same flag.
     */
    protected String encryptString(String s, Cipher encryptor) {
        try {
            byte[] utf8EncodedData = s.getBytes("UTF-8");
            byte[] encrypted = doCipher(encryptor, utf8EncodedData);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } 
        catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }

    }

    // fixed IV: the first block-size bytes of a constant string
    protected IvParameterSpec createIv() {
        byte[] iv = new byte[encryptCipher.getBlockSize()];
        String fake="fldsjfodasjifudslfjdsaofshaufihadsf";
        System.arraycopy(fake.getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    /**
     * Called once; each doFinal afterwards resets a cipher to this initialised state, so every
     * later call starts from the same key and IV.
     */
    protected void initCiphers(String masterKey) throws UnsupportedEncodingException,
                                                        InvalidAlgorithmParameterException, InvalidKeyException,
                                                        NoSuchAlgorithmException {
        IvParameterSpec ivSpec = createIv();
        SecretKeySpec secretKey = createKey(masterKey);

        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        ecbCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    /**
     * A null value deletes the entry instead of storing anything.
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(encryptKey(key)).commit();
        } 
        else {
            putEncrypted(encryptKey(key), value);
        }
    }

    /**
     * SHA-256 of the master key always gives 32 bytes, so any master key string yields an AES-256
     * key of valid length.
     */
    protected SecretKeySpec createKey(String masterKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] key = sha256(masterKey);
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
        return secretKey;
    }

    protected byte[] sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(s.getBytes("UTF-8"));
    }

    /**
     * Returns null when the key is absent. The key is encrypted twice here, once for the check and
     * once for the read, and both give the same stored name.
     */
    public String get(String key) {
        if (preferences.contains(encryptKey(key))) {
            final String encryptedValue = preferences.getString(encryptKey(key), "");
            return decryptValue(encryptedValue);
        }
        return null;
    }

    /**
     * Reverses encryptString: Base64 decode, CBC decrypt, then UTF-8 decode. Data written under a
     * different master key fails with a CryptoException.
     */
    protected String decryptValue(final String encryptedValue) {
        byte[] encryptedVal = Base64.decode(encryptedValue, Base64.NO_WRAP);
        byte[] value = doCipher(decryptCipher, encryptedVal);
        try {
            return new String(value, "UTF-8");
        } 
        catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }
    
    private void putEncrypted(String key, String value) {
        String encryptedValue = encryptString(value, encryptCipher);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, encryptedValue).commit();
    }
}
