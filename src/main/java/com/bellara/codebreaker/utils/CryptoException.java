/*
 * Unchecked wrapper so crypto failures need no throws clauses.
 */
package com.bellara.codebreaker.utils;

public class CryptoException extends RuntimeException {
	
    public CryptoException(Throwable e) {
        super(e);
    }
    
}
