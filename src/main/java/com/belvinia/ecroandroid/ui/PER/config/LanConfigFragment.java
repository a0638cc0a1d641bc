/*
 * Edits the IP address of a LAN connection in four text fields, one per dotted block. onCreateView
 * finds the fields and calls populateFields, which splits the current NetworkConfig ip into the
 * boxes, attaches watchers and reports the config once to the listener. After that, every watched
 * edit rebuilds the dotted string from all four boxes into the same NetworkConfig and reports it
 * again. setLanConnection and setListener therefore have to be called before the view is created.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvinia.androidlib.widget.LineLimitWatcher;
import com.belvinia.androidlib.widget.TextChangeListener;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.NetworkConfig;

public class LanConfigFragment extends Fragment implements TextChangeListener {

	ViewGroup 	rootView;

	ConnectionListener listener;
	/**
	 * The object passed to setLanConnection, or a new NetworkConfig from populateFields when none
	 * was set; edits are written straight into it.
	 */
	NetworkConfig lanConnection;

    private EditText ipBlock1;
    private EditText ipBlock2;
    private EditText ipBlock3;
    private EditText ipBlock4;

    private void populateFields() {
        if (lanConnection == null) {
            lanConnection = new NetworkConfig();
        }
        String[] chunks = TextUtils.split(lanConnection.ip, "[.]");

        ipBlock1.setText(chunks[0]);
        ipBlock2.setText(chunks[1]);
        ipBlock3.setText(chunks[2]);
        ipBlock4.setText(chunks[3]);

        // Watchers are attached only after the initial setText calls, so filling the boxes does
        // not fire onTextChanged.
        new LineLimitWatcher(ipBlock1, 1, 3).setListener(this);
		new LineLimitWatcher(ipBlock2, 1, 3).setListener(this);
		new LineLimitWatcher(ipBlock3, 1, 3).setListener(this);
		new LineLimitWatcher(ipBlock4, 1, 3).setListener(this);

        if (listener != null) {
            listener.onConnectionChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, lanConnection);
        }
    }

    public void setLanConnection(NetworkConfig lanConnection) {
        this.lanConnection = lanConnection;
    }

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTextChanged(String text) {
	    StringBuilder sb = new StringBuilder();
		sb.append(ipBlock1.getText().toString());
		sb.append('.');
		sb.append(ipBlock2.getText().toString());
		sb.append('.');
		sb.append(ipBlock3.getText().toString());
		sb.append('.');
		sb.append(ipBlock4.getText().toString());

        // The caller's object changes here even before the callback, because setLanConnection
        // stored a reference to it rather than a copy.
        lanConnection.ip = sb.toString();

        if (listener != null) {
            listener.onConnectionChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, lanConnection);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_per_lan_config_view, container, false);

        ipBlock1 = (EditText) rootView.findViewById(R.id.ip_address_block_1);
        ipBlock2 = (EditText) rootView.findViewById(R.id.ip_address_block_2);
        ipBlock3 = (EditText) rootView.findViewById(R.id.ip_address_block_3);
        ipBlock4 = (EditText) rootView.findViewById(R.id.ip_address_block_4);

        populateFields();

		return rootView;
	}
}
