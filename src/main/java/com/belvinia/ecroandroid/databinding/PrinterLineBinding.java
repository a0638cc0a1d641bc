/*
 * Wraps one inflated printer_line row, a LinearLayout root with a single text view. inflate
 * creates the tree and bind resolves the one child by id, throwing a NullPointerException with the
 * resource name when it is absent.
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

/**
 * A view binding class for the 'printer_line' layout file.
 */
public final class PrinterLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView printerLineText;

  private PrinterLineBinding(@NonNull LinearLayout rootView, @NonNull TextView printerLineText) {
    this.rootView = rootView;
    this.printerLineText = printerLineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the row is attached by addView so bind still
    // receives the row root.
    View root = inflater.inflate(R.layout.printer_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterLineBinding bind(@NonNull View rootView) {
    // With one required child no labeled block is needed: the lookup is checked right away and the
    // id is turned into its resource name for the message.
    int id = R.id.printer_line_text;
    TextView printerLineText = ViewBindings.findChildViewById(rootView, id);
    if (printerLineText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PrinterLineBinding((LinearLayout) rootView, printerLineText);
  }
}
