/*
 * Binds the dialog_brightness layout, exposing its root LinearLayout and its single SeekBar as
 * fields. The one-argument inflate delegates to the three-argument one, which inflates, optionally
 * attaches, then calls bind to resolve prg_SeekBar or fail with its resource name.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class DialogBrightnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar prgSeekBar;

  private DialogBrightnessBinding(@NonNull LinearLayout rootView, @NonNull SeekBar prgSeekBar) {
    this.rootView = rootView;
    this.prgSeekBar = prgSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller places it, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrightnessBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.prg_SeekBar;
      SeekBar prgSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (prgSeekBar == null) {
        break missingId;
      }

      return new DialogBrightnessBinding((LinearLayout) rootView, prgSeekBar);
    }
    // The ID is turned into its full resource name through the view's own Resources. A missing
    // prg_SeekBar therefore reads as package:id/prg_SeekBar in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
