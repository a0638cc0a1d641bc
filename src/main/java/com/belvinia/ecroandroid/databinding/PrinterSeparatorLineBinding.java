/*
 * Wraps one inflated printer_separator_line layout that has no child views looked up by id, so the
 * binding holds only its LinearLayout root.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvinia.ecroandroid.R;

/**
 * A view binding class for the 'printer_separator_line' layout file.
 */
public final class PrinterSeparatorLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PrinterSeparatorLineBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterSeparatorLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterSeparatorLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the separator's own root; addView attaches it when
    // requested.
    View root = inflater.inflate(R.layout.printer_separator_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterSeparatorLineBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null guard before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new PrinterSeparatorLineBinding((LinearLayout) rootView);
  }
}
