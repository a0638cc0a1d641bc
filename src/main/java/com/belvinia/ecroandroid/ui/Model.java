/*
 * Base type for data loaders with a list of observers to notify. Subclasses implement load and
 * invalidate, and call the protected notify methods to report loaded, invalidated or status
 * events.
 */
package com.belvinia.ecroandroid.ui;

import java.util.ArrayList;

/**
 * {@link Model} is a class which is responsible for loading data and notifying observers ({@link ModelObserver})
 * of data changes.
 */
public abstract class Model {
	/**
	 * Null until the first addObserver, so each notify method is a no-op before any observer is
	 * added.
	 */
	protected ArrayList<ModelObserver> mModelObservers;

	public abstract void load();

	public abstract void invalidate();

	protected void notifyObserversInvalidated() {
		if(mModelObservers != null) {
			for(ModelObserver observer : mModelObservers) {
				observer.onInvalidated();
			}
		}
	}

	public void onPreLoad() { }

	protected void notifyObserversModelLoaded(Model model) {
		if(mModelObservers != null) {
			for(ModelObserver observer : mModelObservers) {
				observer.onModelLoaded(model);
			}
		}
	}

	protected void notifyObserversStatus(String status) {
		if(mModelObservers != null) {
			for(ModelObserver observer : mModelObservers) {
				observer.onStatusUpdated(status);
			}
		}
	}

	public void addObserver(ModelObserver observer) {
		if (mModelObservers == null) {
			mModelObservers = new ArrayList<ModelObserver>();
		}
		// The same observer can be added more than once and is then notified once per addition.
		mModelObservers.add(observer);
	}
}
