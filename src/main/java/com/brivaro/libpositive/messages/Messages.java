package com.brivaro.libpositive.messages;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.brivaro.libpositive.events.PositiveCardAcquisitionEvent;
import com.brivaro.libpositive.events.PositiveEvent;
import com.brivaro.libpositive.events.PositiveScheduledEvent;
import com.brivaro.libpositive.events.PositiveTransEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Messages implements IMessages {

    private static final String TAG = "Messages";

    private static IMessages me;

    /**
     * Get the single instance of this class
     * @return This class
     */
    public static IMessages getInstance() {
        me = (me != null) ? me : new Messages();
        return me;
    }

    private void sendBroadCastToMatchingReceivers(Context context, Intent intent) {
        boolean sentOne = false;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryBroadcastReceivers(intent, 0);
        for(ResolveInfo resolveInfo : resolveInfos){
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name));
            context.sendBroadcast(intent);
            sentOne = true;
        }
        if(!sentOne){
            context.sendBroadcast(intent);
        }
    }

    private void sendBroadcastImpl(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendBroadCastToMatchingReceivers(context, intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Send a transaction acknowledgement Message
     * @param context Your application context
     * @param i Incoming Intent
     */
    @Override
    public void sendTransactionAcknowledgeCreation(Context context, Intent i){
        if (i != null) {
            i.setAction("com.brivaro.TRANSACTION_ACK");
            Log.i(TAG, "Send Transaction Acknowledgement");
            sendBroadcastImpl(context, i);
        }
    }

    /**
     * Send a user request Message
     * @param context Your application context
     * @param deleteUser User delete flag
     * @param UserId User Id
     * @param Username Username
     * @param Password Password
     * @param isSupervisor Supervisor flag
     */
    @Override
    public void sendUserRequest(Context context, boolean deleteUser, String UserId, String Username, String Password, boolean isSupervisor){
        Intent i = new Intent();
        i.setAction("com.brivaro.USER_ADMIN");
        i.putExtra("UserSupervisor", isSupervisor);
        i.putExtra("UserDelete", deleteUser);

        if(UserId != null && UserId.length() > 0)
            i.putExtra("UserId", UserId);
        if(Username != null && Username.length() > 0)
            i.putExtra("Username", Username);
        if(Password != null && Password.length() > 0)
            i.putExtra("UserPassword", Password);
        Log.i(TAG, "Send User Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a Transaction Request with optional language and preauth code
     * @param context Your application context
     * @param event Transaction details
     * @param language Language for the transaction
     * @param lastPreauthcode The last preauth code
     * @param isAmex Amex flag
     */
    @Override
    public void sendTransactionRequest(Context context, PositiveTransEvent event, String language, String lastPreauthcode, boolean isAmex){
        Intent i = new Intent();
        i.setAction("com.brivaro.TRANSACTION_REQUEST");
        i.putExtra("ServiceEvent", event);
        if(event.isAccessibilityMode()){
            i.putExtra("isAccessibilityMode", true);
        }
        if(language != null)
            i.putExtra("languae", language);
        if(lastPreauthcode != null)
            i.putExtra("lastPreauthCode", lastPreauthcode);
        i.putExtra("isAmex", isAmex);
        Log.e(TAG, "Send Transaction Request -> " + event.getType());
        if (!isAppInForeground(context) || isDeviceInLowPowerState(context)) {
            Log.w(TAG, "sleepy device");
            i.putExtra("com.brivaro.RECOVER_FROM_SLEEP_DELAY_MS", 1000);
        } else {
            Log.w(TAG, "device shiny");
        }
        sendBroadcastImpl(context, i);
    }

    private boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager myActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = myActivityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            Log.w(TAG, "isAppInForeground false can't get process list");
            return isInForeground;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningProcesses) {
            if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    runningAppProcess.processName.equals(packageName)) {
                isInForeground = true;

                break;
            }
        }
        Log.w(TAG, "isAppInForeground " + isInForeground);
        return isInForeground;
    }

    private boolean isDeviceInLowPowerState(Context context) {
        boolean isInLowPowerState = false;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        isInLowPowerState = pm.isDeviceIdleMode() || pm.isPowerSaveMode();
        Log.w(TAG, "isDeviceInLowPowerState " + isInLowPowerState);
        return isInLowPowerState;
    }

    /**
     * Send Transaction Request with optional language and preauth code
     * @param context Your application context
     * @param event Transaction details
     * @param language Language for the transaction
     * @param lastPreauthcode The last preauth code
     */
    @Override
    public void sendTransactionRequest(Context context, PositiveTransEvent event, String language, String lastPreauthcode){
        sendTransactionRequest(context, event, language, lastPreauthcode, false);
    }

    /**
     * Send Transaction Request with optional language
     * @param context Your application context
     * @param event Transaction details
     * @param language Language for the transaction
     */
    @Override
    public void sendTransactionRequest(Context context, PositiveTransEvent event, String language){
        sendTransactionRequest(context, event, language, null);
    }

    /**
     * Send Transaction Request
     * @param context Your application context
     * @param event Transaction details
     */
    @Override
    public void sendTransactionRequest(Context context, PositiveTransEvent event){
        sendTransactionRequest(context, event, null);
    }

    /**
     * Send the transaction result
     * @param context Your application context
     * @param i Incoming Intent
     * @param details Use the legacy result action
     */
    @Override
    public void sendTransactionResults(Context context, Intent i, boolean details){
        if(i != null) {
            if(details){
                i.setAction("eft.com.TRANSACTION_RESULT");
            }
            else
                i.setAction("com.brivaro.TRANSACTION_RESULT");
            sendBroadcastImpl(context, i);
        }
    }

    /**
     * Send a batch upload request
     * @param context Your application context
     */
    @Override
    public void sendBatchUploadRequest(Context context) {
        PositiveEvent positiveEvent = new PositiveEvent(PositiveEvent.EventType.BATCH_UPLOAD, true);
        Intent i = new Intent();
        i.setAction("com.brivaro.EVENT");
        i.putExtra("ServiceEvent", positiveEvent);
        Log.i(TAG, "Send Batch Upload Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send an auto reboot request
     * @param context Your application context
     */
    @Override
    public void sendAutoRebootRequest(Context context) {
        PositiveEvent positiveEvent = new PositiveEvent(PositiveEvent.EventType.AUTO_REBOOT, true);
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        i.setAction("com.brivaro.EVENT");
        i.putExtra("ServiceEvent", positiveEvent);
        Log.i(TAG, "Send AutoReboot Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send an auto reconciliation request
     * @param context Your application context
     */
    @Override
    public void sendAutoRecRequest(Context context) {
        PositiveEvent positiveEvent = new PositiveEvent(PositiveEvent.EventType.AUTO_REC, true);
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        i.setAction("com.brivaro.EVENT");
        i.putExtra("ServiceEvent", positiveEvent);
        Log.i(TAG, "Send AutoRec Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send an auto reconciliation response
     * @param context Your application context
     */
    @Override
    public void sendAutoRecResponse(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.brivaro.REC_PERFORMED");
        Log.i(TAG, "Send Auto rec Response");
        sendBroadcastImpl(context, intent);
    }

    /**
     * Send a request for autostart
     * @param context Your application context
     */
    @Override
    public void sendAutoStartRequest(Context context) {
        PositiveEvent positiveEvent = new PositiveEvent(PositiveEvent.EventType.AUTO_START, true);
        Intent i = new Intent();
        i.setAction("com.brivaro.EVENT");
        i.putExtra("ServiceEvent", positiveEvent);
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Log.i(TAG, "Send Auto Start Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a download request
     * @param context Your application context
     * @param isForce Force flag
     */
    @Override
    public void sendDownloadRequest(Context context, boolean isForce) {
        Intent i = new Intent();
        i.setAction("com.brivaro.APP_DOWNLOAD");
        i.putExtra("isForce", isForce);
        Log.i(TAG, "Send Download Request");
        sendBroadcastImpl(context, i);
    }

    private static final String POSITIVE_APP_SERVICE_START_EVENT = "com.brivaro.BACKGROUND_START_EVENT";
    private static final String POSITIVE_APP_DEFAULT_PACKAGE = "com.brivaro.positive";

    /**
     * Send a background restart request directly to the default package
     * @param context Your application context
     */
    @Override
    public void sendBackgroundRestartRequest(Context context) {
        Intent i = new Intent();
        i.setAction(POSITIVE_APP_SERVICE_START_EVENT);
        i.setPackage(POSITIVE_APP_DEFAULT_PACKAGE);
        Log.i(TAG, "Send backgroundRestart Request");
        context.sendBroadcast(i);
    }

    /**
     * Send a service start request
     * @param context Your application context
     */
    @Override
    public void sendServiceStartRequest(Context context) {
        Intent i = new Intent();
        i.setAction("com.brivaro.SVC_START");
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Log.i(TAG, "Send Service Start Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a Scheduled event trigger
     * @param context Your application context
     * @param event Scheduled event
     */
    @Override
    public void sendScheduledEventTrigger(Context context, PositiveScheduledEvent event) {
        Intent i = new Intent();
        i.setAction(event.getAction());
        Log.i(TAG, "Send Schedule Event Trigger Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a Scheduled Event
     * @param context Your application context
     * @param event Scheduled event
     */
    @Override
    public void sendScheduleEventRequest(Context context, PositiveScheduledEvent event){
        Intent i = new Intent();
        i.setAction("com.brivaro.SCHEDULED_EVENT");
        i.putExtra("type", event.getType().ordinal());
        i.putExtra("action", event.getAction());
        i.putExtra("triggerTime", event.getTriggerTime());
        Log.i(TAG, "Send Schedule Event Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send an application update request containing the update files
     * @param context Your Application Context
     * @param Dir Local Apk directory
     */
    @Override
    public void sendAppUpdateRequest(Context context, String Dir){
        sendFilesToActivity("com.brivaro.APP_UPDATE", context, context.getPackageName(), Dir, "com.brivaro.eftinstaller", "com.brivaro.eftinstaller.MainActivity");
    }

    /**
     * Send a marketplace update request
     * @param context Your application context
     */
    @Override
    public void sendPaxStoreUpdateRequest(Context context) {
        Intent i = new Intent();
        i.setAction("com.paxmarket.ACTION_TO_DOWNLOAD_PARAMS");
        Log.i(TAG, "Send Pax Store Update Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a clear database request
     * @param context Your application context
     */
    @Override
    public void sendClearDatabaseRequest(Context context) {
        PositiveEvent positiveEvent = new PositiveEvent(PositiveEvent.EventType.CLEAR_DATABASE, true);
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        i.setAction("eft.com.DEACTIVATE_CLEAR_DATABASE");
        i.putExtra("ServiceEvent", positiveEvent);
        Log.i(TAG, "Send Clear Database Request");
        sendBroadcastImpl(context, i);
    }

    private static boolean sendFilesToActivity(String Action, Context context, String servicePackage, String Dir, String sendtoPackage, String sendtoActivity) {

        //Create Intent for the target activity
        Intent sendIntent = new Intent();
        sendIntent.setAction(Action);
        sendIntent.setComponent(new ComponentName(sendtoPackage, sendtoActivity));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        //Get File list
        File directory = new File(Dir);
        File[] files = directory.listFiles();
        if (files == null) {
            Log.e(TAG, "Cannot list files in: " + Dir);
            return false;
        }

        //Uris of the files to send
        ArrayList<Uri> apkList = new ArrayList<>();

        //Get list of information from the target component
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        int totalIntentCount = appList.size();

        //For each target component, grant access to the target components package
        for (int x = 0; x < totalIntentCount; x++) {
            ResolveInfo info = appList.get(x);
            for (File file : files) {
                if (!file.isDirectory()) {
                    //Extra permission to be able to read the file
                    String fname = file.getPath();
                    Uri contentUri = FileProvider.getUriForFile(context, servicePackage, file);
                    context.getApplicationContext().grantUriPermission(servicePackage, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.getApplicationContext().grantUriPermission(servicePackage, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.getApplicationContext().grantUriPermission(servicePackage, contentUri, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    context.getApplicationContext().grantUriPermission(info.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.getApplicationContext().grantUriPermission(info.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.getApplicationContext().grantUriPermission(info.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                }
            }
        }

        //Build the information and add the uri for the local file for file transfer between apps
        for (File file : files) {
            if (!file.isDirectory()) {
                apkList.add(FileProvider.getUriForFile(context, servicePackage, file));
            }
        }

        //Add the array list to the Intent
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, apkList);

        //Send the Intent
        Log.i(TAG, "Send App Update Request to: " + sendtoPackage + " : " + sendtoActivity);
        context.startActivity(sendIntent);
        return false;
    }

    /**
     * Send report request
     * @param context Your Application Context
     * @param reportType Type of request report
     */
    @Override
    public void sendReportRequest(Context context, ReportType reportType) {
        sendReportRequest(context, reportType, false);
    }

    /**
     * Send report request
     * @param context Your Application Context
     * @param reportType Type of request report
     * @param isAmex Amex flag
     */
    @Override
    public void sendReportRequest(Context context, ReportType reportType, boolean isAmex) {
        Intent i = new Intent();
        i.setAction("com.brivaro.REPORT_REQUEST_EVENT");
        i.putExtra("ReportType", reportType.ordinal());
        i.putExtra("isAmex", isAmex);
        Log.i(TAG, "Send Report Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send transaction status
     * @param context Your application context
     * @param StatusEvent Transaction event string
     * @param StatusEnum Transaction event enum int
     * @param UTI Transaction UTI
     */
    @Override
    public void sendTransactionStatus(Context context, String UTI, String StatusEvent, int StatusEnum) {
        Intent i = new Intent();
        i.setAction("com.brivaro.TRANSACTION_STATUS");
        i.putExtra("StatusEvent", StatusEvent);
        i.putExtra("StatusEnum", StatusEnum);
        i.putExtra("UTI", UTI);
        Log.i(TAG, "Send Transaction Status");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a card acquisition request with optional language
     * @param context Your application context
     * @param event Card acquisition event
     * @param language Language
     */
    @Override
    public void sendCardAcquisitionRequest(Context context, PositiveCardAcquisitionEvent event, String language){
        Intent i = new Intent();
        i.setAction("com.brivaro.CARD_ACQUISITION_REQUEST");
        i.putExtra("ServiceEvent", event);
        if(language != null)
            i.putExtra("languae", language);
        Log.i(TAG, "Send CardAcquisition Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a card acquisition request
     * @param context Your application context
     * @param event Card acquisition event
     */
    @Override
    public void sendCardAcquisitionRequest(Context context, PositiveCardAcquisitionEvent event){
        sendCardAcquisitionRequest(context, event, null);
    }

    /**
     * Send a card acquisition response
     * @param context Your Application Context
     * @param i Incoming intent from Card acquisition
     */
    @Override
    public void sendCardAcquisitionResults(Context context, Intent i){
        if(i != null) {
            i.setAction("com.brivaro.CARD_ACQUISITION_RESULT");
            Log.i(TAG, "Send CardAcquisition Result");
            sendBroadcastImpl(context, i);
        }
    }

    /**
     * Send an acknowledgement for card acquisition
     * @param context Your application context
     * @param i Incoming Intent
     */
    @Override
    public void sendCardAcquisitionAcknowledgeCreation(Context context, Intent i){
        if (i != null) {
            i.setAction("com.brivaro.CARD_ACQUISITION_ACK");
            Log.i(TAG, "Send CardAcquisition Acknowledgement");
            sendBroadcastImpl(context, i);
        }
    }

    /**
     * Send a reprint request
     * @param context Your application context
     * @param OriginatingApp Identification details for originator
     * @param UTI Transaction UTI
     * @param Copy Flag for merchant or cardholder copy
     */
    @Override
    public void sendReprintRequest(Context context, String OriginatingApp, String UTI, String Copy){
        Intent i = new Intent();
        i.setAction("com.brivaro.REPRINT");
        i.putExtra("OriginatingApp", OriginatingApp);
        i.putExtra("Uti", UTI);
        i.putExtra("ReprintCopy", Copy);
        Log.i(TAG, "Send Reprint Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a reprint acknowledgement
     * @param context Your application context
     * @param i Incoming Intent
     */
    @Override
    public void sendReprintAcknowledge(Context context, Intent i){
        if (i != null) {
            i.setAction("com.brivaro.REPRINT_ACK");
            Log.i(TAG, "Send Reprint Acknowledgement");
            sendBroadcastImpl(context, i);
        }
    }

    /**
     * Send a status from DB request
     * @param context Your application context
     * @param OriginatingApp Identification details for originator
     * @param UTI Transaction UTI
     */
    @Override
    public void sendStatusFromDbRequest(Context context, String OriginatingApp, String UTI){
        Intent i = new Intent();
        i.setAction("com.brivaro.STATUS_FROM_DB_REQUEST");
        i.putExtra("OriginatingApp", OriginatingApp);
        i.putExtra("Uti", UTI);
        Log.i(TAG, "Send StatusFromDB Request");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send a status from DB result
     * @param context Your application context
     * @param i Incoming intent
     */
    @Override
    public void sendStatusFromDbResults(Context context, Intent i){
        if(i != null) {
            i.setAction("com.brivaro.STATUS_FROM_DB_RESULT");
            Log.i(TAG, "Send StatusFromDB Result");
            sendBroadcastImpl(context, i);
        }
    }

    /**
     * Send receipt data
     * @param context Your application context
     * @param merchant Image of the merchant receipt
     * @param cardholder Image of the cardholder receipt
     */
    @Override
    public void sendReceiptData(Context context, Bitmap merchant, Bitmap cardholder) {
        Intent i = new Intent();
        i.setAction("eft.com.TRANSACTION_RECEIPT_EVENT");
        ByteArrayOutputStream bsmerchant = new ByteArrayOutputStream();
        merchant.compress(Bitmap.CompressFormat.PNG, 50, bsmerchant);
        i.putExtra("ReceiptDataMerchant", bsmerchant.toByteArray());
        ByteArrayOutputStream bscardholder = new ByteArrayOutputStream();
        cardholder.compress(Bitmap.CompressFormat.PNG, 50, bscardholder);
        i.putExtra("ReceiptDataCardholder", bscardholder.toByteArray());

        Log.i(TAG, "Send Transaction Result");
        sendBroadcastImpl(context, i);
    }

    /**
     * Send the response with the transaction count of the current batch
     * @param context Your application context
     * @param i Incoming Intent
     */
    @Override
    public void sendBatchTransCountResponse(Context context, Intent i){
        if(i != null) {
            i.setAction("eft.com.TRANS_IN_BATCH_RESPONSE_EVENT");
            Log.i(TAG, "Send StatusFromDB Result");
            sendBroadcastImpl(context, i);
        }
    }
}
