/*
 * Routes skin output events to an ERR_View and carries the panel's number, message and visibility
 * through a Bundle. Events from "ERR_Skin" set the number or message, or show the panel. A "Show"
 * from any other device clears the panel. mView is used without a null check, so setView must come
 * before any event or state callback.
 */
package com.belvinia.ecroandroid.ui.ERR;

import android.content.Context;
import android.os.Bundle;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.ui.Presenter;

public class ERR_Presenter extends Presenter {
    private static final String ARG_ERROR_NUMBER = "Error number";
    private static final String ARG_ERROR_MSG = "Error msg";
    private static final String ARG_ERROR_VISIBLE = "Error visible";

    ERR_View mView;

    public ERR_Presenter(Context context, ECROClient ecroClient) {
        super(context, ecroClient);
    }

    public void setView(ERR_View view) {
        mView = view;
    }

    @Override
    protected void onSkinEvent(SkinOutputEvent ev) {
        if (ev.getDevice().equals("ERR_Skin")) {
            if (ev.getAction().equals("SetErrorNumber"))
                mView.setErrorNumber(ev.getArg1());
            else if (ev.getAction().equals("SetErrorMsg"))
                mView.setErrorMsg(ev.getArg1());
            else if (ev.getAction().equals("Show"))
                mView.showError();
        } else {
            // Showing any other skin hides and empties the error panel, so an error stays up only
            // until another skin is shown.
            if (ev.getAction().equals("Show"))
                mView.clearError();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ARG_ERROR_NUMBER, mView.getErrorNumber());
        outState.putString(ARG_ERROR_MSG, mView.getErrorMsg());
        outState.putBoolean(ARG_ERROR_VISIBLE, mView.isVisible());
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle means there is no saved state, so the view keeps whatever it has.
        if (savedInstanceState == null)
            return;

        mView.setErrorNumber(savedInstanceState.getString(ARG_ERROR_NUMBER));
        mView.setErrorMsg(savedInstanceState.getString(ARG_ERROR_MSG));
        // Texts are restored first; when the saved flag is false, clearError then empties those
        // restored texts as well.
        if (savedInstanceState.getBoolean(ARG_ERROR_VISIBLE))
            mView.showError();
        else
            mView.clearError();
    }
}
