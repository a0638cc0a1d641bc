/*
 * Binds the ej_document_separator layout, which exposes no child views, so the binding carries
 * only the root LinearLayout. inflate inflates and optionally attaches the view, then passes it to
 * bind for wrapping.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvinia.ecroandroid.R;

public final class EjDocumentSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EjDocumentSeparatorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EjDocumentSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EjDocumentSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ej_document_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EjDocumentSeparatorBinding bind(@NonNull View rootView) {
    // A null rootView is rejected with the message "rootView" before the cast. Any non-null view
    // that is not a LinearLayout fails on the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EjDocumentSeparatorBinding((LinearLayout) rootView);
  }
}
