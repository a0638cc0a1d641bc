/*
 * Wraps the dialog_alpha layout so callers get its root LinearLayout and its single EditText as
 * typed fields instead of looking views up by ID. Both inflate overloads end in bind, which is
 * also the entry point for a view tree inflated elsewhere, so the child lookup and the
 * missing-view check happen in one place.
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

public final class DialogAlphaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dialogAlphaEdittext;

  private DialogAlphaBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogAlphaEdittext) {
    this.rootView = rootView;
    this.dialogAlphaEdittext = dialogAlphaEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching the
    // view. When attachToParent is true the view is added afterwards, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_alpha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlphaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.dialog_alpha_edittext;
      EditText dialogAlphaEdittext = ViewBindings.findChildViewById(rootView, id);
      if (dialogAlphaEdittext == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogAlphaBinding((LinearLayout) rootView, dialogAlphaEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
