/*
 * Wraps the log_sender_response_dialog layout: a LinearLayout root, an inner LinearLayout under
 * the background id and two message TextViews. inflate creates the tree detached, adds it to a
 * parent only when attachToParent is true, and hands it to bind. bind finds the three children in
 * order and throws naming the first missing one.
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

public final class LogSenderResponseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final TextView infoMessageLine2;

  private LogSenderResponseDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull TextView infoMessage,
      @NonNull TextView infoMessageLine2) {
    this.rootView = rootView;
    this.background = background;
    this.infoMessage = infoMessage;
    this.infoMessageLine2 = infoMessageLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogSenderResponseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogSenderResponseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params while still returning the root itself. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.log_sender_response_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogSenderResponseDialogBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with its resource id in id.
    int id;
    missingId: {
      // background is a separate child found by id, not the root. Since findChildViewById skips
      // the root, a root carrying this id does not satisfy the lookup.
      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.info_message_line_2;
      TextView infoMessageLine2 = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageLine2 == null) {
        break missingId;
      }

      return new LogSenderResponseDialogBinding((LinearLayout) rootView, background, infoMessage,
          infoMessageLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
