/*
 * Builds the peripheral list on a settings screen. When a device list arrives, onDevicesListed
 * creates one clickable title row per device and inserts it directly under the printer, terminal
 * or other category heading, recording which descriptor each row belongs to. A click on a row is
 * passed to the PortSelectionListener. onDeviceChanged shows a PortConfigFragment for one device
 * inside the host fragment's child fragment manager, and edits made there come back through
 * onConfigChanged to the same listener. The listener field is set in onDeviceError, and until then
 * clicks are ignored.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptor;
import com.belvinia.ecroandroid.ui.customviews.PreferenceCategoryView;
import com.belvinia.ecroandroid.ui.customviews.PreferenceTitleView;

import java.util.HashMap;
import java.util.List;

public class PortListView implements View.OnClickListener, PortConfigFragment.ConfigListener, DeviceListCallback {

    /**
     * Maps each row view created in onDevicesListed to its descriptor. onClick looks a view up
     * here, and views that are not keys are ignored.
     */
    HashMap<View, DeviceDescriptor> viewToPort;
    Activity activity;
    PortSelectionListener listener;
    LinearLayout titlesLayout;
    List<DeviceDescriptor> ports;
    PreferenceCategoryView printersTitle;
    PreferenceCategoryView terminalsTitle;
    PreferenceCategoryView othersTitle;
    FrameLayout fragmentFrame;

    Fragment fragment;

    ViewGroup parent;

    /**
     * The parent must already contain per_titles_layout holding the three category headings; if
     * the layout is absent, the chained findViewById calls throw a NullPointerException.
     */
    public PortListView( Activity activity, Fragment fragment, ViewGroup parent ) {
        this.activity = activity;
        this.fragment = fragment;
        this.parent = parent;
        titlesLayout = (LinearLayout) parent.findViewById( R.id.per_titles_layout );
        printersTitle = (PreferenceCategoryView) titlesLayout.findViewById( R.id.per_printers_title );
        terminalsTitle = (PreferenceCategoryView) titlesLayout.findViewById( R.id.per_terminals_title );
        othersTitle = (PreferenceCategoryView) titlesLayout.findViewById( R.id.per_others_title );
        viewToPort = new HashMap<>();
        fragmentFrame = (FrameLayout) parent.findViewById(R.id.per_device_fragment_frame);
    }

    /**
     * Matches the exact, case-sensitive device name to a string resource and returns the localized
     * text, or null when nothing matches so the caller can fall back to the raw name. For example,
     * "DevicePrinter" yields the device_printer text, while "deviceprinter" yields null.
     */
    private String getDeviceTitle( String id ) {
        String title = null;
        int titleId = 0;
        Resources r = activity.getResources();
        if( id.equals( "DeviceCommunications") ) {
            titleId = R.string.device_communications;
        }
        else if( id.equals( "DeviceBarcodeScanner") ) {
            titleId = R.string.device_barcode_scanner;
        }
        else if( id.equals( "DeviceScale_Digi") ) {
            titleId = R.string.device_scale_digi;
        }
        else if( id.equals( "DeviceMsr") ) {
            titleId = R.string.device_msr;
        }
        else if( id.equals( "DevicePrinter" ) ) {
            titleId = R.string.device_printer;
        }
        else if( id.equals( "DeviceFiscalMemory" ) ) {
            titleId = R.string.device_fiscal_memory;
        }
        else if( id.equals( "DeviceScale_Pc100" ) ) {
            titleId = R.string.device_scale_pc100;
        }
        else if( id.equals( "DeviceScale_MK152TH21" ) ) {
            titleId = R.string.device_scale_mk152Th21;
        }
        else if( id.equals( "DeviceExternalCustomerDisplayVP300" ) ) {
            titleId = R.string.device_external_customer_display_vp300;
        }
        else if( id.equals( "DeviceKitchenPrinter" ) ) {
            titleId = R.string.device_kitchen_printer;
        }
        else if( id.equals( "DeviceKitchenPrinter2" ) ) {
            titleId = R.string.device_kitchen_printer2;
        }
        else if( id.equals( "DeviceKitchenPrinter3" ) ) {
            titleId = R.string.device_kitchen_printer3;
        }
        else if( id.equals( "DeviceKitchenPrinter4" ) ) {
            titleId = R.string.device_kitchen_printer4;
        }
        else if( id.equals( "DeviceKitchenPrinter5" ) ) {
            titleId = R.string.device_kitchen_printer5;
        }
        else if( id.equals( "DeviceTerminal_HypercomT4220" ) ) {
            titleId = R.string.device_terminal_hypercom_t4220;
        }
        else if( id.equals( "DeviceTerminal_JAWS" ) ) {
            titleId = R.string.device_terminal_jaws;
        }
        else if( id.equals( "DeviceTerminal_Point" ) ) {
            titleId = R.string.device_terminal_point;
        }
        else if( id.equals( "DeviceBE_FiscalDataModule" ) ) {
            titleId = R.string.device_be_fiscal_data_module;
        }
        else if( id.equals( "DeviceTerminal_Banit" ) ) {
            titleId = R.string.device_terminal_banit;
        }
        else if( id.equals( "DeviceTerminal_GPE" ) ) {
            titleId = R.string.device_terminal_gpe;
        }
        else if( id.equals( "DeviceTerminal_NETS" ) ) {
            titleId = R.string.device_terminal_nets;
        }
        else if( id.equals("DeviceTerminal_Solralio") ) {
            titleId = R.string.device_terminal_solralio;
        }
        // A titleId of 0 means no branch matched, since 0 is never a valid resource id.
        if( titleId != 0 ) {
            title = r.getString( titleId );
        }
        return title;
    }

    private Drawable getDeviceIcon( DeviceDescriptor.DeviceType type ) {
        return null;
    }

    @Override
    public void onConfigChanged( DeviceDescriptor device, DeviceConfig data ) {
        listener.onDeviceConfigure( device, data );
    }

    @Override
    public void onDeviceError( PortSelectionListener listener ) {
        this.listener = listener;
    }

    @Override
    public void onDevicesListed( List<DeviceDescriptor> devices ) {
        ports = devices;
        for( DeviceDescriptor port : devices ) {
            // Create views for each device.
            PreferenceTitleView portView = new PreferenceTitleView( activity );
            // Uses the localized title when one exists, otherwise the descriptor's own name.
            String title = getDeviceTitle( port.name );
            portView.setTitle( title != null ? title : port.name );
            Drawable icon = getDeviceIcon( port.type );
            if( icon != null ) {
                portView.setIcon( icon  );
            }
            portView.setOnClickListener( this );
            portView.setClickable( true );

            // Insert the view right below the title of its category.
            PreferenceCategoryView curTitle = othersTitle;
            if (port.type == DeviceDescriptor.DeviceType.DEVICE_PRINTER) {
                curTitle = printersTitle;
            }
            else if( port.type == DeviceDescriptor.DeviceType.DEVICE_TERMINAL ) {
                curTitle = terminalsTitle;
            }
            int titleIdx = titlesLayout.indexOfChild( curTitle );
            // Each row goes at heading index + 1, so rows of one category appear in reverse list
            // order. If printers A then B arrive and the heading sits at index h, A goes to h+1,
            // then B takes h+1 and pushes A to h+2.
            titlesLayout.addView( portView, titleIdx + 1);

            // Keep a reference for the view.
            viewToPort.put( portView, port );
        }
    }

    @Override
    public void onDeviceChanged( DeviceDescriptor device, DeviceConfig config ) {
        // Every call builds a new fragment, and replace swaps out whatever is in
        // per_device_fragment_frame, so only one device's config is shown at a time. Setting this
        // class as the listener routes its changes back through onConfigChanged.
        PortConfigFragment fragment = new PortConfigFragment();
        fragment.setDevice( device, config );
        fragment.setListener(this);
        FragmentTransaction ft = this.fragment.getChildFragmentManager().beginTransaction();
        ft.replace( R.id.per_device_fragment_frame, fragment );
        // commit is asynchronous; the swap happens when the fragment manager next runs its pending
        // transactions.
        ft.commit();
    }

    @Override
    public void onClick( View v ) {
        // A click is dropped silently if the view is not a device row or if no listener has been
        // set yet.
        if( viewToPort.containsKey( v ) ) {
            if( listener != null ) {
                listener.onDeviceClicked( viewToPort.get( v ) );
            }
        }
    }
}
