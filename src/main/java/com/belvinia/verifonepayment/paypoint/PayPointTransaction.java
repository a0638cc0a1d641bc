/*
 * Base for terminal requests: each subclass keeps its arguments and calls the stored PayPoint in
 * run; the type defaults to financial and isCancel to false.
 */
package com.belvinia.verifonepayment.paypoint;

/**
 * PayPoint Transaction
 */
public abstract class PayPointTransaction implements Runnable {
	
	public enum TransactionType{financial, administrative, unknown};
	
	protected TransactionType mTransactionType;

	public TransactionType getTransactionType(){
		return mTransactionType;
	}

	PayPoint mPayPoint;

	PayPointTransaction(PayPoint p) {
		mPayPoint = p;
		mTransactionType = TransactionType.financial;
	}

	public boolean isCancel(){
		return false;
	}
}
