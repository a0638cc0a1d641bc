package com.belvinia.ecroandroid.BizLogic.NfcLogSenderResponse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;

import com.belvinia.PTMSClientV1.ui.UserInputDialog;
import com.belvinia.androidlib.DataObjects.QR;
import com.belvinia.androidlib.ui.QrActivity;
import com.belvinia.androidlib.ui.QrActivityListener;
import com.belvinia.cloudclientV1.events.CloudServiceEvent;
import com.belvinia.ecroandroid.BizLogic.Features.catalog.FeatureCatalog;
import com.belvinia.ecroandroid.BizLogic.Features.catalog.OfflineFeature;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.events.ServiceEventSource;
import com.belvinia.ecroandroid.ecroservice.EcroServiceClient;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.events.BarcodeScanEvent;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyCode;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyboardEvent;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeylockEvent;
import com.belvinia.ecroandroid.ecroservice.ni.events.UserInputEvent;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;

import shared.service.core.events.ServiceEvent;
import shared.service.core.events.nfc.NfcScannerEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Binds the service client and registers with the event dispatcher on construction. It remembers
 * the last NFC scan so the offline fallback message can be looked up for that tag.
 */
public class NfcLogSenderResultMonitor implements ServiceEventSource.ServiceEventListener, QrActivityListener.Callback {

    private static final String QR_SOURCE_TAG = "NfcLogSenderResultMonitor";

    private Context mContext = com.belvinia.ecroandroid.helpers.ContextHelper.getAppContext();
    private EcroServiceClient mECROClient = new EcroServiceClient(mContext);
    private NfcScannerEvent mLastNfcScannerEvent = null;

    /**
     * Listener for when the user confirms or cancels the QR dialog <p>
     */
    private QrActivityListener mQrActivityListener;

    public NfcLogSenderResultMonitor() {
        mECROClient.bind();

        mQrActivityListener = new QrActivityListener(this);

        com.belvinia.ecroandroid.Services.ServiceClients.dispatch.ServiceEventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onQrOk() {}

    @Override
    public void onQrAbort() {}

    @Override
    public void onQrCancelledByTouch() {}


    @Override
    public void onNfcScannerEvent(NfcScannerEvent nfcScannerEvent) {
        // Only stored here. It is used when a cloud event goes unhandled, to look up the blacklist
        // message for the tag.
        mLastNfcScannerEvent = nfcScannerEvent;
    }

    @Override
    public void onServiceEvent(ServiceEvent serviceEvent) {
        boolean handled = false;

        if (serviceEvent instanceof CloudServiceEvent )
        {
            CloudServiceEvent cloudServiceEvent = (CloudServiceEvent) serviceEvent;

            // The message holds a JSON array of responses. A null or bad message yields no
            // entries, so the error dialog below shows the raw message.
            ArrayList<NfcLogSenderResponse> entryArrayList = NfcLogSenderResponse.fromJsonStr(cloudServiceEvent.getMessage());

            if (entryArrayList.size() > 0) {

                // Take the last entry. Unknown descriptions are ignored, fail and error descriptions show an error below
                NfcLogSenderResponse nfcLogSenderResponse = entryArrayList.get(entryArrayList.size() - 1);
                // For "NfcLogSentOk" the order is macro, then QR, then plain result. A macro whose
                // conditions fail shows only its fail message, and shows nothing when that message
                // is null.
                switch (cloudServiceEvent.getDescription()) {
                    case "NfcLogSentOk":
                        handled = true;
                        if (nfcLogSenderResponse.hasMacro()) {
                            if (nfcLogSenderResponse.ecroEventsOutMacro.canRunMacro())
                                enqueueEvents(nfcLogSenderResponse.ecroEventsOutMacro);
                            else
                            {
                                if (nfcLogSenderResponse.ecroEventsOutMacro.macroFailDisplayMessage!=null)
                                    showResultError(null, -1, nfcLogSenderResponse.ecroEventsOutMacro.macroFailDisplayMessage, -1, null, nfcLogSenderResponse.DisplayTimeMs);
                            }
                        }
                        else if (nfcLogSenderResponse.hasQr())
                            onShowQR(mQrActivityListener, nfcLogSenderResponse.qr);
                        else
                            showResultOk(nfcLogSenderResponse.StatusCode, nfcLogSenderResponse.BackgroundColor, nfcLogSenderResponse.TextSize, nfcLogSenderResponse.DisplayMessage, nfcLogSenderResponse.TextSizeLine2, nfcLogSenderResponse.DisplayMessageLine2, nfcLogSenderResponse.DisplayTimeMs);
                        break;
                    case "NfcLogSentFail":
                        break;
                    case "NfcLogSentError":
                        break;
                    default:
                        handled = true;
                        break;
                }
            }
            if (!handled) {
                // reached when there is no response entry or the log sending failed
                String message = cloudServiceEvent.getMessage(); //fallback if no blacklist message
                // Without a scanned tag, or without a catalog entry for it, the raw cloud message
                // is shown.
                if (mLastNfcScannerEvent != null && mLastNfcScannerEvent.tagId != null) {
                    BlackList offlineNfcFeature = FeatureCatalog.findEntry((mLastNfcScannerEvent.tagId), OfflineFeature.NFC_OFFLINE);
                    if (offlineNfcFeature != null) {
                        message = offlineNfcFeature.getMessage();
                    }
                }

                // A fixed 2000 ms display time and the default deep red background.
                showResultError(null, -1, message, -1, null, 2000);
            }
        }

    }


    /**
     * The background is deep red unless a color string is given. Color.parseColor throws
     * IllegalArgumentException on an unrecognised string.
     */
    private void showResultError(String backgroundColor, float textSize, String displayMessage, float textSizeLine_2, String displayMessageLine_2, int displayTimeMs)
    {
        Intent intent = new Intent(mContext, NfcResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (textSize > 0)
            intent.putExtra(NfcResultActivity.TEXT_SIZE_EXTRA, textSize);

        intent.putExtra(NfcResultActivity.DISPLAY_MESSAGE_EXTRA, displayMessage);

        if (textSizeLine_2 > 0)
            intent.putExtra(NfcResultActivity.TEXT_SIZE_LINE_2_EXTRA, textSizeLine_2);

        intent.putExtra(NfcResultActivity.DISPLAY_MESSAGE_LINE_2_EXTRA, displayMessageLine_2);

        intent.putExtra(NfcResultActivity.DISPLAY_TIME_MS_EXTRA, limitDisplayTime(displayTimeMs));

        int backgroundColorInt = com.belvinia.ecroandroid.helpers.ContextHelper.getAppContext().getResources().getColor(R.color.deep_red);
        if (backgroundColor != null)
            backgroundColorInt = Color.parseColor(backgroundColor);
        intent.putExtra(NfcResultActivity.BACKGROUND_COLOR_EXTRA, backgroundColorInt);

        mContext.startActivity(intent);
    }
    
    /**
     * Events are translated first and then written in their original array order. Unknown devices
     * and actions are dropped without notice.
     */
    private void enqueueEvents(EcroEventsOutMacro ecroEventsOutMacro) {

        if (ecroEventsOutMacro.ecroEventsOut != null) {
            ArrayList<UserInputEvent> userInputEvents = new ArrayList<>();

            for (EcroEventOut ecroEventOut : ecroEventsOutMacro.ecroEventsOut) {
                // A null device throws a NullPointerException here.
                if (ecroEventOut.device.equals("BarcodeScanner")) {
                    ProcessBarcodeScannerEvent(ecroEventOut, userInputEvents);
                } else if (ecroEventOut.device.equals("Keyboard")) {
                    ProcessKeyboardEvent(ecroEventOut, userInputEvents);
                } else if (ecroEventOut.device.equals("Keylock")) {
                    ProcessKeylockEvent(ecroEventOut, userInputEvents);
                }
            }

            if (mECROClient != null) {
                NativeUserInputStream userInputStream = mECROClient.getNativeInterface().getUserInputStream();
                for (UserInputEvent userInputEvent : userInputEvents) {
                    if (userInputEvent instanceof BarcodeScanEvent) {
                        BarcodeScanEvent barcodeScanEvent = (BarcodeScanEvent) userInputEvent;
                        userInputStream.write(barcodeScanEvent);
                    } else if (userInputEvent instanceof KeyboardEvent) {
                        KeyboardEvent keyboardEvent = (KeyboardEvent) userInputEvent;
                        userInputStream.write(keyboardEvent);
                    } else if (userInputEvent instanceof KeylockEvent) {
                        KeylockEvent keylockEvent = (KeylockEvent) userInputEvent;
                        userInputStream.write(keylockEvent);
                    }
                }
            }
        }
    }



    private void ProcessBarcodeScannerEvent(EcroEventOut ecroEventOut, ArrayList<UserInputEvent> userInputEvents) {
        if (ecroEventOut.action.equals("BARCODE_SCAN")) {
            userInputEvents.add(new BarcodeScanEvent("BARCODE_SCAN", ecroEventOut.data1, ecroEventOut.data2));
        }
    }

    private void ProcessKeyboardEvent(EcroEventOut ecroEventOut, ArrayList<UserInputEvent> userInputEvents) {
        if (ecroEventOut.action.equals("KeyFunc")) {
            // A missing data2 is sent as "0".
            userInputEvents.add(new KeyboardEvent(new KeyCode(ecroEventOut.data1), ecroEventOut.data2 != null ? ecroEventOut.data2 : "0"));
        }
    }

    /**
     * Any action is accepted for the keylock, and only data1 is used.
     */
    private void ProcessKeylockEvent(EcroEventOut ecroEventOut, ArrayList<UserInputEvent> userInputEvents) {
        userInputEvents.add(new KeylockEvent(ecroEventOut.data1));
    }

    /**
     * With no background color, status 0 shows deep green and any other status shows deep red. An
     * explicit color string overrides both.
     */
    private void showResultOk(int statusCode, String backgroundColor, float textSize, String displayMessage, float textSizeLine_2, String displayMessageLine_2, int displayTimeMs)
    {
        Intent intent = new Intent(mContext, NfcResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (textSize > 0)
            intent.putExtra(NfcResultActivity.TEXT_SIZE_EXTRA, textSize);

        intent.putExtra(NfcResultActivity.DISPLAY_MESSAGE_EXTRA, displayMessage);

        if (textSizeLine_2 > 0)
            intent.putExtra(NfcResultActivity.TEXT_SIZE_LINE_2_EXTRA, textSizeLine_2);

        intent.putExtra(NfcResultActivity.DISPLAY_MESSAGE_LINE_2_EXTRA, displayMessageLine_2);
        intent.putExtra(NfcResultActivity.DISPLAY_TIME_MS_EXTRA, limitDisplayTime(displayTimeMs));

        int backgroundColorInt = com.belvinia.ecroandroid.helpers.ContextHelper.getAppContext().getResources().getColor(statusCode == 0 ? R.color.deep_green : R.color.deep_red);
        if (backgroundColor != null)
            backgroundColorInt = Color.parseColor(backgroundColor);
        intent.putExtra(NfcResultActivity.BACKGROUND_COLOR_EXTRA, backgroundColorInt);

        mContext.startActivity(intent);
    }

    /**
     * Example: 200 becomes 500, 90000 becomes 60000, and 2000 stays 2000.
     */
    private int limitDisplayTime(int displayTimeMs)
    {
        int limitedDisplayTimeMs = displayTimeMs;

        if (limitedDisplayTimeMs < 500)
            limitedDisplayTimeMs = 500;
        else
        if (limitedDisplayTimeMs > 60000)
            limitedDisplayTimeMs = 60000;

        return limitedDisplayTimeMs;
    }

    /**
     * Closes an open QR dialog from this source and any open pinpad first. Base64.decode throws
     * IllegalArgumentException on malformed data.
     */
    private void onShowQR(QrActivityListener qrActivityListener, QR qr) {

        clearUi();

        Intent qrActivityIntent = new Intent(mContext, com.belvinia.androidlib.ui.QrActivity.class);
        qrActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String qrData = null;
        byte[] someBytes = Base64.decode(qr.dataBase64string, Base64.DEFAULT);
        try {
            qrData = new String(someBytes, "UTF8");
            // This must match the tag passed to getActiveInstance in clearUi, which is the same
            // value as QR_SOURCE_TAG. Otherwise a later QR cannot find and close this one.
            qrActivityIntent.putExtra("Source", "NfcLogSenderResultMonitor");

            qrActivityIntent.putExtra("QrActivityListener", qrActivityListener);
            if (qr.titleMsg != null)
                qrActivityIntent.putExtra("QrTitleStr", qr.titleMsg);
            qrActivityIntent.putExtra("QrDataStr", qrData);

            mContext.startActivity(qrActivityIntent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void clearUi() {
        QrActivity activity = QrActivity.getActiveInstance("NfcLogSenderResultMonitor");
        if (activity != null)
            activity.closeQr();

        Activity pinpadActivity = UserInputDialog.getActiveInstance();
        if (pinpadActivity != null)
            pinpadActivity.finish();
    }
}
