package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;

/**
 * Fragment shown for a Bluetooth connection, which has no settings of its own.
 */
public class PER_BluetoothConfigViewFragment extends Fragment {

	PER_OnConnectionConfigChangedListener mListener;

	public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener listener){
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent has already reported the connection with an empty config.
		return inflater.inflate(R.layout.fragment_per_bluetooth_config_view, container, false);
	}
}
