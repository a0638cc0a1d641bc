/*
 * Binds the dialog_payment_app_mode layout, exposing cancel and confirm Buttons and a Switch
 * beside the root LinearLayout. inflate creates the tree and bind resolves the three children. If
 * any child is absent, construction is refused with a NullPointerException carrying the missing
 * view's resource name, so a caller never receives a partly filled binding.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class DialogPaymentAppModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogCancelButton;

  @NonNull
  public final Button dialogConfirmButton;

  @NonNull
  public final Switch dialogPaymentModeSwitch;

  private DialogPaymentAppModeBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogCancelButton, @NonNull Button dialogConfirmButton,
      @NonNull Switch dialogPaymentModeSwitch) {
    this.rootView = rootView;
    this.dialogCancelButton = dialogCancelButton;
    this.dialogConfirmButton = dialogConfirmButton;
    this.dialogPaymentModeSwitch = dialogPaymentModeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentAppModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentAppModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params at this step. Attachment happens below and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_payment_app_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentAppModeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Order is cancel button, confirm button, switch. id is reassigned before each lookup so that,
    // on breaking out, it holds exactly the ID whose lookup returned null.
    missingId: {
      id = R.id.dialog_cancel_button;
      Button dialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_confirm_button;
      Button dialogConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_payment_mode_switch;
      Switch dialogPaymentModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dialogPaymentModeSwitch == null) {
        break missingId;
      }

      // The root view is cast to LinearLayout; a layout whose root has another type makes this
      // throw ClassCastException even though all children were found.
      return new DialogPaymentAppModeBinding((LinearLayout) rootView, dialogCancelButton,
          dialogConfirmButton, dialogPaymentModeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
