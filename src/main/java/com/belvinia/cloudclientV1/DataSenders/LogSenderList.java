/*
 * Builds a new list of seven senders in a fixed order on every call. Constructing them runs their
 * constructors, so AppDataLogSender and GpsLogSender prune their folders on each call.
 */
package com.belvinia.cloudclientV1.DataSenders;

import android.content.Context;

import java.util.ArrayList;

/**
 * Simple factory class for getting the list of log senders.
 */
public class LogSenderList {

    public static ArrayList<Sender> getSenderList(Context context, Sender.Listener serviceNotifier) {

        ArrayList<Sender> senderList;
        senderList = new ArrayList<>();
        senderList.add(new AppDataLogSender(context, serviceNotifier));
        senderList.add(new NfcLogSender(context, serviceNotifier));
        senderList.add(new TrnLogSender(context, serviceNotifier));
        senderList.add(new ReportSender(context, serviceNotifier));
        senderList.add(new ErrorLogSender(context, serviceNotifier));
        senderList.add(new GpsLogSender(context, serviceNotifier));
        senderList.add(new QrLogSender(context, serviceNotifier));

        return senderList;
    }
}
