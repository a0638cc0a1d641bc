/*
 * Presents a settings screen that shows and edits the stored options of many app features, each
 * held in its own preferences store fetched from the features manager. onCreate fetches the
 * stores, then binds the views and attaches the master-switch listeners. It then copies stored
 * values into the controls, keeping each loaded value in a matching Init field, and finally sets
 * which dependent fields are usable. A store that comes back null hides its section on load and is
 * skipped on save. The Save handler compares every control with its loaded snapshot, writes only
 * the keys whose value changed and closes the screen; an out-of-range GPS interval or a missing
 * CurrentTrnLines URL instead shows a toast and returns early, while Cancel closes without writing
 * anything.
 */
package com.belvinia.ecroandroid.ui.Features.Settings;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.R;

/**
 * Every feature follows the same three-part pattern: a store field, a group of view fields and a
 * group of snapshot fields, all tied together by the feature name passed to the features manager.
 */
public class FeaturesSettingsActivity extends AppCompatActivity {

    /**
     * Preference stores, one per feature, obtained in onCreate; any of them may be null, and both
     * the load path and the save path check for null before using one.
     */
    SharedPreferencesAccess mGpsLogger;
    SharedPreferencesAccess mQrLogger;
    SharedPreferencesAccess mScanCodeUi;
    SharedPreferencesAccess mAnyStringTemplate;
    SharedPreferencesAccess mBarcodeTemplate;
    SharedPreferencesAccess mNfcLogger;
    SharedPreferencesAccess mAppDataLogger;
    SharedPreferencesAccess mCurrentTrnLinesLogger;
    SharedPreferencesAccess mAutoStartStopNfcScanner;
    SharedPreferencesAccess mProgressBarManager;
    SharedPreferencesAccess mErrorLogSender;
    SharedPreferencesAccess mNfcLogSender;
    SharedPreferencesAccess mAppDataLogSender;
    SharedPreferencesAccess mGpsLogSender;
    SharedPreferencesAccess mQrLogSender;
    SharedPreferencesAccess mScheduledCloudUpdate;

    /**
     * Views of the GPS logger section: header, master switch, and the container whose direct
     * children are enabled or disabled by that master switch; the other sections below are laid
     * out the same way.
     */
    private TextView mGpsLoggerSettingsHeader;
    private SwitchCompat mSwitchGpsLogger;
    private ConstraintLayout mGpsLoggerFields;
    private EditText mGpsLoggerIntervalSec;
    private SwitchCompat mSwitchGpsLoggerDeleteDataBeforeLogging;

    private TextView mQrLoggerSettingsHeader;
    private SwitchCompat mSwitchQrLogger;
    private ConstraintLayout mQrLoggerFields;
    private SwitchCompat mSwitchQrLoggerLogDataOnlyWhileCloudAvailable;
    private SwitchCompat mSwitchQrLoggerDeleteDataBeforeLogging;

    private TextView mScanCodeUiSettingsHeader;
    private ConstraintLayout mScanCodeUiFields;
    private SwitchCompat mSwitchScanCodeUiShowScannedCode;

    private SwitchCompat mSwitchAnyStringTemplate;
    private SwitchCompat mSwitchBarcodeTemplate;

    private TextView mNfcLoggerSettingsHeader;
    private SwitchCompat mSwitchNfcLogger;
    private ConstraintLayout mNfcLoggerFields;
    private SwitchCompat mSwitchNfcLoggerLogDataOnlyWhileCloudAvailable;
    private SwitchCompat mSwitchNfcLoggerDeleteDataBeforeLogging;

    private TextView mAppDataLoggerSettingsHeader;
    private SwitchCompat mSwitchAppDataLogger;
    private ConstraintLayout mAppDataLoggerFields;
    private SwitchCompat mSwitchAppDataLoggerDeleteDataBeforeLogging;

    private TextView mCurrentTrnLinesLoggerSettingsHeader;
    private SwitchCompat mSwitchCurrentTrnLinesLogger;
    private ConstraintLayout mCurrentTrnLinesLoggerFields;
    private EditText mCurrentTrnLinesLoggerUrl;

    private TextView mNfcScannerSettingsHeader;
    private SwitchCompat mSwitchAutoStartStopNfcScanner;

    private TextView mProgressBarManagerSettingsHeader;
    private ConstraintLayout mProgressBarManagerSettingsFields;
    private SwitchCompat mSwitchProgressBarManagerDuringCloudUpdateProcess;

    private TextView mErrorLogSenderSettingsHeader;
    private ConstraintLayout mErrorLogSenderFields;
    private SwitchCompat mSwitchErrorLogSenderSendData;

    private TextView mNfcLogSenderSettingsHeader;
    private ConstraintLayout mNfcLogSenderFields;
    private SwitchCompat mSwitchNfcLogSenderDeleteDataAfterSending;

    private TextView mAppDataLogSenderSettingsHeader;
    private ConstraintLayout mAppDataLogSenderFields;
    private SwitchCompat mSwitchAppDataLogSenderDeleteDataAfterSending;


    private TextView mGpsLogSenderSettingsHeader;
    private ConstraintLayout mGpsLogSenderFields;
    private SwitchCompat mSwitchGpsLogSenderDeleteDataAfterSending;


    private TextView mQrLogSenderSettingsHeader;
    private ConstraintLayout mQrLogSenderFields;
    private SwitchCompat mSwitchQrLogSenderDeleteDataAfterSending;


    private TextView mScheduledCloudUpdateSettingsHeader;
    private ConstraintLayout mScheduledCloudUpdateFields;
    private SwitchCompat mSwitchScheduledCloudUpdateTrnStarted;

    /**
     * Snapshots of the values shown when the screen was filled; Save writes a key only when its
     * control differs from the snapshot, so untouched options are never rewritten. A snapshot
     * stays at its Java default (false, 0 or null) when its store was null or, for GPS, when the
     * location provider was off at load time.
     */
    private boolean mGpsLoggerInit;
    private int mGpsLoggerIntervalSecInit;
    private boolean mSwitchGpsLoggerDeleteDataBeforeLoggingInit;

    private boolean mQrLoggerInit;
    private boolean mSwitchQrLoggerLogDataOnlyWhileCloudAvailableInit;
    private boolean mSwitchQrLoggerDeleteDataBeforeLoggingInit;

    private boolean mScanCodeUiShowScannedCodeInit;
    private boolean mAnyStringTemplateInit;
    private boolean mBarcodeTemplateInit;

    private boolean mNfcLoggerInit;
    private boolean mSwitchNfcLoggerLogDataOnlyWhileCloudAvailableInit;
    private boolean mSwitchNfcLoggerDeleteDataBeforeLoggingInit;

    private boolean mAppDataLoggerInit;
    private boolean mSwitchAppDataLoggerDeleteDataBeforeLoggingInit;

    private boolean mCurrentTrnLinesLoggerInit;
    private String  mCurrentTrnLinesLoggerUrlInit;

    private boolean mAutoStartStopNfcScannerInit;

    private boolean mProgressBarManagerDuringCloudUpdateProcessInit;

    private boolean mErrorLogSenderSendDataInit;

    private boolean mNfcLogSenderDeleteDataAfterSendingInit;

    private boolean mAppDataLogSenderDeleteDataAfterSendingInit;

    private boolean mGpsLogSenderDeleteDataAfterSendingInit;

    private boolean mQrLogSenderDeleteDataAfterSendingInit;

    private boolean mScheduledCloudUpdateTrnStartedInit;

    /**
     * The activity itself, used for the location system service lookup and for opening the
     * separate SendErrorLogs store.
     */
    private Context mContext;
    /**
     * Scratch references reassigned to each child during the availability loops; they carry no
     * state from one call to the next.
     */
    View mViewGpsLoggerFields;
    View mViewQrLoggerFields;
    View mViewNfcLoggerFields;
    View mViewAppDataLoggerFields;
    View mViewCurrentTrnLinesLoggerFields;
    View mViewScanCodeUiFields;
    View mViewScheduledCloudUpdateFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_features_settings);

        // Each store is looked up by feature name; a null result makes setScreenElementsData hide
        // that section and makes onButtonSaveClick skip it.
        mGpsLogger = BizLogicFeaturesManager.getInstance().getConfigAccess("GpsLogger", true);
        mQrLogger = BizLogicFeaturesManager.getInstance().getConfigAccess("QrLogger", true);
        mScanCodeUi = BizLogicFeaturesManager.getInstance().getConfigAccess("ScanCodeUi", true);
        mAnyStringTemplate = BizLogicFeaturesManager.getInstance().getConfigAccess("AnyStringTemplate", false);
        mBarcodeTemplate = BizLogicFeaturesManager.getInstance().getConfigAccess("BarcodeTemplate", false);
        mNfcLogger = BizLogicFeaturesManager.getInstance().getConfigAccess("NfcLogger", true);
        mAppDataLogger = BizLogicFeaturesManager.getInstance().getConfigAccess("AppDataLogger", true);
        mCurrentTrnLinesLogger = BizLogicFeaturesManager.getInstance().getConfigAccess("CurrentTrnLinesLogger", true);
        // The auto start/stop NFC switch is backed by the store named NfcScannerManager, not by a
        // store under its own name.
        mAutoStartStopNfcScanner = BizLogicFeaturesManager.getInstance().getConfigAccess("NfcScannerManager", true);
        mProgressBarManager = BizLogicFeaturesManager.getInstance().getConfigAccess("ProgressBarManager", false);
        mErrorLogSender = BizLogicFeaturesManager.getInstance().getConfigAccess("ErrorLogSender", false);
        mGpsLogSender = BizLogicFeaturesManager.getInstance().getConfigAccess("GpsLogSender", false);
        mNfcLogSender = BizLogicFeaturesManager.getInstance().getConfigAccess("NfcLogSender", false);
        mAppDataLogSender = BizLogicFeaturesManager.getInstance().getConfigAccess("AppDataLogSender", false);
        mQrLogSender = BizLogicFeaturesManager.getInstance().getConfigAccess("QrLogSender", false);
        mScheduledCloudUpdate = BizLogicFeaturesManager.getInstance().getConfigAccess("ScheduledCloudUpdate", false);

        // Order matters: views must be bound before anything touches them, and listeners are
        // attached before data is loaded, so the setChecked calls made while loading fire them
        // whenever a switch's state actually changes.
        getScreenElements();
        setScreenElementsListeners();
        setScreenElementsData();
        // Applies every availability toggle once more, so each dependent field matches its master
        // switch even when loading left a switch unchanged and therefore fired no listener; this
        // also runs for sections whose views were hidden.
        toggleScreenElementsAvailability();
    }

    /**
     * Binds every field to its view in the activity_features_settings layout; each lookup must
     * find its view, because the later methods dereference these fields without null checks.
     */
    private void getScreenElements() {
//      Location logger
        mGpsLoggerSettingsHeader = findViewById(R.id.gps_logger_settings_header);
        mSwitchGpsLogger = findViewById(R.id.enable_gps_logger);
        mGpsLoggerFields = findViewById(R.id.gps_logger_fields);
        mGpsLoggerIntervalSec = findViewById(R.id.gpsLoggerIntervalSec);
        mSwitchGpsLoggerDeleteDataBeforeLogging = findViewById(R.id.gps_logger_delete_data_before_logging);

//      QR logger
        mQrLoggerSettingsHeader = findViewById(R.id.qr_logger_settings_header);
        mSwitchQrLogger = findViewById(R.id.enable_qr_logger);
        mQrLoggerFields = findViewById(R.id.qr_logger_fields);
        mSwitchQrLoggerLogDataOnlyWhileCloudAvailable = findViewById(R.id.qr_logger_log_data_only_while_cloud_available);
        mSwitchQrLoggerDeleteDataBeforeLogging = findViewById(R.id.qr_logger_delete_data_before_logging);

//      QR scanner UI
        mScanCodeUiSettingsHeader = findViewById(R.id.scan_code_ui_header);
        mScanCodeUiFields = findViewById(R.id.scan_code_ui_fields);
        mSwitchScanCodeUiShowScannedCode = findViewById(R.id.scan_code_ui_enable_show_scanned_code);

//      AnyStringTemplate and BarcodeTemplate
        mSwitchAnyStringTemplate = findViewById(R.id.enable_any_string_template);
        mSwitchBarcodeTemplate = findViewById(R.id.enable_barcode_template);

//      NFC logger
        mNfcLoggerSettingsHeader = findViewById(R.id.nfc_logger_settings_header);
        mSwitchNfcLogger = findViewById(R.id.enable_nfc_logger);
        mNfcLoggerFields = findViewById(R.id.nfc_logger_fields);
        mSwitchNfcLoggerLogDataOnlyWhileCloudAvailable = findViewById(R.id.nfc_logger_log_data_only_while_cloud_available);
        mSwitchNfcLoggerDeleteDataBeforeLogging = findViewById(R.id.nfc_logger_delete_data_before_logging);

//      App data logger
        mAppDataLoggerSettingsHeader = findViewById(R.id.app_data_logger_settings_header);
        mSwitchAppDataLogger = findViewById(R.id.enable_app_data_logger);
        mAppDataLoggerFields = findViewById(R.id.app_data_logger_fields);
        mSwitchAppDataLoggerDeleteDataBeforeLogging = findViewById(R.id.app_data_logger_delete_data_before_logging);

//      Current Trn Lines Logger
        mCurrentTrnLinesLoggerSettingsHeader = findViewById(R.id.current_trn_lines_logger_settings_header);
        mSwitchCurrentTrnLinesLogger = findViewById(R.id.enable_current_trn_lines_logger);
        mCurrentTrnLinesLoggerFields = findViewById(R.id.current_trn_lines_logger_fields);
        mCurrentTrnLinesLoggerUrl = findViewById(R.id.current_trn_lines_logger_url);

//      Auto Start Stop NFC scanner
        mNfcScannerSettingsHeader = findViewById(R.id.nfc_scanner_settings_header);
        mSwitchAutoStartStopNfcScanner = findViewById(R.id.auto_start_stop_nfc_scanner);

//      Progress Bar Manager
        mProgressBarManagerSettingsHeader = findViewById(R.id.progress_bar_manager_settings_header);
        mProgressBarManagerSettingsFields = findViewById(R.id.progress_bar_manager_fields);
        mSwitchProgressBarManagerDuringCloudUpdateProcess = findViewById(R.id.progress_bar_manager_during_cloud_update_process);

//      Error Log Sender
        mErrorLogSenderFields = findViewById(R.id.cloud_features_error_log_sender_fields);
        mSwitchErrorLogSenderSendData = findViewById(R.id.error_log_sender_send_data);

//      Nfc Log Sender
        mNfcLogSenderFields = findViewById(R.id.cloud_features_nfc_log_sender_fields);
        mSwitchNfcLogSenderDeleteDataAfterSending = findViewById(R.id.nfc_log_sender_delete_data_after_sending);

//      App Data Log Sender
        mAppDataLogSenderFields = findViewById(R.id.cloud_features_app_data_log_sender_fields);
        mSwitchAppDataLogSenderDeleteDataAfterSending = findViewById(R.id.app_data_log_sender_delete_data_after_sending);

//      GPS/Location Log Sender
        mGpsLogSenderFields = findViewById(R.id.cloud_features_gps_log_sender_fields);
        mSwitchGpsLogSenderDeleteDataAfterSending = findViewById(R.id.gps_log_sender_delete_data_after_sending);

//      QR Log Sender
        mQrLogSenderFields = findViewById(R.id.cloud_features_qr_log_sender_fields);
        mSwitchQrLogSenderDeleteDataAfterSending = findViewById(R.id.qr_log_sender_delete_data_after_sending);

//      Scheduled Cloud Update
        mScheduledCloudUpdateSettingsHeader = findViewById(R.id.scheduled_cloud_update_header);
        mScheduledCloudUpdateFields = findViewById(R.id.cloud_features_scheduled_cloud_update_fields);
        mSwitchScheduledCloudUpdateTrnStarted = findViewById(R.id.scheduled_cloud_update_trn_started);

    }

    /**
     * For each feature, reads the stored values with per-key defaults, records them as snapshots
     * and shows them; when the store is null, that section's header, switches and container are
     * set GONE. The GPS section also requires the GPS location provider to be enabled and is
     * hidden otherwise, even if its store exists.
     */
    private void setScreenElementsData () {
        if (mGpsLogger != null) {
            if (isGpsProviderEnabled()) {
                // Missing keys fall back to off and to an interval of 0, the value that Save
                // treats as no interval.
                mGpsLoggerInit = mGpsLogger.getConfigBooleanValue("FeatureOn", false);
                mGpsLoggerIntervalSecInit = mGpsLogger.getConfigIntValue("Interval", 0);
                mSwitchGpsLogger.setChecked(mGpsLoggerInit);
                // The interval text must be set after the switch: setChecked fires the GPS
                // listener, which resets the interval to 0. With the two lines reversed, the
                // screen would show 0 instead of the stored interval whenever the stored switch
                // state differs from the layout's initial state.
                mGpsLoggerIntervalSec.setText(String.valueOf(mGpsLoggerIntervalSecInit));
                mSwitchGpsLoggerDeleteDataBeforeLoggingInit = mGpsLogger.getConfigBooleanValue("DeleteDataBeforeLogging", false);
                mSwitchGpsLoggerDeleteDataBeforeLogging.setChecked(mSwitchGpsLoggerDeleteDataBeforeLoggingInit);

                // Enables or disables the GPS dependent fields to match the loaded switch state.
                toggleGpsLoggerScreenElementsAvailability();
            } else {
                // Provider off: the section is hidden and its snapshots stay at their defaults;
                // Save checks the provider again and skips GPS while it is still off.
                mGpsLoggerSettingsHeader.setVisibility(View.GONE);
                mSwitchGpsLogger.setVisibility(View.GONE);
                mGpsLoggerIntervalSec.setVisibility(View.GONE);
                mSwitchGpsLoggerDeleteDataBeforeLogging.setVisibility(View.GONE);
                mGpsLoggerFields.setVisibility(View.GONE);
            }
        }

        if (mQrLogger != null) {
            mQrLoggerInit = mQrLogger.getConfigBooleanValue("FeatureOn", false);
            mSwitchQrLogger.setChecked(mQrLoggerInit);
            mSwitchQrLoggerLogDataOnlyWhileCloudAvailableInit = mQrLogger.getConfigBooleanValue("LogDataOnlyWhileCloudAvailable", false);
            mSwitchQrLoggerLogDataOnlyWhileCloudAvailable.setChecked(mSwitchQrLoggerLogDataOnlyWhileCloudAvailableInit);
            mSwitchQrLoggerDeleteDataBeforeLoggingInit = mQrLogger.getConfigBooleanValue("DeleteDataBeforeLogging", false);
            mSwitchQrLoggerDeleteDataBeforeLogging.setChecked(mSwitchQrLoggerDeleteDataBeforeLoggingInit);

            toggleQrLoggerScreenElementsAvailability();
        } else {
            mQrLoggerSettingsHeader.setVisibility(View.GONE);
            mSwitchQrLogger.setVisibility(View.GONE);
            mSwitchQrLoggerLogDataOnlyWhileCloudAvailable.setVisibility(View.GONE);
            mSwitchQrLoggerDeleteDataBeforeLogging.setVisibility(View.GONE);
            mQrLoggerFields.setVisibility(View.GONE);
        }

        // ScanCodeUi has no master switch, so whenever it is shown its single option can be
        // edited.
        if (mScanCodeUi != null) {
            mScanCodeUiShowScannedCodeInit = mScanCodeUi.getConfigBooleanValue("ShowScannedCode", false);
            mSwitchScanCodeUiShowScannedCode.setChecked(mScanCodeUiShowScannedCodeInit);
        } else {
            mScanCodeUiSettingsHeader.setVisibility(View.GONE);
            mSwitchScanCodeUiShowScannedCode.setVisibility(View.GONE);
            mScanCodeUiFields.setVisibility(View.GONE);
        }

        if (mAnyStringTemplate != null) {
            mAnyStringTemplateInit = mAnyStringTemplate.getConfigBooleanValue("FeatureOn", false);
            mSwitchAnyStringTemplate.setChecked(mAnyStringTemplateInit);
        } else {
            mSwitchAnyStringTemplate.setVisibility(View.GONE);
        }

        if (mBarcodeTemplate != null) {
            // Unlike AnyStringTemplate, a missing FeatureOn here defaults to on.
            mBarcodeTemplateInit = mBarcodeTemplate.getConfigBooleanValue("FeatureOn", true);
            mSwitchBarcodeTemplate.setChecked(mBarcodeTemplateInit);
        } else {
            mSwitchBarcodeTemplate.setVisibility(View.GONE);
        }

        if (mNfcLogger != null) {
            // NFC logging defaults to on when the key is absent, while its two dependent options
            // default to off.
            mNfcLoggerInit = mNfcLogger.getConfigBooleanValue("FeatureOn", true);
            mSwitchNfcLogger.setChecked(mNfcLoggerInit);
            mSwitchNfcLoggerLogDataOnlyWhileCloudAvailableInit = mNfcLogger.getConfigBooleanValue("LogDataOnlyWhileCloudAvailable", false);
            mSwitchNfcLoggerLogDataOnlyWhileCloudAvailable.setChecked(mSwitchNfcLoggerLogDataOnlyWhileCloudAvailableInit);
            mSwitchNfcLoggerDeleteDataBeforeLoggingInit = mNfcLogger.getConfigBooleanValue("DeleteDataBeforeLogging", false);
            mSwitchNfcLoggerDeleteDataBeforeLogging.setChecked(mSwitchNfcLoggerDeleteDataBeforeLoggingInit);

            toggleNfcLoggerScreenElementsAvailability();
        } else {
            mNfcLoggerSettingsHeader.setVisibility(View.GONE);
            mSwitchNfcLogger.setVisibility(View.GONE);
            mSwitchNfcLoggerLogDataOnlyWhileCloudAvailable.setVisibility(View.GONE);
            mSwitchNfcLoggerDeleteDataBeforeLogging.setVisibility(View.GONE);
            mNfcLoggerFields.setVisibility(View.GONE);
        }

        if (mAppDataLogger != null) {
            mAppDataLoggerInit = mAppDataLogger.getConfigBooleanValue("FeatureOn", false);
            mSwitchAppDataLogger.setChecked(mAppDataLoggerInit);
            mSwitchAppDataLoggerDeleteDataBeforeLoggingInit = mAppDataLogger.getConfigBooleanValue("DeleteDataBeforeLogging", false);
            mSwitchAppDataLoggerDeleteDataBeforeLogging.setChecked(mSwitchAppDataLoggerDeleteDataBeforeLoggingInit);

            toggleAppDataLoggerScreenElementsAvailability();
        } else {
            mAppDataLoggerSettingsHeader.setVisibility(View.GONE);
            mSwitchAppDataLogger.setVisibility(View.GONE);
            mSwitchAppDataLoggerDeleteDataBeforeLogging.setVisibility(View.GONE);
            mAppDataLoggerFields.setVisibility(View.GONE);
        }

        if (mCurrentTrnLinesLogger != null) {
            mCurrentTrnLinesLoggerInit = mCurrentTrnLinesLogger.getConfigBooleanValue("FeatureOn", false);
            // A missing URL loads as an empty string, which is also what Save produces for a blank
            // field, so an untouched blank field writes nothing.
            mCurrentTrnLinesLoggerUrlInit = mCurrentTrnLinesLogger.getConfigStringValue("Url", "");
            mSwitchCurrentTrnLinesLogger.setChecked(mCurrentTrnLinesLoggerInit);
            mCurrentTrnLinesLoggerUrl.setText(String.valueOf(mCurrentTrnLinesLoggerUrlInit));

            toggleCurrentTrnLinesLoggerScreenElementsAvailability();
        } else {
            mCurrentTrnLinesLoggerSettingsHeader.setVisibility(View.GONE);
            mSwitchCurrentTrnLinesLogger.setVisibility(View.GONE);
            mCurrentTrnLinesLoggerUrl.setVisibility(View.GONE);
            mCurrentTrnLinesLoggerFields.setVisibility(View.GONE);
        }

        if (mAutoStartStopNfcScanner != null) {
            // The auto start/stop option defaults to on when the key is absent.
            mAutoStartStopNfcScannerInit = mAutoStartStopNfcScanner.getConfigBooleanValue("FeatureOn", true);
            mSwitchAutoStartStopNfcScanner.setChecked(mAutoStartStopNfcScannerInit);
        } else {
            mNfcScannerSettingsHeader.setVisibility(View.GONE);
            mSwitchAutoStartStopNfcScanner.setVisibility(View.GONE);
        }

        // The progress bar option has no master switch and is not part of any availability toggle.
        if (mProgressBarManager != null) {
            mProgressBarManagerDuringCloudUpdateProcessInit = mProgressBarManager.getConfigBooleanValue("ShowProgressBarDuringCloudUpdateProcess", false);
            mSwitchProgressBarManagerDuringCloudUpdateProcess.setChecked(mProgressBarManagerDuringCloudUpdateProcessInit);
        } else {
            mProgressBarManagerSettingsHeader.setVisibility(View.GONE);
            mSwitchProgressBarManagerDuringCloudUpdateProcess.setVisibility(View.GONE);
            mProgressBarManagerSettingsFields.setVisibility(View.GONE);
        }

        if (mErrorLogSender != null) {
            // When SendData has never been stored, its default comes from the is_enabled key of
            // the separate SendErrorLogs store. Example: with is_enabled true and SendData absent,
            // the switch shows checked and the snapshot is true; saving without touching it writes
            // nothing, so SendData stays absent and later loads keep taking is_enabled.
            SharedPreferencesAccess sendErrorLogs = new SharedPreferencesAccess(mContext, "SendErrorLogs");
            boolean is_enabled = sendErrorLogs.getConfigBooleanValue("is_enabled", false);
            mErrorLogSenderSendDataInit = mErrorLogSender.getConfigBooleanValue("SendData", is_enabled);
            mSwitchErrorLogSenderSendData.setChecked(mErrorLogSenderSendDataInit);
        } else {
            mSwitchErrorLogSenderSendData.setVisibility(View.GONE);
            mErrorLogSenderFields.setVisibility(View.GONE);
        }

        if (mNfcLogSender != null) {
            // Each sender's delete option is stored under DeleteDataAfterSendingAlways and
            // defaults to off.
            mNfcLogSenderDeleteDataAfterSendingInit = mNfcLogSender.getConfigBooleanValue("DeleteDataAfterSendingAlways", false);
            mSwitchNfcLogSenderDeleteDataAfterSending.setChecked(mNfcLogSenderDeleteDataAfterSendingInit);
        } else {
            mSwitchNfcLogSenderDeleteDataAfterSending.setVisibility(View.GONE);
            mNfcLogSenderFields.setVisibility(View.GONE);
        }

        if (mAppDataLogSender != null) {
            mAppDataLogSenderDeleteDataAfterSendingInit = mAppDataLogSender.getConfigBooleanValue("DeleteDataAfterSendingAlways", false);
            mSwitchAppDataLogSenderDeleteDataAfterSending.setChecked(mAppDataLogSenderDeleteDataAfterSendingInit);
        } else {
            mSwitchAppDataLogSenderDeleteDataAfterSending.setVisibility(View.GONE);
            mAppDataLogSenderFields.setVisibility(View.GONE);
        }

        if (mGpsLogSender != null) {
            mGpsLogSenderDeleteDataAfterSendingInit = mGpsLogSender.getConfigBooleanValue("DeleteDataAfterSendingAlways", false);
            mSwitchGpsLogSenderDeleteDataAfterSending.setChecked(mGpsLogSenderDeleteDataAfterSendingInit);
        } else {
            mSwitchGpsLogSenderDeleteDataAfterSending.setVisibility(View.GONE);
            mGpsLogSenderFields.setVisibility(View.GONE);
        }

        if (mQrLogSender != null) {
            mQrLogSenderDeleteDataAfterSendingInit = mQrLogSender.getConfigBooleanValue("DeleteDataAfterSendingAlways", false);
            mSwitchQrLogSenderDeleteDataAfterSending.setChecked(mQrLogSenderDeleteDataAfterSendingInit);
        } else {
            mSwitchQrLogSenderDeleteDataAfterSending.setVisibility(View.GONE);
            mQrLogSenderFields.setVisibility(View.GONE);
        }

        if (mScheduledCloudUpdate != null) {
            // TrnStarted defaults to on when absent.
            mScheduledCloudUpdateTrnStartedInit = mScheduledCloudUpdate.getConfigBooleanValue("TrnStarted", true);
            mSwitchScheduledCloudUpdateTrnStarted.setChecked(mScheduledCloudUpdateTrnStartedInit);
        } else {
            mScheduledCloudUpdateSettingsHeader.setVisibility(View.GONE);
            mSwitchScheduledCloudUpdateTrnStarted.setVisibility(View.GONE);
            mScheduledCloudUpdateFields.setVisibility(View.GONE);
        }
    }

    /**
     * Only these five sections have a master switch governing a container; the other sections are
     * never disabled, only hidden.
     */
    public void toggleScreenElementsAvailability() {
        toggleGpsLoggerScreenElementsAvailability();
        toggleQrLoggerScreenElementsAvailability();
        toggleNfcLoggerScreenElementsAvailability();
        toggleAppDataLoggerScreenElementsAvailability();
        toggleCurrentTrnLinesLoggerScreenElementsAvailability();
    }

    /**
     * Walks only the direct children of the GPS container. EditText children are focusable and
     * enabled only while the master switch is checked, and SwitchCompat children are only enabled;
     * deeper or other views are left as they are.
     */
    public void toggleGpsLoggerScreenElementsAvailability() {
        for (int i = 0; i < mGpsLoggerFields.getChildCount(); i++) {
            mViewGpsLoggerFields = mGpsLoggerFields.getChildAt(i);
            // Focusability is changed along with enabled, so a disabled text field cannot take
            // keyboard focus by touch either.
            if (mViewGpsLoggerFields instanceof EditText) {
                mViewGpsLoggerFields.setFocusable(mSwitchGpsLogger.isChecked());
                mViewGpsLoggerFields.setFocusableInTouchMode(mSwitchGpsLogger.isChecked());
                mViewGpsLoggerFields.setEnabled(mSwitchGpsLogger.isChecked());
            }
            if (mViewGpsLoggerFields instanceof SwitchCompat) {
                mViewGpsLoggerFields.setEnabled(mSwitchGpsLogger.isChecked());
            }
        }
    }

    /**
     * Only SwitchCompat children are toggled here, so any text field placed in this container
     * would stay editable while the logger is off.
     */
    public void toggleQrLoggerScreenElementsAvailability() {
        for (int i = 0; i < mQrLoggerFields.getChildCount(); i++) {
            mViewQrLoggerFields = mQrLoggerFields.getChildAt(i);
            if (mViewQrLoggerFields instanceof SwitchCompat) {
                mViewQrLoggerFields.setEnabled(mSwitchQrLogger.isChecked());
            }
        }
    }

    /**
     * Same rule as the QR section, driven by the NFC master switch.
     */
    public void toggleNfcLoggerScreenElementsAvailability() {
        for (int i = 0; i < mNfcLoggerFields.getChildCount(); i++) {
            mViewNfcLoggerFields = mNfcLoggerFields.getChildAt(i);
            if (mViewNfcLoggerFields instanceof SwitchCompat) {
                mViewNfcLoggerFields.setEnabled(mSwitchNfcLogger.isChecked());
            }
        }
    }

    /**
     * Same rule as the QR section, driven by the app data master switch.
     */
    public void toggleAppDataLoggerScreenElementsAvailability() {
        for (int i = 0; i < mAppDataLoggerFields.getChildCount(); i++) {
            mViewAppDataLoggerFields = mAppDataLoggerFields.getChildAt(i);
            if (mViewAppDataLoggerFields instanceof SwitchCompat) {
                mViewAppDataLoggerFields.setEnabled(mSwitchAppDataLogger.isChecked());
            }
        }
    }

    /**
     * Only EditText children are toggled, which makes the URL field read-only while the switch is
     * off; a switch inside this container would stay enabled.
     */
    public void toggleCurrentTrnLinesLoggerScreenElementsAvailability() {
        for (int i = 0; i < mCurrentTrnLinesLoggerFields.getChildCount(); i++) {
            mViewCurrentTrnLinesLoggerFields = mCurrentTrnLinesLoggerFields.getChildAt(i);
            if (mViewCurrentTrnLinesLoggerFields instanceof EditText) {
                mViewCurrentTrnLinesLoggerFields.setFocusable(mSwitchCurrentTrnLinesLogger.isChecked());
                mViewCurrentTrnLinesLoggerFields.setFocusableInTouchMode(mSwitchCurrentTrnLinesLogger.isChecked());
                mViewCurrentTrnLinesLoggerFields.setEnabled(mSwitchCurrentTrnLinesLogger.isChecked());
            }
        }
    }

    /**
     * Master-switch listeners; each one re-runs its section's availability toggle on every real
     * state change, including the setChecked calls made while loading.
     */
    private void setScreenElementsListeners() {

        // Plain alias of this used inside the lambdas; inside a Java lambda, this already refers
        // to the activity.
        FeaturesSettingsActivity innerFeaturesSettingsActivityObject = this;

        // Any flip of the GPS switch, on or off, resets the interval to 0, so turning it back on
        // shows 0 rather than the earlier value; Save accepts 0 as no interval.
        mSwitchGpsLogger.setOnCheckedChangeListener((view, isChecked) -> {
            innerFeaturesSettingsActivityObject.mGpsLoggerIntervalSec.setText(String.valueOf(0));
            innerFeaturesSettingsActivityObject.toggleGpsLoggerScreenElementsAvailability();
        });

        mSwitchQrLogger.setOnCheckedChangeListener((view, isChecked) ->
                innerFeaturesSettingsActivityObject.toggleQrLoggerScreenElementsAvailability());

        mSwitchNfcLogger.setOnCheckedChangeListener((view, isChecked) ->
                innerFeaturesSettingsActivityObject.toggleNfcLoggerScreenElementsAvailability());

        mSwitchAppDataLogger.setOnCheckedChangeListener((view, isChecked) ->
                innerFeaturesSettingsActivityObject.toggleAppDataLoggerScreenElementsAvailability());

        mSwitchCurrentTrnLinesLogger.setOnCheckedChangeListener((view, isChecked) ->
                innerFeaturesSettingsActivityObject.toggleCurrentTrnLinesLoggerScreenElementsAvailability());

    }

    /**
     * Save handler, taking a View as a layout onClick handler does. Sections are processed in a
     * fixed order and each write happens at once, so a validation failure returns after the
     * earlier sections' changes are already stored. In that case the later sections stay unsaved
     * and the screen stays open.
     */
    public void onButtonSaveClick(View view) {

        // GPS is saved only if the provider is on now; if it was turned off after loading, GPS
        // changes made on screen are not written.
        if (mGpsLogger != null && isGpsProviderEnabled()) {
            if (mSwitchGpsLogger.isChecked() != mGpsLoggerInit) {
                // FeatureOn is written before the interval is validated, so it stays stored even
                // if the interval check below fails.
                mGpsLogger.setConfigValue("FeatureOn", mSwitchGpsLogger.isChecked());
            }

            // Blank or whitespace-only input counts as 0, and anything that is not an integer
            // after trimming becomes -1, which then fails the range check. Examples: ' 30 ' parses
            // to 30 and passes; '15' is out of range; 'abc' becomes -1 and is rejected.
            int intervalSec;
            if (!isEmpty(mGpsLoggerIntervalSec.getText().toString())) {
                try {
                    intervalSec = Integer.parseInt(mGpsLoggerIntervalSec.getText().toString().trim());
                } catch (NumberFormatException e) {
                    intervalSec = -1;
                }
            } else {
                intervalSec = 0;
            }

            // 0 means no interval; any other value must lie within 20..1000 seconds
            if (intervalSec != 0 && (intervalSec < 20 || intervalSec > 1000)) {
                Toaster.ShowLong(this, getString(R.string.features_settings_gps_logger_interval_warning));
                return;
            } else if (intervalSec != mGpsLoggerIntervalSecInit) {
                // Written only when the validated value differs from the loaded one;
                // Integer.parseInt also accepts a leading plus sign, so '+30' is saved as 30.
                mGpsLogger.setConfigValue("Interval", intervalSec);
            }

            if (mSwitchGpsLoggerDeleteDataBeforeLogging.isChecked() != mSwitchGpsLoggerDeleteDataBeforeLoggingInit) {
                mGpsLogger.setConfigValue("DeleteDataBeforeLogging", mSwitchGpsLoggerDeleteDataBeforeLogging.isChecked());
            }
        }

        // Disabled dependent switches still keep whatever state they show, and that state is
        // compared and saved like any other.
        if (mQrLogger != null) {
            if (mSwitchQrLogger.isChecked() != mQrLoggerInit) {
                mQrLogger.setConfigValue("FeatureOn", mSwitchQrLogger.isChecked());
            }
            if (mSwitchQrLoggerLogDataOnlyWhileCloudAvailable.isChecked() != mSwitchQrLoggerLogDataOnlyWhileCloudAvailableInit) {
                mQrLogger.setConfigValue("LogDataOnlyWhileCloudAvailable", mSwitchQrLoggerLogDataOnlyWhileCloudAvailable.isChecked());
            }
            if (mSwitchQrLoggerDeleteDataBeforeLogging.isChecked() != mSwitchQrLoggerDeleteDataBeforeLoggingInit) {
                mQrLogger.setConfigValue("DeleteDataBeforeLogging", mSwitchQrLoggerDeleteDataBeforeLogging.isChecked());
            }
        }

        if (mScanCodeUi != null) {
            if (mSwitchScanCodeUiShowScannedCode.isChecked() != mScanCodeUiShowScannedCodeInit) {
                mScanCodeUi.setConfigValue("ShowScannedCode", mSwitchScanCodeUiShowScannedCode.isChecked());
            }
        }
        if (mAnyStringTemplate != null) {
            if (mSwitchAnyStringTemplate.isChecked() != mAnyStringTemplateInit) {
                mAnyStringTemplate.setConfigValue("FeatureOn", mSwitchAnyStringTemplate.isChecked());
            }
        }
        if (mBarcodeTemplate != null) {
            if (mSwitchBarcodeTemplate.isChecked() != mBarcodeTemplateInit) {
                mBarcodeTemplate.setConfigValue("FeatureOn", mSwitchBarcodeTemplate.isChecked());
            }
        }

        if (mNfcLogger != null) {
            if (mSwitchNfcLogger.isChecked() != mNfcLoggerInit) {
                mNfcLogger.setConfigValue("FeatureOn", mSwitchNfcLogger.isChecked());
            }
            if (mSwitchNfcLoggerLogDataOnlyWhileCloudAvailable.isChecked() != mSwitchNfcLoggerLogDataOnlyWhileCloudAvailableInit) {
                mNfcLogger.setConfigValue("LogDataOnlyWhileCloudAvailable", mSwitchNfcLoggerLogDataOnlyWhileCloudAvailable.isChecked());
            }
            if (mSwitchNfcLoggerDeleteDataBeforeLogging.isChecked() != mSwitchNfcLoggerDeleteDataBeforeLoggingInit) {
                mNfcLogger.setConfigValue("DeleteDataBeforeLogging", mSwitchNfcLoggerDeleteDataBeforeLogging.isChecked());
            }
        }
        if (mAppDataLogger != null) {
            if (mSwitchAppDataLogger.isChecked() != mAppDataLoggerInit) {
                mAppDataLogger.setConfigValue("FeatureOn", mSwitchAppDataLogger.isChecked());
            }
            if (mSwitchAppDataLoggerDeleteDataBeforeLogging.isChecked() != mSwitchAppDataLoggerDeleteDataBeforeLoggingInit) {
                mAppDataLogger.setConfigValue("DeleteDataBeforeLogging", mSwitchAppDataLoggerDeleteDataBeforeLogging.isChecked());
            }
        }

        // A blank field becomes an empty string; otherwise the text is kept exactly as typed, so
        // spaces around a URL are stored with it, since only the emptiness check trims.
        if (mCurrentTrnLinesLogger != null) {

            String url = "";
            if (!isEmpty(mCurrentTrnLinesLoggerUrl.getText().toString())) {
                url = mCurrentTrnLinesLoggerUrl.getText().toString();
            }
            // Turning the logger on without a URL ends the save here; with the switch off, an
            // empty URL is accepted and replaces a stored non-empty one.
            if (mSwitchCurrentTrnLinesLogger.isChecked() && url.isEmpty()) {
                Toaster.ShowLong(this, getString(R.string.features_settings_current_trn_lines_logger_url_warning));
                return;
            } else {
                if (mSwitchCurrentTrnLinesLogger.isChecked() != mCurrentTrnLinesLoggerInit) {
                    mCurrentTrnLinesLogger.setConfigValue("FeatureOn", mSwitchCurrentTrnLinesLogger.isChecked());
                }
                if (!url.equals(mCurrentTrnLinesLoggerUrlInit)) {
                    mCurrentTrnLinesLogger.setConfigValue("Url", url);
                }
            }
        }

        if (mAutoStartStopNfcScanner != null) {
            if (mSwitchAutoStartStopNfcScanner.isChecked() != mAutoStartStopNfcScannerInit) {
                mAutoStartStopNfcScanner.setConfigValue("FeatureOn", mSwitchAutoStartStopNfcScanner.isChecked());
            }
        }

        if (mProgressBarManager != null) {
            if (mSwitchProgressBarManagerDuringCloudUpdateProcess.isChecked() != mProgressBarManagerDuringCloudUpdateProcessInit) {
                mProgressBarManager.setConfigValue("ShowProgressBarDuringCloudUpdateProcess",
                        mSwitchProgressBarManagerDuringCloudUpdateProcess.isChecked());
            }
        }

        // The snapshot may itself have come from is_enabled, so an unchanged switch never creates
        // the SendData key.
        if (mErrorLogSender != null) {
            if (mSwitchErrorLogSenderSendData.isChecked() != mErrorLogSenderSendDataInit) {
                mErrorLogSender.setConfigValue("SendData", mSwitchErrorLogSenderSendData.isChecked());
            }
        }

        if (mNfcLogSender != null) {
            if (mSwitchNfcLogSenderDeleteDataAfterSending.isChecked() != mNfcLogSenderDeleteDataAfterSendingInit) {
                mNfcLogSender.setConfigValue("DeleteDataAfterSendingAlways", mSwitchNfcLogSenderDeleteDataAfterSending.isChecked());
            }
        }

        if (mAppDataLogSender != null) {
            if (mSwitchAppDataLogSenderDeleteDataAfterSending.isChecked() != mAppDataLogSenderDeleteDataAfterSendingInit) {
                mAppDataLogSender.setConfigValue("DeleteDataAfterSendingAlways", mSwitchAppDataLogSenderDeleteDataAfterSending.isChecked());
            }
        }

        if (mGpsLogSender != null) {
            if (mSwitchGpsLogSenderDeleteDataAfterSending.isChecked() != mGpsLogSenderDeleteDataAfterSendingInit) {
                mGpsLogSender.setConfigValue("DeleteDataAfterSendingAlways", mSwitchGpsLogSenderDeleteDataAfterSending.isChecked());
            }
        }

        if (mQrLogSender != null) {
            if (mSwitchQrLogSenderDeleteDataAfterSending.isChecked() != mQrLogSenderDeleteDataAfterSendingInit) {
                mQrLogSender.setConfigValue("DeleteDataAfterSendingAlways", mSwitchQrLogSenderDeleteDataAfterSending.isChecked());
            }
        }

        if (mScheduledCloudUpdate != null) {
            if (mSwitchScheduledCloudUpdateTrnStarted.isChecked() != mScheduledCloudUpdateTrnStartedInit) {
                mScheduledCloudUpdate.setConfigValue("TrnStarted", mSwitchScheduledCloudUpdateTrnStarted.isChecked());
            }
        }

        // Reached only when both validations pass; every changed value has already been written at
        // this point.
        finish();
    }

    /**
     * Treats whitespace-only text as empty; both the interval and URL fields use it.
     */
    private boolean isEmpty(String s) {
        return (s.trim().length() == 0);
    }

    /**
     * Asks the system location service whether the GPS provider is on; it is called at load and
     * again at save, so the two answers can differ if location is switched in between.
     */
    private boolean isGpsProviderEnabled() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Closes without writing; edits made on this screen are lost, because values are stored only
     * by the Save handler.
     */
    public void onButtonCancelClick(View view) {
        finish();
    }

    /**
     * Closes the screen the same way as Cancel, without saving.
     */
    public void finishIntentionally() {
        finish();
    }


    /**
     * Adds no teardown and does not save, so a screen destroyed before Save loses its edits as
     * with Cancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
