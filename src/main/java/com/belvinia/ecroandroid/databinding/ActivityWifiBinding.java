/*
 * Binds the activity_wifi layout, a ConstraintLayout root with a RecyclerView and a scan Button,
 * to typed fields. Both inflate overloads inflate detached and attach to the parent only when
 * asked. Both end in bind, which verifies both children or throws NullPointerException.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class ActivityWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView wifiRecyclerView;

  @NonNull
  public final Button wifiScan;

  private ActivityWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView wifiRecyclerView, @NonNull Button wifiScan) {
    this.rootView = rootView;
    this.wifiRecyclerView = wifiRecyclerView;
    this.wifiScan = wifiScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. The one-argument overload passes null together
    // with false.
    View root = inflater.inflate(R.layout.activity_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The RecyclerView is checked before the button. If both are missing, only wifiRecyclerView is
    // named, because the block is left at the first failure.
    missingId: {
      id = R.id.wifiRecyclerView;
      RecyclerView wifiRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wifiRecyclerView == null) {
        break missingId;
      }

      id = R.id.wifiScan;
      Button wifiScan = ViewBindings.findChildViewById(rootView, id);
      if (wifiScan == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityWifiBinding((ConstraintLayout) rootView, wifiRecyclerView, wifiScan);
    }
    // The integer id left by the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
