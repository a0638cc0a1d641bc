/*
 * Binds the dialog_scan_code_processing layout, exposing a Button, two TextViews and a ProgressBar
 * alongside the root LinearLayout. inflate produces the tree and delegates to bind. bind looks
 * each child up by ID in a fixed order and throws with the first missing ID's resource name, or
 * returns a binding with all four fields set.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class DialogScanCodeProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageSecondary;

  @NonNull
  public final ProgressBar progressBar;

  private DialogScanCodeProcessingBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView message, @NonNull TextView messageSecondary,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
    this.messageSecondary = messageSecondary;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanCodeProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanCodeProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation rather than by the inflater, so the same bind
    // call handles both the attached and the detached case.
    View root = inflater.inflate(R.layout.dialog_scan_code_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanCodeProcessingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Lookups go button, message, message_secondary, progress_bar. A layout lacking both message
    // views reports only message, since the block is left at the first null.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_secondary;
      TextView messageSecondary = ViewBindings.findChildViewById(rootView, id);
      if (messageSecondary == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All four lookups succeeded at this point. The remaining failure is the LinearLayout cast
      // on the root, which throws ClassCastException if the layout root is another type.
      return new DialogScanCodeProcessingBinding((LinearLayout) rootView, button, message,
          messageSecondary, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
