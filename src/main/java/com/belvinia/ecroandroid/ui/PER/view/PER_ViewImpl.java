/*
 * Builds the peripherals settings screen from device descriptors, one clickable title row per
 * device, each placed under one of four category headers in the root layout. setDeviceHeaders
 * creates the rows and records which descriptor each row stands for in mViewDeviceMap. A tap on a
 * row is passed to the PER_ViewObserver and highlights that row. editConfiguration puts a
 * PER_DeviceConfigViewFragment in the device frame, and edits reported back by that fragment go to
 * the same observer. The constructor needs an inflated root view that holds the title layout, the
 * four headers and the frame.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.ui.customviews.PreferenceCategoryView;
import com.belvinia.ecroandroid.ui.customviews.PreferenceTitleView;

import java.util.HashMap;
import java.util.List;

public class PER_ViewImpl implements PER_View, View.OnClickListener, PER_DeviceConfigViewFragment.OnDeviceConfigChangedListener
{

	Activity									mActivity;
	Fragment									mFragment;

	ViewGroup									mRootView;

	LinearLayout								mTitleLayout;

	PreferenceCategoryView						mHeaderPrinters;
	PreferenceCategoryView						mHeaderDisplays;
	PreferenceCategoryView						mHeaderTerminals;
	PreferenceCategoryView						mHeaderOthers;

	List<DeviceDescriptorEcro>					mECRODevices;

	/**
	 * Keys are only the title rows made in setDeviceHeaders, so onClick can ignore clicks from
	 * other views and find a row's descriptor. Since View does not override equals, lookups match
	 * the exact view instance.
	 */
	HashMap<View, DeviceDescriptorEcro>			mViewDeviceMap;

	FrameLayout									mDeviceFragmentFrame;

	PER_ViewObserver							mObserver;

	public PER_ViewImpl(Activity activity, Fragment fragment, ViewGroup rootView)
	{
		mActivity = activity;
		mFragment = fragment;
		mRootView = rootView;

		// The four headers are looked up inside this layout, and setDeviceHeaders inserts rows
		// next to them by child index.
		mTitleLayout = (LinearLayout) mRootView.findViewById(R.id.per_titles_layout);
		
		mHeaderPrinters = (PreferenceCategoryView) mTitleLayout.findViewById(R.id.per_printers_title);
		mHeaderDisplays = (PreferenceCategoryView) mTitleLayout.findViewById(R.id.per_displays_title);
		mHeaderTerminals = (PreferenceCategoryView) mTitleLayout.findViewById(R.id.per_terminals_title);
		mHeaderOthers = (PreferenceCategoryView) mTitleLayout.findViewById(R.id.per_others_title);

		mViewDeviceMap = new HashMap<View, DeviceDescriptorEcro>();

		mDeviceFragmentFrame = (FrameLayout) mRootView.findViewById(R.id.per_device_fragment_frame);

	}

	/**
	 * Compares the internal device name case-sensitively against a fixed list and returns the
	 * matching localized label. Any name not in the list gives null, and setDeviceHeaders then
	 * shows the raw name instead. A null argument throws NullPointerException at the first equals
	 * call.
	 */
	private String findDeviceName(String ecroDeviceName)
	{
		Resources res = mActivity.getResources();

		if (ecroDeviceName.equals("DeviceCommunications"))
		{
			return res.getString(R.string.device_communications);
		}
		if (ecroDeviceName.equals("DeviceBarcodeScanner"))
		{
			return res.getString(R.string.device_barcode_scanner);
		}
		if (ecroDeviceName.equals("DeviceScale_Digi"))
		{
			return res.getString(R.string.device_scale_digi);
		}
		if (ecroDeviceName.equals("DeviceScale_GRP"))
		{
			return res.getString(R.string.device_scale_grp);
		}
		if (ecroDeviceName.equals("DeviceMsr"))
		{
			return res.getString(R.string.device_msr);
		}
		if (ecroDeviceName.equals("DevicePrinter"))
		{
			return res.getString(R.string.device_printer);
		}
		if (ecroDeviceName.equals("DeviceFiscalMemory"))
		{
			return res.getString(R.string.device_fiscal_memory);
		}
		if (ecroDeviceName.equals("DeviceScale_Pc100"))
		{
			return res.getString(R.string.device_scale_pc100);
		}
		if (ecroDeviceName.equals("DeviceScale_MK152TH21"))
		{
			return res.getString(R.string.device_scale_mk152Th21);
		}
		if (ecroDeviceName.equals("DeviceExternalCustomerDisplayVP300"))
		{
			return res.getString(R.string.device_external_customer_display_vp300);
		}
		if (ecroDeviceName.equals("DeviceExternalCustomerDisplayVP300Copy"))
		{
			return res.getString(R.string.device_external_customer_display_vp300Copy);
		}
		if (ecroDeviceName.equals("DeviceKitchenPrinter"))
		{
			return res.getString(R.string.device_serial_printer_port);
		}	
		if (ecroDeviceName.equals("DeviceKitchenPrinter2")	)
		{
			return res.getString(R.string.device_serial_printer_port2);
		}	
		if (ecroDeviceName.equals("DeviceKitchenPrinter3")	)
		{
			return res.getString(R.string.device_serial_printer_port3);
		}
		if (ecroDeviceName.equals("DeviceKitchenPrinter4")	)
		{
			return res.getString(R.string.device_serial_printer_port4);
		}
		if (ecroDeviceName.equals("DeviceKitchenPrinter5")	)
		{
			return res.getString(R.string.device_serial_printer_port5);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_HypercomT4220")   )
		{
			return res.getString(R.string.device_terminal_hypercom_t4220);
		}

		if ( ecroDeviceName.equals      ("DeviceTerminal_JAWS")   )
		{
			return res.getString(R.string.device_terminal_jaws);
		}

		if ( ecroDeviceName.equals      ("DeviceTerminal_Point")   )
		{
			return res.getString(R.string.device_terminal_point);
		}
		if ( ecroDeviceName.equals      ("DeviceBE_FiscalDataModule")   )
		{
			return res.getString(R.string.device_be_fiscal_data_module);
		}

		if ( ecroDeviceName.equals      ("DeviceSE_CleanCash")   )
		{
			return res.getString(R.string.device_se_clean_cash);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_Banit")   )
		{
			return res.getString(R.string.device_terminal_banit);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_GPE")   )
		{
			return res.getString(R.string.device_terminal_gpe);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_NETS")   )
		{
			return res.getString(R.string.device_terminal_nets);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_Solralio")   )
		{
			return res.getString(R.string.device_terminal_solralio);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_PAX" )   )
		{
			return res.getString(R.string.device_terminal_pax);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_ZVT" )   )
		{
			return res.getString(R.string.device_terminal_zvt);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_FlatPay"  )   )
		{
			return res.getString(R.string.device_terminal_flatpay);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_SoftPos"  )   )
		{
			return res.getString(R.string.device_terminal_softpos);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_TapXphone"  )   )
		{
			return res.getString(R.string.device_terminal_tapxphone);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_Milavia"  )   )
		{
			return res.getString(R.string.device_terminal_milavia);
		}
		if ( ecroDeviceName.equals      ("DeviceTerminal_Pm500"  )   )
		{
			return res.getString(R.string.device_terminal_pm500);
		}
		
		if (ecroDeviceName.equals("DeviceDrawer"))
		{
			return res.getString(R.string.device_drawer);
		}
		return null;
	}

	@Override
	public void setObserver(PER_ViewObserver observer)
	{
		mObserver = observer;
	}

	@Override
	public void setDeviceHeaders(List<DeviceDescriptorEcro> descriptors)
	{
		mECRODevices = descriptors;

		for (DeviceDescriptorEcro dev : descriptors)
		{
			// Each descriptor gets a new row. Calling this method again adds another set of rows
			// and leaves the earlier ones in place.
			PreferenceTitleView v = new PreferenceTitleView(mActivity);
			String title = findDeviceName(dev.name);
			if (title == null)
				title = dev.name;
			v.setTitle(title);
			Drawable icon = findIcon(dev.type);
			if (icon != null)
				v.setIcon(icon);

			v.setOnClickListener(this);
			v.setClickable(true);

			// Any type other than printer, customer display or the two terminal types falls under
			// the Others header.
			View header = mHeaderOthers;

			if (dev.type == DeviceDescriptorEcro.Type.DEVICE_PRINTER)
			{
				header = mHeaderPrinters;
			}
			else if (dev.type == DeviceDescriptorEcro.Type.DEVICE_EXTERNAL_CUSTOMER_DISPLAY)
			{
				header = mHeaderDisplays;
			}
			else if (dev.type == DeviceDescriptorEcro.Type.DEVICE_TERMINAL || dev.type == DeviceDescriptorEcro.Type.DEVICE_TERMINAL_INTERNAL)
			{
				header = mHeaderTerminals;
			}

			// Each row goes directly after its header, so rows under one header end up in reverse
			// list order. For printers A then B: A is placed at header+1, then B is placed at
			// header+1 and pushes A down, giving header, B, A. If the header is not a direct
			// child, indexOfChild returns -1 and the row goes to index 0.
			int headerIndex = mTitleLayout.indexOfChild(header);
			mTitleLayout.addView(v, headerIndex + 1);

			mViewDeviceMap.put(v, dev);
		}

	}

	@Override
	public void editConfiguration(DeviceDescriptorEcro deviceDescriptor, DeviceConfig currentConfig)
	{
		// A new fragment is made on each call and gets its descriptor and config before it is
		// committed. It reports edits back through onDeviceConfigChanged on this object.
		PER_DeviceConfigViewFragment configFrag = new PER_DeviceConfigViewFragment();
		configFrag.setDeviceConfig(deviceDescriptor, currentConfig);
		configFrag.setOnDeviceConfigChangedListener(this);

		// The child fragment manager of mFragment is used, so the frame id must be in mFragment's
		// own view hierarchy. replace drops any config fragment shown before. commit runs
		// asynchronously.
		FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
		// Replace whatever is in the device fragment frame with this fragment
		transaction.replace(R.id.per_device_fragment_frame, configFrag);

		// Commit the transaction
		transaction.commit();

	}

	@Override
	public void onClick(View v)
	{
		if (mViewDeviceMap.containsKey(v))
		{
			// With no observer set, a click does nothing, including the highlight.
			if (mObserver != null)
			{
				mObserver.deviceTitleClicked(mViewDeviceMap.get(v));

				// The cast works because setDeviceHeaders only puts PreferenceTitleView keys into
				// the map. Every row is reset first, so the clicked row ends up the only
				// highlighted one.
				for (View av : mViewDeviceMap.keySet())
				{
					PreferenceTitleView pv = (PreferenceTitleView) av;
					pv.setTitleDefaultTextColor();
					pv.setBackgroundColor(mActivity.getTitleColor());
				}
				// The highlight is applied after the observer has already been notified.
				PreferenceTitleView pv = (PreferenceTitleView) v;
				pv.setTitleTextColor(Color.BLUE);
				v.setBackgroundColor(Color.LTGRAY);
			}
		}
	}

	@Override
	public void onDeviceConfigChanged(DeviceDescriptorEcro descriptor, DeviceConfig deviceConfig)
	{
		// setObserver must have been called before the config fragment reports a change.
		mObserver.deviceConfigInputChanged(descriptor, deviceConfig);
	}

	private Drawable findIcon(DeviceDescriptorEcro.Type type)
	{
		return null;

	}

}
