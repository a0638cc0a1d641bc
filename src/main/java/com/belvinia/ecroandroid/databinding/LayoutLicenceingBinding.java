/*
 * Binds the layout_licenceing layout into one holder: its LinearLayout root, two Buttons for
 * cancel and installing from the web, and a message TextView. inflate builds the view tree without
 * attaching it, adds it to the parent only if asked, then passes it to bind. bind finds each child
 * by id and builds the holder only when all three exist.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class LayoutLicenceingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button licenceCancel;

  @NonNull
  public final Button licenceInstallFromWeb;

  @NonNull
  public final TextView licenceMessage;

  private LayoutLicenceingBinding(@NonNull LinearLayout rootView, @NonNull Button licenceCancel,
      @NonNull Button licenceInstallFromWeb, @NonNull TextView licenceMessage) {
    this.rootView = rootView;
    this.licenceCancel = licenceCancel;
    this.licenceInstallFromWeb = licenceInstallFromWeb;
    this.licenceMessage = licenceMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLicenceingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLicenceingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind casts to
    // LinearLayout; with true it would return parent instead.
    View root = inflater.inflate(R.layout.layout_licenceing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLicenceingBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with its resource id in id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it holds the id of the first
      // missing view. With both buttons absent, only licenceCancel is reported.
      id = R.id.licenceCancel;
      Button licenceCancel = ViewBindings.findChildViewById(rootView, id);
      if (licenceCancel == null) {
        break missingId;
      }

      id = R.id.licenceInstallFromWeb;
      Button licenceInstallFromWeb = ViewBindings.findChildViewById(rootView, id);
      if (licenceInstallFromWeb == null) {
        break missingId;
      }

      id = R.id.licenceMessage;
      TextView licenceMessage = ViewBindings.findChildViewById(rootView, id);
      if (licenceMessage == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a missing child is reported before a wrong
      // root type.
      return new LayoutLicenceingBinding((LinearLayout) rootView, licenceCancel,
          licenceInstallFromWeb, licenceMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
