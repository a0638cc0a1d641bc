/*
 * Builds a TopupRequest from TopupDetails and sends it through the given service client when run()
 * executes, reporting the outcome to a Listener. A true result calls onTopupDone. False becomes an
 * exception with the message "Topup request failed" and goes to onTopupException, like any other
 * error, including one raised while building the request. A WalletFaultException is passed to
 * onTopupWalletFaultException with its fault message.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;

import com.belvinia.androidlib.services.PaymentThread;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.TopupDetails;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.TopupRequest;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.WalletFaultException;

public class Topup extends PaymentThread
{
    private Context context;
    private Listener listener;

    private final CPOSWebServiceBasic webService;
    private TopupDetails details;

    public interface Listener {
        void onTopupDone();

        void onTopupWalletFaultException(String message);
        void onTopupException(String message);
    }

    public Topup(
            final Context context,
            final CPOSWebServiceBasic webService,
            final TopupDetails details,
            final Listener listener)
    {
        this.context = context;
        this.listener = listener;

        this.webService = webService;
        this.details = details;
    }

    public void run() {
        try {
            TopupRequest topupRequest = new TopupRequest();
            topupRequest.Amount = details.amount;
            topupRequest.CardId = details.cardId;
            topupRequest.Code = details.code;
            topupRequest.IsReversal = details.isReversal;
            topupRequest.TicketId = details.ticketId;
            topupRequest.PaymentId = details.paymentId;
            // The details' type is converted to the service enum through getTopupType. IsReversal
            // is copied as is, so this class sends both top-ups and reversals.
            topupRequest.Type = details.type.getTopupType();
            topupRequest.WalletId = details.walletId;

            boolean ret = webService.Topup(topupRequest);
            if (ret) listener.onTopupDone();
            else throw new Exception("Topup request failed");
        } catch (WalletFaultException e) {
            listener.onTopupWalletFaultException(e.Message);
        } catch (Exception e) {
            listener.onTopupException(e.getMessage());
        }
    }
}
