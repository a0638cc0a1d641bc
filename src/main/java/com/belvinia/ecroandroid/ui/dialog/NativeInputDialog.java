/*
 * Connects a native service's dialog commands to an Android input dialog. Screen events of type
 * "DLG_Skin" drive the InputDialog: Initialize attaches this object as the listener, and
 * SetPrompt, SetInputLine and Show forward the event value. A "Show" event of any other type
 * dismisses the dialog. In the other direction, user input from the dialog is turned into
 * KeyboardEvents queued on the service's user input stream. setDialog must be called before
 * service messages arrive, because dialog is used without a null check.
 */
package com.belvinia.ecroandroid.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ecroservice.ni.output.ScreenOutputEvent;
import com.belvinia.ecroandroid.ui.NativeServicePresenter;

public class NativeInputDialog extends NativeServicePresenter implements InputDialogFragment.InputDialogListener {

    InputDialog dialog;

    public NativeInputDialog( Context context, ECROServiceConnector service ) {
        super( context, service );
    }

    public void setDialog( InputDialog dialog ) {
        this.dialog = dialog;
    }

    /**
     * Each real event is queued after a KeyDown and KeyUp pair with code 0. A null event queues
     * nothing, which drops key codes that have no mapping.
     */
    private void sendKey( KeyboardEvent e ) {
        if( e != null ) {
            NativeUserInputStream input = service.getService().getUserInputStream();
            input.EnqueueEvent( new KeyboardEvent( 0, "KeyDown" ) );
            input.EnqueueEvent( new KeyboardEvent( 0, "KeyUp" ) );
            input.EnqueueEvent( e );
        }
    }

    @Override
    protected void onServiceMessage( ScreenOutputEvent event ) {
        if( event.getEventType().equals( "DLG_Skin" ) ) {
            if( event.getEventSource().equals( "Initialize" ) ) {
                // Initialize has to come first: with InputDialogController, setListener creates
                // the fragment, and the prompt, input and show calls do nothing before that.
                dialog.setListener( this );
            }
            else if( event.getEventSource().equals( "SetPrompt" ) ) {
                dialog.setPrompt( event.getEventValue() );
            }
            else if( event.getEventSource().equals( "SetInputLine" ) ) {
                dialog.setInputLine( event.getEventValue() );
            }
            else if( event.getEventSource().equals( "Show" ) ) {
                dialog.show();
            }
        }
        else {
            if( event.getEventSource().equals( "Show" ) ) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onCharInput( String c ) {
        sendKey( new KeyboardEvent( new KeyFuncCode( "KEY_CHAR" ), c ) );
    }

    @Override
    public void onKeyCode( int keyCode ) {
        // Only clear and delete are mapped, and delete is sent as "KEY_EC"; any other key code
        // leaves code null.
        KeyFuncCode code = null;
        switch( keyCode ) {
            case ( KeyEvent.KEYCODE_CLEAR ):
                code = new KeyFuncCode( "KEY_CLEAR" );
                break;
            case ( KeyEvent.KEYCODE_DEL ):
                code = new KeyFuncCode( "KEY_EC" );
                break;
        }
        sendKey( code == null ? null : new KeyboardEvent( code, "0" ) );
    }

    @Override
    public void onDialogResult( InputDialogFragment fragment, boolean result ) {
        // Confirm sends KEY_TENDER with value "1", and cancel sends KEY_CLEAR with value "0".
        String keyCode = "KEY_TENDER";
        if( !result ) {
            keyCode = "KEY_CLEAR";
        }
        String keyValue = keyCode.equals( "KEY_TENDER" ) ? "1" : "0";
        sendKey(new KeyboardEvent(new KeyFuncCode( keyCode ), keyValue));
    }
}
