/*
 * Binds the ej_document layout, exposing its root LinearLayout and one TextView, ej_document_text.
 * Both inflate overloads end in bind, which resolves that TextView or throws a
 * NullPointerException naming its resource ID, so a returned binding always has the field set.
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

public final class EjDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ejDocumentText;

  private EjDocumentBinding(@NonNull LinearLayout rootView, @NonNull TextView ejDocumentText) {
    this.rootView = rootView;
    this.ejDocumentText = ejDocumentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EjDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EjDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params sized for that
    // container; the later addView attaches it only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.ej_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EjDocumentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ej_document_text;
      TextView ejDocumentText = ViewBindings.findChildViewById(rootView, id);
      if (ejDocumentText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; if the layout's root type were changed, this line would
      // throw ClassCastException after the child lookup had already succeeded.
      return new EjDocumentBinding((LinearLayout) rootView, ejDocumentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
