/*
 * Android service that runs a background CloudWorker thread using a stored URL and document id,
 * and opens WebViewActivity to ask for them when either one is missing. onCreate opens the
 * settings storage, publishes the service in the static instance field and starts the worker.
 * onDestroy stops and joins the worker before closing storage. saveParamsAndStart stores new
 * parameters, tells the listener, then starts a worker, and worker events reach the listener
 * through the ServiceCallback method. Methods that read storage depend on onCreate having run
 * first.
 */
package com.belvinia.cloudclientdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.common.storage.SettingsStorage;

public class CloudClientService extends Service implements ServiceCallback {

	/**
	 * Set in onCreate; openWebView and WebViewActivity reach the service through it, so it is null
	 * until the service has been created.
	 */
	public static CloudClientService instance = null;

	protected ServiceListener listener = null;

	private SettingsStorage storage;

	private CloudWorker worker;

	private Thread workerThread;

	public ServiceBinder binder = new ServiceBinder(this);

	public void setListener(ServiceListener l) {
		listener = l;
	}

	public void saveParamsAndStart(String url, String docId) {
		storage.put(ServiceKeys.KEY_URL, url);
		storage.put(ServiceKeys.KEY_DOC_ID, docId);
		// Sync state is reset to "0" and the interval to "300" every time new parameters are
		// saved.
		storage.put(ServiceKeys.KEY_SYNC_STATE, "0");
		storage.put(ServiceKeys.KEY_SYNC_INTERVAL, "300");

		if (listener != null)
			listener.onParamsSaved();

		startWorker();

	}

	public void notifyWorker() {
		// Does nothing if no worker has been started yet.
		if (null != worker)
			worker.wakeUp();

	}

	public void stopAndOpenWebView() {
		stopWorker();
		openWebView();
	}

	@Override
	public void onWorkerEvent() {
		if (listener != null)
			listener.onWorkerEvent();

	}

	private void startWorker() {

		String url = storage.get(ServiceKeys.KEY_URL);
		String docId = storage.get(ServiceKeys.KEY_DOC_ID);

		// Without stored parameters, ask for them in the web view
		if (url == null || docId == null) {
			openWebView();
			return;
		}

		worker = new CloudWorker(this, storage, this);
		workerThread = new Thread(worker);
		workerThread.start();

	}

	private void stopWorker() {

		// Asks the worker to stop, then join blocks until its thread exits, so the thread has
		// finished before onDestroy closes the storage it was given.
		if (worker != null)
			worker.stop();

		try {
			if (workerThread != null)
				workerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Cleared even when join is interrupted; the worker field itself keeps its last value.
			workerThread = null;
		}

	}

	@Override
	public IBinder onBind(Intent i) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("CloudClientService", "onCreate");
		// Storage is opened before startWorker, which reads the URL and document id from it.
		storage = StorageFactory.open(getApplicationContext());
		instance = this;
		startWorker();

	}

	@Override
	public void onDestroy() {
		stopWorker();
		storage.close();
		super.onDestroy();
		Log.d("CloudClientService", "onDestroy");
	}

	private void openWebView() {

		Intent intent = new Intent(CloudClientService.instance,
				WebViewActivity.class);
		// NEW_TASK is required because the activity is started from a service context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CloudClientService.instance.startActivity(intent);

	}

}
