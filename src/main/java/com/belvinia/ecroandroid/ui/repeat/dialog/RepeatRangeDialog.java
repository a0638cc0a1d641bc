/*
 * Lets the user choose a repeat range of one of three kinds: all, a single number, or a min–max
 * interval. The result comes back as a RepeatRange. Callers configure the dialog with setAllowed,
 * setLabels and setListener before it is created. onCreateDialog then hides disallowed type
 * buttons, picks a default type and wires the buttons, and setRangeType switches which input group
 * and description are visible. After the dialog is shown, the confirm button is rebound so that
 * readRange can parse the fields and keep the dialog open with a toast when parsing fails. On
 * success, the listener is called and reads the result through getRange.
 */
package com.belvinia.ecroandroid.ui.repeat.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.repeat.range.RepeatRange;
import com.belvinia.ecroandroid.ui.repeat.range.RepeatRange.RangeType;

import static com.belvinia.ecroandroid.ui.repeat.range.RepeatRange.RangeType.RANGE_ALL;
import static com.belvinia.ecroandroid.ui.repeat.range.RepeatRange.RangeType.RANGE_INTERVAL;
import static com.belvinia.ecroandroid.ui.repeat.range.RepeatRange.RangeType.RANGE_SINGLE;

public class RepeatRangeDialog extends DialogFragment implements View.OnClickListener {

    public interface Listener {
        void onDialogResult(RepeatRangeDialog parent, boolean acceptResult);
    }

    private Listener listener;
    /**
     * All three flags default to false. If none is set, no type is chosen, rangeType stays null,
     * and confirm does nothing, because readRange returns false.
     */
    private boolean allowAll;
    private boolean allowInterval;
    private boolean allowSingle;

    /**
     * The labels are read on each setRangeType call, so later setLabels calls show up on the next
     * type change. A null label shows as empty text.
     */
    private String allText;
    private String singleText;
    private String intervalText;

    Button allButton;
    Button singleButton;
    Button intervalButton;
    ViewGroup singleGroup;
    ViewGroup intervalGroup;

    EditText minInput;
    EditText maxInput;
    EditText singleInput;
    TextView description;

    /**
     * Null until a confirm succeeds; each successful read replaces it.
     */
    private RepeatRange range;
    private RangeType rangeType;
    /**
     * Cached in onCreateDialog for the error toast in readRange.
     */
    private Activity activity;

    ViewGroup view;

    /**
     * Activates exactly one button and shows only the input group for the chosen type. RANGE_ALL
     * has no inputs, so both groups are GONE.
     */
    private void setRangeType(RangeType type) {
        rangeType = type;
        if(type == RANGE_ALL) {
            allButton.setActivated(true);
            singleButton.setActivated(false);
            intervalButton.setActivated(false);
            singleGroup.setVisibility(View.GONE);
            intervalGroup.setVisibility(View.GONE);
            description.setText(allText);
        }
        else if (type == RANGE_SINGLE) {
            allButton.setActivated(false);
            singleButton.setActivated(true);
            intervalButton.setActivated(false);
            singleGroup.setVisibility(View.VISIBLE);
            intervalGroup.setVisibility(View.GONE);
            description.setText(singleText);
        }
        else if (type == RANGE_INTERVAL) {
            allButton.setActivated(false);
            singleButton.setActivated(false);
            intervalButton.setActivated(true);
            singleGroup.setVisibility(View.GONE);
            intervalGroup.setVisibility(View.VISIBLE);
            description.setText(intervalText);

        }
    }

    private void bindViews() {
        allButton = (Button) view.findViewById(R.id.rep_range_button_all);
        singleButton = (Button) view.findViewById(R.id.rep_range_button_single);
        intervalButton = (Button) view.findViewById(R.id.rep_range_button_interval);
        singleGroup = (ViewGroup) view.findViewById(R.id.rep_range_single_viewgroup);
        intervalGroup = (ViewGroup) view.findViewById(R.id.rep_range_interval_viewgroup);
        minInput = (EditText) view.findViewById(R.id.rep_range_interval_min);
        maxInput = (EditText) view.findViewById(R.id.rep_range_interval_max);
        singleInput = (EditText) view.findViewById(R.id.rep_range_single);
        description = (TextView) view.findViewById(R.id.rep_range_description);
    }

    /**
     * Builds range from the fields of the current type. Long.parseLong throws on empty,
     * non-numeric or out-of-range text; the catch turns that into a toast and false, and range
     * keeps its previous value. Example: min "5" and max "" fails. Min "9" and max "3" gives
     * RepeatRange(9, 3), exactly as entered.
     */
    private boolean readRange() {
        if(rangeType == RANGE_ALL) {
            range = new RepeatRange();
            return true;
        }
        else {
            try {
                if(rangeType == RangeType.RANGE_INTERVAL) {
                    String minStr = minInput.getText().toString();
                    String maxStr = maxInput.getText().toString();
                    // Both values are parsed before the constructor runs, so a bad max leaves
                    // range untouched.
                    long min = Long.parseLong(minStr);
                    long max = Long.parseLong(maxStr);
                    range = new RepeatRange(min, max);
                    return true;
                }
                else if (rangeType == RANGE_SINGLE) {
                    String singleStr = singleInput.getText().toString();
                    long single = Long.parseLong(singleStr);
                    range = new RepeatRange(single);
                    return true;
                }
                else {
                    return false;
                }
            }catch (Exception e) {
                ToastHelper.showLongToast(activity, activity.getString(R.string.error_invalid_int_input));
                return false;
            }
        }
    }

    public RepeatRange getRange() {
        return range;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Main method used to set the descriptive text for the dialog.
     * These strings are displayed only for the selected range type.
     * @param allText the string displayed when all range is selected.
     * @param singleText the string displayed when single is selected.
     * @param intervalText the string displayed when an interval type is selected.
     */
    public void setLabels(String allText, String singleText, String intervalText) {
        this.allText = allText;
        this.singleText = singleText;
        this.intervalText = intervalText;
    }

    /**
     * Specifies which range types to allow the user to pick from.
     */
    public void setAllowed(boolean all, boolean single, boolean interval) {
        // Read only in onCreateDialog, so calls made after the dialog is created have no effect.
        allowAll = all;
        allowSingle = single;
        allowInterval = interval;
    }

    /**
     * Compares the clicked view by identity with the three buttons; a hidden button cannot be
     * clicked, so a disallowed type is never selected here.
     */
    @Override
    public void onClick(View view) {
        if(view == allButton) {
            setRangeType(RANGE_ALL);
        }
        if(view == singleButton) {
            setRangeType(RANGE_SINGLE);
        }
        if(view == intervalButton) {
            setRangeType(RANGE_INTERVAL);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();
        final RepeatRangeDialog dialogFragment = this;

        // The positive button gets no listener here; it is replaced after show so that a failed
        // parse does not close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(activity.getResources().getString(R.string.rep_range_title))
                .setPositiveButton(R.string.button_confirm, null)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismisses first, then reports false; the listener is optional.
                        dialogInterface.dismiss();
                        if(listener != null) {
                            listener.onDialogResult(dialogFragment, false);
                        }
                    }
                });

        //Inflate the content view.
        view = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_rep_range, null);
        bindViews();

        //customize child view visibility based on what the caller selected
        if(!allowAll) {
            // GONE rather than INVISIBLE, so the remaining buttons take up the freed space.
            allButton.setVisibility(View.GONE);
        }
        if(!allowInterval) {
            intervalButton.setVisibility(View.GONE);
        }
        if(!allowSingle) {
            singleButton.setVisibility(View.GONE);
        }
        //set the default type, which depends on which types are allowed
        if(allowAll) {
            // The default follows the priority all, then interval, then single. Example:
            // setAllowed(false, true, true) starts on the interval type.
            setRangeType(RANGE_ALL);
        }
        else if (allowInterval) {
            setRangeType(RANGE_INTERVAL);
        }
        else if (allowSingle) {
            setRangeType(RANGE_SINGLE);
        }

        allButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        intervalButton.setOnClickListener(this);
        builder.setView(view);
        // Kept final so the show listener below can reach its buttons.
        final AlertDialog dialog = builder.create();

        //attach listener to dialog confirm button
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // AlertDialog buttons exist only once the dialog has been shown, hence this
                // OnShowListener.
                Button confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Setting the button's own click listener bypasses AlertDialog's automatic
                // dismiss, so invalid input keeps the dialog open.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs only after a successful parse, so getRange is non-null
                        // when it is called with true.
                        if(readRange()) {
                            dialog.dismiss();
                            if(listener != null) {
                                listener.onDialogResult(dialogFragment, true);
                            }
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
