/*
 * Connects this app to a bound service in another package and relays that service's callbacks to
 * native static methods. start() clears mStopped and launches a thread that checks installed
 * packages every 500 ms until the service package is present, then binds under the instance lock.
 * onServiceConnected stores the proxy and hands it mRasPiListener, and an unexpected disconnect
 * rebinds unless stop() has run. Each send method either posts an immediate failure when no proxy
 * is held, or arms a delayed failure runnable before the remote call. Result callbacks remove that
 * runnable, so a result that arrives in time cancels the pending failure.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.RasPi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvinia.androidlib.c.b_2;
import com.belvinia.ecroandroid.ecroservice.e;
import com.belvinia.raspi.RasPiEETdata;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Binds to the service in package com.belvinia.raspi and relays its callbacks to the native methods.
 * Each request arms a 30 s timer that reports failure if no result callback arrives in time.
 */
public class RasPiServiceClient extends b_2 {
	/**
	 * Milliseconds; both the operation timer and the rewardy timer use this value.
	 */
	private static int RASPI_TIMEOUT_MS = 30000;
	private static String TAG = "RasPiServiceClient";

	/**
	 * Held weakly so the static getInstance does not keep a client alive. Each constructor
	 * replaces it, so the latest instance wins.
	 */
	private static WeakReference<RasPiServiceClient> mInstance = new WeakReference<RasPiServiceClient>(null);

	/**
	 * Volatile because the binding thread polls it while start() and stop() write it from the
	 * caller's thread.
	 */
	private volatile boolean mStopped;
	/**
	 * Set only when bindService returned true, so stop() calls unbindService only for a binding
	 * that was made.
	 */
	private boolean mBound;

	private static String RASPI_SERVICE_PACKAGE_NAME = "com.belvinia.raspi";
	private static String RASPI_SERVICE_CLASS_NAME = "com.belvinia.raspi.RasPiService";

	private com.belvinia.raspi.a_2 mService;

	/**
	 * Функция отображения текста на экране.
	 *
	 * @param text
	 */
	private native static boolean ShowDisplaySkinText(String text);

	/**
	 * Функция добавления строки текста на печать чека.
	 *
	 * @param textLine  - передаваемая строка.
	 * @param alignment - выравнивание строки.
	 */
	private native static boolean AddPrintLine(String textLine, int alignment);

	/**
	 * Завершение операции.
	 *
	 * @param result - результат операции
	 */
	private native static void FinishOperation(boolean result);

	/**
	 * Окончание печати чека.
	 */
	private native static void EndReceipt();

	/**
	 * В случае неудачного ответа сервера лояльности.
	 */
	private native static void RewardyFailure();

	/**
	 * Получение ответа по скидке от сервера rewardy.
	 *
	 * @param discount - предлагаемая скидка
	 * @param errorMsg - ошибка
	 */
	private native static void RewardyDiscountAnswer(int accountType, String discount, String errorMsg);

	private ServiceConnection mConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Once this is stored, isAlive returns true and the send methods make remote calls
			// instead of failing at once.
			mService = com.belvinia.raspi.a_2.a_3.a(service);
			try {
				mService.a(mRasPiListener);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			// mStopped is checked so that a disconnect caused after stop() does not start a new
			// binding thread.
			if (!mStopped) bindRasPiService();
		}
	};

	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the client, and the failure runnables run there.
	 */
	private Handler mHandler = new Handler();

	/**
	 * One shared instance is needed so removeCallbacks can find and cancel the pending timeout. A
	 * new Runnable per request could not be removed this way.
	 */
	private Runnable mRasPiOperationFailedRunnable = new Runnable() {
		public void run() {
			FinishOperation(false);
		}
	};

	private Runnable mRewardyFailedRunnable = new Runnable() {
		public void run() {
			RewardyFailure();
		}
	};

	private com.belvinia.raspi.b_2 mRasPiListener = new com.belvinia.raspi.b_2.a_2() {
		@Override
		public void a(boolean result) {
			// Cancelling first keeps the delayed failure from reporting a second result after this
			// one.
			clearRasPiTimeout();
			FinishOperation(result);
		}

		@Override
		public void b(boolean result) {
			clearRasPiTimeout();
			// The receipt is ended before the result is reported to the native side.
			EndReceipt();
			FinishOperation(result);
		}

		@Override
		public void c(boolean result) {
			clearRasPiTimeout();
			EndReceipt();
			FinishOperation(result);
		}

		@Override
		public void a(String text, int format) {
			// Printed lines and display text leave the timer running, so streaming lines does not
			// extend the timeout window.
			AddPrintLine(text, format);
		}

		@Override
		public void a(int accountType, String discount, String errorMessage) {
			Log.d(TAG, "onRewardyDiscountAnswer modifier: " + accountType + " discount: " + discount + " errorMsg: " + errorMessage);
			// Only the rewardy timer is cancelled; an operation timeout armed separately stays
			// pending.
			clearRewardyTimeout();
			RewardyDiscountAnswer(accountType, discount, errorMessage);
		}

		@Override
		public void a(String text) {
			ShowDisplaySkinText(text);
		}
	};

	/**
	 * Returns null before any client is constructed or after the last one has been collected.
	 */
	public static Object getInstance() {
		return mInstance.get();
	}

	e mECROClient;

	public RasPiServiceClient(Context context) {
		super(context);
		mInstance = new WeakReference<RasPiServiceClient>(this);
		mECROClient = new e(mContext);
	}

	private void clearRasPiTimeout() {
		mHandler.removeCallbacks(mRasPiOperationFailedRunnable);
	}

	private void clearRewardyTimeout() {
		mHandler.removeCallbacks(mRewardyFailedRunnable);
	}

	private void postRewardyFailure() {
		mHandler.post(mRewardyFailedRunnable);
	}

	private void postUnsuccessfulFinishOperation() {
		mHandler.post(mRasPiOperationFailedRunnable);
	}

	private void startRasPiTimeout() {
		// removeCallbacks drops every pending copy, so arming twice before a result still clears
		// with one call.
		mHandler.postDelayed(mRasPiOperationFailedRunnable, RASPI_TIMEOUT_MS);
	}

	private void startRewardyTimeout() {
		mHandler.postDelayed(mRewardyFailedRunnable, RASPI_TIMEOUT_MS);
	}

	@Override
	public void start() {
		mStopped = false;
		bindRasPiService();
		mECROClient.a();
	}

	@Override
	public synchronized void stop() {
		mStopped = true;
		if (mService != null) {
			try {
				// The listener is detached before unbinding so the service stops calling back. If
				// no connection was made yet, there is no listener to detach.
				mService.a((com.belvinia.raspi.b_2) null);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
			mService = null;
		}
		if (mBound) {
			mContext.unbindService(mConnection);
			mBound = false;
		}
		mECROClient.b();
	}

	public boolean isAlive() {
		return mService != null;
	}

	private void bindRasPiService() {
		Runnable runnable = new Runnable() {
			public void run() {
				// Wait until the service package is installed or the client is stopped
				while (!isRasPiServiceAvailable() && !mStopped) {
					try {
						Thread.sleep(500);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				synchronized (RasPiServiceClient.this) {
					// Checked again under the lock because stop() may have run after the loop
					// exited.
					if (mStopped) return;
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(RASPI_SERVICE_PACKAGE_NAME, RASPI_SERVICE_CLASS_NAME));
					if (mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) mBound = true;
				}
			}
		};
		new Thread(runnable).start();
	}

	private boolean isRasPiServiceAvailable() {
		// Only the package's presence is checked, not that the named service class exists in it.
		List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo packageInfo : packageInfos) {
			if (packageInfo.packageName.equals(RASPI_SERVICE_PACKAGE_NAME)) return true;
		}
		return false;
	}

	public void sendEETdata(RasPiEETdata data) {
		if (mService == null) {
			// Failure is posted rather than returned, so the caller always hears the outcome
			// through FinishOperation after this method returns.
			postUnsuccessfulFinishOperation();
			return;
		}
		try {
			// Armed before the remote call, so a result callback that arrives during the call
			// still finds the timer and cancels it.
			startRasPiTimeout();
			mService.a(data);
		}
		catch (RemoteException e) {
			// On a failed call the timer is cleared first, so the failure is posted once here
			// rather than again after 30 s.
			clearRasPiTimeout();
			com.belvinia.androidlib.i.a_2.a(mContext, e.getMessage());
			e.printStackTrace();
			postUnsuccessfulFinishOperation();
		}
	}

	public void sendZ1() {
		if (mService == null) {
			postUnsuccessfulFinishOperation();
			return;
		}
		try {
			startRasPiTimeout();
			mService.a();
		}
		catch (RemoteException e) {
			clearRasPiTimeout();
			com.belvinia.androidlib.i.a_2.a(mContext, e.getMessage());
			e.printStackTrace();
			postUnsuccessfulFinishOperation();
		}
	}

	public void sendReport(double beginTime, double endTime) {
		if (mService == null) {
			postUnsuccessfulFinishOperation();
			return;
		}
		try {
			startRasPiTimeout();
			mService.a(beginTime, endTime);
		}
		catch (RemoteException e) {
			clearRasPiTimeout();
			com.belvinia.androidlib.i.a_2.a(mContext, e.getMessage());
			e.printStackTrace();
			postUnsuccessfulFinishOperation();
		}
	}

	public void sendRedeemInfo(String numRedeem, String infoRedeem) {
		if (mService == null) {
			// Redeem requests report through the rewardy failure path and timer, not through
			// FinishOperation.
			postRewardyFailure();
			return;
		}
		try {
			startRewardyTimeout();
			mService.a(numRedeem, infoRedeem);
		}
		catch (RemoteException e) {
			clearRewardyTimeout();
			com.belvinia.androidlib.i.a_2.a(mContext, e.getMessage());
			e.printStackTrace();
			postRewardyFailure();
		}

	}
}
