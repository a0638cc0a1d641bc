/*
 * Binds the dialog_kiosk layout, exposing a message TextView, a Switch, and cancel and confirm
 * Buttons alongside the root LinearLayout. inflate builds the view tree and hands it to bind. bind
 * resolves the four children in a fixed order and either constructs the binding or throws, naming
 * the first ID it could not find. The two button fields use the dialog_password_cancel_button and
 * dialog_password_confirm_button IDs, the same R.id constants DialogPasswordBinding looks up.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class DialogKioskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogKioskMessage;

  @NonNull
  public final Switch dialogKioskSwitch;

  @NonNull
  public final Button dialogPasswordCancelButton;

  @NonNull
  public final Button dialogPasswordConfirmButton;

  private DialogKioskBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogKioskMessage,
      @NonNull Switch dialogKioskSwitch, @NonNull Button dialogPasswordCancelButton,
      @NonNull Button dialogPasswordConfirmButton) {
    this.rootView = rootView;
    this.dialogKioskMessage = dialogKioskMessage;
    this.dialogKioskSwitch = dialogKioskSwitch;
    this.dialogPasswordCancelButton = dialogPasswordCancelButton;
    this.dialogPasswordConfirmButton = dialogPasswordConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKioskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKioskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached so bind sees just this layout's root. A true
    // attachToParent then adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_kiosk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKioskBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Lookups run in a fixed order: message, switch, cancel, confirm. If both the switch and the
    // confirm button are missing, only dialog_kiosk_switch is reported, because the block exits at
    // the first null.
    missingId: {
      id = R.id.dialog_kiosk_message;
      TextView dialogKioskMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogKioskMessage == null) {
        break missingId;
      }

      id = R.id.dialog_kiosk_switch;
      Switch dialogKioskSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dialogKioskSwitch == null) {
        break missingId;
      }

      id = R.id.dialog_password_cancel_button;
      Button dialogPasswordCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPasswordCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_password_confirm_button;
      Button dialogPasswordConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPasswordConfirmButton == null) {
        break missingId;
      }

      // Only reached when all four children were found. The root is cast to LinearLayout, so a
      // different root type in the layout would throw ClassCastException instead of the
      // missing-view error.
      return new DialogKioskBinding((LinearLayout) rootView, dialogKioskMessage, dialogKioskSwitch,
          dialogPasswordCancelButton, dialogPasswordConfirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
