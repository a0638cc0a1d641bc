/*
 * Worker thread that turns PaymentDetails into a merchant authorization request with instant
 * capture and one item per sale line, then sends it through CPOSWebServiceBasic.Authorize. When
 * authorized, onPaymentDone gets the transaction and authorization ids. A refusal or any general
 * exception goes to onPaymentException, and a WalletFaultException to
 * onPaymentWalletFaultException. Only the web call and its response handling sit inside the try,
 * so an exception while building the request leaves run with no callback.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;

import com.belvinia.androidlib.services.PaymentThread;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IPaymentResult;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentDetails;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentResult;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.SaleLine;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfAuthorizationItem;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.AuthorizationItem;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.AuthorizationRequest;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.AuthorizationResponse;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.Enums;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.WalletFaultException;

public class Payment extends PaymentThread {
  private final CPOSWebServiceBasic webService;

  public interface Listener {
    void onPaymentDone(IPaymentResult paymentResult);

    void onPaymentException(String message);

    void onPaymentWalletFaultException(String message);
  }

  private Listener listener;
  private Context context;
  private PaymentDetails details;

  public Payment(Context context_, CPOSWebServiceBasic webService_, PaymentDetails details_, Listener listener_) {
    context = context_;
    webService = webService_;
    listener = listener_;
    details = details_;
  }

  @Override
  public void run() {
    AuthorizationRequest authorizationRequest = new AuthorizationRequest();

    // Ids, amount and the card and cash split are copied unchanged from details.
    authorizationRequest.WalletId = details.walletId;
    authorizationRequest.CardId = details.cardId;
    authorizationRequest.Amount = details.amount;
    authorizationRequest.PaidByCard = details.paidByCard;
    authorizationRequest.PaidByCash = details.paidByCash;
    authorizationRequest.InstantCapture = Boolean.TRUE; // capture immediately
    authorizationRequest.Type = Enums.AuthorizationType.Merchant;
    authorizationRequest.TicketId = details.ticketId;
    authorizationRequest.PaymentId = details.paymentId;
    authorizationRequest.Period = "PT0S"; // ISO 8601 0 second duration
    authorizationRequest.AuthorizationId = details.authorizationId;

    ArrayOfAuthorizationItem items = new ArrayOfAuthorizationItem();

    // An empty saleLines list gives an empty Items array; a null list throws before the try below.
    for (SaleLine saleLine : details.saleLines) {
      AuthorizationItem authorizationItem = new AuthorizationItem();

      authorizationItem.Id = saleLine.PLUId;
      authorizationItem.Name = saleLine.PLUName;
      authorizationItem.Price = saleLine.Price;
      authorizationItem.Units = saleLine.Units;
      authorizationItem.IsLoad = Boolean.FALSE; // sale lines are never loads
      authorizationItem.LoadCode = null; // No load code

      items.add(authorizationItem);
    }

    authorizationRequest.Items = items;

    try {
      AuthorizationResponse resp = webService.Authorize(authorizationRequest);

      if (resp.Authorized) {
        PaymentResult paymentResult =
                new PaymentResult(resp.TransactionId, resp.AuthorizationId);

        listener.onPaymentDone(paymentResult);
      } else {
        String errorMessage = resp.Error;

        // A refusal with no error text falls back to the authorization_error string, so this
        // branch never passes a null message.
        if (errorMessage == null)
          errorMessage = context.getString(R.string.authorization_error);
        listener.onPaymentException(errorMessage);
      }
    } catch (WalletFaultException wfe) {
      listener.onPaymentWalletFaultException(wfe.Message);
    } catch (Exception e) {
      e.printStackTrace();
      // getMessage() can be null for exceptions created without a message.
      listener.onPaymentException(e.getMessage());
    }
  }
}
