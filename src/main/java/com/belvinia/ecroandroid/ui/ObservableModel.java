/*
 * Base for loadable models that keep an observer list created lazily. Subclasses implement load
 * and invalidate and call the notify methods to report invalidation, status text and load
 * completion to every observer in the order they were added.
 */
package com.belvinia.ecroandroid.ui;

import java.util.ArrayList;

public abstract class ObservableModel extends Model
{
	protected ArrayList<ModelObserver> mModelObservers;

	/**
	 * Actual loading of model (called on separate thread)
	 */
	public abstract void load();

	/**
	 * Invalidate data
	 */
	public abstract void invalidate();

	/**
	 * called on UI thread before loading begins
	 */
	public void onPreLoad()
	{
	}

	public void addObserver(ModelObserver observer)
	{
		// The list is created for the first observer, and notifications sent before then return at
		// once; adding the same observer twice makes it notified twice.
		if (mModelObservers == null) mModelObservers = new ArrayList<ModelObserver>();
		mModelObservers.add(observer);
	}

	protected void notifyObserversInvalidated()
	{
		if (mModelObservers == null) return;
		for (ModelObserver observer : mModelObservers)
		{
			observer.onInvalidated();

		}
	}

	protected void notifyObserversStatus(String status)
	{
		if (mModelObservers == null) return;
		for (ModelObserver observer : mModelObservers)
		{
			observer.onStatusUpdated(status);
		}
	}

	protected void notifyObserversModelLoaded(ObservableModel model)
	{
		if (mModelObservers == null) return;
		for (ModelObserver observer : mModelObservers)
		{
			observer.onModelLoaded(model);
		}
	};

}
