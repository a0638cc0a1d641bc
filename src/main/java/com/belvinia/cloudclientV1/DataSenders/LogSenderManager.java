/*
 * Holds one shared set of senders from LogSenderList and drives them. send uploads through each
 * enabled sender in list order, and updateTriggeredByEvent passes trigger events to the same
 * enabled senders. Their log-sent events come back through onLogSent and go to the one listener.
 */
package com.belvinia.cloudclientV1.DataSenders;

import android.content.Context;

import com.belvinia.androidlib.ui.Toaster;

import java.util.ArrayList;
import java.util.EventObject;

public class LogSenderManager implements Sender.Listener{
    private Context mContext;
    private ArrayList<Sender> mSenders;
    private Context mToasterContext;
    private Listener mListener;
    private static LogSenderManager mInstance;

    LogSenderManager(Context context, Listener listener) {
        mContext = context;
        mListener = listener;

        mSenders = LogSenderList.getSenderList(mContext, this);
    }

    public void updateToasterContext(Context context) {
        mToasterContext = context;
    }

    /**
     * Only the first call's context and listener are used; later calls return the existing manager
     * and ignore their arguments.
     */
    public static LogSenderManager getInstance(Context context, Listener listener) {
        if (mInstance == null) {
            mInstance = new LogSenderManager(context, listener);
        }

        return mInstance;
    }

    public void send(String apiKey, String apiUrl) {
        for (Sender sender : mSenders) {
            if (sender.dataSenderSettings.sendData) {
                boolean isSendFinished = sender.send(apiKey, apiUrl);
                if (isSendFinished) {
                    // The toast uses the context set by updateToasterContext, not the constructor
                    // context, and appears only when a sender's send returns true.
                    Toaster.ShowShort(mToasterContext, sender.getMsgFinished());
                }
            }
        }
    }

    public void updateTriggeredByEvent(EventObject event) {
        for (Sender sender : mSenders) {
            if (sender.dataSenderSettings.sendData) {
                sender.onUpdateTriggeredByEvent(event);
            }
        }
    }

    public Sender getSender(Class senderType) {
        for (Sender sender : mSenders) {
            // Needs an exact class match, so a subclass of senderType does not match; returns null
            // when no sender of that class is in the list.
            if (sender.getClass() == senderType) {
                return sender;
            }
        }
        return null;
    }

    @Override
    public void onLogSent(EventObject eventObj) {
        if (mListener != null) {
            mListener.onLogSent(eventObj);
        }
    }

    public interface Listener {
        void onLogSent(EventObject eventObj);
    }
}
