/*
 * Declares the operations on a terminal connection: connect, reconciliation, purchase variants,
 * returns, reversal by string or numeric id, administration, cancel and close. setup registers the
 * callback.
 */
package com.belvinia.androidlib.Interfaces.Terminals;

public interface IConnectionProtocol
{
	void connect();

	void reconciliation();

	void purchase(int amount, int clerk);

	void purchaseWithCashBack(int tenderAmount, int cashAmount, int clerk);

	void returnOfGoods(int amount);

	void purchaseOffline(int amount, int clerk, String info);

	void reversal(String TTID);

	void reversal(int reconciliationId);

	void administration(int mode);

	void cancel();

	void close();

	void setup(IConnectionProtocolCallback cb);

}
