/*
 * Wraps one inflated nfc_log_sender_response_dialog layout: a LinearLayout root with an inner
 * LinearLayout named background and two message text views. inflate builds the tree and hands it
 * to bind, which resolves the three children by id in a fixed order and either returns a fully
 * populated binding or throws a NullPointerException naming the first missing id.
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
 * A view binding class for the 'nfc_log_sender_response_dialog' layout file.
 */
public final class NfcLogSenderResponseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate child found by id, distinct from rootView even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final TextView infoMessageLine2;

  private NfcLogSenderResponseDialogBinding(@NonNull LinearLayout rootView,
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
  public static NfcLogSenderResponseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcLogSenderResponseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, which keeps the returned view the dialog's own
    // root; addView below performs the attach.
    View root = inflater.inflate(R.layout.nfc_log_sender_response_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcLogSenderResponseDialogBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Order is background, info_message, info_message_line_2; e.g. if only the second text view is
    // missing, the first two lookups succeed and the error names info_message_line_2.
    missingId: {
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

      // A layout with a root other than LinearLayout fails this cast with ClassCastException.
      return new NfcLogSenderResponseDialogBinding((LinearLayout) rootView, background,
          infoMessage, infoMessageLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
