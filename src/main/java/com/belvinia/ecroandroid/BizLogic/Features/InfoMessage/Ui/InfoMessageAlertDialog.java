/*
 * Alert dialog styled with Theme_Dialog that reports every touch it handles to registered
 * listeners. It also remembers its cancel-on-touch-outside setting so that a listener can read it
 * back.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.Ui;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.belvinia.ecroandroid.R;

import java.util.ArrayList;

public class InfoMessageAlertDialog extends AlertDialog {
    public interface Listener {
        void onTouchEvent(final InfoMessageAlertDialog dialog);
    }

    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    protected InfoMessageAlertDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event){
        // The base handling runs first and its result is returned unchanged, so listeners are told
        // after the dialog has reacted to the touch.
        final boolean r = super.onTouchEvent(event);

        for (Listener listener : mListeners) {
            listener.onTouchEvent(this);
        }

        return r;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCancelOnTouchOutside = cancel;
    }

    public boolean getCanceledOnTouchOutside() {
        return mCancelOnTouchOutside;
    }

    /**
     * Starts true, so getCanceledOnTouchOutside reports true until setCanceledOnTouchOutside is
     * called.
     */
    private boolean mCancelOnTouchOutside = true;
}
