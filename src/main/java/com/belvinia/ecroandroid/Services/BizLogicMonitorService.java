/*
 * Relays BizLogicEvent output events from the ECRO client to registered listeners. Once the ECRO
 * service connects, it subscribes under a name unique to this instance. Each event is posted to a
 * Handler, which then calls every listener in the order they were added.
 */
package com.belvinia.ecroandroid.Services;

import android.os.Handler;

import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

import java.util.ArrayList;

public class BizLogicMonitorService extends ECROClientService
{
	/**
	 * Class name plus hash code, so that separate instances subscribe under different names.
	 */
	String mSubscriberName = getClass().toString() + Integer.toString(this.hashCode());

	@Override
	public void onEcroServiceConnected()
	{
		mECROClient.subscribeOutputEvents(BizLogicEvent.class, mBizLogicEventCallback, mSubscriberName);
	}

	Callback mBizLogicEventCallback = new Callback() {
		@Override
		public void callback(final Object ev)
		{
			// Posting moves delivery to the Looper thread the Handler was built on, so listeners
			// never run on the thread that delivered the callback.
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					for(Listener l : mListeners)
						l.onBizLogicEvent((BizLogicEvent)ev);
				}
			});
		}
	};

	ArrayList<Listener> mListeners = new ArrayList<>();
	/**
	 * Created during construction, so it binds to the Looper of the thread that built this
	 * service.
	 */
	Handler mHandler = new Handler();

	public void addListener(Listener listener)
	{
		mListeners.add(listener);
	}

	public void removeListener(Listener listener)
	{
		mListeners.remove(listener);
	}

	public interface Listener
	{
		void onBizLogicEvent(BizLogicEvent ev);
	}
}
