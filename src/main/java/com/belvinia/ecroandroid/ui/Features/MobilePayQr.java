package com.belvinia.ecroandroid.ui.Features;

import android.content.Context;
import android.content.Intent;

import com.belvinia.androidlib.ui.QrActivity;
import com.belvinia.androidlib.ui.QrActivityListener;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ECRODb;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MobilePayQr extends BizLogicMonitorServiceClientAdapter implements QrActivityListener.Listener {
    private static final String TAG = "MobilePayQr";
    private QrActivityListener qrListener;
    private Context context;
    private int tenderNumber = -1;
    private int receiptNumber;
    private ECROClient ecroClient;

    /**
     * The instance starts its own ECROClient and wraps itself in a QrActivityListener, which is
     * passed to QrActivity in the intent. It registers with the monitor singleton, so subtotal and
     * transaction-start callbacks arrive here.
     */
    public MobilePayQr() {
        context = GlobalContextHelper.getContext();
        ecroClient = new ECROClient(context);
        ecroClient.onStart();
        qrListener = new QrActivityListener(this);

        // Listen and register to events sent from the CR Service
        BizLogicMonitorServiceClient bizLogicServiceClient = BizLogicMonitorServiceClient.getInstance();
        bizLogicServiceClient.addListener(this);
    }

    @Override
    public void onQrOk() {
        // -1 means no MobilePay tender has been seen, so OK injects nothing. Once set,
        // tenderNumber is never reset, and a later OK reuses the last MobilePay tender.
        if (tenderNumber != -1) {
            NativeUserInputStream crStream = ecroClient.getService().getUserInputStream();
            // A KeyDown/KeyUp pair with code 0 comes before the function key here and in the
            // cancel path.
            crStream.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
            crStream.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
            crStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_TENDER"), String.valueOf(tenderNumber)));
        }
    }

    @Override
    public void onQrCancelledByTouch() {
        NativeUserInputStream crStream = ecroClient.getService().getUserInputStream();
        crStream.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
        crStream.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
        // The clear key is always sent, whether or not a tender was stored.
        crStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), "0"));
    }

    /**
     * An abort injects no input and leaves tenderNumber as it is.
     */
    @Override
    public void onQrAbort() {

    }

    @Override
    public void onSubtotalLineAdded(final SubtotalLine subtotalLine) {
        // A line whose total flag is clear is a tender line. Its tender number is looked up in
        // ECRODb to check the tender type.
        boolean isTender = !subtotalLine.subtotalLineFlags.total;
        if(isTender && (ECRODb.getTenderByTenderNumber(subtotalLine.tenderNumber).type == Tender.Type.Type_Terminal_MobilePay)) {
            this.tenderNumber = subtotalLine.tenderNumber;   // Save tender number so user can trigger it by OK on the QR display screen

            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yy");
            String machineId = ECRODb.GetMachineId();
            String prefix = "mobilepay://send?";
            String amount = subtotalLine.adjustedAmount.toString();
            // With receiptNumber 42, the comment is "Bon_42_" followed by day, month and two-digit
            // year joined by underscores.
            String comment = "Bon_" + String.valueOf(receiptNumber) + "_" + dateFormat.format(date);
            String qrData = prefix;

            if (machineId.length() > 0) {
                qrData = prefix + "phone=" + machineId;
            }
            if (amount.length() > 0) {
                qrData = qrData + "&amount=" + amount;
            }
            // comment always starts with "Bon_", so this branch always runs.
            if (comment.length() > 0) {
                qrData = qrData + "&comment=" + comment;
            }
            qrData = qrData + "&lock=0";     // Lock parameter for MobilePAY

            // Each MobilePay tender line replaces any open QR screen with a new one.
            startQrActivity(qrListener, qrData);
        }
    }

    @Override
    public void onTrnStarted(final TrnDataLine trnDataLine) {
        // The stored receipt number is used only when a later MobilePay tender line builds the QR
        // comment.
        receiptNumber = trnDataLine.receiptNumber;
    }

    /**
     * The lookup uses TAG, the same value startQrActivity puts in the "Source" extra. No open
     * screen under that tag means nothing happens.
     */
    private void closeQrActivity() {
        QrActivity qrActivity = QrActivity.getInstance(TAG);
        if (qrActivity != null) {
            qrActivity.finishIntentionally();
        }
    }

    private void startQrActivity(QrActivityListener listener, String qrDataStr) {
        closeQrActivity();  // Ensure that only one QrActivity exists.

        final Intent intent = new Intent(context, QrActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);               // Required when starting from non-Activity class (like this class)

        intent.putExtra("Source", TAG);
        intent.putExtra("QrActivityListener", listener);
        intent.putExtra("QrTitleStr", "Mobile PAY");
        intent.putExtra("QrDataStr", qrDataStr);
        intent.putExtra("ButtonOkVisible", true);
        intent.putExtra("ButtonCancelVisible", true);
        context.startActivity(intent);
    }
}
