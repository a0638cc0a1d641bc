/*
 * Sends one refund for a wallet card payment through the given service client and reports the
 * result to a Listener from run(). A true service result calls onRefundDone. False is turned into
 * an exception with the message "Refund failed" and reported through onRefundException, like any
 * other error. A WalletFaultException goes to onRefundWalletFaultException with the fault's
 * message.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;

import com.belvinia.androidlib.services.PaymentThread;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.WalletFaultException;

import java.math.BigDecimal;
import java.util.UUID;

public class Refund extends PaymentThread
{
    private Context context;
    private Listener listener;

    private final CPOSWebServiceBasic webService;

    private final UUID walletId;
    private final UUID cardId;
    private final UUID paymentId;
    private final BigDecimal amount;
    private final Boolean instantCapture;

    public interface Listener {
        void onRefundDone();

        void onRefundWalletFaultException(String message);
        void onRefundException(String message);
    }

    public Refund(
            final Context context,
            final CPOSWebServiceBasic webService,
            final UUID walletId,
            final UUID cardId,
            final UUID paymentId,
            final BigDecimal amount,
            final Boolean instantCapture,
            final Listener listener)
    {
        this.context = context;
        this.listener = listener;

        this.webService = webService;

        this.walletId = walletId;
        this.cardId = cardId;
        this.paymentId = paymentId;

        this.amount = amount;
        this.instantCapture = instantCapture;
    }

    /**
     * Listener callbacks are invoked on whichever thread executes run(), with no hand-off to
     * another thread.
     */
    public void run() {
        try {
            boolean ret = webService.RefundTransaction(walletId, cardId, paymentId, amount, instantCapture);
            if (ret) listener.onRefundDone();
            else throw new Exception("Refund failed");
        } catch (WalletFaultException e) {
            listener.onRefundWalletFaultException(e.Message);
        } catch (Exception e) {
            listener.onRefundException(e.getMessage());
        }
    }
}
