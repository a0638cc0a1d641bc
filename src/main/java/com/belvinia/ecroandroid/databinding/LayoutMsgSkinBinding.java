/*
 * Wraps the layout_msg_skin layout: a RelativeLayout root, exposed both through getRoot and as
 * MSGSkin, plus two TextViews for a first and second line. Callers either inflate the layout or
 * bind a view they already hold; inflate creates it detached, optionally adds it to a parent and
 * then binds it. bind requires both line views under the root and throws naming the first one
 * absent.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class LayoutMsgSkinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout MSGSkin;

  @NonNull
  public final TextView MSGSkinLine1View;

  @NonNull
  public final TextView MSGSkinLine2View;

  private LayoutMsgSkinBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout MSGSkin,
      @NonNull TextView MSGSkinLine1View, @NonNull TextView MSGSkinLine2View) {
    this.rootView = rootView;
    this.MSGSkin = MSGSkin;
    this.MSGSkinLine1View = MSGSkinLine1View;
    this.MSGSkinLine2View = MSGSkinLine2View;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_msg_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgSkinBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with its resource id in id.
    int id;
    missingId: {
      // No lookup for MSGSkin: it is the root cast to RelativeLayout. A root of another type
      // throws ClassCastException here, and the id-based error never fires.
      RelativeLayout MSGSkin = (RelativeLayout) rootView;

      id = R.id.MSG_skin_line1_view;
      TextView MSGSkinLine1View = ViewBindings.findChildViewById(rootView, id);
      if (MSGSkinLine1View == null) {
        break missingId;
      }

      // Checked after the first-line view, so a layout lacking both reports MSG_skin_line1_view.
      id = R.id.MSG_skin_line2_view;
      TextView MSGSkinLine2View = ViewBindings.findChildViewById(rootView, id);
      if (MSGSkinLine2View == null) {
        break missingId;
      }

      return new LayoutMsgSkinBinding((RelativeLayout) rootView, MSGSkin, MSGSkinLine1View,
          MSGSkinLine2View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
