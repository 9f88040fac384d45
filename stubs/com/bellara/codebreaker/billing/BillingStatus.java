// Stand-in for the outside in-app billing library's result type.
package com.bellara.codebreaker.billing;

/**
 * The result of a billing operation: a code, where OK means success and anything else failure.
 */
public class BillingStatus {

	/** The operation succeeded. */
	public static final int OK = 0;
	/** A purchase flow ended without payment; this stand-in never takes one. */
	public static final int PURCHASE_UNPAID = -2001;
	/** A consume was asked for an item the store does not hold. */
	public static final int ITEM_NOT_OWNED = -2002;

	private final int code;

	BillingStatus(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return code == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "BillingStatus(" + code + ")";
	}
}
