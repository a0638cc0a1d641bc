/*
 * Wraps the lst_line layout, a LinearLayout root holding one TextView with the lst_line_text id.
 * inflate creates the layout detached, adds it to a parent when asked, and calls bind, which finds
 * the text view and builds the holder or throws.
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

public final class LstLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lstLineText;

  private LstLineBinding(@NonNull LinearLayout rootView, @NonNull TextView lstLineText) {
    this.rootView = rootView;
    this.lstLineText = lstLineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LstLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LstLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lst_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LstLineBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with its resource id in id.
    int id;
    missingId: {
      // This is the only lookup, so a missing view always reports lst_line_text. A root of another
      // type than LinearLayout instead fails at the cast below with ClassCastException.
      id = R.id.lst_line_text;
      TextView lstLineText = ViewBindings.findChildViewById(rootView, id);
      if (lstLineText == null) {
        break missingId;
      }

      return new LstLineBinding((LinearLayout) rootView, lstLineText);
    }
    // Resolves the id to its full resource name for the message; a missing view surfaces as a
    // NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
