/*
 * Binds the activity_reg_grid layout to typed fields: a RelativeLayout root with a RecyclerView,
 * an overlay FrameLayout and a top filler LinearLayout. Either inflate overload inflates the
 * layout detached, optionally adds it to the parent, and hands it to bind. bind checks the three
 * children in turn and throws if one is absent.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class ActivityRegGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout repOverlay;

  @NonNull
  public final LinearLayout topFiller;

  private ActivityRegGridBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout repOverlay,
      @NonNull LinearLayout topFiller) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.repOverlay = repOverlay;
    this.topFiller = topFiller;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes bind receive the inflated root itself rather than the parent. Adding to
    // the parent happens below.
    View root = inflater.inflate(R.layout.activity_reg_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was not found.
    // For example, if only rep_overlay is missing, the message names rep_overlay and top_filler is
    // not looked up.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rep_overlay;
      FrameLayout repOverlay = ViewBindings.findChildViewById(rootView, id);
      if (repOverlay == null) {
        break missingId;
      }

      id = R.id.top_filler;
      LinearLayout topFiller = ViewBindings.findChildViewById(rootView, id);
      if (topFiller == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityRegGridBinding((RelativeLayout) rootView, recyclerView, repOverlay,
          topFiller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
