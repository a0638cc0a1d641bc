/*
 * Gives typed access to the fragment_dialog_clerk layout, whose root is a LinearLayout holding one
 * required EditText. inflate delegates to bind, and bind either returns a filled binding or
 * throws.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentDialogClerkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText clerkDialogClerkNumber;

    private FragmentDialogClerkBinding(@NonNull LinearLayout rootView,
            @NonNull EditText clerkDialogClerkNumber) {
        this.rootView = rootView;
        this.clerkDialogClerkNumber = clerkDialogClerkNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogClerkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogClerkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false and attaches separately, so bind receives the inflated root rather than the
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_dialog_clerk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogClerkBinding bind(@NonNull View rootView) {
        // Only one view is required, so there is no labeled block. The id is checked and reported
        // directly.
        int id = R.id.clerk_dialog_clerk_number;
        EditText clerkDialogClerkNumber = ViewBindings.findChildViewById(rootView, id);
        if (clerkDialogClerkNumber == null) {
            // The message names the missing id, e.g. ending in
            // "com.belvinia.ecroandroid:id/clerk_dialog_clerk_number".
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast to LinearLayout only after the child is found. A root of another type
        // throws ClassCastException here.
        return new FragmentDialogClerkBinding((LinearLayout) rootView, clerkDialogClerkNumber);
    }
}
