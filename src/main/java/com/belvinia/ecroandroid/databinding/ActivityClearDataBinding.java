/*
 * Binds the activity_clear_data layout, whose root is a LinearLayout, to typed fields for its
 * clear-data, exit and kiosk-mode buttons. Either inflate overload ends in bind, which looks up
 * all three buttons and throws if any is missing. A constructed binding therefore always holds
 * non-null views.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class ActivityClearDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClearData;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnKioskMode;

  private ActivityClearDataBinding(@NonNull LinearLayout rootView, @NonNull Button btnClearData,
      @NonNull Button btnExit, @NonNull Button btnKioskMode) {
    this.rootView = rootView;
    this.btnClearData = btnClearData;
    this.btnExit = btnExit;
    this.btnKioskMode = btnKioskMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClearDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClearDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand below. Passing true for attachToParent
    // with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_clear_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClearDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // error below names the first missing button. For example, if btn_exit is absent, the message
    // names btn_exit and btn_kiosk_mode is never looked up.
    missingId: {
      id = R.id.btn_clear_data;
      Button btnClearData = ViewBindings.findChildViewById(rootView, id);
      if (btnClearData == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_kiosk_mode;
      Button btnKioskMode = ViewBindings.findChildViewById(rootView, id);
      if (btnKioskMode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityClearDataBinding((LinearLayout) rootView, btnClearData, btnExit,
          btnKioskMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
