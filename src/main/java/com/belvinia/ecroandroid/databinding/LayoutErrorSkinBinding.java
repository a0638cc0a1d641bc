/*
 * Holds the views of the layout_error_skin layout: its LinearLayout root, also exposed as ERRSkin,
 * and two TextViews found by id for an error message and an error number. Callers reach it through
 * inflate or through bind. inflate inflates detached, attaches by hand when asked and hands the
 * root to bind; bind also takes a view the caller already has. bind looks the children up in field
 * order and stops at the first one absent.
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

public final class LayoutErrorSkinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ERRSkin;

  @NonNull
  public final TextView ERRSkinErrorMsgView;

  @NonNull
  public final TextView ERRSkinErrorNumberView;

  private LayoutErrorSkinBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ERRSkin,
      @NonNull TextView ERRSkinErrorMsgView, @NonNull TextView ERRSkinErrorNumberView) {
    this.rootView = rootView;
    this.ERRSkin = ERRSkin;
    this.ERRSkinErrorMsgView = ERRSkinErrorMsgView;
    this.ERRSkinErrorNumberView = ERRSkinErrorNumberView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_error_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorSkinBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with its resource id in id.
    int id;
    missingId: {
      // The root itself plays the ERRSkin role, so it is cast rather than looked up. A root that
      // is not a LinearLayout fails here with ClassCastException before any lookup.
      LinearLayout ERRSkin = (LinearLayout) rootView;

      id = R.id.ERR_skin_error_msg_view;
      TextView ERRSkinErrorMsgView = ViewBindings.findChildViewById(rootView, id);
      if (ERRSkinErrorMsgView == null) {
        break missingId;
      }

      // Reached only after the message view was found, so when the exception names this id the
      // message view exists and only the number view is absent.
      id = R.id.ERR_skin_error_number_view;
      TextView ERRSkinErrorNumberView = ViewBindings.findChildViewById(rootView, id);
      if (ERRSkinErrorNumberView == null) {
        break missingId;
      }

      return new LayoutErrorSkinBinding((LinearLayout) rootView, ERRSkin, ERRSkinErrorMsgView,
          ERRSkinErrorNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
