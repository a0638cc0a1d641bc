package com.belvinia.ipos.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinia.ipos.IPosServiceStarter;
import com.belvinia.ipos.Logger;
import com.belvinia.ipos.R;

/**
 * Shows a non-cancelable progress dialog as soon as it is built, then runs a Process in the
 * background through IPosServiceStarter. A result with B_PROCESS_SUCCESS true dismisses the dialog
 * and calls the success handler. A failed result or a thrown exception instead keeps the dialog
 * up, switches it to an error title with the message and reveals its close button.
 */
public class ProcessDialog
{
    private static final String TAG = "ProcessDialog";

    public interface Process
    {
        Bundle execute() throws RemoteException;
    }


    public interface OnSuccessHandler
    {
        void onSuccess(Bundle result);
    }

    private final String title;
    private final AlertDialog dialog;
    private final Handler handler;
    private OnSuccessHandler onSuccess;


    public ProcessDialog(Context context, String title)
    {
        this.title = title;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        LinearLayout process = (LinearLayout) View.inflate(context, R.layout.dialog_running_process, null);
        builder.setView(process);

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Because the dialog is not cancelable, this button gives the user a way to close it after
        // an error.
        dialog.findViewById(R.id.close_btn).setOnClickListener(v -> dialog.dismiss());
        handler = new Handler(context.getMainLooper());
    }

    public void setOnSuccess(OnSuccessHandler onSuccess)
    {
        this.onSuccess = onSuccess;
    }

    /**
     * Runs on the background thread from execute: dismissal is posted to the main looper, while
     * onSuccess is called directly on this thread.
     */
    public void onResult(Bundle result)
    {
        if (result.getBoolean("B_PROCESS_SUCCESS", false))
        {
            handler.post(dialog::dismiss);

            if (onSuccess != null)
            {
                onSuccess.onSuccess(result);
            }
        }
        else
        {
            String defMessage = dialog.getContext().getString(R.string.something_went_wrong);
            // A missing S_PROCESS_MESSAGE falls back to the generic something-went-wrong text.
            onError(result.getString("S_PROCESS_MESSAGE", defMessage));
        }
    }

    public void onError(Exception e)
    {
        onError(e.getMessage());
    }

    private void onError(String message)
    {
        // The view changes are posted to the main looper because errors arrive from the background
        // thread.
        handler.post(() ->
        {
            Logger.e(TAG, "'{}' failed: {}", title, message);
            ((TextView) dialog.findViewById(R.id.loading_screen_text)).setText(message);
            dialog.setTitle(dialog.getContext().getString(R.string.error));
            dialog.findViewById(R.id.loading_screen_icon).setVisibility(View.GONE);
            dialog.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
        });
    }

    public void execute(Process process)
    {
        IPosServiceStarter.runInBackground(() ->
        {
            try
            {
                onResult(process.execute());
            }
            catch (Exception e)
            {
                onError(e);
            }
        });
    }
}
