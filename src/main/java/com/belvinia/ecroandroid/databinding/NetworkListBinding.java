/*
 * Wraps one inflated network_list layout whose CardView root holds an ImageView and an SSID text
 * view. Both inflate overloads end in bind, which looks up the two children by id and throws
 * naming the first one missing.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

/**
 * A view binding class for the 'network_list' layout file.
 */
public final class NetworkListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView Wifilogo;

  /**
   * Refers to the same object as rootView, so changes through either field act on the card itself.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView ssidName;

  private NetworkListBinding(@NonNull CardView rootView, @NonNull ImageView Wifilogo,
      @NonNull CardView cardView, @NonNull TextView ssidName) {
    this.rootView = rootView;
    this.Wifilogo = Wifilogo;
    this.cardView = cardView;
    this.ssidName = ssidName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so this always gets the card root, not the parent; attaching is
    // done afterwards by addView when asked.
    View root = inflater.inflate(R.layout.network_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkListBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // The image is checked before the SSID text, so when both are absent the error names
      // Wifilogo's id.
      id = R.id.Wifilogo;
      ImageView Wifilogo = ViewBindings.findChildViewById(rootView, id);
      if (Wifilogo == null) {
        break missingId;
      }

      // The root view itself is the card view.
      CardView cardView = (CardView) rootView;

      id = R.id.ssid_name;
      TextView ssidName = ViewBindings.findChildViewById(rootView, id);
      if (ssidName == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as cardView.
      return new NetworkListBinding((CardView) rootView, Wifilogo, cardView, ssidName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
