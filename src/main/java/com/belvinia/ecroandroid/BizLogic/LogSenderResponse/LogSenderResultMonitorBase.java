package com.belvinia.ecroandroid.BizLogic.LogSenderResponse;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.ServiceEvent;
import com.belvinia.cloudclientV1.DataSenders.LogSenderEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.CloudClientBase;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.util.EventObject;

/**
 * Listens to the cloud client for scanner events, connection state and the results of sending
 * scanner logs, and shows the failures of the sender whose event class the subclass names.
 */
public abstract class LogSenderResultMonitorBase implements CloudClientBase.Listener {

    public abstract String getQrSourceTag();

    public abstract EventObject getLastScannerEvent();

    public abstract String getLastScannerEventItemIdString();

    public abstract String getLogSenderEventClassName();

    public abstract int getDialogVerifyTitle();

    public LogSenderResultMonitorBase() {
        if (CloudClient.getInstance() != null) {
            CloudClient.getInstance().addListener(this);
        }
    }

    @Override
    public void onServiceEvent(final ServiceEvent serviceEvent) {
        if (!(serviceEvent instanceof LogSenderEvent)) {
            return;
        }
        final LogSenderEvent logSenderEvent = (LogSenderEvent) serviceEvent;
        if (!logSenderEvent.getClassName().equals(getLogSenderEventClassName()) || getLastScannerEvent() == null) {
            return;
        }
        final String eventName = logSenderEvent.getEventName();
        if (eventName != null && (eventName.equals(logSenderEvent.getEventDescriptor(LogSenderEvent.Type.EVENT_LOG_SENT_FAIL))
                || eventName.equals(logSenderEvent.getEventDescriptor(LogSenderEvent.Type.EVENT_LOG_SENT_ERROR)))) {
            showResultError(null, -1, getLastScannerEventItemIdString(), -1, logSenderEvent.getJsonStr(), 2000, getDialogVerifyTitle());
        }
    }

    /**
     * The feature's FeatureOn setting; a feature without config may log.
     */
    protected boolean canLog(final String featureClassName) {
        final SharedPreferencesAccess configAccess = BizLogicFeaturesManager.getInstance().getConfigAccess(featureClassName, false);
        return configAccess == null || configAccess.getConfigBooleanValue(BizLogicFeaturesManager.BIZ_LOGIC_FEATURES_CONFIG_FIELD_NAME_FEATURE_ON, true);
    }

    /**
     * Shows the message over any screen for displayTimeMs (500 to 60000 ms) on a deep red
     * background unless a color string is given.
     */
    protected void showResultError(final String backgroundColor, final float textSize, final String displayMessage,
                                   final float textSizeLine_2, final String displayMessageLine_2, final int displayTimeMs,
                                   final int dialogTitle) {
        final Context context = GlobalContextHelper.getContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            final View view = LayoutInflater.from(context).inflate(R.layout.nfc_log_sender_response_dialog, null);
            view.findViewById(R.id.background).setBackgroundColor(backgroundColor != null
                    ? Color.parseColor(backgroundColor) : context.getResources().getColor(R.color.deep_red));
            setText(view.findViewById(R.id.info_message), textSize, displayMessage);
            setText(view.findViewById(R.id.info_message_line_2), textSizeLine_2, displayMessageLine_2);

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog)
                    .setTitle(dialogTitle)
                    .setView(view)
                    .create();
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            handler.postDelayed(dialog::dismiss, Math.min(Math.max(displayTimeMs, 500), 60000));
        });
    }

    private static void setText(final TextView textView, final float textSize, final String text) {
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        textView.setText(text);
        textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
    }
}
