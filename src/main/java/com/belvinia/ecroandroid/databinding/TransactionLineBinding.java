/*
 * Wraps one inflated transaction_line row, a LinearLayout root with a single text view. Both
 * inflate overloads go through bind, which finds that view by id and fails with the id's resource
 * name if it is missing.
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
 * A view binding class for the 'transaction_line' layout file.
 */
public final class TransactionLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView transactionText;

  private TransactionLineBinding(@NonNull LinearLayout rootView, @NonNull TextView transactionText) {
    this.rootView = rootView;
    this.transactionText = transactionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row root rather than the parent; the flag is
    // honored afterwards by addView.
    View root = inflater.inflate(R.layout.transaction_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionLineBinding bind(@NonNull View rootView) {
    // The id is kept in a local so the same value serves the lookup and, on failure, the resource
    // name in the message.
    int id = R.id.transaction_text;
    TextView transactionText = ViewBindings.findChildViewById(rootView, id);
    if (transactionText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a LinearLayout fails this cast with ClassCastException after the text
    // view was found.
    return new TransactionLineBinding((LinearLayout) rootView, transactionText);
  }
}
