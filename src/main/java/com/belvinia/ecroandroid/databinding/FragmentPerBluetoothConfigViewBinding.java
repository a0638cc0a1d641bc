/*
 * Binds fragment_per_bluetooth_config_view. Its LinearLayout root is the only view held, because
 * no child views are looked up. bind checks the root for null and casts it.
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

public final class FragmentPerBluetoothConfigViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentPerBluetoothConfigViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerBluetoothConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerBluetoothConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_per_bluetooth_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerBluetoothConfigViewBinding bind(@NonNull View rootView) {
    // Explicit null check despite @NonNull: a null root throws NullPointerException with the
    // message rootView. A root that is not a LinearLayout fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPerBluetoothConfigViewBinding((LinearLayout) rootView);
  }
}
