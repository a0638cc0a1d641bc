/*
 * Gives typed access to the fragment_dialog_rep_range layout: four Buttons, one TextView, four
 * EditText fields and three LinearLayout groups, all required descendants of a LinearLayout root.
 * inflate delegates to bind. bind looks up the twelve views in a fixed order and builds the
 * binding only when all of them exist. A missing id stops the lookups at the first miss and throws
 * with that id's resource name. The constructor is private, so bind is the only way to get an
 * instance, and each public field is non-null once the instance exists.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

/**
 * Holds references only. Nothing here reads or writes the views' contents.
 */
public final class FragmentDialogRepRangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The four Button fields are found by separate ids and have no link to one another in this
     * class.
     */
    @NonNull
    public final Button repRangeButtonAll;

    @NonNull
    public final Button repRangeButtonField;

    @NonNull
    public final Button repRangeButtonInterval;

    @NonNull
    public final Button repRangeButtonSingle;

    @NonNull
    public final TextView repRangeDescription;

    @NonNull
    public final EditText repRangeField;

    /**
     * The three LinearLayout fields are plain descendants found by id. The code does not check
     * which EditText, if any, sits inside each group.
     */
    @NonNull
    public final LinearLayout repRangeFieldViewgroup;

    /**
     * repRangeIntervalMax and repRangeIntervalMin are separate EditTexts. Nothing here enforces
     * any relation between the values typed into them.
     */
    @NonNull
    public final EditText repRangeIntervalMax;

    @NonNull
    public final EditText repRangeIntervalMin;

    @NonNull
    public final LinearLayout repRangeIntervalViewgroup;

    @NonNull
    public final EditText repRangeSingle;

    @NonNull
    public final LinearLayout repRangeSingleViewgroup;

    /**
     * Stores the references unchecked. It relies on bind having rejected nulls before calling.
     */
    private FragmentDialogRepRangeBinding(@NonNull LinearLayout rootView,
            @NonNull Button repRangeButtonAll, @NonNull Button repRangeButtonField,
            @NonNull Button repRangeButtonInterval, @NonNull Button repRangeButtonSingle,
            @NonNull TextView repRangeDescription, @NonNull EditText repRangeField,
            @NonNull LinearLayout repRangeFieldViewgroup, @NonNull EditText repRangeIntervalMax,
            @NonNull EditText repRangeIntervalMin,
            @NonNull LinearLayout repRangeIntervalViewgroup, @NonNull EditText repRangeSingle,
            @NonNull LinearLayout repRangeSingleViewgroup) {
        this.rootView = rootView;
        this.repRangeButtonAll = repRangeButtonAll;
        this.repRangeButtonField = repRangeButtonField;
        this.repRangeButtonInterval = repRangeButtonInterval;
        this.repRangeButtonSingle = repRangeButtonSingle;
        this.repRangeDescription = repRangeDescription;
        this.repRangeField = repRangeField;
        this.repRangeFieldViewgroup = repRangeFieldViewgroup;
        this.repRangeIntervalMax = repRangeIntervalMax;
        this.repRangeIntervalMin = repRangeIntervalMin;
        this.repRangeIntervalViewgroup = repRangeIntervalViewgroup;
        this.repRangeSingle = repRangeSingle;
        this.repRangeSingleViewgroup = repRangeSingleViewgroup;
    }

    /**
     * Returns the LinearLayout that bind received, narrowed from ViewBinding's View return type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the caller must attach getRoot() to a container itself.
     */
    @NonNull
    public static FragmentDialogRepRangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogRepRangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false and attaches separately, so bind receives the inflated root rather than the
        // parent. When attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.fragment_dialog_rep_range, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogRepRangeBinding bind(@NonNull View rootView) {
        // Declared outside the block so it still holds the failing id after a break.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are missing. With
            // rep_range_button_all and rep_range_single both absent, the message names
            // rep_range_button_all.
            id = R.id.rep_range_button_all;
            Button repRangeButtonAll = ViewBindings.findChildViewById(rootView, id);
            if (repRangeButtonAll == null) {
                break missingId;
            }

            id = R.id.rep_range_button_field;
            Button repRangeButtonField = ViewBindings.findChildViewById(rootView, id);
            if (repRangeButtonField == null) {
                break missingId;
            }

            id = R.id.rep_range_button_interval;
            Button repRangeButtonInterval = ViewBindings.findChildViewById(rootView, id);
            if (repRangeButtonInterval == null) {
                break missingId;
            }

            id = R.id.rep_range_button_single;
            Button repRangeButtonSingle = ViewBindings.findChildViewById(rootView, id);
            if (repRangeButtonSingle == null) {
                break missingId;
            }

            id = R.id.rep_range_description;
            TextView repRangeDescription = ViewBindings.findChildViewById(rootView, id);
            if (repRangeDescription == null) {
                break missingId;
            }

            // Each lookup searches the whole subtree under rootView, not rootView itself. A view
            // of the wrong type with this id throws ClassCastException on assignment instead of
            // breaking.
            id = R.id.rep_range_field;
            EditText repRangeField = ViewBindings.findChildViewById(rootView, id);
            if (repRangeField == null) {
                break missingId;
            }

            id = R.id.rep_range_field_viewgroup;
            LinearLayout repRangeFieldViewgroup = ViewBindings.findChildViewById(rootView, id);
            if (repRangeFieldViewgroup == null) {
                break missingId;
            }

            id = R.id.rep_range_interval_max;
            EditText repRangeIntervalMax = ViewBindings.findChildViewById(rootView, id);
            if (repRangeIntervalMax == null) {
                break missingId;
            }

            id = R.id.rep_range_interval_min;
            EditText repRangeIntervalMin = ViewBindings.findChildViewById(rootView, id);
            if (repRangeIntervalMin == null) {
                break missingId;
            }

            // The group lookups use the same null check as the fields, so a missing group is
            // reported exactly like a missing input.
            id = R.id.rep_range_interval_viewgroup;
            LinearLayout repRangeIntervalViewgroup = ViewBindings.findChildViewById(rootView, id);
            if (repRangeIntervalViewgroup == null) {
                break missingId;
            }

            id = R.id.rep_range_single;
            EditText repRangeSingle = ViewBindings.findChildViewById(rootView, id);
            if (repRangeSingle == null) {
                break missingId;
            }

            // This is the last of the twelve checks. Reaching the return below means every one of
            // them found a view.
            id = R.id.rep_range_single_viewgroup;
            LinearLayout repRangeSingleViewgroup = ViewBindings.findChildViewById(rootView, id);
            if (repRangeSingleViewgroup == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all twelve lookups succeed. A root of
            // another type fails here with ClassCastException.
            return new FragmentDialogRepRangeBinding((LinearLayout) rootView, repRangeButtonAll,
                    repRangeButtonField, repRangeButtonInterval, repRangeButtonSingle,
                    repRangeDescription, repRangeField, repRangeFieldViewgroup, repRangeIntervalMax,
                    repRangeIntervalMin, repRangeIntervalViewgroup, repRangeSingle,
                    repRangeSingleViewgroup);
        }
        // getResourceName gives "package:type/entry", e.g. the message ends in
        // "com.belvinia.ecroandroid:id/rep_range_button_all" when the first lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than a partial binding returned, so callers
        // never handle a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
