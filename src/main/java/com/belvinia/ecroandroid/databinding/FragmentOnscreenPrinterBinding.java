/*
 * Wraps the fragment_onscreen_printer layout: a RelativeLayout root and one RecyclerView found by
 * id. inflate builds the tree and passes it to bind, which is the only caller of the private
 * constructor, so an instance exists only when the RecyclerView was found.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentOnscreenPrinterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView printerLinesRecyclerView;

  private FragmentOnscreenPrinterBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView printerLinesRecyclerView) {
    this.rootView = rootView;
    this.printerLinesRecyclerView = printerLinesRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnscreenPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnscreenPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. The root is added to the
    // parent afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onscreen_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnscreenPrinterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.printer_lines_recycler_view;
      RecyclerView printerLinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (printerLinesRecyclerView == null) {
        break missingId;
      }

      return new FragmentOnscreenPrinterBinding((RelativeLayout) rootView,
          printerLinesRecyclerView);
    }
    // This line runs only when the single lookup returned null. id still holds
    // printer_lines_recycler_view, which getResourceName turns into a package:type/entry string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
