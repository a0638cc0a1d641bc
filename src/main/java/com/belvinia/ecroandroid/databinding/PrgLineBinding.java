/*
 * Wraps one inflated prg_line row: a LinearLayout root holding two text views, prgLineActive and
 * prgLineText. Both inflate overloads pass the new tree to bind, which finds the two children by
 * id and stores them in final fields, so code filling a row reads them directly.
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

/**
 * A view binding class for the 'prg_line' layout file.
 */
public final class PrgLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prgLineActive;

  @NonNull
  public final TextView prgLineText;

  private PrgLineBinding(@NonNull LinearLayout rootView, @NonNull TextView prgLineActive,
      @NonNull TextView prgLineText) {
    this.rootView = rootView;
    this.prgLineActive = prgLineActive;
    this.prgLineText = prgLineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrgLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrgLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root, which bind needs; when
    // attachToParent is set the row is added to the parent afterwards.
    View root = inflater.inflate(R.layout.prg_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrgLineBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // prg_line_active is looked up first, so a row missing both text views reports that id.
    missingId: {
      id = R.id.prg_line_active;
      TextView prgLineActive = ViewBindings.findChildViewById(rootView, id);
      if (prgLineActive == null) {
        break missingId;
      }

      id = R.id.prg_line_text;
      TextView prgLineText = ViewBindings.findChildViewById(rootView, id);
      if (prgLineText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast even when both children were found.
      return new PrgLineBinding((LinearLayout) rootView, prgLineActive, prgLineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
