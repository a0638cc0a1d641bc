/*
 * Looks up a CPOS-type wallet by NFC id through the given service client when run() executes, and
 * reports the result to a Listener. A wallet with at least one card is converted into a
 * CPOSWallet, with card and wallet types mapped by numeric code, and passed to onWalletFound. No
 * wallet, a wallet with no cards, or a WalletFaultException each report onWalletNotFound. Any
 * other error is printed and its message sent to onWalletException.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.Context;

import com.belvinia.androidlib.services.PaymentThread;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.CPOSWallet;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.Card;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.ICard;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IWallet;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.Enums;
import com.belvinia.paymentDk.CPOSWallet.WalletServices.WalletFaultException;

public class Wallet extends PaymentThread
{
  private Context context;
  private Listener listener;

  private final CPOSWebServiceBasic webService;
  private final String nfcId;

  private boolean finished;

  public interface Listener
  {
    void onWalletFound(IWallet wallet);

    void onWalletNotFound();
    void onWalletException(String errorMessage);
  }

  public Wallet(final Context context, final CPOSWebServiceBasic webService, final String nfcId, final Listener listener)
  {
    this.context = context;
    this.webService = webService;
    this.nfcId = nfcId;
    this.listener = listener;
  }

  public void run()
  {
    try
    {
      // Asks only for CPOS wallets, unlike the offline payment sender, which asks for any type.
      com.belvinia.paymentDk.CPOSWallet.WalletServices.Wallet wallet = webService.GetWallet(nfcId, Enums.WalletType.CPOS);

      CPOSWallet myWallet = null;

      // A wallet with an empty card list is treated the same as a missing one.
      if (wallet != null && wallet.Cards.size() > 0)
      {
        Card[] cards = new Card[wallet.Cards.size()];
        for (int i = 0; i < wallet.Cards.size(); i++)
          cards[i] = new Card(((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Balance,
              ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).CardId,
              ICard.CPOSCardType.fromInt(((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).CardType.getCode()),
              ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Credit,
              ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Id,
              ((com.belvinia.paymentDk.CPOSWallet.WalletServices.Card) wallet.Cards.get(i)).Name);

        myWallet = new CPOSWallet(wallet.Id, wallet.Name, wallet.PriceGroup, IWallet.CPOSWalletType.fromInt(wallet.Type.getCode()), cards, wallet.Image);

        listener.onWalletFound(myWallet);
      } else listener.onWalletNotFound();
    }
    catch (WalletFaultException e)
    {
      listener.onWalletNotFound();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      listener.onWalletException(e.getMessage());
    }
  }
}
