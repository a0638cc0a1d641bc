/*
 * Binds fragment_per_config_view: a LinearLayout root plus a FrameLayout and a Spinner found by
 * id. inflate builds the tree and defers to bind, which is the only caller of the private
 * constructor, so every instance carries both views.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentPerConfigViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout perComFragmentFrame;

  @NonNull
  public final Spinner perComSpinner;

  private FragmentPerConfigViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout perComFragmentFrame, @NonNull Spinner perComSpinner) {
    this.rootView = rootView;
    this.perComFragmentFrame = perComFragmentFrame;
    this.perComSpinner = perComSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. A non-null parent only lends layout
    // parameters, and addView attaches the root afterwards when asked. Asking to attach with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_per_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerConfigViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The frame is checked before the spinner, so a layout missing both reports
    // per_com_fragment_frame. id is set before each lookup, so the failing lookup's id is the one
    // named in the exception.
    missingId: {
      id = R.id.per_com_fragment_frame;
      FrameLayout perComFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (perComFragmentFrame == null) {
        break missingId;
      }

      id = R.id.per_com_spinner;
      Spinner perComSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perComSpinner == null) {
        break missingId;
      }

      return new FragmentPerConfigViewBinding((LinearLayout) rootView, perComFragmentFrame,
          perComSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
