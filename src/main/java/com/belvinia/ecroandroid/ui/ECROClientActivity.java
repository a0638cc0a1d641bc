/*
 * Base activity that owns an ECROClient and wires a dialog presenter and a fiscal-memory error
 * observer to it. Both subscribe to the client's output events on resume and unsubscribe on pause.
 * The client is started on resume only when the subscriber counter reports that all expected
 * subscribers are in, and it is stopped in onStop.
 */
package com.belvinia.ecroandroid.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.DLG.DLG_Presenter;
import com.belvinia.ecroandroid.ui.DLG.DLG_View;
import com.belvinia.ecroandroid.ui.DLG.DLG_ViewImpl;
import com.belvinia.ecroandroid.ui.ERR.ERR_FisMem_Observer;

public abstract class ECROClientActivity extends AppCompatActivity {
	/**
	 * Created in the constructor with the global context, because the activity's own context is
	 * not ready before onCreate.
	 */
	public ECROClient mECROClient;
	DLG_Presenter           mDialogPresenter;
	DLG_View                mDialogView;
	ERR_FisMem_Observer mFisMemErrorObserver;
	private SubscriberCounter mSubscriberCounter;

	protected abstract String getClassName();

	/**
	 * Counts down the expected subscribers. For example, after setCount(2), two count() calls
	 * bring the remainder to 0 and allSubscribed() turns true. count() never drops below 0, and
	 * reset() restores the remainder to the last target.
	 */
	private class SubscriberCounter {
		private int mSubscribers;
		private int mSubscribersToWait;

		public void reset() {
			mSubscribers = mSubscribersToWait;
		}

		public void onActivityCreate() {
			mSubscribersToWait = 0;
			mSubscribers = 0;
		}

		public void setCount(int subscribersToWait) {
			mSubscribersToWait = subscribersToWait;
			reset();
		}

		public void count() {
			if (mSubscribers > 0)
				mSubscribers--;
		}

		public boolean allSubscribed() {
			return (mSubscribers == 0);
		}
	}

	public ECROClientActivity() {
		mECROClient = new ECROClient(GlobalContextHelper.getContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The counter and the presenter/observer pair are created in onCreate, so onResume and
		// onPause depend on onCreate having run.
		mSubscriberCounter = new SubscriberCounter();
		mSubscriberCounter.onActivityCreate();

		mDialogPresenter = new DLG_Presenter(this, mECROClient);
		mDialogView = new DLG_ViewImpl(this);
		mDialogPresenter.setView(mDialogView);

		mFisMemErrorObserver = new ERR_FisMem_Observer(mECROClient);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mECROClient.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mDialogPresenter != null)
			mDialogPresenter.subscribeOutputEvents();

		if (mFisMemErrorObserver != null)
			mFisMemErrorObserver.subscribeOutputEvents();

		// The client is started only after both subscriptions above, so events emitted on start
		// have receivers.
		if (mSubscriberCounter.allSubscribed())
			mECROClient.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mDialogPresenter != null)
			mDialogPresenter.unsubscribeOutputEvents();

		if (mFisMemErrorObserver != null)
			mFisMemErrorObserver.unsubscribeOutputEvents();

		// Restores the remaining count after pausing, so the next resume waits for the full set of
		// subscribers again.
		mSubscriberCounter.reset();
	}
}
