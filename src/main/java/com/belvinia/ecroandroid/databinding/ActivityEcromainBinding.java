/*
 * Binds the activity_ecromain layout, a RelativeLayout root holding a logo image and a
 * loading-status text view, to typed fields. inflate always routes through bind, so a binding
 * exists only when both children were found.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class ActivityEcromainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ecromainLogo;

  @NonNull
  public final TextView loadingStatus;

  private ActivityEcromainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ecromainLogo,
      @NonNull TextView loadingStatus) {
    this.rootView = rootView;
    this.ecromainLogo = ecromainLogo;
    this.loadingStatus = loadingStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEcromainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEcromainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. The root is added to parent only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ecromain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEcromainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order and stop at the first missing view, leaving that view's id in id. If
    // loading_status is absent, the exception names loading_status.
    missingId: {
      id = R.id.ecromain_logo;
      ImageView ecromainLogo = ViewBindings.findChildViewById(rootView, id);
      if (ecromainLogo == null) {
        break missingId;
      }

      id = R.id.loading_status;
      TextView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityEcromainBinding((RelativeLayout) rootView, ecromainLogo, loadingStatus);
    }
    // The failed id is resolved to its resource name so the message shows a name rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
