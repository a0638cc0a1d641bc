/*
 * Binds fragment_per_drawer_config_view: a TableLayout root with a TextView and a CheckBox found
 * by id. Instances come only from bind, reached through inflate or called directly on an existing
 * tree, and only after both lookups return non-null views.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentPerDrawerConfigViewBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView inverseOpenDrawerStatusLabel;

  @NonNull
  public final CheckBox perInverseDrawerOpenStatus;

  private FragmentPerDrawerConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull TextView inverseOpenDrawerStatusLabel,
      @NonNull CheckBox perInverseDrawerOpenStatus) {
    this.rootView = rootView;
    this.inverseOpenDrawerStatusLabel = inverseOpenDrawerStatusLabel;
    this.perInverseDrawerOpenStatus = perInverseDrawerOpenStatus;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerDrawerConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerDrawerConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root manually keeps root as the inflated layout rather than the
    // parent. The inflater returns the parent when attaching, and bind needs the layout root to
    // find both children and to cast it to TableLayout.
    View root = inflater.inflate(R.layout.fragment_per_drawer_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerDrawerConfigViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label is checked before the checkbox, and id holds the last attempted resource id when
    // the break fires. Example: with the label present and the checkbox absent, id stays at
    // per_inverse_drawer_open_status, which getResourceName turns into the message text.
    missingId: {
      id = R.id.inverse_open_drawer_status_label;
      TextView inverseOpenDrawerStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (inverseOpenDrawerStatusLabel == null) {
        break missingId;
      }

      id = R.id.per_inverse_drawer_open_status;
      CheckBox perInverseDrawerOpenStatus = ViewBindings.findChildViewById(rootView, id);
      if (perInverseDrawerOpenStatus == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a TableLayout. This line is reached
      // only after both lookups succeed.
      return new FragmentPerDrawerConfigViewBinding((TableLayout) rootView,
          inverseOpenDrawerStatusLabel, perInverseDrawerOpenStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
