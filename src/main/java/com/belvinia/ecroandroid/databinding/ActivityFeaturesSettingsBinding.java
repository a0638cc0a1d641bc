/*
 * Binds the views of the feature settings screen layout into final fields, so callers reach its
 * switches, text inputs, buttons and section containers without repeated id lookups. The
 * one-argument inflate delegates to the three-argument inflate. That method inflates
 * R.layout.activity_features_settings, optionally adds it to a parent and hands the root to bind.
 * bind resolves every required child id under that root, then either builds the object through the
 * private constructor or throws a NullPointerException naming the first id it could not find.
 * After construction nothing changes: each field keeps the view it was given, and getRoot returns
 * the layout root.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

/**
 * Implements ViewBinding, so code holding only the interface can still reach the root through
 * getRoot. The constructor is private, so instances come only from inflate or bind. Each of those
 * either yields a fully populated binding or throws.
 */
public final class ActivityFeaturesSettingsBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the view it receives to that
   * type. A layout whose root is some other view class therefore fails in bind with a
   * ClassCastException rather than here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat appDataLogSenderDeleteDataAfterSending;

  @NonNull
  public final SwitchCompat appDataLoggerDeleteDataBeforeLogging;

  @NonNull
  public final ConstraintLayout appDataLoggerFields;

  @NonNull
  public final TextView appDataLoggerSettingsHeader;

  @NonNull
  public final SwitchCompat autoStartStopNfcScanner;

  @NonNull
  public final ConstraintLayout autoStartStopNfcScannerFields;

  @NonNull
  public final ConstraintLayout bizLogicFeatures;

  /**
   * Declared as Button because bind assigns the result of the generic lookup to a Button local. If
   * the element under R.id.button_cancel changed to an unrelated type in the layout, the failure
   * would be a ClassCastException in bind, not a null.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ConstraintLayout cloudFeatures;

  @NonNull
  public final ConstraintLayout cloudFeaturesAppDataLogSenderFields;

  @NonNull
  public final ConstraintLayout cloudFeaturesErrorLogSenderFields;

  @NonNull
  public final ConstraintLayout cloudFeaturesGpsLogSenderFields;

  @NonNull
  public final TextView cloudFeaturesLabel;

  @NonNull
  public final ConstraintLayout cloudFeaturesNfcLogSenderFields;

  @NonNull
  public final ConstraintLayout cloudFeaturesQrLogSenderFields;

  @NonNull
  public final ConstraintLayout cloudFeaturesScheduledCloudUpdateFields;

  @NonNull
  public final ConstraintLayout currentTrnLinesLoggerFields;

  @NonNull
  public final TextView currentTrnLinesLoggerSettingsHeader;

  /**
   * An EditText whose content is free text. Anything read from it may be empty, and checking its
   * form is left to whoever reads the field.
   */
  @NonNull
  public final EditText currentTrnLinesLoggerUrl;

  @NonNull
  public final TextView currentTrnLinesLoggerUrlLabel;

  @NonNull
  public final SwitchCompat enableAnyStringTemplate;

  @NonNull
  public final SwitchCompat enableAppDataLogger;

  @NonNull
  public final SwitchCompat enableBarcodeTemplate;

  @NonNull
  public final SwitchCompat enableCurrentTrnLinesLogger;

  @NonNull
  public final SwitchCompat enableGpsLogger;

  @NonNull
  public final SwitchCompat enableNfcLogger;

  @NonNull
  public final SwitchCompat enableQrLogger;

  @NonNull
  public final SwitchCompat errorLogSenderSendData;

  @NonNull
  public final TextView featureSettingsLabel;

  @NonNull
  public final ConstraintLayout featuresSettingsAllFields;

  @NonNull
  public final SwitchCompat gpsLogSenderDeleteDataAfterSending;

  @NonNull
  public final SwitchCompat gpsLoggerDeleteDataBeforeLogging;

  @NonNull
  public final ConstraintLayout gpsLoggerFields;

  /**
   * An EditText like currentTrnLinesLoggerUrl. The view holds text, not a number, so turning it
   * into seconds and handling empty or non-numeric input happens in the caller.
   */
  @NonNull
  public final EditText gpsLoggerIntervalSec;

  @NonNull
  public final TextView gpsLoggerIntervalSecLabel;

  @NonNull
  public final TextView gpsLoggerSettingsHeader;

  @NonNull
  public final SwitchCompat nfcLogSenderDeleteDataAfterSending;

  @NonNull
  public final SwitchCompat nfcLoggerDeleteDataBeforeLogging;

  @NonNull
  public final ConstraintLayout nfcLoggerFields;

  @NonNull
  public final SwitchCompat nfcLoggerLogDataOnlyWhileCloudAvailable;

  @NonNull
  public final TextView nfcLoggerSettingsHeader;

  @NonNull
  public final TextView nfcScannerSettingsHeader;

  @NonNull
  public final SwitchCompat progressBarManagerDuringCloudUpdateProcess;

  @NonNull
  public final ConstraintLayout progressBarManagerFields;

  @NonNull
  public final TextView progressBarManagerSettingsHeader;

  @NonNull
  public final SwitchCompat qrLogSenderDeleteDataAfterSending;

  @NonNull
  public final SwitchCompat qrLoggerDeleteDataBeforeLogging;

  @NonNull
  public final ConstraintLayout qrLoggerFields;

  @NonNull
  public final SwitchCompat qrLoggerLogDataOnlyWhileCloudAvailable;

  @NonNull
  public final TextView qrLoggerSettingsHeader;

  @NonNull
  public final SwitchCompat scanCodeUiEnableShowScannedCode;

  @NonNull
  public final ConstraintLayout scanCodeUiFields;

  @NonNull
  public final TextView scanCodeUiHeader;

  @NonNull
  public final TextView scheduledCloudUpdateHeader;

  @NonNull
  public final SwitchCompat scheduledCloudUpdateTrnStarted;

  /**
   * The ScrollView is found by id like every other field. Because bind searches below the root, it
   * must be a descendant of the root ConstraintLayout and cannot be the root itself.
   */
  @NonNull
  public final ScrollView scrollView2;

  /**
   * The parameter order must match the argument order at the single call in bind. Most parameters
   * share the types SwitchCompat, ConstraintLayout or TextView, so swapping two of the same type
   * would still compile while wiring a field to the wrong view.
   */
  private ActivityFeaturesSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat appDataLogSenderDeleteDataAfterSending,
      @NonNull SwitchCompat appDataLoggerDeleteDataBeforeLogging,
      @NonNull ConstraintLayout appDataLoggerFields,
      @NonNull TextView appDataLoggerSettingsHeader,
      @NonNull SwitchCompat autoStartStopNfcScanner,
      @NonNull ConstraintLayout autoStartStopNfcScannerFields,
      @NonNull ConstraintLayout bizLogicFeatures,
      @NonNull Button buttonCancel,
      @NonNull Button buttonSave,
      @NonNull LinearLayout buttons,
      @NonNull ConstraintLayout cloudFeatures,
      @NonNull ConstraintLayout cloudFeaturesAppDataLogSenderFields,
      @NonNull ConstraintLayout cloudFeaturesErrorLogSenderFields,
      @NonNull ConstraintLayout cloudFeaturesGpsLogSenderFields,
      @NonNull TextView cloudFeaturesLabel,
      @NonNull ConstraintLayout cloudFeaturesNfcLogSenderFields,
      @NonNull ConstraintLayout cloudFeaturesQrLogSenderFields,
      @NonNull ConstraintLayout cloudFeaturesScheduledCloudUpdateFields,
      @NonNull ConstraintLayout currentTrnLinesLoggerFields,
      @NonNull TextView currentTrnLinesLoggerSettingsHeader, @NonNull EditText currentTrnLinesLoggerUrl,
      @NonNull TextView currentTrnLinesLoggerUrlLabel,
      @NonNull SwitchCompat enableAnyStringTemplate, @NonNull SwitchCompat enableAppDataLogger,
      @NonNull SwitchCompat enableBarcodeTemplate,
      @NonNull SwitchCompat enableCurrentTrnLinesLogger, @NonNull SwitchCompat enableGpsLogger,
      @NonNull SwitchCompat enableNfcLogger, @NonNull SwitchCompat enableQrLogger,
      @NonNull SwitchCompat errorLogSenderSendData, @NonNull TextView featureSettingsLabel,
      @NonNull ConstraintLayout featuresSettingsAllFields,
      @NonNull SwitchCompat gpsLogSenderDeleteDataAfterSending,
      @NonNull SwitchCompat gpsLoggerDeleteDataBeforeLogging,
      @NonNull ConstraintLayout gpsLoggerFields, @NonNull EditText gpsLoggerIntervalSec,
      @NonNull TextView gpsLoggerIntervalSecLabel, @NonNull TextView gpsLoggerSettingsHeader,
      @NonNull SwitchCompat nfcLogSenderDeleteDataAfterSending,
      @NonNull SwitchCompat nfcLoggerDeleteDataBeforeLogging,
      @NonNull ConstraintLayout nfcLoggerFields,
      @NonNull SwitchCompat nfcLoggerLogDataOnlyWhileCloudAvailable,
      @NonNull TextView nfcLoggerSettingsHeader, @NonNull TextView nfcScannerSettingsHeader,
      @NonNull SwitchCompat progressBarManagerDuringCloudUpdateProcess,
      @NonNull ConstraintLayout progressBarManagerFields,
      @NonNull TextView progressBarManagerSettingsHeader,
      @NonNull SwitchCompat qrLogSenderDeleteDataAfterSending,
      @NonNull SwitchCompat qrLoggerDeleteDataBeforeLogging,
      @NonNull ConstraintLayout qrLoggerFields,
      @NonNull SwitchCompat qrLoggerLogDataOnlyWhileCloudAvailable,
      @NonNull TextView qrLoggerSettingsHeader,
      @NonNull SwitchCompat scanCodeUiEnableShowScannedCode,
      @NonNull ConstraintLayout scanCodeUiFields, @NonNull TextView scanCodeUiHeader,
      @NonNull TextView scheduledCloudUpdateHeader,
      @NonNull SwitchCompat scheduledCloudUpdateTrnStarted, @NonNull ScrollView scrollView2) {
    // Each assignment stores the reference it was passed, so a field and the on-screen view are
    // the same object. Setting a switch's checked state through a field changes what the user
    // sees.
    this.rootView = rootView;
    this.appDataLogSenderDeleteDataAfterSending = appDataLogSenderDeleteDataAfterSending;
    this.appDataLoggerDeleteDataBeforeLogging = appDataLoggerDeleteDataBeforeLogging;
    this.appDataLoggerFields = appDataLoggerFields;
    this.appDataLoggerSettingsHeader = appDataLoggerSettingsHeader;
    this.autoStartStopNfcScanner = autoStartStopNfcScanner;
    this.autoStartStopNfcScannerFields = autoStartStopNfcScannerFields;
    this.bizLogicFeatures = bizLogicFeatures;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.buttons = buttons;
    this.cloudFeatures = cloudFeatures;
    this.cloudFeaturesAppDataLogSenderFields = cloudFeaturesAppDataLogSenderFields;
    this.cloudFeaturesErrorLogSenderFields = cloudFeaturesErrorLogSenderFields;
    this.cloudFeaturesGpsLogSenderFields = cloudFeaturesGpsLogSenderFields;
    this.cloudFeaturesLabel = cloudFeaturesLabel;
    this.cloudFeaturesNfcLogSenderFields = cloudFeaturesNfcLogSenderFields;
    this.cloudFeaturesQrLogSenderFields = cloudFeaturesQrLogSenderFields;
    this.cloudFeaturesScheduledCloudUpdateFields = cloudFeaturesScheduledCloudUpdateFields;
    this.currentTrnLinesLoggerFields = currentTrnLinesLoggerFields;
    this.currentTrnLinesLoggerSettingsHeader = currentTrnLinesLoggerSettingsHeader;
    this.currentTrnLinesLoggerUrl = currentTrnLinesLoggerUrl;
    this.currentTrnLinesLoggerUrlLabel = currentTrnLinesLoggerUrlLabel;
    this.enableAnyStringTemplate = enableAnyStringTemplate;
    this.enableAppDataLogger = enableAppDataLogger;
    this.enableBarcodeTemplate = enableBarcodeTemplate;
    this.enableCurrentTrnLinesLogger = enableCurrentTrnLinesLogger;
    this.enableGpsLogger = enableGpsLogger;
    this.enableNfcLogger = enableNfcLogger;
    this.enableQrLogger = enableQrLogger;
    this.errorLogSenderSendData = errorLogSenderSendData;
    this.featureSettingsLabel = featureSettingsLabel;
    this.featuresSettingsAllFields = featuresSettingsAllFields;
    this.gpsLogSenderDeleteDataAfterSending = gpsLogSenderDeleteDataAfterSending;
    this.gpsLoggerDeleteDataBeforeLogging = gpsLoggerDeleteDataBeforeLogging;
    this.gpsLoggerFields = gpsLoggerFields;
    this.gpsLoggerIntervalSec = gpsLoggerIntervalSec;
    this.gpsLoggerIntervalSecLabel = gpsLoggerIntervalSecLabel;
    this.gpsLoggerSettingsHeader = gpsLoggerSettingsHeader;
    this.nfcLogSenderDeleteDataAfterSending = nfcLogSenderDeleteDataAfterSending;
    this.nfcLoggerDeleteDataBeforeLogging = nfcLoggerDeleteDataBeforeLogging;
    this.nfcLoggerFields = nfcLoggerFields;
    this.nfcLoggerLogDataOnlyWhileCloudAvailable = nfcLoggerLogDataOnlyWhileCloudAvailable;
    this.nfcLoggerSettingsHeader = nfcLoggerSettingsHeader;
    this.nfcScannerSettingsHeader = nfcScannerSettingsHeader;
    this.progressBarManagerDuringCloudUpdateProcess = progressBarManagerDuringCloudUpdateProcess;
    this.progressBarManagerFields = progressBarManagerFields;
    this.progressBarManagerSettingsHeader = progressBarManagerSettingsHeader;
    this.qrLogSenderDeleteDataAfterSending = qrLogSenderDeleteDataAfterSending;
    this.qrLoggerDeleteDataBeforeLogging = qrLoggerDeleteDataBeforeLogging;
    this.qrLoggerFields = qrLoggerFields;
    this.qrLoggerLogDataOnlyWhileCloudAvailable = qrLoggerLogDataOnlyWhileCloudAvailable;
    this.qrLoggerSettingsHeader = qrLoggerSettingsHeader;
    this.scanCodeUiEnableShowScannedCode = scanCodeUiEnableShowScannedCode;
    this.scanCodeUiFields = scanCodeUiFields;
    this.scanCodeUiHeader = scanCodeUiHeader;
    this.scheduledCloudUpdateHeader = scheduledCloudUpdateHeader;
    this.scheduledCloudUpdateTrnStarted = scheduledCloudUpdateTrnStarted;
    this.scrollView2 = scrollView2;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout. That is sound because bind
   * already cast the root to that type before construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no parent, LayoutInflater does not turn the
   * root element's layout attributes into layout params, so the caller's container decides how the
   * root is sized.
   */
  @NonNull
  public static ActivityFeaturesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws a NullPointerException after inflation has already
   * happened.
   */
  @NonNull
  public static ActivityFeaturesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards. With attach set to true, LayoutInflater
    // returns the parent instead of the inflated root, and bind would then search the wrong view
    // and cast the wrong object.
    View root = inflater.inflate(R.layout.activity_features_settings, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps root pointing at the layout's own top view. The parent was
      // still passed to inflate, so the root gets layout params suited to that parent.
      parent.addView(root);
    }
    // Both inflate paths finish in bind, so a layout missing any required id fails here before the
    // caller gets a binding.
    return bind(root);
  }

  /**
   * Accepts any already inflated view, for example one inflated elsewhere, but it must be the top
   * view of activity_features_settings. Every id below is required, and the root must be a
   * ConstraintLayout for the final cast.
   */
  @NonNull
  public static ActivityFeaturesSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw after it, skipping the
    // return. A binding is therefore never returned with some views missing.
    missingId: {
      id = R.id.app_data_log_sender_delete_data_after_sending;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when nothing matches. That null is what the check on the next line turns into
      // a break.
      SwitchCompat appDataLogSenderDeleteDataAfterSending = ViewBindings.findChildViewById(rootView, id);
      if (appDataLogSenderDeleteDataAfterSending == null) {
        break missingId;
      }

      id = R.id.app_data_logger_delete_data_before_logging;
      SwitchCompat appDataLoggerDeleteDataBeforeLogging = ViewBindings.findChildViewById(rootView, id);
      if (appDataLoggerDeleteDataBeforeLogging == null) {
        break missingId;
      }

      // The section containers are looked up like any leaf view. Each must be present under these
      // ids even if the screen later hides them.
      id = R.id.app_data_logger_fields;
      ConstraintLayout appDataLoggerFields = ViewBindings.findChildViewById(rootView, id);
      if (appDataLoggerFields == null) {
        break missingId;
      }

      id = R.id.app_data_logger_settings_header;
      TextView appDataLoggerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (appDataLoggerSettingsHeader == null) {
        break missingId;
      }

      id = R.id.auto_start_stop_nfc_scanner;
      SwitchCompat autoStartStopNfcScanner = ViewBindings.findChildViewById(rootView, id);
      if (autoStartStopNfcScanner == null) {
        break missingId;
      }

      id = R.id.auto_start_stop_nfc_scanner_fields;
      ConstraintLayout autoStartStopNfcScannerFields = ViewBindings.findChildViewById(rootView, id);
      if (autoStartStopNfcScannerFields == null) {
        break missingId;
      }

      id = R.id.biz_logic_features;
      ConstraintLayout bizLogicFeatures = ViewBindings.findChildViewById(rootView, id);
      if (bizLogicFeatures == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so the error names the first gap in that order. For example,
      // if both button_cancel and button_save were missing, id would hold R.id.button_cancel when
      // the break happens, and only that name appears in the exception.
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // The expected type is LinearLayout, not ConstraintLayout. This one container must stay a
      // LinearLayout or a compatible subclass in the layout for the assignment to succeed.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cloud_features;
      ConstraintLayout cloudFeatures = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeatures == null) {
        break missingId;
      }

      id = R.id.cloud_features_app_data_log_sender_fields;
      ConstraintLayout cloudFeaturesAppDataLogSenderFields = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesAppDataLogSenderFields == null) {
        break missingId;
      }

      id = R.id.cloud_features_error_log_sender_fields;
      ConstraintLayout cloudFeaturesErrorLogSenderFields = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesErrorLogSenderFields == null) {
        break missingId;
      }

      id = R.id.cloud_features_gps_log_sender_fields;
      ConstraintLayout cloudFeaturesGpsLogSenderFields = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesGpsLogSenderFields == null) {
        break missingId;
      }

      id = R.id.cloud_features_label;
      TextView cloudFeaturesLabel = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesLabel == null) {
        break missingId;
      }

      id = R.id.cloud_features_nfc_log_sender_fields;
      ConstraintLayout cloudFeaturesNfcLogSenderFields = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesNfcLogSenderFields == null) {
        break missingId;
      }

      id = R.id.cloud_features_qr_log_sender_fields;
      ConstraintLayout cloudFeaturesQrLogSenderFields = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesQrLogSenderFields == null) {
        break missingId;
      }

      id = R.id.cloud_features_scheduled_cloud_update_fields;
      ConstraintLayout cloudFeaturesScheduledCloudUpdateFields = ViewBindings.findChildViewById(rootView, id);
      if (cloudFeaturesScheduledCloudUpdateFields == null) {
        break missingId;
      }

      id = R.id.current_trn_lines_logger_fields;
      ConstraintLayout currentTrnLinesLoggerFields = ViewBindings.findChildViewById(rootView, id);
      if (currentTrnLinesLoggerFields == null) {
        break missingId;
      }

      id = R.id.current_trn_lines_logger_settings_header;
      TextView currentTrnLinesLoggerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (currentTrnLinesLoggerSettingsHeader == null) {
        break missingId;
      }

      // The first of the two EditText lookups. Its text is not read or checked here; bind only
      // confirms the view exists.
      id = R.id.current_trn_lines_logger_url;
      EditText currentTrnLinesLoggerUrl = ViewBindings.findChildViewById(rootView, id);
      if (currentTrnLinesLoggerUrl == null) {
        break missingId;
      }

      id = R.id.current_trn_lines_logger_url_label;
      TextView currentTrnLinesLoggerUrlLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentTrnLinesLoggerUrlLabel == null) {
        break missingId;
      }

      // The enable_* switches are all required in the same way as the detail fields. A layout that
      // drops even one toggle makes the whole bind fail.
      id = R.id.enable_any_string_template;
      SwitchCompat enableAnyStringTemplate = ViewBindings.findChildViewById(rootView, id);
      if (enableAnyStringTemplate == null) {
        break missingId;
      }

      id = R.id.enable_app_data_logger;
      SwitchCompat enableAppDataLogger = ViewBindings.findChildViewById(rootView, id);
      if (enableAppDataLogger == null) {
        break missingId;
      }

      id = R.id.enable_barcode_template;
      SwitchCompat enableBarcodeTemplate = ViewBindings.findChildViewById(rootView, id);
      if (enableBarcodeTemplate == null) {
        break missingId;
      }

      id = R.id.enable_current_trn_lines_logger;
      SwitchCompat enableCurrentTrnLinesLogger = ViewBindings.findChildViewById(rootView, id);
      if (enableCurrentTrnLinesLogger == null) {
        break missingId;
      }

      id = R.id.enable_gps_logger;
      SwitchCompat enableGpsLogger = ViewBindings.findChildViewById(rootView, id);
      if (enableGpsLogger == null) {
        break missingId;
      }

      id = R.id.enable_nfc_logger;
      SwitchCompat enableNfcLogger = ViewBindings.findChildViewById(rootView, id);
      if (enableNfcLogger == null) {
        break missingId;
      }

      id = R.id.enable_qr_logger;
      SwitchCompat enableQrLogger = ViewBindings.findChildViewById(rootView, id);
      if (enableQrLogger == null) {
        break missingId;
      }

      id = R.id.error_log_sender_send_data;
      SwitchCompat errorLogSenderSendData = ViewBindings.findChildViewById(rootView, id);
      if (errorLogSenderSendData == null) {
        break missingId;
      }

      id = R.id.feature_settings_label;
      TextView featureSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureSettingsLabel == null) {
        break missingId;
      }

      id = R.id.features_settings_all_fields;
      ConstraintLayout featuresSettingsAllFields = ViewBindings.findChildViewById(rootView, id);
      if (featuresSettingsAllFields == null) {
        break missingId;
      }

      id = R.id.gps_log_sender_delete_data_after_sending;
      SwitchCompat gpsLogSenderDeleteDataAfterSending = ViewBindings.findChildViewById(rootView, id);
      if (gpsLogSenderDeleteDataAfterSending == null) {
        break missingId;
      }

      id = R.id.gps_logger_delete_data_before_logging;
      SwitchCompat gpsLoggerDeleteDataBeforeLogging = ViewBindings.findChildViewById(rootView, id);
      if (gpsLoggerDeleteDataBeforeLogging == null) {
        break missingId;
      }

      id = R.id.gps_logger_fields;
      ConstraintLayout gpsLoggerFields = ViewBindings.findChildViewById(rootView, id);
      if (gpsLoggerFields == null) {
        break missingId;
      }

      // This id, and the label id after it, are written in camelCase in the resources while the
      // others use underscores. The lookup uses the names exactly as they stand, so renaming them
      // in the layout means changing these references too.
      id = R.id.gpsLoggerIntervalSec;
      EditText gpsLoggerIntervalSec = ViewBindings.findChildViewById(rootView, id);
      if (gpsLoggerIntervalSec == null) {
        break missingId;
      }

      id = R.id.gpsLoggerIntervalSec_label;
      TextView gpsLoggerIntervalSecLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpsLoggerIntervalSecLabel == null) {
        break missingId;
      }

      id = R.id.gps_logger_settings_header;
      TextView gpsLoggerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (gpsLoggerSettingsHeader == null) {
        break missingId;
      }

      id = R.id.nfc_log_sender_delete_data_after_sending;
      SwitchCompat nfcLogSenderDeleteDataAfterSending = ViewBindings.findChildViewById(rootView, id);
      if (nfcLogSenderDeleteDataAfterSending == null) {
        break missingId;
      }

      id = R.id.nfc_logger_delete_data_before_logging;
      SwitchCompat nfcLoggerDeleteDataBeforeLogging = ViewBindings.findChildViewById(rootView, id);
      if (nfcLoggerDeleteDataBeforeLogging == null) {
        break missingId;
      }

      id = R.id.nfc_logger_fields;
      ConstraintLayout nfcLoggerFields = ViewBindings.findChildViewById(rootView, id);
      if (nfcLoggerFields == null) {
        break missingId;
      }

      // The nfc_logger and qr_logger groups each have one more switch than the gps and app_data
      // groups, the log_data_only_while_cloud_available one. Their checks follow the same pattern
      // as the rest.
      id = R.id.nfc_logger_log_data_only_while_cloud_available;
      SwitchCompat nfcLoggerLogDataOnlyWhileCloudAvailable = ViewBindings.findChildViewById(rootView, id);
      if (nfcLoggerLogDataOnlyWhileCloudAvailable == null) {
        break missingId;
      }

      id = R.id.nfc_logger_settings_header;
      TextView nfcLoggerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (nfcLoggerSettingsHeader == null) {
        break missingId;
      }

      id = R.id.nfc_scanner_settings_header;
      TextView nfcScannerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (nfcScannerSettingsHeader == null) {
        break missingId;
      }

      // A required SwitchCompat like the others. If it is missing, id is left pointing at it and
      // the exception names it.
      id = R.id.progress_bar_manager_during_cloud_update_process;
      SwitchCompat progressBarManagerDuringCloudUpdateProcess = ViewBindings.findChildViewById(rootView, id);
      if (progressBarManagerDuringCloudUpdateProcess == null) {
        break missingId;
      }

      id = R.id.progress_bar_manager_fields;
      ConstraintLayout progressBarManagerFields = ViewBindings.findChildViewById(rootView, id);
      if (progressBarManagerFields == null) {
        break missingId;
      }

      id = R.id.progress_bar_manager_settings_header;
      TextView progressBarManagerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarManagerSettingsHeader == null) {
        break missingId;
      }

      id = R.id.qr_log_sender_delete_data_after_sending;
      SwitchCompat qrLogSenderDeleteDataAfterSending = ViewBindings.findChildViewById(rootView, id);
      if (qrLogSenderDeleteDataAfterSending == null) {
        break missingId;
      }

      id = R.id.qr_logger_delete_data_before_logging;
      SwitchCompat qrLoggerDeleteDataBeforeLogging = ViewBindings.findChildViewById(rootView, id);
      if (qrLoggerDeleteDataBeforeLogging == null) {
        break missingId;
      }

      id = R.id.qr_logger_fields;
      ConstraintLayout qrLoggerFields = ViewBindings.findChildViewById(rootView, id);
      if (qrLoggerFields == null) {
        break missingId;
      }

      id = R.id.qr_logger_log_data_only_while_cloud_available;
      SwitchCompat qrLoggerLogDataOnlyWhileCloudAvailable = ViewBindings.findChildViewById(rootView, id);
      if (qrLoggerLogDataOnlyWhileCloudAvailable == null) {
        break missingId;
      }

      id = R.id.qr_logger_settings_header;
      TextView qrLoggerSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (qrLoggerSettingsHeader == null) {
        break missingId;
      }

      id = R.id.scan_code_ui_enable_show_scanned_code;
      SwitchCompat scanCodeUiEnableShowScannedCode = ViewBindings.findChildViewById(rootView, id);
      if (scanCodeUiEnableShowScannedCode == null) {
        break missingId;
      }

      id = R.id.scan_code_ui_fields;
      ConstraintLayout scanCodeUiFields = ViewBindings.findChildViewById(rootView, id);
      if (scanCodeUiFields == null) {
        break missingId;
      }

      id = R.id.scan_code_ui_header;
      TextView scanCodeUiHeader = ViewBindings.findChildViewById(rootView, id);
      if (scanCodeUiHeader == null) {
        break missingId;
      }

      id = R.id.scheduled_cloud_update_header;
      TextView scheduledCloudUpdateHeader = ViewBindings.findChildViewById(rootView, id);
      if (scheduledCloudUpdateHeader == null) {
        break missingId;
      }

      // The second to last lookup. Only the scrollView2 check remains before construction.
      id = R.id.scheduled_cloud_update_trn_started;
      SwitchCompat scheduledCloudUpdateTrnStarted = ViewBindings.findChildViewById(rootView, id);
      if (scheduledCloudUpdateTrnStarted == null) {
        break missingId;
      }

      // Last of the required lookups. Reaching the return after this check means every id in the
      // list was found, so the constructor receives only non-null views.
      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A missing id is therefore reported
      // before a wrong root type would be, and a wrong root type surfaces as a ClassCastException
      // here.
      return new ActivityFeaturesSettingsBinding((ConstraintLayout) rootView,
          appDataLogSenderDeleteDataAfterSending, appDataLoggerDeleteDataBeforeLogging,
          appDataLoggerFields, appDataLoggerSettingsHeader, autoStartStopNfcScanner,
          autoStartStopNfcScannerFields, bizLogicFeatures, buttonCancel, buttonSave, buttons,
          cloudFeatures, cloudFeaturesAppDataLogSenderFields, cloudFeaturesErrorLogSenderFields,
          cloudFeaturesGpsLogSenderFields, cloudFeaturesLabel, cloudFeaturesNfcLogSenderFields,
          cloudFeaturesQrLogSenderFields, cloudFeaturesScheduledCloudUpdateFields,
          currentTrnLinesLoggerFields, currentTrnLinesLoggerSettingsHeader,
          currentTrnLinesLoggerUrl, currentTrnLinesLoggerUrlLabel, enableAnyStringTemplate,
          enableAppDataLogger, enableBarcodeTemplate, enableCurrentTrnLinesLogger, enableGpsLogger,
          enableNfcLogger, enableQrLogger, errorLogSenderSendData, featureSettingsLabel,
          featuresSettingsAllFields, gpsLogSenderDeleteDataAfterSending,
          gpsLoggerDeleteDataBeforeLogging, gpsLoggerFields, gpsLoggerIntervalSec,
          gpsLoggerIntervalSecLabel, gpsLoggerSettingsHeader, nfcLogSenderDeleteDataAfterSending,
          nfcLoggerDeleteDataBeforeLogging, nfcLoggerFields,
          nfcLoggerLogDataOnlyWhileCloudAvailable, nfcLoggerSettingsHeader,
          nfcScannerSettingsHeader, progressBarManagerDuringCloudUpdateProcess,
          progressBarManagerFields, progressBarManagerSettingsHeader,
          qrLogSenderDeleteDataAfterSending, qrLoggerDeleteDataBeforeLogging, qrLoggerFields,
          qrLoggerLogDataOnlyWhileCloudAvailable, qrLoggerSettingsHeader,
          scanCodeUiEnableShowScannedCode, scanCodeUiFields, scanCodeUiHeader,
          scheduledCloudUpdateHeader, scheduledCloudUpdateTrnStarted, scrollView2);
    }
    // Reached only by a break, so id holds the resource that just came back null. getResourceName
    // turns it into the full form package:type/entry, for example
    // com.belvinia.ecroandroid:id/button_save when the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resolved name, so a layout that lacks a view
    // fails at bind time with the id in the message, not later at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
