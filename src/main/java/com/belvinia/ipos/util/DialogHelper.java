/*
 * getInput and getBoolean post a dialog to the main looper and then block the calling thread on a
 * one-slot queue until a token is added, normally by the dialog's dismiss listener. They then
 * return a result object that the dialog's listeners filled in. Both are static synchronized, so
 * only one of these blocking requests proceeds at a time. The build methods create dialogs on the
 * main thread through runOnUiThread and return them wrapped and unshown. The blocking calls must
 * not run on the main thread, since the posted dialog code could then never run.
 */
package com.belvinia.ipos.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belvinia.ipos.Logger;
import com.belvinia.ipos.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Shows dialogs on the main thread and lets the calling thread wait for the user's answer
 */
public class DialogHelper
{
    private static final String TAG = "DialogHelper";
    /**
     * Lets buildInputDialog's cancel listener mark either result type as cancelled without knowing
     * which one it is.
     */
    private interface DialogResult
    {
        void setCanceled(boolean canceled);
    }

    /**
     * Shows a text input dialog and waits for it to close. The text is set only after OK with a
     * non-empty entry, and the result is marked cancelled on a cancel or an interrupted wait.
     */
    @NonNull
    public static synchronized InputResult getInput(
            Context context,
            String title,
            int inputType,
            boolean isCancelable,
            @Nullable String initialEnteredText,
            @Nullable Integer maxInputTextLength,
            @Nullable String hintText)
    {
        BlockingQueue<Boolean> lockingQueue = new LinkedBlockingQueue<>(1);
        Handler handler = new Handler(context.getMainLooper());
        InputResult result = new InputResult();

        handler.post(() ->
        {
            AlertDialog dialog = buildInputDialog(context, isCancelable, result);
            // Any dismissal, whether from OK, a cancel or elsewhere, releases the waiting thread.
            dialog.setOnDismissListener(a -> lockingQueue.add(true));

            dialog.setOnShowListener(a ->
            {
                TextView titleTextView = dialog.findViewById(R.id.dialog_input_title);
                if (titleTextView != null) titleTextView.setText(title);

                EditText inputField = dialog.findViewById(R.id.dialog_input_field);
                if (inputField != null)
                {
                    inputField.setText(initialEnteredText);
                    inputField.setInputType(inputType);
                    if (maxInputTextLength != null)
                        inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxInputTextLength) });
                }

                TextView hintTextView = dialog.findViewById(R.id.dialog_input_hint);
                if (hintTextView != null && hintText != null)
                {
                    hintTextView.setText(hintText);
                    hintTextView.setVisibility(View.VISIBLE);
                }

                // Setting the listener on the shown button replaces the default dismiss-on-click,
                // so an empty entry shows a toast and leaves the dialog open.
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(view ->
                {
                    if (inputField == null)
                    {
                        showToast(context, "No input field reference");
                        // Without an input field, the waiting thread is released directly while
                        // the dialog stays on screen.
                        lockingQueue.add(true);
                        return;
                    }

                    String input = inputField.getText().toString();
                    Logger.d(TAG, "Input value={}", input);
                    if (StrUtil.isEmpty(input))
                    {
                        showToast(context, "Input cannot be empty");
                        return;
                    }

                    result.setInputResult(input);
                    dialog.dismiss();
                });
            });

            dialog.show();
        });

        try
        {
            lockingQueue.take();
        }
        catch (InterruptedException e)
        {
            Logger.e(TAG, "getInput: Locked thread interrupted={}", e.toString());
            result.setCanceled(true);
        }

        return result;
    }

    @NonNull
    public static synchronized BooleanResult getBoolean(Context context, String title, @Nullable String message)
    {
        return getBoolean(context,
                title,
                context.getString(R.string.yes),
                context.getString(R.string.no),
                true,
                message);
    }

    /**
     * Shows a question dialog and blocks until it is dismissed. isYesPressed is true only after
     * the positive button with no cancel, and a null noText leaves the positive button alone.
     */
    @NonNull
    public static synchronized BooleanResult getBoolean(
            Context context,
            String title,
            String yesText,
            @Nullable String noText,
            boolean isCancelable,
            @Nullable String message)
    {
        BlockingQueue<Boolean> lockingQueue = new LinkedBlockingQueue<>(1);
        BooleanResult result = new BooleanResult();

        try
        {
            // runOnUiThread waits for the building code to finish on the main thread, so an
            // exception thrown there arrives here wrapped in an ExecutionException.
            runOnUiThread(context, () ->
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(isCancelable);

                if (isCancelable) builder.setOnCancelListener(a -> result.setCanceled(true));
                builder.setOnCancelListener(a -> result.setCanceled(true));

                builder.setTitle(title);
                if (message != null) builder.setMessage(message);

                builder.setPositiveButton(yesText, (a, b) -> result.setYesPressed(true));
                if (noText != null)
                    builder.setNegativeButton(noText,
                            (a, b) -> result.setYesPressed(false));

                builder.setOnDismissListener(a -> lockingQueue.add(true));

                Dialog dialog = builder.create();
                // Touches outside the dialog do not cancel it, so it closes through its buttons
                // or, when cancelable, a cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        }
        catch (InterruptedException | ExecutionException e)
        {
            String msg = "Boolean input dialog building failed: error:\n" + e;
            Logger.e(TAG, msg);
            showToast(context, msg);
            // When building fails, the token is added here so that the take below returns at once
            // with the defaults: not cancelled and no yes.
            lockingQueue.add(true);
        }

        try
        {
            lockingQueue.take();
        }
        catch (InterruptedException e)
        {
            Logger.e(TAG, "getBooleanResult: Locked thread interrupted={}", e.toString());
            result.setCanceled(true);
        }

        return result;
    }

    /**
     * Builds, without showing it, a non-cancelable error dialog whose Back button dismisses it. If
     * building on the main thread fails, it logs, shows a toast and returns null.
     */
    @Nullable
    public static InterruptDialog buildErrorDialog(Context context, String title, @Nullable String message)
    {
        AlertDialog dialog;
        try
        {
            dialog = runOnUiThread(context, () ->
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setCancelable(false);
                if (message != null) builder.setMessage(message);
                builder.setNegativeButton(context.getString(R.string.back), (a, b) -> a.dismiss());

                return builder.create();
            });
        }
        catch (InterruptedException | ExecutionException e)
        {
            String msg = "Exit app dialog building failed: error:\n" + e;
            Logger.e(TAG, msg);
            showToast(context, msg);
            return null;
        }

        // The wrapper keeps its own copy of the title for getTitle; the dialog's visible title
        // comes from the builder.
        InterruptDialog interruptDialog = InterruptDialog.from(dialog);
        interruptDialog.setTitle(title);

        return interruptDialog;
    }

    /**
     * Builds, without showing it, a non-cancelable dialog with the running-process layout, titled
     * only when a title is given, and returns null on failure.
     */
    @Nullable
    public static InterruptDialog buildWaitingDialog(Context context, @Nullable String title)
    {
        AlertDialog dialog;
        try
        {
            dialog = runOnUiThread(context, () ->
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                if (title != null) builder.setTitle(title);
                builder.setView(R.layout.dialog_running_process);

                return builder.create();
            });
        }
        catch (InterruptedException | ExecutionException e)
        {
            String msg = "Waiting Dialog building failed: error:\n" + e;
            Logger.e(TAG, msg);
            showToast(context, msg);
            return null;
        }

        InterruptDialog interruptDialog = InterruptDialog.from(dialog);
        interruptDialog.setTitle(title);

        return interruptDialog;
    }

    /**
     * Posting to the main looper lets background threads call this as well.
     */
    public static void showToast(Context context, String message)
    {
        new Handler(context.getMainLooper())
                .post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    /**
     * The OK button is created with a null listener so that getInput can set its own once the
     * dialog is shown; only a cancelable dialog marks the result cancelled.
     */
    private static AlertDialog buildInputDialog(Context context, boolean isCancelable, DialogResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(isCancelable);
        if (isCancelable) builder.setOnCancelListener(a -> result.setCanceled(true));
        builder.setView(R.layout.dialog_input);
        builder.setPositiveButton(R.string.ok, null);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static void runOnUiThread(Context context, Runnable runnable) throws ExecutionException,
            InterruptedException
    {
        runOnUiThread(context, () ->
        {
            runnable.run();
            return null;
        });
    }

    /**
     * Runs the callable on the main looper and blocks until it completes, returning its value.
     * Called on the main thread, it would wait forever, because the posted task runs only after
     * the current one returns.
     */
    private static <T> T runOnUiThread(Context context, Callable<T> callable) throws ExecutionException,
            InterruptedException
    {
        FutureTask<T> futureTask = new FutureTask<>(callable);
        Handler handler = new Handler(context.getMainLooper());
        handler.post(futureTask);
        return futureTask.get();
    }

    /**
     * Filled in on the main thread and read by the thread waiting in getInput. A null input
     * without a cancel means the dialog closed with no confirmed entry.
     */
    public static class InputResult implements DialogResult
    {
        private boolean canceled = false;
        private String inputResult = null;

        private InputResult()
        {
        }

        public boolean isCanceled()
        {
            return canceled;
        }

        @Override
        public void setCanceled(boolean canceled)
        {
            this.canceled = canceled;
        }

        public String getInputResult()
        {
            return inputResult;
        }

        public void setInputResult(String inputResult)
        {
            this.inputResult = inputResult;
        }
    }

    /**
     * Answer from getBoolean, where a recorded cancel overrides a recorded yes in isYesPressed.
     */
    public static class BooleanResult implements DialogResult
    {
        private boolean canceled = false;
        private boolean yesPressed = false;

        private BooleanResult()
        {
        }

        public boolean isCanceled()
        {
            return canceled;
        }

        @Override
        public void setCanceled(boolean canceled)
        {
            this.canceled = canceled;
        }

        public boolean isYesPressed()
        {
            return !canceled && yesPressed;
        }

        public void setYesPressed(boolean yesPressed)
        {
            this.yesPressed = yesPressed;
        }
    }
}
