/*
 * Base activity that creates an ECROServiceConnector when constructed and ties its binding to the
 * lifecycle: it binds on resume while the counter is zero and unbinds on stop. onCreate also wires
 * a NativeInputDialog to an InputDialogController, and pause and resume are passed on to that
 * dialog.
 */
package com.belvinia.ecroandroid.ui;

import android.os.Bundle;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.helpers.ContextHolder;
import com.belvinia.ecroandroid.ui.dialog.InputDialog;
import com.belvinia.ecroandroid.ui.dialog.InputDialogController;
import com.belvinia.ecroandroid.ui.dialog.NativeInputDialog;

public abstract class BaseActivity extends android.support.v7.app.e {

	public ECROServiceConnector connector;
	NativeInputDialog nativeDialog;
	InputDialog dialogController;

	public BaseActivity() {
		// Uses ContextHolder's context, because the activity's own context is not ready inside a
		// constructor.
		connector = new ECROServiceConnector(ContextHolder.getContext());
	}

	/**
	 * Keeps a value set by setCounter and a working copy of it. saveCounter restores the copy from
	 * the set value, and decrement stops at zero.
	 */
	private class CounterState {
		private int initialValue, currentValue;

		public void saveCounter() {
			currentValue = initialValue;
		}
		public void setCounter(int value) {
			initialValue = value;
			saveCounter();
		}
		public void reset() {
			initialValue = currentValue = 0;
		}
		public void decrement() {
			if (currentValue > 0)
				currentValue--;
		}
		public boolean isZero() {
			return currentValue == 0;
		}
	}
	
	private CounterState counter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		counter = new CounterState();
    	counter.reset();
        
		nativeDialog = new NativeInputDialog(this, connector);
		dialogController = new InputDialogController(this);
		nativeDialog.setDialog(dialogController);
    }

	@Override
    protected void onPause() {
		super.onPause();
		
		if (nativeDialog != null)
			nativeDialog.pause();
		
		counter.saveCounter();
    }

    @Override
    protected void onResume() {
    	super.onResume();
        
        if (nativeDialog != null)
			nativeDialog.resume();
        
		// The connector is bound on resume only while the working count is zero.
		if (counter.isZero())
			connector.bind();

    }

	@Override
    protected void onStop() {
		super.onStop();
		connector.unbind();
    }

	protected abstract String getTitleText();
}
