/*
 * Turns the SDK's device information into a fixed set of ten titled rows for the configuration
 * screen. fetchDeviceInfo reads the information on a background thread and passes it to
 * setDeviceInformation on the main thread. That method fills or clears the rows and posts the list
 * through the LiveData the fragment observes. The same list is reused between updates; it is
 * created on the first non-null information and emptied when no row holds information.
 */
package com.solralio.payment_sdk.ui.displayconfiguration;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.solralio.payment_sdk.PsdkDeviceInformation;
import com.solralio.payment_sdk.R;

import java.util.ArrayList;

/**
 * This is a view model containing the device information from configuration.
 */
public class PsdkDisplayConfigurationViewModel extends PsdkBaseViewModel {
    /**
     * Rows are keyed by these string resource ids and matched with getTitleKey; SDK_VERSION has no
     * branch in updateDeviceInfo, so its value is never set here.
     */
    private static final int SDK_VERSION = R.string.sdk_version;
    private static final int CONNECTION_TYPE = R.string.connection_type;
    private static final int ADDRESS = R.string.address;
    private static final int SERIAL_NUMBER = R.string.serial_number;
    private static final int MODEL = R.string.model;
    private static final int HAS_NAVIGATOR = R.string.has_navigator;
    private static final int PAYMENT_PROTOCOL = R.string.payment_protocol;
    private static final int PAYMENT_APP_NAME = R.string.payment_app_name;
    private static final int PAYMENT_APP_VERSION = R.string.payment_app_version;
    private static final int LOGICAL_DEVICE_ID = R.string.logical_device_id;

    /**
     * Holds the same list object across updates; updateDeviceInfo edits it in place before
     * posting.
     */
    private final MutableLiveData<ArrayList<PsdkDeviceInformationRow>> mDeviceInfo = new MutableLiveData<>();

    /**
     * Null until the first fetch completes, and null again whenever the SDK returns null, which
     * leads to an empty row list.
     */
    private PsdkDeviceInformation mPsdkDeviceInformation;

    public PsdkDisplayConfigurationViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ArrayList<PsdkDeviceInformationRow>> getDeviceInfoList() {
        return mDeviceInfo;
    }

    public PsdkDeviceInformation getDeviceInformation() {
        return mPsdkDeviceInformation;
    }

    /**
     * The local AsyncTask class holds a reference to this view model, which the lint suppression
     * covers; getPaymentSdk must already return the SDK passed in through setPaymentSdk.
     */
    @SuppressLint("StaticFieldLeak")
    public void fetchDeviceInfo() {
        class InformationAsyncTask extends AsyncTask<Void, Void, PsdkDeviceInformation> {

            @Override
            protected PsdkDeviceInformation doInBackground(Void... voids) {
                return getPaymentSdk().getDeviceInformation();
            }

            @Override
            protected void onPostExecute(PsdkDeviceInformation psdkDeviceInformation) {
                setDeviceInformation(psdkDeviceInformation);
            }
        }
        new InformationAsyncTask().execute();
    }

    /**
     * Called on the main thread from onPostExecute; it can also be called directly to replace the
     * information and recompute the rows.
     */
    public void setDeviceInformation(PsdkDeviceInformation deviceInformation) {
        mPsdkDeviceInformation = deviceInformation;
        updateDeviceInfo();
    }

    /**
     * Create rows for all information.
     * @return new list of rows in the same order.
     */
    private ArrayList<PsdkDeviceInformationRow> createInformationRows() {
        // Row order here is the display order, and updateDeviceInfo keeps it since it only edits
        // rows in place.
        ArrayList<PsdkDeviceInformationRow> rows = new ArrayList<>(10);
        rows.add(new PsdkDeviceInformationRow(SDK_VERSION));
        rows.add(new PsdkDeviceInformationRow(CONNECTION_TYPE));
        rows.add(new PsdkDeviceInformationRow(ADDRESS));
        rows.add(new PsdkDeviceInformationRow(SERIAL_NUMBER));
        rows.add(new PsdkDeviceInformationRow(MODEL));
        rows.add(new PsdkDeviceInformationRow(HAS_NAVIGATOR));
        rows.add(new PsdkDeviceInformationRow(PAYMENT_PROTOCOL));
        rows.add(new PsdkDeviceInformationRow(PAYMENT_APP_NAME));
        rows.add(new PsdkDeviceInformationRow(PAYMENT_APP_VERSION));
        rows.add(new PsdkDeviceInformationRow(LOGICAL_DEVICE_ID));
        return rows;
    }

    /**
     * Update the rows displayed in the view from the device information.
     */
    private void updateDeviceInfo() {
        // The current LiveData list is reused, so row objects keep their identity and holders stay
        // attached to the same rows.
        ArrayList<PsdkDeviceInformationRow> rows = mDeviceInfo.getValue();
        if (rows == null) {
            rows = new ArrayList<>(10);
        }
        // update records whether any row's setValue reported a change; hasRow records whether at
        // least one row holds information.
        boolean update = false;
        boolean hasRow = false;
        // if all device information has been cleared, remove all rows.
        if (mPsdkDeviceInformation == null) {
            // Null information with existing rows forces a post; hasRow stays false, so the list
            // is cleared and an empty list is posted.
            if (!rows.isEmpty()) {
                update = true;
            }
        } else {
            if (rows.isEmpty()) {
                rows = createInformationRows();
            }

            for (PsdkDeviceInformationRow row : rows) {
                int title = row.getTitleKey();
                if (title == CONNECTION_TYPE) {
                    // setValue runs for every matching row whatever the flag says; the flag only
                    // records that at least one call returned true.
                    if (row.setValue(mPsdkDeviceInformation.getConnectionType()) && !update) {
                        update = true;
                    }
                } else if (title == ADDRESS) {
                    if (row.setValue(mPsdkDeviceInformation.getAddress()) && !update) {
                        update = true;
                    }
                } else if (title == SERIAL_NUMBER) {
                    if (row.setValue(mPsdkDeviceInformation.getSerialNumber()) && !update) {
                        update = true;
                    }
                } else if (title == MODEL) {
                    if (row.setValue(mPsdkDeviceInformation.getModel()) && !update) {
                        update = true;
                    }
                } else if (title == HAS_NAVIGATOR) {
                    // The Boolean may be null, and Boolean.TRUE.equals maps both null and false to
                    // an empty value, for example null gives "".
                    boolean hasNavigator = Boolean.TRUE.equals(mPsdkDeviceInformation.getHasNavigator());
                    if (row.setValue(hasNavigator ? "true" : "") && !update) {
                        update = true;
                    }
                } else if (title == PAYMENT_PROTOCOL) {
                    if (row.setValue(mPsdkDeviceInformation.getPaymentProtocol()) && !update) {
                        update = true;
                    }
                } else if (title == PAYMENT_APP_NAME) {
                    if (row.setValue(mPsdkDeviceInformation.getPaymentAppName()) && !update) {
                        update = true;
                    }
                } else if (title == PAYMENT_APP_VERSION) {
                    if (row.setValue(mPsdkDeviceInformation.getPaymentAppVersion()) && !update) {
                        update = true;
                    }
                } else if (title == LOGICAL_DEVICE_ID) {
                    if (row.setValue(mPsdkDeviceInformation.getLogicalDeviceId()) && !update) {
                        update = true;
                    }
                }
                if (row.hasInformation().get()) {
                    hasRow = true;
                }
            }
        }
        // The list is cleared in place even when no row changed; in that case the empty list is
        // not posted.
        if (!hasRow) {
            // no rows have information
            rows.clear();
        }
        if (update) {
            // postValue hands the list to observers on the main thread; several posts before
            // delivery deliver only the last value.
            mDeviceInfo.postValue(rows);
        }
    }
}
