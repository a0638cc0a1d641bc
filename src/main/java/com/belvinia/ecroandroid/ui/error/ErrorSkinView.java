package com.belvinia.ecroandroid.ui.error;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;

/**
 * @class ErrorSkinView
 *
 * Skin view used to display an error number and error message.
 *
 */
public class ErrorSkinView implements View.OnTouchListener, ErrorView{

    ViewGroup skin;
    TextView numberView;
    TextView messageView;
    Context context;

    /**
     * The parent must contain the ERR_skin, number and message views; if ERR_skin is missing, the
     * setOnTouchListener call fails.
     */
    public ErrorSkinView(Context context, ViewGroup parent) {
        this.context = context;
        skin = (ViewGroup) parent.findViewById(R.id.ERR_skin);
        numberView = (TextView) parent.findViewById(R.id.ERR_skin_error_number_view);
        messageView = (TextView) parent.findViewById(R.id.ERR_skin_error_msg_view);
        skin.setOnTouchListener(this);
    }

    public String getNumber() {
        return numberView.getText().toString();
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public boolean isVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both report false.
        return skin.getVisibility() == View.VISIBLE;
    }

    public void show() {
        skin.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding blanks both texts, so later getNumber or getMessage calls, and a saved state, see
     * empty strings.
     */
    public void hide() {
        numberView.setText("");
        messageView.setText("");
        skin.setVisibility(View.INVISIBLE);
    }

    /**
     * On touch listener attached to the skin to dismiss an error
     * by sending a clear key to the native input stream.
     *
     * @param view the view touched
     * @param motionEvent the touch event received.
     * @return always true: event consumed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN sends keys, so one touch sends the sequence once; move and up events
        // are consumed with no effect.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            //fire-off events as soon as the user's finger goes down.
            NativeUserInputStream inputStream = new NativeUserInputStream();
            // The key 0 down/up pair is always sent before KEY_CLEAR, in this order.
            inputStream.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
            inputStream.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
            inputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), "0"));
        }
        //consume the event.
        return true;

    }
}
