package com.belvinia.ecroandroid.ui.DLG;

import android.content.Context;
import android.view.KeyEvent;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ui.Presenter;

/**
 *  Dialog Skin Interface presenter
 */
public class DLG_Presenter extends Presenter implements DLG_Fragment.DialogListener
{
    DLG_View mView;

    public DLG_Presenter(Context context, ECROClient ecroClient)
    {
        super(context, ecroClient);
    }


    public void setView(DLG_View v)
    {
        mView = v;
    }



    @Override
    protected void onSkinEvent(SkinOutputEvent event)
    {
        // Only "Show" from other devices affects this skin. All other events from them are
        // ignored.
        if (event.getDevice().equals("DLG_Skin"))
        {
            if (event.getAction().equals("Initialize"))
            {
                // The dialog fragment is initialized as a simple dialog or a password dialog,
                // depending on the first argument of the Skin command.
                boolean setPasswordProperties = event.getArg1() != null && event.getArg1().equals("PasswordDialog");
                // A view must be set with setView before any DLG_Skin event arrives.
                mView.create(this, setPasswordProperties);
            } else if (event.getAction().equals("SetPrompt"))
            {
                mView.setPrompt(event.getArg1());
            } else if (event.getAction().equals("SetInputLine"))
            {
                mView.setInputLine(event.getArg1());
            } else if (event.getAction().equals("Show"))
            {
                mView.show();
            }
        } else
        {
            if (event.getAction().equals("Show"))
            {
                // Another skin is being shown. Make sure the dialog is cleared out of the view.
                mView.clear();
            }
        }
    }

    @Override
    public void onDialogResult(DLG_Fragment dialog, boolean confirmed)
    {
        // If we have a confirmed password dialog, transfer the entered
        // characters to the keyboard event service
        if (mView.isPasswordDlgView() && confirmed)
        {
            enqueueEnteredTextChars();
        }

        // Confirm sends KEY_TENDER with code "1", and cancel sends KEY_CLEAR with code "0".
        String keyFunc =   confirmed ? "KEY_TENDER" : "KEY_CLEAR";
        String keyCode =  "0";
        if (keyFunc.equals("KEY_TENDER"))
        {
            keyCode = "1";
        }

        KeyboardEvent event = new KeyboardEvent(new KeyFuncCode(keyFunc), keyCode);

        enqueueKeyboardEvent(event);
    }

    /**
     * Transfer the characters that the user entered (without validating input) to the
     * keyboard event service
     */
    private void enqueueEnteredTextChars()
    {
        String line = mView.getInputLine();
        int minimumLineLength = mView.getExpectedLineLength();

        // If the expected length is unknown (0) or matches the entered line, add it to the keyboard event service
        if (line.length() == minimumLineLength || minimumLineLength == 0)
        {
            NativeUserInputStream userInputStream = mECROClient.getService().getUserInputStream();

            // Characters are queued without the KeyDown/KeyUp pair. A character outside the BMP is
            // sent as two separate char events.
            for (char c : line.toCharArray())
            {
                userInputStream.EnqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CHAR"), String.valueOf(c)));
            }
        }
    }

    @Override
    public void onCharReceived(String unicodeChar)
    {
        enqueueKeyboardEvent(new KeyboardEvent(new KeyFuncCode("KEY_CHAR"), unicodeChar));
    }

    @Override
    public void onLineChanged()
    {
        // Send a key down/up pair to signal that the input line changed
        NativeUserInputStream userInputStream = mECROClient.getService().getUserInputStream();

        userInputStream.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
        userInputStream.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
    }

    @Override
    public void onKeyPressed(int keyCode)
    {
        KeyboardEvent event = null;

        // Only CLEAR and DEL are mapped. Other codes leave the event null, and nothing is queued.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_CLEAR:
                event = new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), "0");
                break;
            case KeyEvent.KEYCODE_DEL:
                event = new KeyboardEvent(new KeyFuncCode("KEY_EC"), "0");
                break;
        }

        enqueueKeyboardEvent(event);
    }

    /**
     * Add the key event to the ECR service, preceded by a key down/up pair
     * @param event the keyboard event that will be added to the keyboard event service
     */
    private void enqueueKeyboardEvent(KeyboardEvent event)
    {
        if (event != null)
        {
            NativeUserInputStream userInputStream = mECROClient.getService().getUserInputStream();
            userInputStream.EnqueueEvent(new KeyboardEvent(0, "KeyDown"));
            userInputStream.EnqueueEvent(new KeyboardEvent(0, "KeyUp"));
            userInputStream.EnqueueEvent(event);
        }
    }
}
