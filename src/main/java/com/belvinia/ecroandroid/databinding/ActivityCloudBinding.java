/*
 * Binds the activity_cloud layout, which exposes no child views, so the binding only wraps the
 * root View returned by getRoot. Both inflate overloads inflate detached, optionally add the root
 * to the parent, then call bind.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvinia.ecroandroid.R;

public final class ActivityCloudBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityCloudBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudBinding bind(@NonNull View rootView) {
    // Without this check a null root would be stored silently, because there are no child lookups
    // that could fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityCloudBinding(rootView);
  }
}
