package com.belvinia.ecroandroid.Dlg;

import android.app.AlertDialog;
import android.content.Context;

import com.belvinia.ecroandroid.Services.ServiceClients.CPOSWallet.CPOSWalletClient;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.ICard;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IWallet;

import java.text.DecimalFormat;

/**
 * Asks the cashier to verify the customer of a scanned NFC tag: the wallet's name and the card's
 * balance, or only the tag id when the wallet could not be looked up. The answer goes to the
 * wallet client's onConfirm.
 */
public class VerifyCustomerDlg
{
	public static void showCustomerVerifyDlg(Context context, IWallet wallet, ICard card, String nfcId)
	{
		String message = nfcId;
		if (wallet != null && card != null)
			message = wallet.getName() + "\n" + card.getName() + ": " + new DecimalFormat("#0.00").format(card.getBalance());

		new AlertDialog.Builder(context)
				.setTitle(nfcId)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> confirm(true))
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> confirm(false))
				.show();
	}

	private static void confirm(boolean confirmed)
	{
		CPOSWalletClient client = (CPOSWalletClient) CPOSWalletClient.getInstance();
		if (client != null)
			client.onConfirm(confirmed);
	}
}
