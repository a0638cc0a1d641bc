/*
 * Gives typed access to the table in R.layout.fragment_per_ftp_config_view, which has edit fields
 * for user, password and port, each with its label. The two inflate methods build the view tree
 * and end in bind, while code that already holds an inflated root calls bind directly. bind finds
 * all six children once and keeps them in final fields, so callers read those fields instead of
 * searching the tree. A layout that lacks any of the six views fails at bind time rather than on
 * first use.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentPerFtpConfigViewBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final EditText perFtpConfigPasswordEdit;

  @NonNull
  public final TextView perFtpConfigPasswordLabel;

  @NonNull
  public final EditText perFtpConfigPortEdit;

  @NonNull
  public final TextView perFtpConfigPortLabel;

  @NonNull
  public final EditText perFtpConfigUserEdit;

  @NonNull
  public final TextView perFtpConfigUserLabel;

  /**
   * Private, so bind is the only way in, and an instance exists only after all six lookups found
   * their views.
   */
  private FragmentPerFtpConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull EditText perFtpConfigPasswordEdit, @NonNull TextView perFtpConfigPasswordLabel,
      @NonNull EditText perFtpConfigPortEdit, @NonNull TextView perFtpConfigPortLabel,
      @NonNull EditText perFtpConfigUserEdit, @NonNull TextView perFtpConfigUserLabel) {
    this.rootView = rootView;
    this.perFtpConfigPasswordEdit = perFtpConfigPasswordEdit;
    this.perFtpConfigPasswordLabel = perFtpConfigPasswordLabel;
    this.perFtpConfigPortEdit = perFtpConfigPortEdit;
    this.perFtpConfigPortLabel = perFtpConfigPortLabel;
    this.perFtpConfigUserEdit = perFtpConfigUserEdit;
    this.perFtpConfigUserLabel = perFtpConfigUserLabel;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerFtpConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerFtpConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root and uses parent only for layout
    // params. The addView call below does the attaching, and it throws a NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_per_ftp_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerFtpConfigViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Any failed lookup jumps past the return to the error path after the block.
    missingId: {
      id = R.id.per_ftp_config_password_edit;
      EditText perFtpConfigPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (perFtpConfigPasswordEdit == null) {
        break missingId;
      }

      id = R.id.per_ftp_config_password_label;
      TextView perFtpConfigPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (perFtpConfigPasswordLabel == null) {
        break missingId;
      }

      id = R.id.per_ftp_config_port_edit;
      EditText perFtpConfigPortEdit = ViewBindings.findChildViewById(rootView, id);
      if (perFtpConfigPortEdit == null) {
        break missingId;
      }

      id = R.id.per_ftp_config_port_label;
      TextView perFtpConfigPortLabel = ViewBindings.findChildViewById(rootView, id);
      if (perFtpConfigPortLabel == null) {
        break missingId;
      }

      id = R.id.per_ftp_config_user_edit;
      EditText perFtpConfigUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (perFtpConfigUserEdit == null) {
        break missingId;
      }

      id = R.id.per_ftp_config_user_label;
      TextView perFtpConfigUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (perFtpConfigUserLabel == null) {
        break missingId;
      }

      return new FragmentPerFtpConfigViewBinding((TableLayout) rootView, perFtpConfigPasswordEdit,
          perFtpConfigPasswordLabel, perFtpConfigPortEdit, perFtpConfigPortLabel,
          perFtpConfigUserEdit, perFtpConfigUserLabel);
    }
    // id holds the first failing id in the order checked. If the port label and the user edit are
    // both absent, the message names only the port label, as a resource name ending in
    // id/per_ftp_config_port_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
