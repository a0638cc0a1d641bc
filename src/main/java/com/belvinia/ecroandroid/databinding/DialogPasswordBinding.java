/*
 * Binds the dialog_password layout, exposing cancel and confirm Buttons and an EditText together
 * with the root LinearLayout. Callers inflate through either inflate overload or pass an existing
 * view to bind. bind finds each child by ID and throws a NullPointerException naming the first
 * absent one, so a returned binding always has every field set.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class DialogPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogPasswordCancelButton;

  @NonNull
  public final Button dialogPasswordConfirmButton;

  @NonNull
  public final EditText dialogPasswordEdittext;

  private DialogPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogPasswordCancelButton, @NonNull Button dialogPasswordConfirmButton,
      @NonNull EditText dialogPasswordEdittext) {
    this.rootView = rootView;
    this.dialogPasswordCancelButton = dialogPasswordCancelButton;
    this.dialogPasswordConfirmButton = dialogPasswordConfirmButton;
    this.dialogPasswordEdittext = dialogPasswordEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view separately means the returned binding's root is
    // always this layout's LinearLayout, whether or not it ends up inside parent.
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Children are checked as cancel button, confirm button, then edit text. For a layout missing
    // only the edit text, id holds dialog_password_edittext when the block is left, and that name
    // appears in the exception.
    missingId: {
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

      id = R.id.dialog_password_edittext;
      EditText dialogPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (dialogPasswordEdittext == null) {
        break missingId;
      }

      return new DialogPasswordBinding((LinearLayout) rootView, dialogPasswordCancelButton,
          dialogPasswordConfirmButton, dialogPasswordEdittext);
    }
    // getResourceName needs a valid resource ID. id is always one of the constants assigned above,
    // so the lookup resolves against the view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
