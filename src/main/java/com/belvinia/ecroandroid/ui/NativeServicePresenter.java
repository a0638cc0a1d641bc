/*
 * Base for presenters that receive screen output events from the ECRO service connector. subscribe
 * registers a callback that casts each payload to ScreenOutputEvent and passes it to
 * onServiceMessage. unsubscribe removes the subscription by the same key, the runtime class name,
 * so two live instances of one subclass share that key.
 */
package com.belvinia.ecroandroid.ui;

import android.content.Context;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.ecroservice.OutputEventCallback;
import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;

public abstract class NativeServicePresenter
{

	protected Context context;
	protected ECROServiceConnector service;
	OutputEventCallback serviceCallback = new OutputEventCallback()
	{
		@Override
        public void callback(Object data)
		{
            onServiceMessage((ScreenOutputEvent) data);

        }

	};

	public NativeServicePresenter(Context context, ECROServiceConnector service)
	{
		super();
		this.context = context;
		this.service = service;
	}

	public void subscribe()
	{
		service.subscribe(ScreenOutputEvent.class, serviceCallback, getClass().toString());
	}

	protected abstract void onServiceMessage(ScreenOutputEvent event);

	public void onReset()
	{
	}

	public void unsubscribe()
	{
		service.unsubscribe(getClass().toString());
	}
}
