/*
 * Shows a scanned code's processing progress in a dialog that follows the ScanState LiveData of
 * the activity-scoped ScanCodeViewModel. Each state change goes through render(), which rewrites
 * the same two text views, spinner and button in place, after resetMessageFormat() restores their
 * default style. States that end well, and the cloud-is-updating error, close the dialog on their
 * own after 2000 ms through a main-thread Handler. Other final states show a button that dismisses
 * it. Pending delayed dismissals are dropped in onDestroyView.
 */
package com.belvinia.ecroandroid.ui.Features.ScanCodeUi.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeViewModel;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanState;

public class ScanCodeProcessingDialogFragment extends DialogFragment {
    private static final String TAG = "ScanCodeDialog";
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread, where dialog and
     * fragment calls must happen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mMessage;
    private TextView mMessageSecondary;
    private ProgressBar mSpinner;
    private Button mButton;

    public static ScanCodeProcessingDialogFragment newInstance() {
        return new ScanCodeProcessingDialogFragment();
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // The ViewModel is taken from the activity, not the fragment, so the dialog sees the same
        // scan state instance that the scanning screen updates.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        ScanCodeViewModel vm = provider.get(ScanCodeViewModel.class);
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. The observer
        // is registered before the views below exist; render() relies on LiveData delivering only
        // once the owner is started, by which point the fields are set.
        vm.getState().observe(this, this::render);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scan_code_processing, null);
        mMessage = (TextView) view.findViewById(R.id.message);
        mMessageSecondary = (TextView) view.findViewById(R.id.message_secondary);
        mSpinner = (ProgressBar) view.findViewById(R.id.progress_bar);
        mButton = (Button) view.findViewById(R.id.button);
        // The state-loss variant avoids an IllegalStateException if the click lands after the host
        // has saved its state.
        mButton.setOnClickListener(v -> dismissAllowingStateLoss());
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Treats back-press or an outside touch like the close button.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears any pending dismissAfterDelay runnable so it cannot fire after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void render(ScanState state) {

        // Idle leaves whatever is on screen untouched.
        if (state instanceof ScanState.Idle) {

        } else if (state instanceof ScanState.Scanned) {
            ScanState.Scanned s = (ScanState.Scanned) state;

            // The views are reused across states, so bold text, colours and the secondary line set
            // by an earlier state must be cleared first.
            resetMessageFormat();
            mMessage.setText(getString(R.string.scan_code_ui_text_scanned));
            mMessageSecondary.setTypeface(mMessageSecondary.getTypeface(), Typeface.BOLD);
            mMessageSecondary.setText(s.code);
            mMessageSecondary.setVisibility(View.VISIBLE);

            mSpinner.setVisibility(View.GONE);
            mButton.setVisibility(View.GONE);

        } else if (state instanceof ScanState.Processing) {
            ScanState.Processing s = (ScanState.Processing) state;

            resetMessageFormat();
            mMessage.setText(getString(R.string.scan_code_ui_text_processing_code));
            mMessageSecondary.setTypeface(mMessageSecondary.getTypeface(), Typeface.BOLD);
            mMessageSecondary.setText(s.code);
            mMessageSecondary.setVisibility(View.VISIBLE);

            mSpinner.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);

        } else if (state instanceof ScanState.Finish) {
            ScanState.Finish s = (ScanState.Finish) state;

            resetMessageFormat();
            mMessage.setText(getString(R.string.scan_code_ui_text_finished));
            String message;
            // dataReceived picks both the text and its colour: green for received, red for none.
            if (s.dataReceived) {
                message = getString(R.string.scan_code_ui_text_data_received);
                mMessageSecondary.setTextColor(GlobalContextHelper.getContext().getResources().getColor(R.color.deep_green));
            } else {
                message = getString(R.string.scan_code_ui_text_no_data_received);
                mMessageSecondary.setTextColor(GlobalContextHelper.getContext().getResources().getColor(R.color.deep_red));
            }
            mMessageSecondary.setTypeface(mMessageSecondary.getTypeface(), Typeface.BOLD);
            mMessageSecondary.setText(message);
            mMessageSecondary.setVisibility(View.VISIBLE);

            mSpinner.setVisibility(View.GONE);
            if (s.dataReceived) {
                // A successful result closes by itself after 2 s. Otherwise the user must close it
                // with the button, which keeps whatever text it already had.
                dismissAfterDelay(2000);
            } else {
                mButton.setVisibility(View.VISIBLE);
            }
        } else if (state instanceof ScanState.Error) {
            ScanState.Error s = (ScanState.Error) state;

            String title = getString(R.string.scan_code_ui_text_error);
            String subtitle = getString(R.string.scan_code_ui_text_error_unknown);
            // Zero means no colour was chosen, so the dark gray from resetMessageFormat stays.
            // Only feature-disabled and cloud-not-available set deep red.
            int color = 0;
            switch (s.error) {
                case UnableToProcessFeatureDisabled:
                    title = getString(R.string.scan_code_ui_text_error_unable_to_process_feature_disabled);
                    subtitle = getString(R.string.scan_code_ui_text_check_features_settings)
                            + "\n(" + getString(R.string.scan_code_ui_text_scanned_code, s.code) + ")";
                    color = GlobalContextHelper.getContext().getResources().getColor(R.color.deep_red);
                    break;
                case UnableToProcessCloudNotAvailable:
                    title = getString(R.string.scan_code_ui_text_error_unable_to_process_cloud_not_available);
                    subtitle = getString(R.string.scan_code_ui_text_check_cloud_settings_and_network)
                            + "\n(" + getString(R.string.scan_code_ui_text_scanned_code, s.code) + ")";
                    color = GlobalContextHelper.getContext().getResources().getColor(R.color.deep_red);
                    break;
                case UnableToProcessCloudIsUpdating:
                    title = getString(R.string.scan_code_ui_text_error_unable_to_process_cloud_is_updating);
                    subtitle = getString(R.string.scan_code_ui_text_try_again)
                            + "\n(" + getString(R.string.scan_code_ui_text_scanned_code, s.code) + ")";
                    break;
                // This case and any unlisted error keep the generic unknown-error subtitle.
                // Unlisted errors also keep the generic title.
                case ScanInCurrentLayoutNotAllowed:
                    title = getString(R.string.scan_code_ui_text_error_scan_in_current_layout_not_allowed);
                    break;

            }

            resetMessageFormat();
            if (color != 0)
                mMessage.setTextColor(color);
            mMessage.setTypeface(mMessageSecondary.getTypeface(), Typeface.BOLD);
            mMessage.setText(title);
            mMessageSecondary.setText(subtitle);
            mMessageSecondary.setVisibility(View.VISIBLE);

            mSpinner.setVisibility(View.GONE);
            mButton.setText(R.string.scan_code_ui_text_close);

            // Cloud-updating is a transient error, so it auto-closes after 2000 ms like a success.
            // Every other error waits for the Close button.
            if (s.error == ScanState.Error.ScanCodeUiError.UnableToProcessCloudIsUpdating) {
                dismissAfterDelay(2000);
            } else {
                mButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetMessageFormat() {
        // Typeface.create with NORMAL drops the bold style added by earlier states. Both views are
        // rebuilt from the secondary view's current typeface.
        mMessage.setTypeface(Typeface.create(mMessageSecondary.getTypeface(), Typeface.NORMAL));
        mMessage.setTextColor(GlobalContextHelper.getContext().getResources().getColor(R.color.dark_gray));
        mMessageSecondary.setTypeface(Typeface.create(mMessageSecondary.getTypeface(), Typeface.NORMAL));
        mMessageSecondary.setTextColor(GlobalContextHelper.getContext().getResources().getColor(R.color.dark_gray));
        // Hidden by default; each state that uses the secondary line makes it visible again.
        mMessageSecondary.setVisibility(View.GONE);
    }

    private void dismissAfterDelay(int millis) {
        mHandler.postDelayed(() -> {
            // The button or a cancel may already have dismissed the fragment before the timer
            // fires, so it only dismisses while still attached with a live dialog.
            if (isAdded() && getDialog() != null) {
                dismissAllowingStateLoss();
            }
        }, millis);
    }

}
