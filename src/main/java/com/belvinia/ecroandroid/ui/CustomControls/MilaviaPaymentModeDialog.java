/*
 * Lets the user turn the payment app's standalone mode on or off with a switch. onCreate sets the
 * switch from the mode reported by MilaviaClient's shared instance; Confirm writes the switch
 * state back through that same instance and shows a toast naming the result, while Cancel closes
 * without saving, so moving the switch alone never changes the mode.
 */
package com.belvinia.ecroandroid.ui.CustomControls;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.MilaviaClient;

/**
 * Contains controls that enable the user to change the app's startup mode (standalone mode).
 */
public class MilaviaPaymentModeDialog extends Dialog implements View.OnClickListener
{
    private final String TAG = getClass().getSimpleName();

    private Activity mActivity;
    private Switch mPaymentModeSwitch;

    /**
     * Constructor
     * @param activity
     */
    public MilaviaPaymentModeDialog(Activity activity)
    {
        super(new ContextThemeWrapper(activity, R.style.Theme_Dialog));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(mActivity.getResources().getString(R.string.milavia_payment_app_mode));

        setContentView(R.layout.dialog_payment_app_mode);

        Button confirmButton = findViewById(R.id.dialog_confirm_button);
        Button cancelButton = findViewById(R.id.dialog_cancel_button);
        mPaymentModeSwitch = findViewById(R.id.dialog_payment_mode_switch);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // When the dialog shows, initialize the switch position according to the current mode
        if (((MilaviaClient)MilaviaClient.getInstance()).paymentAppIsInStandaloneMode())
        {
            // Only the on state is set here; otherwise the switch keeps whatever state the layout
            // gives it.
            mPaymentModeSwitch.setChecked(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The switch is read after dismiss(); the view still holds its state, so the saved
            // value is the one shown when Confirm was pressed.
            case R.id.dialog_confirm_button: // When confirmation occurs,
                // Close the dialog
                dismiss();
                // Save the startup mode
                ((MilaviaClient)MilaviaClient.getInstance()).setPaymentAppMode(mPaymentModeSwitch.isChecked());

                // Inform the user about the saved mode
                if (mPaymentModeSwitch.isChecked())
                {
                    Toaster.ShowLong(mActivity, mActivity.getResources().getString(R.string.standalone_mode_enabled));
                } else
                {
                    Toaster.ShowLong(mActivity, mActivity.getResources().getString(R.string.standalone_node_disabled));
                }

                break;
            // Cancel discards the switch position without calling setPaymentAppMode.
            case R.id.dialog_cancel_button:
                dismiss();
                break;
        }
    }
}
