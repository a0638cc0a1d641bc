/*
 * Binds the fragment_per layout, whose root is a LinearLayout. Its lookups cover a FrameLayout, a
 * ScrollView, an inner LinearLayout and four PreferenceCategoryView titles. inflate hands the
 * built tree to bind, and bind alone calls the private constructor, once every looked-up view is
 * non-null. If a view is missing, bind throws NullPointerException naming the first missing id.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.customviews.PreferenceCategoryView;

public final class FragmentPerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout perDeviceFragmentFrame;

  @NonNull
  public final PreferenceCategoryView perDisplaysTitle;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than by an id
   * lookup, so getRoot() and perLayout refer to one view.
   */
  @NonNull
  public final LinearLayout perLayout;

  @NonNull
  public final PreferenceCategoryView perOthersTitle;

  @NonNull
  public final PreferenceCategoryView perPrintersTitle;

  @NonNull
  public final PreferenceCategoryView perTerminalsTitle;

  @NonNull
  public final ScrollView perTitleScrollview;

  @NonNull
  public final LinearLayout perTitlesLayout;

  private FragmentPerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout perDeviceFragmentFrame,
      @NonNull PreferenceCategoryView perDisplaysTitle, @NonNull LinearLayout perLayout,
      @NonNull PreferenceCategoryView perOthersTitle,
      @NonNull PreferenceCategoryView perPrintersTitle,
      @NonNull PreferenceCategoryView perTerminalsTitle, @NonNull ScrollView perTitleScrollview,
      @NonNull LinearLayout perTitlesLayout) {
    this.rootView = rootView;
    this.perDeviceFragmentFrame = perDeviceFragmentFrame;
    this.perDisplaysTitle = perDisplaysTitle;
    this.perLayout = perLayout;
    this.perOthersTitle = perOthersTitle;
    this.perPrintersTitle = perPrintersTitle;
    this.perTerminalsTitle = perTerminalsTitle;
    this.perTitleScrollview = perTitleScrollview;
    this.perTitlesLayout = perTitlesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so root is the layout root rather than the parent. bind
    // needs that root to search for the children and to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_per, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and each sets id first, so the exception names the first missing
    // view. Example: per_device_fragment_frame, per_displays_title and per_others_title are
    // present but per_printers_title is absent. Then id becomes per_printers_title, the lookup
    // returns null, and the break carries that id to the message.
    missingId: {
      id = R.id.per_device_fragment_frame;
      FrameLayout perDeviceFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (perDeviceFragmentFrame == null) {
        break missingId;
      }

      id = R.id.per_displays_title;
      PreferenceCategoryView perDisplaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (perDisplaysTitle == null) {
        break missingId;
      }

      // This cast runs in the middle of the sequence. If the first two lookups succeed but the
      // root is not a LinearLayout, ClassCastException is thrown here before any later view is
      // checked, instead of the missing-view exception.
      LinearLayout perLayout = (LinearLayout) rootView;

      id = R.id.per_others_title;
      PreferenceCategoryView perOthersTitle = ViewBindings.findChildViewById(rootView, id);
      if (perOthersTitle == null) {
        break missingId;
      }

      id = R.id.per_printers_title;
      PreferenceCategoryView perPrintersTitle = ViewBindings.findChildViewById(rootView, id);
      if (perPrintersTitle == null) {
        break missingId;
      }

      id = R.id.per_terminals_title;
      PreferenceCategoryView perTerminalsTitle = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalsTitle == null) {
        break missingId;
      }

      id = R.id.per_title_scrollview;
      ScrollView perTitleScrollview = ViewBindings.findChildViewById(rootView, id);
      if (perTitleScrollview == null) {
        break missingId;
      }

      id = R.id.per_titles_layout;
      LinearLayout perTitlesLayout = ViewBindings.findChildViewById(rootView, id);
      if (perTitlesLayout == null) {
        break missingId;
      }

      // The root is cast a second time here. The same cast already succeeded when perLayout was
      // filled, so this one cannot fail.
      return new FragmentPerBinding((LinearLayout) rootView, perDeviceFragmentFrame, perDisplaysTitle,
          perLayout, perOthersTitle, perPrintersTitle, perTerminalsTitle, perTitleScrollview,
          perTitlesLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
