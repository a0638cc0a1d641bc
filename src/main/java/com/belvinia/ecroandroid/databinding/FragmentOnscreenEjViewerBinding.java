/*
 * Holds typed references to the views of the fragment_onscreen_ej_viewer layout: a RelativeLayout
 * root, a RecyclerView, a LinearLayout top bar, an AppCompatTextView label and a
 * FloatingActionButton. Callers either use inflate, which builds the view tree and hands it to
 * bind, or call bind on a tree they already have. bind is the only caller of the private
 * constructor, so an instance exists only when all four child views were found.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentOnscreenEjViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView ejDocumentsRecyclerView;

  @NonNull
  public final LinearLayout ejDocumentsTopBar;

  @NonNull
  public final AppCompatTextView ejDocumentsViewerLabel;

  @NonNull
  public final FloatingActionButton floatingBtnScrollToEnd;

  private FragmentOnscreenEjViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView ejDocumentsRecyclerView, @NonNull LinearLayout ejDocumentsTopBar,
      @NonNull AppCompatTextView ejDocumentsViewerLabel,
      @NonNull FloatingActionButton floatingBtnScrollToEnd) {
    this.rootView = rootView;
    this.ejDocumentsRecyclerView = ejDocumentsRecyclerView;
    this.ejDocumentsTopBar = ejDocumentsTopBar;
    this.ejDocumentsViewerLabel = ejDocumentsViewerLabel;
    this.floatingBtnScrollToEnd = floatingBtnScrollToEnd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnscreenEjViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is not passed to the inflater, which always gets false, so a non-null parent
   * only supplies layout parameters for the root. Attaching happens separately through addView.
   * Passing true with a null parent reaches parent.addView and throws NullPointerException.
   */
  @NonNull
  public static FragmentOnscreenEjViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onscreen_ej_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnscreenEjViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the resource id in id before the lookup, so when a lookup returns null the
    // break leaves id naming exactly that view. Checks run in field order and stop at the first
    // gap. For example, if only the label is missing, the first two lookups succeed, id becomes
    // ej_documents_viewer_label, and the exception names it.
    missingId: {
      id = R.id.ej_documents_recycler_view;
      RecyclerView ejDocumentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ejDocumentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ej_documents_top_bar;
      LinearLayout ejDocumentsTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ejDocumentsTopBar == null) {
        break missingId;
      }

      id = R.id.ej_documents_viewer_label;
      AppCompatTextView ejDocumentsViewerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ejDocumentsViewerLabel == null) {
        break missingId;
      }

      id = R.id.floatingBtnScrollToEnd;
      FloatingActionButton floatingBtnScrollToEnd = ViewBindings.findChildViewById(rootView, id);
      if (floatingBtnScrollToEnd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and it runs only
      // after all four lookups have succeeded.
      return new FragmentOnscreenEjViewerBinding((RelativeLayout) rootView, ejDocumentsRecyclerView,
          ejDocumentsTopBar, ejDocumentsViewerLabel, floatingBtnScrollToEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
