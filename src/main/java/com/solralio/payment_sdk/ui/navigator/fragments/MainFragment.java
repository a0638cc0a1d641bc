/*
 * Main settings screen with switches for Accessibility and Assistance mode, keypad-color and
 * amount-vocalization buttons, and a Training entry. init inflates the layout into the base frame,
 * caches the views, wires the listeners and sets the option views to full opacity. A switch tap
 * first tells the AccessibilityManager which mode to enter, then updates the screen through
 * onAccessibilityClick and onAssistanceClick, which keep the two switches mutually exclusive, show
 * or hide the assistance options and send a help-view number (2 for accessibility, 3 for
 * assistance, 1 when neither switch is on) to the HelpViewUpdateListener. onResume repaints the
 * screen from AccessibilityModeStatus and sends nothing to the manager.
 */
package com.solralio.payment_sdk.ui.navigator.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.solralio.payment_sdk.R;

/**
 * Screen displaying Accessibility and Assistance mode options
 */
public class MainFragment extends BaseFragment {

    /**
     * Mode codes passed to updateModeChange to choose which manager call to make.
     */
    private static final int ACCESSIBILITY = 0;
    private static final int ASSISTANCE = 1;
    /**
     * Alpha values that setViewsEnabled applies to the mode options.
     */
    private static final float ENABLED_VIEW_OPACITY = (float) 1.0;
    private static final float DISABLED_VIEW_OPACITY = (float) 0.5;

    private TextView mAccessibilityHeading;
    private TextView mAccessibilityDescription;
    private TextView mAssistanceHeading;
    private TextView mAssistanceDescription;
    private TextView mTrainingHeading;
    private TextView mTrainingDescription;
    private TextView mKeypadColorsButton;
    private TextView mAmountVocalizationButton;
    private Switch mAccessibilitySwitch;
    private Switch mAssistanceSwitch;
    private RelativeLayout mTrainingLayout;
    private RelativeLayout mKeypadColorsLayout;
    private RelativeLayout mAmountVocalizationLayout;

    @Override
    protected void init() {
        // The base class may call init() on a configuration change; without an activity there is
        // no inflater, so the screen stays empty.
        if (getActivity() == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }

        // With the frame as root, inflate attaches the layout and returns the frame, so
        // initViewIds searches the inflated views through it.
        View mainFragmentLayout = inflater.inflate(R.layout.main_fragment_layout, mFrameLayout);
        initViewIds(mainFragmentLayout);
        setViewListeners();
        // Must run after initViewIds, because setViewsEnabled touches the cached views.
        onPaymentScreenAvailable();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no status set, the screen keeps whatever init built.
        if (mAccessibilityModeStatus == null) {
            return;
        }

        // Accessibility mode is checked first, so if the status reports both modes only
        // accessibility is shown.
        if (mAccessibilityModeStatus.isAccessibilityModeActive()) {
            setLogMessage("AccessibilityModeActive");
            setAccessibilityModeActive(true);
        } else if (mAccessibilityModeStatus.isAssistanceModeActive()) {
            setAssistanceModeActive(true);
            setLogMessage("AssistanceModeActive");

            // The flags are inverted on purpose: an option already active leaves its button
            // disabled, matching the state onColorSelectionButton and onAmountVocalizationButton
            // leave after a tap.
            if (mAccessibilityModeStatus.isColorSelectionActive()) {
                setColorSelectionActive(false);
                setLogMessage("ColorSelectionActive");
            } else {
                setColorSelectionActive(true);
            }

            if (mAccessibilityModeStatus.isVoiceActivationEnabled()) {
                setVoiceActive(false);
                setLogMessage("VoiceActivationEnabled");
            } else {
                setVoiceActive(true);
            }
        } else {
            // Turning assistance off also re-enables both option buttons and hides them; help view
            // 1 may then be sent twice, once from each call.
            setLogMessage("StandardModeActive");
            setAssistanceModeActive(false);
            setAccessibilityModeActive(false);
        }
    }

    /**
     * Public so the host can re-enable the options; it also resets the help view to 1.
     */
    public void onPaymentScreenAvailable() {
        setViewsEnabled(true);
        sendUpdateHelpView(1);
    }

    private void setViewsEnabled(boolean enabled) {
        // Only the headings, descriptions and switches of the two modes are dimmed; the training
        // entry and option buttons keep their alpha.
        float opacity = enabled? ENABLED_VIEW_OPACITY:DISABLED_VIEW_OPACITY;

        mAccessibilityHeading.setAlpha(opacity);
        mAccessibilityDescription.setAlpha(opacity);
        mAccessibilitySwitch.setAlpha(opacity);
        mAssistanceHeading.setAlpha(opacity);
        mAssistanceDescription.setAlpha(opacity);
        mAssistanceSwitch.setAlpha(opacity);
    }

    private void initViewIds(View mainFragmentView) {
        mAccessibilityHeading = mainFragmentView.findViewById(R.id.main_accessibility_title);
        mAccessibilityDescription = mainFragmentView.findViewById(R.id.main_accessibility_desc);
        mAssistanceHeading = mainFragmentView.findViewById(R.id.main_assistance_title);
        mAssistanceDescription = mainFragmentView.findViewById(R.id.main_assistance_desc);
        mTrainingHeading = mainFragmentView.findViewById(R.id.main_training_title);
        mTrainingDescription = mainFragmentView.findViewById(R.id.main_training_desc);
        mTrainingLayout = mainFragmentView.findViewById(R.id.main_training_layout);
        mAccessibilitySwitch = mainFragmentView.findViewById(R.id.main_accessibility_switch);
        mAssistanceSwitch = mainFragmentView.findViewById(R.id.main_assistance_switch);
        mKeypadColorsButton = mainFragmentView.findViewById(R.id.main_color_selection_toggle);
        mAmountVocalizationButton = mainFragmentView.findViewById(R.id.main_total_amount_toggle);
        mKeypadColorsLayout = mainFragmentView.findViewById(R.id.main_color_selection_layout);
        mAmountVocalizationLayout = mainFragmentView.findViewById(R.id.main_total_amount_layout);
    }

    /**
     * initialise click listeners for the main fragment
     */
    private void setViewListeners() {
        // A Switch toggles itself before its click listener runs, so isChecked already holds the
        // new state; the manager is told first, then the UI follows.
        mAccessibilitySwitch.setOnClickListener(v -> {
            boolean isEnabled = mAccessibilitySwitch.isChecked();
            updateModeChange(isEnabled, ACCESSIBILITY);
            onAccessibilityClick(isEnabled);
        });
        mAssistanceSwitch.setOnClickListener(v -> {
            boolean isEnabled = mAssistanceSwitch.isChecked();
            updateModeChange(isEnabled, ASSISTANCE);
            onAssistanceClick(isEnabled);
        });
        // After enabling voice the button is disabled by onAmountVocalizationButton and stays so
        // until assistance is turned off, which re-enables it.
        mAmountVocalizationButton.setOnClickListener(v -> {
            if (mAccessibilityManager != null) {
                mAccessibilityManager.enableVoice();
            }
            onAmountVocalizationButton();
        });
        // Same pattern as the voice button: the manager call, then the button is disabled.
        mKeypadColorsButton.setOnClickListener(v -> {
            if (mAccessibilityManager != null) {
                mAccessibilityManager.enableColorSelectionMode();
            }
            onColorSelectionButton();
        });
        // Heading, description and row layout all open training, so a tap anywhere on the row
        // works.
        mTrainingHeading.setOnClickListener(trainingListener);
        mTrainingDescription.setOnClickListener(trainingListener);
        mTrainingLayout.setOnClickListener(trainingListener);
    }

    /**
     * Set as a field initializer, so it already exists when setViewListeners runs from init after
     * construction.
     */
    private View.OnClickListener trainingListener = v -> launchTrainingFragment();

    private void onColorSelectionButton() {
        setLogMessage("Sending Color Selection mode");
        setColorSelectionActive(false);
    }

    private void onAmountVocalizationButton() {
        setLogMessage("Enabling Color Selection mode");
        setVoiceActive(false);
    }

    /**
     * With no manager nothing is sent, but the caller still updates the switches, so the screen
     * can show a mode the manager never entered.
     */
    private void updateModeChange(boolean isEnabled, int mode) {
        if (mAccessibilityManager ==null) {
            return;
        }

        // Any switch turned off returns to standard mode, whichever mode it was; turning one mode
        // on while the other is on sends only the enable call, because the other switch is then
        // cleared by the UI methods alone.
        if(isEnabled) {
            if(mode == ACCESSIBILITY) {
                mAccessibilityManager.enableAccessibilityMode();
                setLogMessage("Enabling Accessibility mode");
            } else if(mode == ASSISTANCE) {
                mAccessibilityManager.enableAssistanceMode();
                setLogMessage("Enabling Assistance mode");
            } else {
                // Only reached for a mode code other than ACCESSIBILITY or ASSISTANCE.
                setLogMessage("Not a valid mode change");
            }
        } else {
            mAccessibilityManager.returnToStandardMode();
        }
    }

    /**
     * Update the accessibility options displayed in the fragment
     * @param accessibilityEnabled true if Accessibility button is selected, false for deselected
     */
    private void onAccessibilityClick(boolean accessibilityEnabled) {
        // Update the accessibility switch
        mAccessibilitySwitch.setChecked(accessibilityEnabled);
        // The call to onAssistanceClick(false) cannot recurse back here, because its false branch
        // never calls onAccessibilityClick; with accessibility still checked it sends no help
        // view, so 2 stands.
        if (accessibilityEnabled) {
            sendUpdateHelpView(2);

            // Disable assistance if its switch is on
            if(mAssistanceSwitch.isChecked()) {
                onAssistanceClick(false);
            }
        } else if(!mAssistanceSwitch.isChecked()){
            sendUpdateHelpView(1);
        }
    }

    /**
     * Update the assistance options displayed in the fragment
     * @param assistanceEnabled true if Assistance button is selected, false for deselected
     */
    private void onAssistanceClick(boolean assistanceEnabled) {
        // Update the assistance switch
        mAssistanceSwitch.setChecked(assistanceEnabled);
        // Mirrors onAccessibilityClick: the options are shown and help view 3 is sent, then
        // accessibility is cleared; that call sends nothing because assistance is now checked.
        if (assistanceEnabled) {
            displayAssistanceOptions(true);
            sendUpdateHelpView(3);

            // Disable accessibility if its switch is on
            if(mAccessibilitySwitch.isChecked()) {
                onAccessibilityClick(false);
            }
        } else {
            // Re-enabling both option buttons lets them be used the next time assistance is turned
            // on, even if they were disabled after a tap.
            setVoiceActive(true);
            setColorSelectionActive(true);
            displayAssistanceOptions(false);
            if(!mAccessibilitySwitch.isChecked()) {
                sendUpdateHelpView(1);
            }
        }
    }

    /**
     * With no listener set, the help view number is dropped.
     */
    private void sendUpdateHelpView(int helpView) {
        if(mHelpViewUpdateListener != null) {
            mHelpViewUpdateListener.updateHelpView(helpView);
        }
    }

    /**
     * GONE, not INVISIBLE, so the hidden option rows take no space in the layout.
     */
    private void displayAssistanceOptions(boolean shouldShow) {
        mKeypadColorsLayout.setVisibility(shouldShow? View.VISIBLE: View.GONE);
        mAmountVocalizationLayout.setVisibility(shouldShow? View.VISIBLE: View.GONE);
    }

    /**
     * Both switches are cleared on screen only; the manager is not told, then 1 is passed to
     * onFragmentChange.
     */
    private void launchTrainingFragment() {
        setAccessibilityModeActive(false);
        setAssistanceModeActive(false);

        if(mFragmentListener != null) {
            mFragmentListener.onFragmentChange(1);
        }
    }

    /**
     * Public entry for the host to reflect a mode on screen; it goes through the click handler, so
     * switch exclusion and help views apply but the manager is not called.
     */
    public void setAccessibilityModeActive(boolean active) {
        onAccessibilityClick(active);
    }

    public void setAssistanceModeActive(boolean active) {
        onAssistanceClick(active);
    }

    /**
     * Enabled means the button can be tapped; false is used once the option has been sent.
     */
    public void setColorSelectionActive(boolean active) {
        mKeypadColorsButton.setEnabled(active);
    }

    public void setVoiceActive(boolean active) {
        mAmountVocalizationButton.setEnabled(active);
    }
}
