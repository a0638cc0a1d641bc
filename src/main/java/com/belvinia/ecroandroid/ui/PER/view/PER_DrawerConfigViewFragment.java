/*
 * Shows one checkbox bound to the InverseDrawerOpenStatus flag of a DrawerConfig and reports the
 * config as an internal connection. The parent passes the config and the listener before the view
 * is built. onCreateView attaches the checkbox handler and then runs initializeView, which
 * supplies a default config when none was given and reports it once.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;

/**
 * Fragment that renders the cash drawer configuration
 *
 */
public class PER_DrawerConfigViewFragment extends Fragment {

	DrawerConfig mDrawerConfig;

	ViewGroup mRootLayout;
	PER_OnConnectionConfigChangedListener mListener;

	private CheckBox inverseDrawerOpenStatus;

	public void setDrawerConfig(DrawerConfig drawerConfig){
		mDrawerConfig = drawerConfig;
	}

	private void initializeView(){
		// A null config, as the parent passes after a type switch, is replaced before setChecked
		// runs, so the checked-change handler, which setChecked can trigger, finds a config to
		// write into.
		if(mDrawerConfig == null)
			mDrawerConfig = new DrawerConfig();

		inverseDrawerOpenStatus.setChecked(mDrawerConfig.InverseDrawerOpenStatus);
		
		if (mListener != null)
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_INTERNAL, mDrawerConfig);
	}

	public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener listener){
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per_drawer_config_view, container, false);

		inverseDrawerOpenStatus = (CheckBox) mRootLayout.findViewById(R.id.per_inverse_drawer_open_status);
		inverseDrawerOpenStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
	                // Mutates the shared config in place and reports the same object on every
	                // toggle.
	                mDrawerConfig.InverseDrawerOpenStatus = isChecked;
	                if (mListener != null)
						mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_INTERNAL, mDrawerConfig);
	            }
	        });

		initializeView();

		return mRootLayout;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
