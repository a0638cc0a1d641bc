/*
 * Binds the cell_button layout, a LinearLayout root with an image and a label, to typed fields.
 * Both inflate overloads inflate detached and then call bind. The root is attached to the parent
 * only when attachToParent is true.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class CellButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView buttonLabel;

  private CellButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonImage,
      @NonNull TextView buttonLabel) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonLabel = buttonLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.cell_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Stops at the first missing child, leaving its id in id. If button_image is absent,
    // button_label is not looked up and the message names button_image.
    missingId: {
      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_label;
      TextView buttonLabel = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new CellButtonBinding((LinearLayout) rootView, buttonImage, buttonLabel);
    }
    // getResourceName turns the leftover id into a name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
