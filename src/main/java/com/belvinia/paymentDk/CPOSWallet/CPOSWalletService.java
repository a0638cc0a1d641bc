/*
 * Android payment service for CPOS Wallet: on creation it starts an Initialize thread that polls
 * stored settings until URL, user name and password are present, then onInitializeFinished saves
 * them, starts the payment and topup-reversal background jobs and sets initialized. Until that
 * flag is set, payment, topup, refund and getWallet report a not-initialized error through their
 * exception callback. Otherwise each builds a fresh web service client from the saved settings and
 * starts a worker thread whose callbacks land here and are forwarded to the bound listener, cast
 * to CPOSWalletService.Listener. reset and onDestroy stop all three background jobs, and reset
 * then restarts initialization.
 */
package com.belvinia.paymentDk.CPOSWallet;

import android.content.SharedPreferences;
import android.util.Log;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.services.PaymentThread;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IPaymentResult;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IWallet;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentDetails;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.TopupDetails;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Runs the CPOS Wallet operations (wallet lookup, payment, topup, refund)
 * and forwards their results to the bound listener.
 */

public class CPOSWalletService extends PaymentService implements Wallet.Listener, Payment.Listener,
        Topup.Listener, Refund.Listener, Initialize.Listener {

  /**
   * Volatile because it is written on the Initialize thread in onInitializeFinished and read by
   * the public operations on callers' threads.
   */
  public volatile boolean initialized = false;
  /**
   * Holds only the most recently started operation; starting another one replaces the reference
   * without touching the earlier thread.
   */
  private PaymentThread currentOperation;

  private PaymentBackground paymentBackground;
  private Thread paymentThread;
  private TopupReversalBackground topupReversal;
  private Thread topupReversalThread;
  /**
   * Volatile because onInitializeFinished clears it from the initialization thread while
   * stopInitialization reads it from the service's thread.
   */
  private volatile PaymentThread initializeThread;

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(logTag, "CPOSWalletService onCreate");
    // Startup exceptions are only printed, so the service is still created but stays
    // uninitialized.
    try {

      startInitialization();
     
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    // Initialization is stopped first so it cannot call onInitializeFinished and start new
    // background threads after those have been stopped.
    stopInitialization();
    stopPaymentBackground();
    stopTopupReversal();

    super.onDestroy();
    Log.d(logTag, "CPOSWalletService onDestroy");
  }

  private void startInitialization() {
    // Cleared first so operations are refused while the settings are read again.
    initialized = false;
    initializeThread = new Initialize(this, this);
    initializeThread.start();
  }

  private void stopInitialization() {
    // NOTE: Initialize is special in that the background thread
    // does not run continuously
    PaymentThread thread = initializeThread;
    // Works on a local copy because onInitializeFinished may set the field to null at the same
    // moment; a thread that already finished is skipped.
    if (thread != null && thread.isAlive()) {
      thread.cancel();
      try {
        // Waits for the loop to end, so no late onInitializeFinished can follow once this returns.
        thread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  private void startPaymentBackground() {
    // Initialize starts the PaymentBackground
    paymentBackground = new PaymentBackground(this, initStrings);
    paymentThread = new Thread(paymentBackground);
    paymentThread.start();
  }

  /**
   * Callable before initialization has finished, as both references are null-checked; it signals
   * the job to stop, then joins its thread, and the thread reference is cleared even if the join
   * is interrupted.
   */
  private void stopPaymentBackground() {
    if (paymentBackground != null) {
      paymentBackground.stop();
    }

    try {
      if (paymentThread != null) {
        paymentThread.join();
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      paymentThread = null;
    }
  }

  private void startTopupReversal() {
    // Initialize starts the TopupReversal
    topupReversal = new TopupReversalBackground(this, initStrings);
    topupReversalThread = new Thread(topupReversal);
    topupReversalThread.start();
  }

  /**
   * Same stop-then-join sequence as stopPaymentBackground, for the topup reversal job.
   */
  private void stopTopupReversal() {
    if (topupReversal != null) {
      topupReversal.stop();
    }

    try {
      if (topupReversalThread != null) {
        topupReversalThread.join();
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      topupReversalThread = null;
    }
  }

  /**
   * Builds a client from url, timeOut, userName and password and runs Payment on its own thread;
   * the outcome comes back through onPaymentDone or one of the payment exception callbacks.
   */
  public void payment(PaymentDetails details) {
    if (!initialized) {
      onPaymentException(this.getString(R.string.CPOSWallet_service_not_initialized));
      return;
    }
    CPOSWebServiceBasic webService = new CPOSWebServiceBasic(
            initStrings.url, initStrings.timeOut,
            initStrings.userName, initStrings.password);
    currentOperation = new Payment(this, webService, details, this);
    currentOperation.start();
  }

  /**
   * Same pattern as payment, reporting through onTopupDone or the topup exception callbacks.
   */
  public void topup(TopupDetails details) {
    if (!initialized) {
      onTopupException(this.getString(R.string.CPOSWallet_service_not_initialized));
      return;
    }
    CPOSWebServiceBasic webService = new CPOSWebServiceBasic(initStrings.url, initStrings.timeOut,
            initStrings.userName, initStrings.password);
    currentOperation = new Topup(this, webService, details, this);
    currentOperation.start();
  }

  /**
   * Same pattern as payment; all ids, the amount and the returnFunds flag are handed to Refund
   * unchanged.
   */
  public void refund(UUID walletId, UUID cardId, UUID paymentId, BigDecimal amount,
                     Boolean returnFunds) {
    if (!initialized) {
      onRefundException(this.getString(R.string.CPOSWallet_service_not_initialized));
      return;
    }
    CPOSWebServiceBasic webService = new CPOSWebServiceBasic(initStrings.url, initStrings.timeOut,
            initStrings.userName, initStrings.password);
    currentOperation = new Refund(this, webService, walletId, cardId, paymentId, amount,
            returnFunds, this);
    currentOperation.start();
  }

  /**
   * Same pattern as payment; results arrive through onWalletFound, onWalletNotFound or
   * onWalletException.
   */
  public void getWallet(String nfcId) {
    if (!initialized) {
      onWalletException(this.getString(R.string.CPOSWallet_service_not_initialized));
      return;
    }
    CPOSWebServiceBasic webService = new CPOSWebServiceBasic(initStrings.url, initStrings.timeOut,
            initStrings.userName, initStrings.password);
    currentOperation = new Wallet(this, webService, nfcId, this);
    currentOperation.start();
  }

  /**
   * Callback set a bound client must implement, since every forwarder below casts mListener to
   * this type.
   */
  public interface Listener extends PaymentService.Listener, Wallet.Listener, Payment.Listener, Topup.Listener, Refund.Listener {
  }

  private final String logTag = this.getClass().getName();

  public CPOSWalletService() {
  }

  public void cancel() {
  }

  /**
   * Null until onInitializeFinished, and replaced on each new initialization.
   */
  private Initialize.CPOSInitStrings initStrings;

  /**
   * Called on the Initialize thread once the settings are complete; the background jobs start
   * before initialized is set, so no operation runs before they exist, and clearing
   * initializeThread lets stopInitialization skip the finished thread.
   */
  @Override
  public void onInitializeFinished(Initialize.CPOSInitStrings initStrings) {
    this.initStrings = initStrings;
    startPaymentBackground();
    startTopupReversal();
    initialized = true;
    initializeThread = null;
  }

  @Override
  public void onPaymentDone(IPaymentResult paymentResult) {
    // This and each forwarder below pass the event to the bound listener, and drop it silently
    // when none is bound.
    if (mListener != null)
      ((Listener) mListener).onPaymentDone(paymentResult);
  }

  @Override
  public void onPaymentException(String message) {
    if (mListener != null)
      ((Listener) mListener).onPaymentException(message);
  }

  @Override
  public void onPaymentWalletFaultException(String message) {
    if (mListener != null)
      ((Listener) mListener).onPaymentWalletFaultException(message);
  }

  @Override
  public void onRefundDone() {
    if (mListener != null)
      ((Listener) mListener).onRefundDone();
  }

  @Override
  public void onRefundException(String message) {
    if (mListener != null)
      ((Listener) mListener).onRefundException(message);
  }

  @Override
  public void onRefundWalletFaultException(String message) {
    if (mListener != null)
      ((Listener) mListener).onRefundWalletFaultException(message);
  }

  @Override
  public void onTopupDone() {
    if (mListener != null)
      ((Listener) mListener).onTopupDone();
  }

  @Override
  public void onTopupException(String message) {
    if (mListener != null)
      ((Listener) mListener).onTopupException(message);
  }

  @Override
  public void onTopupWalletFaultException(String message) {
    if (mListener != null)
      ((Listener) mListener).onTopupWalletFaultException(message);
  }

  @Override
  public void onWalletException(String message) {
    if (mListener != null)
      ((Listener) mListener).onWalletException(message);
  }

  @Override
  public void onWalletFound(IWallet wallet) {
    if (mListener != null)
      ((Listener) mListener).onWalletFound(wallet);
  }

  @Override
  public void onWalletNotFound() {
    if (mListener != null)
      ((Listener) mListener).onWalletNotFound();
  }

  /*
  * Clears all stored CPOS Wallet settings
  */
  @Override
  public void resetData() {
    // Clears the same preference file Initialize reads, so after a later reset() initialization
    // keeps polling until URL, user name and password are stored again; commit writes
    // synchronously.
    try {
      SharedPreferences prefs = this.getSharedPreferences(
              CPOSWalletProvider.PREFERENCES_NAME, 0);
      SharedPreferences.Editor editor = prefs.edit();

      editor.clear();
      editor.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Stops the three jobs in the same order as onDestroy, then starts a new initialization that
   * reloads the settings.
   */
  public void reset()
  {
    stopInitialization();
    stopPaymentBackground();
    stopTopupReversal();

    startInitialization();
  }

}
