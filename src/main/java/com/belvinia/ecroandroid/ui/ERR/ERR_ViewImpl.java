/*
 * Binds the error panel and its two text views from a root layout to the ERR_View operations. It
 * also makes the panel a touch target. Touching the panel injects a key down/up pair and then a
 * clear-key event into the native user input stream.
 */
package com.belvinia.ecroandroid.ui.ERR;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;

public class ERR_ViewImpl implements ERR_View, View.OnTouchListener {
    ViewGroup mErrorLayout;
    TextView mErrorNumber;
    TextView mErrorMsg;
    Context mContext;

    public ERR_ViewImpl(Context context, ViewGroup rootLayout) {
        mContext = context;
        // All three ids must exist under rootLayout; a missing panel would make the
        // setOnTouchListener call throw.
        mErrorLayout = rootLayout.findViewById(R.id.ERR_skin);
        mErrorNumber = rootLayout.findViewById(R.id.ERR_skin_error_number_view);
        mErrorMsg = rootLayout.findViewById(R.id.ERR_skin_error_msg_view);

        mErrorLayout.setOnTouchListener(this);
    }

    public void setErrorNumber(String errorNumber) {
        mErrorNumber.setText(errorNumber);
    }

    public String getErrorNumber() {
        return mErrorNumber.getText().toString();
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg.setText(errorMsg);
    }

    public String getErrorMsg() {
        return mErrorMsg.getText().toString();
    }

    public void showError() {
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    public boolean isVisible() {
        return mErrorLayout.getVisibility() == View.VISIBLE;
    }

    public void clearError() {
        mErrorNumber.setText("");
        mErrorMsg.setText("");
        // INVISIBLE keeps the panel's layout space, unlike GONE; isVisible then reports false.
        mErrorLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press enqueues events, so one tap sends exactly one sequence; moves and
        // releases are just consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new stream object is created on each press.
            NativeUserInputStream niui = new NativeUserInputStream();
            niui.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
            niui.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
            // The clear key goes after the key down/up pair, in this order.
            niui.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), "0"));
        }
        // Returning true consumes every touch on the panel, so views underneath never receive it.
        return true;
    }
}
