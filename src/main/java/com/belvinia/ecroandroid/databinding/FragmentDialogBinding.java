/*
 * Gives typed access to the fragment_dialog layout, whose root is a LinearLayout and which holds
 * two required children: an EditTextWithCursorControl input line and a TextView prompt. inflate
 * and bind work the same way as in the other bindings, with one difference. The root is exposed
 * twice, through getRoot and through the DLGSkin field.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.CustomControls.EditTextWithCursorControl;

public final class FragmentDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView. bind does not look it up as a child.
     */
    @NonNull
    public final LinearLayout DLGSkin;

    @NonNull
    public final EditTextWithCursorControl dialogInputLine;

    @NonNull
    public final TextView dialogPrompt;

    private FragmentDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout DLGSkin, @NonNull EditTextWithCursorControl dialogInputLine,
            @NonNull TextView dialogPrompt) {
        this.rootView = rootView;
        this.DLGSkin = DLGSkin;
        this.dialogInputLine = dialogInputLine;
        this.dialogPrompt = dialogPrompt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false and attaches separately, so bind receives the inflated root rather than the
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup. A root that is not a LinearLayout throws
            // ClassCastException at once, even when both children are present.
            LinearLayout DLGSkin = (LinearLayout) rootView;

            id = R.id.dialog_input_line;
            // The view with this id must be an EditTextWithCursorControl or a subclass of it. A
            // plain EditText fails on the cast.
            EditTextWithCursorControl dialogInputLine = ViewBindings.findChildViewById(rootView, id);
            if (dialogInputLine == null) {
                break missingId;
            }

            id = R.id.dialog_prompt;
            TextView dialogPrompt = ViewBindings.findChildViewById(rootView, id);
            if (dialogPrompt == null) {
                break missingId;
            }

            return new FragmentDialogBinding((LinearLayout) rootView, DLGSkin, dialogInputLine,
                    dialogPrompt);
        }
        // The message names the first missing child, e.g. ending in
        // "com.belvinia.ecroandroid:id/dialog_prompt".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
