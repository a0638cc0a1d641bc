/*
 * Shows device information rows in one of two modes, chosen when the fragment is created. In
 * configuration mode it loads the current device's details through
 * PsdkDisplayConfigurationViewModel. In discovery mode PsdkDeviceDiscoveryViewModel drives it,
 * with USB, Bluetooth and network switches. newInstance sets the mode flag, SDK and listener, the
 * flag is also saved in the instance state, and onActivityCreated wires observers once the view
 * exists. In configuration mode, an empty row list or the forget button opens the configuration
 * activity for discovery, and its result goes to the commerce listener; in discovery mode,
 * selecting a device finishes the activity with RESULT_OK. Each observable callback added for a
 * view is recorded in mViewCleanups and removed in onDestroyView.
 */
package com.solralio.payment_sdk.ui.displayconfiguration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solralio.payment_sdk.CommerceListener2;
import com.solralio.payment_sdk.PaymentSdkBase;
import com.solralio.payment_sdk.R;
import com.solralio.payment_sdk.databinding.PsdkDeviceInformationRowBinding;
import com.solralio.payment_sdk.ui.PsdkConfigurationActivity;
import com.solralio.payment_sdk.ui.StatusUi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.TreeMap;

public class PsdkDisplayConfigurationFragment extends Fragment {

    static final String TAG = PsdkDisplayConfigurationFragment.class.getSimpleName();
    /**
     * Bundle key for the mode flag; when present in saved state, its value replaces the one passed
     * to newInstance.
     */
    private static final String IS_DISCOVERY_INPROGRESS = "IS_DISCOVERY_INPROGRESS";
    /**
     * Request code for the activity opened by startDiscoveryActivity; onActivityResult matches it
     * to report setup success or failure.
     */
    private static final int DISCOVERY_REQUEST_CODE = 8000;
    /**
     * Request code given to the Bluetooth connection's permission request; onActivityResult
     * restarts discovery on RESULT_OK and otherwise turns the Bluetooth switch off.
     */
    private static final int BLUETOOTH_PERMISSION_CODE = 9000;
    /**
     * Extra that asks the configuration activity to start the discovery view.
     */
    public static final String EXTRA_START_DISCOVERY = "EXTRA_START_DISCOVERY";
    /**
     * Known device rows, shared across fragment instances and handed to the discovery view model.
     */
    private static TreeMap<String, PsdkDeviceInformationRow> mKnownDevices = new TreeMap<>();
    /**
     * This field and mListener are set only in newInstance, not in the fragment arguments, so a
     * fragment created by the framework without newInstance has them null; the forget button is
     * wired only when mPsdk is not null.
     */
    private PaymentSdkBase mPsdk;
    private CommerceListener2 mListener;
    /**
     * onActivityCreated obtains only the view model that matches mIsDiscovery, so the other one of
     * these two fields stays null.
     */
    private PsdkDisplayConfigurationViewModel mConfigurationViewModel;
    private PsdkDeviceDiscoveryViewModel mDiscoveryViewModel;
    /**
     * In discovery mode
     */
    private boolean mIsDiscovery;
    /**
     * For discovered devices.
     */
    private Adapter mAdapter;
    /**
     * For known devices.
     */
    private Adapter mKnownAdapter;

    /**
     * Found only in discovery mode; it is visible while at least one discovery channel flag in the
     * view model is true.
     */
    private ProgressBar mDiscoveryProgress;
    /**
     * Callbacks to remove when the view is destroyed.
     */
    private final ArrayList<Runnable> mViewCleanups = new ArrayList<>();

    /**
     * setRetainInstance(true) keeps this same object across activity recreation, so the SDK and
     * listener references, which are not in a Bundle, survive configuration changes.
     */
    public static PsdkDisplayConfigurationFragment newInstance(
            boolean isDiscovery,
            final PaymentSdkBase psdk,
            final CommerceListener2 listener)
    {
        PsdkDisplayConfigurationFragment fragment = new PsdkDisplayConfigurationFragment();
        fragment.mIsDiscovery = isDiscovery;
        fragment.mPsdk = psdk;
        fragment.mListener = listener;
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstance)
    {
        // Both adapters are rebuilt for every new view because the retained fragment outlives its
        // views; only mAdapter is attached to the recycler view here.
        View view = inflater.inflate(R.layout.psdk_display_configuration_fragment, container, false);
        mAdapter = new Adapter(inflater);
        mKnownAdapter = new Adapter(inflater);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        RecyclerView recyclerView = view.findViewById(R.id.psdk_configuration_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(decoration);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes every callback registered for the old view, then empties the list so a retained
        // fragment does not rerun stale cleanups or keep growing the list across view recreations.
        for (Runnable cleanup : mViewCleanups) {
            cleanup.run();
        }
        mViewCleanups.clear();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so that onActivityCreated can restore the mode when the fragment is recreated with
        // saved state.
        savedInstanceState.putBoolean(IS_DISCOVERY_INPROGRESS, mIsDiscovery);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View view = getView();

        // A null Bundle marks a first start, which is also the only case where discovery is
        // started automatically further down.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IS_DISCOVERY_INPROGRESS)) {
                mIsDiscovery = savedInstanceState.getBoolean(IS_DISCOVERY_INPROGRESS);
            }
        }

        if (mIsDiscovery) {
            mDiscoveryViewModel = ViewModelProviders.of(this).get(PsdkDeviceDiscoveryViewModel.class);
            mDiscoveryViewModel.setPaymentSdk(mPsdk);
            mDiscoveryViewModel.setKnownDevices(mKnownDevices);
            // Observing with the view's lifecycle owner stops LiveData delivery when the view is
            // destroyed, so adapters from an old view are not updated.
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
            mDiscoveryViewModel.getDisplayedDevices().observe(lifecycleOwner,
                    devices -> mAdapter.updateLiveData(devices));
            mDiscoveryViewModel.getKnownDevices().observe(lifecycleOwner,
                    devices -> mKnownAdapter.updateLiveData(devices));
            final ObservableBoolean hasSelectedDevice = mDiscoveryViewModel.getHasSelectedDevice();
            // Fires on every change of the selection flag; only a change to true finishes the
            // hosting activity with RESULT_OK, a result its launcher can read.
            final Observable.OnPropertyChangedCallback selectedCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    Log.d(TAG, "Has selected device has changed.");
                    if (mDiscoveryViewModel.getHasSelectedDevice().get()) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }
            };
            hasSelectedDevice.addOnPropertyChangedCallback(selectedCallback);
            // The flag belongs to the view model, which outlives this view, so the callback must
            // be detached in onDestroyView or it would keep this fragment reachable.
            mViewCleanups.add(() -> hasSelectedDevice.removeOnPropertyChangedCallback(selectedCallback));

            if (view != null) {
                Switch aSwitch = view.findViewById(R.id.psdk_switch_usb);
                TextView title =view.findViewById(R.id.psdk_usb_switch_title);
                // Each switch gets its own observer keyed by connection type, so one
                // onCheckedChanged implementation can route to the right discovery update.
                linkBooleanObserver(aSwitch, title, mDiscoveryViewModel.getIsUsbEnabled(), PsdkDeviceInformationRow.ConnectionType.USB);

                aSwitch = getView().findViewById(R.id.psdk_switch_bluetooth);
                title =view.findViewById(R.id.psdk_bluetooth_switch_title);
                linkBooleanObserver(aSwitch, title, mDiscoveryViewModel.getIsBluetoothEnabled(), PsdkDeviceInformationRow.ConnectionType.BLUETOOTH);

                aSwitch = getView().findViewById(R.id.psdk_switch_network);
                title =view.findViewById(R.id.psdk_network_switch_title);
                linkBooleanObserver(aSwitch, title, mDiscoveryViewModel.getIsNetworkEnabled(), PsdkDeviceInformationRow.ConnectionType.NETWORK);

                // Shows the parent of the network switch, the last switch looked up; in
                // configuration mode this container keeps whatever visibility the layout gives it.
                @SuppressWarnings("ConstantConditions") ViewParent viewParent = aSwitch.getParent();
                ((View) viewParent).setVisibility(View.VISIBLE);

                mDiscoveryProgress = view.findViewById(R.id.psdk_discovery_progress);
                // Starts hidden; onCheckedChanged shows it once any channel's discovery flag is
                // on.
                mDiscoveryProgress.setVisibility(View.INVISIBLE);
            }
            // Skipped when restoring from saved state so recreation does not start discovery a
            // second time.
            if (savedInstanceState == null) {
                mDiscoveryViewModel.startDiscovery(getActivity());
            }
        }
        else {
            mConfigurationViewModel = ViewModelProviders.of(this).get(PsdkDisplayConfigurationViewModel.class);
            mConfigurationViewModel.setPaymentSdk(mPsdk);
            // fetchDeviceInfo loads in the background and posts the rows, which reach
            // mDeviceObserver; an empty posted list sends the user to discovery.
            mConfigurationViewModel.getDeviceInfoList().observe(getViewLifecycleOwner(), mDeviceObserver);
            mConfigurationViewModel.fetchDeviceInfo();

            if (view != null && mPsdk != null) {
                final View forgetButton = view.findViewById(R.id.psdk_forget_device);
                // Calls UseDevice with the current device information and false, then opens
                // discovery for a result that onActivityResult handles.
                forgetButton.setOnClickListener((viewButton) -> {
                    mPsdk.UseDevice(
                            mConfigurationViewModel.getDeviceInformation(),
                            false);
                    startDiscoveryActivity();
                });
            }
        }
    }

    /**
     * Keeps a switch and an observable boolean in sync.
     * @param switchButton to observe and receive events from.
     * @param title to update with the text on the switchButton.
     * @param observableBoolean to observe
     * @param connectionType associated with this switch.
     */
    void linkBooleanObserver(
            Switch switchButton,
            TextView title,
            ObservableBoolean observableBoolean,
            PsdkDeviceInformationRow.ConnectionType connectionType)
    {
        // The switch is synced before its listener is attached, so this initial setChecked does
        // not reach onCheckedChanged and start or stop any discovery.
        switchButton.setChecked(observableBoolean.get());
        SwitchBooleanObserver booleanObserver = new SwitchBooleanObserver(
                switchButton,
                title,
                connectionType);
        switchButton.setOnCheckedChangeListener(booleanObserver);
        observableBoolean.addOnPropertyChangedCallback(booleanObserver);
        // Only the observable callback needs removing here; the checked listener lives on the
        // switch, which is dropped with the view.
        mViewCleanups.add(() -> observableBoolean.removeOnPropertyChangedCallback(booleanObserver));
    }

    /**
     * Connects a boolean observable with a switch.
     */
    private class SwitchBooleanObserver
            extends Observable.OnPropertyChangedCallback
            implements CompoundButton.OnCheckedChangeListener
    {
        private final Switch mSwitchButton;
        private final TextView mSwitchTitle;
        private final PsdkDeviceInformationRow.ConnectionType mConnectionType;

        SwitchBooleanObserver(Switch switchButton, TextView title, PsdkDeviceInformationRow.ConnectionType connectionType) {
            mSwitchButton = switchButton;
            mSwitchTitle = title;
            mConnectionType = connectionType;
        }

        /**
         * Pushes view model changes into the switch; CompoundButton.setChecked notifies
         * onCheckedChanged only when the state actually differs, which then sends the value back
         * to the view model update.
         */
        @Override
        public void onPropertyChanged(Observable observable, int id) {
            if (observable instanceof ObservableBoolean) {
                ObservableBoolean checkedState = (ObservableBoolean) observable;
                mSwitchButton.setChecked(checkedState.get());
                updateTitleText();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            updateTitleText();
            switch (mConnectionType) {
                case USB:
                    mDiscoveryViewModel.updateUsbDiscovery(checked, getActivity());
                    break;
                case BLUETOOTH:
                    // The permission request runs before updateBluetoothDiscovery; its outcome
                    // comes back to onActivityResult under BLUETOOTH_PERMISSION_CODE.
                    if (checked) {
                        // Ask for Bluetooth permission before (re) discovering
                        mDiscoveryViewModel.getBluetoothConnection().requestPermission(
                                PsdkDisplayConfigurationFragment.this,
                                BLUETOOTH_PERMISSION_CODE);
                    }
                    mDiscoveryViewModel.updateBluetoothDiscovery(checked, getActivity());
                    break;

                case NETWORK:
                    mDiscoveryViewModel.updateNetworkDiscovery(checked, getActivity());
                    break;

                default:
                    // Do nothing
                    break;

            }

            // The progress bar tracks the three flags together: for example, with USB off,
            // Bluetooth on and network off it is visible, and it hides only once all three are
            // false.
            if (mDiscoveryViewModel.mUsbDiscovery
                    || mDiscoveryViewModel.mBluetoothDiscovery
                    || mDiscoveryViewModel.mNetworkDiscovery) {
                mDiscoveryProgress.setVisibility(View.VISIBLE);
            } else {
                mDiscoveryProgress.setVisibility(View.INVISIBLE);

            }
        }
        /**
         * Copies the switch's own on or off text into the separate title view, so the title
         * follows the current checked state.
         */
        private void updateTitleText() {
            if (mSwitchButton.isChecked()) {
                mSwitchTitle.setText(mSwitchButton.getTextOn());
            } else {
                mSwitchTitle.setText(mSwitchButton.getTextOff());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful discovery, information is fetched again so the rows show the newly
        // chosen device before the setup-complete status is sent.
        if (requestCode == DISCOVERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Update the device information.
            mConfigurationViewModel.fetchDeviceInfo();

            mConfigurationViewModel.notifyCommerceListener(new StatusUi("", "", "STATUS_SETUP_COMPLETE", 0));
        } else if (requestCode == DISCOVERY_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            // Failed, pass an error result to the commerce listener
            mConfigurationViewModel.notifyCommerceListener(new StatusUi("", "STATUS_ERROR", "", -30));
        } else if (requestCode == BLUETOOTH_PERMISSION_CODE) {
            // Granted permission in discovery mode restarts discovery and returns, leaving the
            // switch on; any other outcome falls through and turns the switch off.
            if (resultCode == Activity.RESULT_OK) {
                // Trigger bluetooth to (re) discover
                if (mIsDiscovery && mDiscoveryViewModel != null) {
                    mDiscoveryViewModel.startDiscovery(getActivity());
                    return;
                }
            }
            // Turn off the Bluetooth switch.
            Switch aSwitch = Objects.requireNonNull(getView()).findViewById(R.id.psdk_switch_bluetooth);
            // Unchecking goes through onCheckedChanged, which calls updateBluetoothDiscovery with
            // false and refreshes the progress bar.
            aSwitch.setChecked(false);
        }
    }

    /**
     * Opens the configuration activity in discovery mode.
     */
    private void startDiscoveryActivity() {
        Log.i(TAG, "startDiscoveryActivity");
        Intent intent = new Intent(getContext(), PsdkConfigurationActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android clear the activities above an existing instance of
        // the configuration activity in the task instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_START_DISCOVERY, true);
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult with DISCOVERY_REQUEST_CODE.
        startActivityForResult(intent, DISCOVERY_REQUEST_CODE);
    }

    /**
     * For the view holder to work with the device information row.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private final LayoutInflater mInflater;
        /**
         * Replaced as a whole on each update rather than edited.
         */
        private ArrayList<PsdkDeviceInformationRow> mRows;

        Adapter(LayoutInflater inflater) {
            mInflater = inflater;
            mRows = new ArrayList<>(0);
        }

        void updateLiveData(Collection<PsdkDeviceInformationRow> rows) {
            // Copies into a new list, so later changes to the caller's collection do not show
            // until the next update; notifyDataSetChanged then rebinds every visible row.
            mRows = new ArrayList<>(rows);
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.psdk_device_information_row, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            PsdkDeviceInformationRow row = mRows.get(position);
            // Uses row.print() for the verbose log only; binding is done by the holder.
            Log.v(TAG, String.format("onBindViewHolder %d %s", position, row.print()));

            holder.setDeviceInformationRow(row);
        }

        @Override
        public int getItemCount() {
            if (mRows != null) {
                return  mRows.size();
            }
            return 0;
        }
    }

    /**
     * A recycled holder rebinds to a different row, so it tracks its own row callback and removes
     * it before switching rows or when the view is destroyed.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PsdkDeviceInformationRow mInformationRow;
        private final View mItemView;
        private Observable.OnPropertyChangedCallback mRowCallback;

        ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            itemView.setOnClickListener(this);
            // Registered once per holder, so every created holder detaches its last row callback
            // in onDestroyView.
            mViewCleanups.add(this::clearRowCallback);
        }

        private void clearRowCallback() {
            // Without this, a recycled holder would keep reacting to its previous row's
            // information changes.
            if (mInformationRow != null && mRowCallback != null) {
                mInformationRow.hasInformation().removeOnPropertyChangedCallback(mRowCallback);
            }
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick for " + mInformationRow.print());
            // Selection applies only in discovery mode; in configuration mode the discovery view
            // model is null and clicks do nothing.
            if (mDiscoveryViewModel != null) {
                mDiscoveryViewModel.selectDevice(mInformationRow);
            }
        }

        void setDeviceInformationRow(PsdkDeviceInformationRow information) {
            clearRowCallback();
            mInformationRow = information;
            // Visibility is applied right away, then kept current by the callback whenever
            // hasInformation changes.
            setVisibility();
            mRowCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The change is posted to the UI thread, so it may come from any thread
                        // without touching views off the main thread.
                        activity.runOnUiThread(() -> setVisibility());
                    } else {
                        Log.w(TAG, "Unable to update row visibility, the Activity is not available.");
                    }
                }
            };
            information.hasInformation().addOnPropertyChangedCallback(mRowCallback);
            // DataBindingUtil.bind reuses or creates the binding for the inflated row view and
            // returns null if the layout is not a data binding layout.
            PsdkDeviceInformationRowBinding binding = DataBindingUtil.bind(mItemView);
            if (binding != null) {
                // The title is prepared with a Context before binding, since the row itself holds
                // only a resource key.
                mInformationRow.prepareTitleValue(mItemView.getContext());
                Log.v(TAG, "setDeviceInformationRow " + mInformationRow.print());
                binding.setDeviceInfo(mInformationRow);
            } else {
                Log.d(TAG, "Set device information is missing binding for " + mInformationRow.print());
            }
        }

        void setVisibility() {
            // Rows without information use GONE rather than INVISIBLE, so they take no space in
            // the list.
            mItemView.setVisibility(mInformationRow.hasInformation().get() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This is updated when the viewModel has updated data.
     */
    final Observer<ArrayList<PsdkDeviceInformationRow>> mDeviceObserver = new Observer<ArrayList<PsdkDeviceInformationRow>>() {
        @Override
        public void onChanged(@Nullable ArrayList<PsdkDeviceInformationRow> rows) {
            View v = getView();
            // The rows are handed to the adapter before the empty check, so an empty list also
            // clears the displayed rows.
            mAdapter.updateLiveData(rows);

            // An empty list is what updateDeviceInfo posts when no row has information, for
            // example after the device information becomes null.
            if (rows.isEmpty()) {
                // there are no devices configured - start device discovery view
                startDiscoveryActivity();
            } else {
                if (v != null) {
                    // Show device on Device Info view
                    final View container = v.findViewById(R.id.psdk_modify_devices_container);
                    container.setVisibility(View.VISIBLE);

                    final TextView deviceInfoTextView = v.findViewById(R.id.psdk_device_info_text);
                    deviceInfoTextView.setText(getString(R.string.psdk_device_info));
                    deviceInfoTextView.setVisibility(View.VISIBLE);

                    final TextView allDevicesTextView = v.findViewById(R.id.psdk_discovered_devices);
                    allDevicesTextView.setVisibility(View.GONE);
                }
            }
        }

    };
}
