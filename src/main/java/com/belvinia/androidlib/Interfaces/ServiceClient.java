/*
 * Base for service clients that keeps the Context it is built with and gives every
 * InterfaceServiceClient callback except start and stop an empty body. A subclass overrides only
 * the events it needs and must implement start and stop.
 */
package com.belvinia.androidlib.Interfaces;

import android.content.Context;
import android.view.Menu;

import java.util.EventObject;

public abstract class ServiceClient implements InterfaceServiceClient
{
	/**
	 * Used by subclasses such as InternetServiceClient to bind and unbind services.
	 */
	protected Context mContext;


	public ServiceClient(Context context)
	{
		this.mContext = context;
	}


	@Override
	public void updateOptionsMenuVisibilities(Menu menu)
	{

	}

	@Override
	public void updateNow(EventObject object)
	{

	}

	@Override
	public void reset()
	{

	}

	@Override
	public void onServiceEvent(EventObject object)
	{

	}

	@Override
	public void onAppEvent(EventObject object)
	{

	}

	@Override
	public void onOptionsItemSelected(int id)
	{

	}

	@Override
	public void configurationUpdated()
	{

	}

}
