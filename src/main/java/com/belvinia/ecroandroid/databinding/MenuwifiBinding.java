/*
 * Wraps one inflated menuwifi layout and keeps direct references to its password entry field and
 * three text views under a ConstraintLayout root. Both inflate overloads funnel into bind, which
 * looks up each required child by id, so an instance exists only when all four views were found.
 * Callers use getRoot() and the public fields instead of calling findViewById themselves.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

/**
 * A view binding class for the 'menuwifi' layout file.
 */
public final class MenuwifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final TextView textViewPassword;

  @NonNull
  public final TextView textViewSSID;

  @NonNull
  public final TextView textViewSecurity;

  /**
   * Private so that instances come only from bind, after every view has been checked non-null.
   */
  private MenuwifiBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editTextPassword,
      @NonNull TextView textViewPassword, @NonNull TextView textViewSSID,
      @NonNull TextView textViewSecurity) {
    this.rootView = rootView;
    this.editTextPassword = editTextPassword;
    this.textViewPassword = textViewPassword;
    this.textViewSSID = textViewSSID;
    this.textViewSecurity = textViewSecurity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuwifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuwifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent supplies layout params but the
    // returned view stays the layout's own root, which bind needs; the attach happens by hand
    // below.
    View root = inflater.inflate(R.layout.menuwifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuwifiBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Checks run in the fixed order password field, password label, SSID, security; the first null
    // breaks out with id left on that view, e.g. a layout lacking textViewSSID reports that id
    // even if textViewSecurity is also absent.
    missingId: {
      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.textViewPassword;
      TextView textViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewPassword == null) {
        break missingId;
      }

      id = R.id.textViewSSID;
      TextView textViewSSID = ViewBindings.findChildViewById(rootView, id);
      if (textViewSSID == null) {
        break missingId;
      }

      id = R.id.textViewSecurity;
      TextView textViewSecurity = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurity == null) {
        break missingId;
      }

      return new MenuwifiBinding((ConstraintLayout) rootView, editTextPassword, textViewPassword,
          textViewSSID, textViewSecurity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
