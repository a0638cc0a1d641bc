/*
 * Inflates or binds the layout_autocomplete_text layout and holds its LinearLayout root together
 * with the TextView found under the autoCompleteText id. The one-argument inflate calls the
 * three-argument one with no parent. That one inflates detached and passes the root to bind, which
 * looks the child up and either builds the holder or throws naming the missing id.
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

public final class LayoutAutocompleteTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autoCompleteText;

  private LayoutAutocompleteTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoCompleteText) {
    this.rootView = rootView;
    this.autoCompleteText = autoCompleteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutocompleteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutocompleteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_autocomplete_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutocompleteTextBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with its resource id in id.
    int id;
    missingId: {
      id = R.id.autoCompleteText;
      // findChildViewById searches the root's descendants but not the root itself, so a root
      // carrying this id still counts as missing.
      TextView autoCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteText == null) {
        break missingId;
      }

      return new LayoutAutocompleteTextBinding((LinearLayout) rootView, autoCompleteText);
    }
    // Turns the numeric id into its package:type/entry resource name, ending in
    // id/autoCompleteText, so the exception message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
