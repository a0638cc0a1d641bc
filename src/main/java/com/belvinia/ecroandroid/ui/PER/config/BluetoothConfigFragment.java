/*
 * Shows the Bluetooth connection settings screen for a peripheral by inflating its layout.
 * PortConfigFragment creates it and registers itself through setListener, but the click and
 * selection handlers in this class only write a debug log line and do not call the listener.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvinia.ecroandroid.R;

public class BluetoothConfigFragment extends Fragment implements View.OnClickListener,  AdapterView.OnItemSelectedListener {

	ViewGroup 	rootView;

	/**
	 * ConnectionListener set by the parent before the fragment is shown; no method in this class
	 * reads it.
	 */
	ConnectionListener listener;

	public BluetoothConfigFragment() {
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Log.d("Ding", "Click");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long parentId) {
		Log.d("Ping", "Selected");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching here as well would add it twice.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_per_bluetooth_config_view, container, false);
		return rootView;
	}

	private void reset() {

	}
}
