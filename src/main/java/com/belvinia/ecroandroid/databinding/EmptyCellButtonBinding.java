/*
 * Binds the empty_cell_button layout, whose binding holds only its root RelativeLayout because no
 * child views are exposed. inflate inflates and optionally attaches the view, then bind wraps it
 * after a null check.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvinia.ecroandroid.R;

public final class EmptyCellButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private EmptyCellButtonBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyCellButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyCellButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_cell_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyCellButtonBinding bind(@NonNull View rootView) {
    // There are no children to resolve, so the only failure paths are a null rootView, reported as
    // "rootView", and a root that is not a RelativeLayout, which fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyCellButtonBinding((RelativeLayout) rootView);
  }
}
