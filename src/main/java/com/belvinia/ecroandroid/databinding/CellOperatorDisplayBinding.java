/*
 * Binds the operator display layout to typed view references. Either inflate method, or bind on an
 * existing view, produces an object whose public final fields point at the layout's required
 * children. inflate always inflates without attaching, adds the result to the parent only on
 * request, then hands the root to bind. bind looks up each child by resource id inside a labeled
 * block. It either builds the object through the private constructor or leaves the block and
 * throws a NullPointerException naming the missing id. The fields fall into groups by prefix (LST,
 * PRG, PRG section, REG, SelectedItems, transaction lines) and are never reassigned after
 * construction.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class CellOperatorDisplayBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot. Its declared type is
   * RelativeLayout because bind casts the passed view to that class; a root of any other class
   * fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The LST group: a recycler view for its lines plus the container named LSTSkin. Like every
   * field here, the reference comes from a lookup under the root, not from inflating anything new.
   */
  @NonNull
  public final RecyclerView LSTLinesRecyclerView;

  @NonNull
  public final LinearLayout LSTSkin;

  /**
   * The PRG group: lines list, clerk, info and input-line texts, and the red bar container. It has
   * no battery, cloud, signal or USB images, unlike the REG and SelectedItems groups.
   */
  @NonNull
  public final RecyclerView PRGLinesRecyclerView;

  @NonNull
  public final TextView PRGOpDisplayClerkView;

  @NonNull
  public final TextView PRGOpDisplayInfoView;

  @NonNull
  public final TextView PRGOpDisplayInputLineView;

  @NonNull
  public final LinearLayout PRGOpDisplayRedBar;

  /**
   * The PRG section group mirrors part of the PRG group (lines, info, input line, red bar, skin)
   * but has no clerk view; each of its fields has its own id, so these are separate views from the
   * PRG ones.
   */
  @NonNull
  public final RecyclerView PRGSectionLinesRecyclerView;

  @NonNull
  public final TextView PRGSectionOpDisplayInfoView;

  @NonNull
  public final TextView PRGSectionOpDisplayInputLineView;

  @NonNull
  public final LinearLayout PRGSectionOpDisplayRedBar;

  @NonNull
  public final LinearLayout PRGSectionSkin;

  @NonNull
  public final LinearLayout PRGSkin;

  /**
   * The REG group holds status images (battery, cloud, signal, USB), several texts and two
   * containers. The same set of names, with a different prefix, appears again for SelectedItems.
   */
  @NonNull
  public final ImageView REGOpDisplayBatteryImage;

  @NonNull
  public final TextView REGOpDisplayBatteryTextView;

  @NonNull
  public final TextView REGOpDisplayClerkView;

  @NonNull
  public final ImageView REGOpDisplayCloudImage;

  @NonNull
  public final TextView REGOpDisplayExtraInfoView;

  @NonNull
  public final TextView REGOpDisplayInfoView;

  @NonNull
  public final LinearLayout REGOpDisplayInfoViewHolder;

  /**
   * Declared as ConstraintLayout, while the SelectedItems counterpart is a RelativeLayout. The
   * field type must match the element class in the layout; if the layout changes that element's
   * class, the typed lookup in bind throws a ClassCastException instead of returning null.
   */
  @NonNull
  public final ConstraintLayout REGOpDisplayInputLineSubtotalView;

  @NonNull
  public final TextView REGOpDisplayInputLineView;

  @NonNull
  public final TextView REGOpDisplayPriceLevelView;

  @NonNull
  public final ImageView REGOpDisplaySignalImage;

  @NonNull
  public final TextView REGOpDisplaySubtotalLineView;

  @NonNull
  public final ImageView REGOpDisplayUsbStatusImage;

  @NonNull
  public final LinearLayout REGSkin;

  /**
   * The SelectedItems group repeats the REG field set one for one, each with its own id, so code
   * that fills one group does not touch the other.
   */
  @NonNull
  public final RecyclerView SelectedItemsLinesRecyclerView;

  @NonNull
  public final ImageView SelectedItemsOpDisplayBatteryImage;

  @NonNull
  public final TextView SelectedItemsOpDisplayBatteryTextView;

  @NonNull
  public final TextView SelectedItemsOpDisplayClerkView;

  @NonNull
  public final ImageView SelectedItemsOpDisplayCloudImage;

  @NonNull
  public final TextView SelectedItemsOpDisplayExtraInfoView;

  @NonNull
  public final TextView SelectedItemsOpDisplayInfoView;

  @NonNull
  public final LinearLayout SelectedItemsOpDisplayInfoViewHolder;

  /**
   * Typed as RelativeLayout, unlike the ConstraintLayout used for the REG field of the same role;
   * the two cannot be swapped without changing the layout.
   */
  @NonNull
  public final RelativeLayout SelectedItemsOpDisplayInputLineSubtotalView;

  @NonNull
  public final TextView SelectedItemsOpDisplayInputLineView;

  @NonNull
  public final TextView SelectedItemsOpDisplayPriceLevelView;

  @NonNull
  public final ImageView SelectedItemsOpDisplaySignalImage;

  @NonNull
  public final TextView SelectedItemsOpDisplaySubtotalLineView;

  @NonNull
  public final ImageView SelectedItemsOpDisplayUsbStatusImage;

  @NonNull
  public final LinearLayout SelectedItemsSkin;

  /**
   * The only field without a group prefix, looked up last in bind, so it is the id reported only
   * when every earlier lookup succeeded.
   */
  @NonNull
  public final RecyclerView transactionLinesRecyclerView;

  /**
   * Takes the root plus one argument per field, in the same order as the field declarations, and
   * stores them unchanged. bind is its only caller and passes only non-null views.
   */
  private CellOperatorDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView LSTLinesRecyclerView, @NonNull LinearLayout LSTSkin,
      @NonNull RecyclerView PRGLinesRecyclerView, @NonNull TextView PRGOpDisplayClerkView,
      @NonNull TextView PRGOpDisplayInfoView, @NonNull TextView PRGOpDisplayInputLineView,
      @NonNull LinearLayout PRGOpDisplayRedBar,
      @NonNull RecyclerView PRGSectionLinesRecyclerView,
      @NonNull TextView PRGSectionOpDisplayInfoView,
      @NonNull TextView PRGSectionOpDisplayInputLineView,
      @NonNull LinearLayout PRGSectionOpDisplayRedBar, @NonNull LinearLayout PRGSectionSkin,
      @NonNull LinearLayout PRGSkin, @NonNull ImageView REGOpDisplayBatteryImage,
      @NonNull TextView REGOpDisplayBatteryTextView, @NonNull TextView REGOpDisplayClerkView,
      @NonNull ImageView REGOpDisplayCloudImage, @NonNull TextView REGOpDisplayExtraInfoView,
      @NonNull TextView REGOpDisplayInfoView, @NonNull LinearLayout REGOpDisplayInfoViewHolder,
      @NonNull ConstraintLayout REGOpDisplayInputLineSubtotalView,
      @NonNull TextView REGOpDisplayInputLineView, @NonNull TextView REGOpDisplayPriceLevelView,
      @NonNull ImageView REGOpDisplaySignalImage,
      @NonNull TextView REGOpDisplaySubtotalLineView, @NonNull ImageView REGOpDisplayUsbStatusImage,
      @NonNull LinearLayout REGSkin, @NonNull RecyclerView SelectedItemsLinesRecyclerView,
      @NonNull ImageView SelectedItemsOpDisplayBatteryImage,
      @NonNull TextView SelectedItemsOpDisplayBatteryTextView,
      @NonNull TextView SelectedItemsOpDisplayClerkView,
      @NonNull ImageView SelectedItemsOpDisplayCloudImage,
      @NonNull TextView SelectedItemsOpDisplayExtraInfoView,
      @NonNull TextView SelectedItemsOpDisplayInfoView,
      @NonNull LinearLayout SelectedItemsOpDisplayInfoViewHolder,
      @NonNull RelativeLayout SelectedItemsOpDisplayInputLineSubtotalView,
      @NonNull TextView SelectedItemsOpDisplayInputLineView,
      @NonNull TextView SelectedItemsOpDisplayPriceLevelView,
      @NonNull ImageView SelectedItemsOpDisplaySignalImage,
      @NonNull TextView SelectedItemsOpDisplaySubtotalLineView,
      @NonNull ImageView SelectedItemsOpDisplayUsbStatusImage,
      @NonNull LinearLayout SelectedItemsSkin, @NonNull RecyclerView transactionLinesRecyclerView) {
    // Plain assignment with no copying or checks; nullness was already tested in bind before the
    // call.
    this.rootView = rootView;
    this.LSTLinesRecyclerView = LSTLinesRecyclerView;
    this.LSTSkin = LSTSkin;
    this.PRGLinesRecyclerView = PRGLinesRecyclerView;
    this.PRGOpDisplayClerkView = PRGOpDisplayClerkView;
    this.PRGOpDisplayInfoView = PRGOpDisplayInfoView;
    this.PRGOpDisplayInputLineView = PRGOpDisplayInputLineView;
    this.PRGOpDisplayRedBar = PRGOpDisplayRedBar;
    this.PRGSectionLinesRecyclerView = PRGSectionLinesRecyclerView;
    this.PRGSectionOpDisplayInfoView = PRGSectionOpDisplayInfoView;
    this.PRGSectionOpDisplayInputLineView = PRGSectionOpDisplayInputLineView;
    this.PRGSectionOpDisplayRedBar = PRGSectionOpDisplayRedBar;
    this.PRGSectionSkin = PRGSectionSkin;
    this.PRGSkin = PRGSkin;
    this.REGOpDisplayBatteryImage = REGOpDisplayBatteryImage;
    this.REGOpDisplayBatteryTextView = REGOpDisplayBatteryTextView;
    this.REGOpDisplayClerkView = REGOpDisplayClerkView;
    this.REGOpDisplayCloudImage = REGOpDisplayCloudImage;
    this.REGOpDisplayExtraInfoView = REGOpDisplayExtraInfoView;
    this.REGOpDisplayInfoView = REGOpDisplayInfoView;
    this.REGOpDisplayInfoViewHolder = REGOpDisplayInfoViewHolder;
    this.REGOpDisplayInputLineSubtotalView = REGOpDisplayInputLineSubtotalView;
    this.REGOpDisplayInputLineView = REGOpDisplayInputLineView;
    this.REGOpDisplayPriceLevelView = REGOpDisplayPriceLevelView;
    this.REGOpDisplaySignalImage = REGOpDisplaySignalImage;
    this.REGOpDisplaySubtotalLineView = REGOpDisplaySubtotalLineView;
    this.REGOpDisplayUsbStatusImage = REGOpDisplayUsbStatusImage;
    this.REGSkin = REGSkin;
    this.SelectedItemsLinesRecyclerView = SelectedItemsLinesRecyclerView;
    this.SelectedItemsOpDisplayBatteryImage = SelectedItemsOpDisplayBatteryImage;
    this.SelectedItemsOpDisplayBatteryTextView = SelectedItemsOpDisplayBatteryTextView;
    this.SelectedItemsOpDisplayClerkView = SelectedItemsOpDisplayClerkView;
    this.SelectedItemsOpDisplayCloudImage = SelectedItemsOpDisplayCloudImage;
    this.SelectedItemsOpDisplayExtraInfoView = SelectedItemsOpDisplayExtraInfoView;
    this.SelectedItemsOpDisplayInfoView = SelectedItemsOpDisplayInfoView;
    this.SelectedItemsOpDisplayInfoViewHolder = SelectedItemsOpDisplayInfoViewHolder;
    this.SelectedItemsOpDisplayInputLineSubtotalView = SelectedItemsOpDisplayInputLineSubtotalView;
    this.SelectedItemsOpDisplayInputLineView = SelectedItemsOpDisplayInputLineView;
    this.SelectedItemsOpDisplayPriceLevelView = SelectedItemsOpDisplayPriceLevelView;
    this.SelectedItemsOpDisplaySignalImage = SelectedItemsOpDisplaySignalImage;
    this.SelectedItemsOpDisplaySubtotalLineView = SelectedItemsOpDisplaySubtotalLineView;
    this.SelectedItemsOpDisplayUsbStatusImage = SelectedItemsOpDisplayUsbStatusImage;
    this.SelectedItemsSkin = SelectedItemsSkin;
    this.transactionLinesRecyclerView = transactionLinesRecyclerView;
  }

  /**
   * Returns the same root view bind received, typed as RelativeLayout, so callers can place it in
   * a hierarchy or pass it where a ViewBinding root is expected.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. Without a parent the inflater has
   * none to build layout params for the root from, so the caller attaches the root later with its
   * own params.
   */
  @NonNull
  public static CellOperatorDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since it receives addView directly.
   * With a parent and false, the parent only supplies context for layout params and the root stays
   * detached.
   */
  @NonNull
  public static CellOperatorDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching is done in the next step instead, so
    // the value returned here is always the layout root itself, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.cell_operator_display, parent, false);
    // Manual attach keeps the returned root identical in both cases. With true, the root is added
    // at the end of the parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are separate steps, so bind can also serve views inflated elsewhere,
    // for example by a list adapter or an including layout.
    return bind(root);
  }

  /**
   * The view must be a RelativeLayout whose hierarchy holds every id looked up below. A missing id
   * ends in a NullPointerException; a view of the wrong class ends in a ClassCastException.
   */
  @NonNull
  public static CellOperatorDisplayBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block gives a single exit for all failures. A successful run returns from inside
    // the block, so the code after it runs only after a break.
    missingId: {
      // id is set before each search so that, on failure, it names the lookup that just failed;
      // the order of these steps decides which id is reported when several are missing.
      id = R.id.LST_lines_recycler_view;
      // findChildViewById searches the views under the root, and its generic return type takes the
      // local variable's declared class, here RecyclerView.
      RecyclerView LSTLinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      // A null result means the id is absent from this hierarchy; the break skips all remaining
      // lookups and the constructor call.
      if (LSTLinesRecyclerView == null) {
        break missingId;
      }

      id = R.id.LST_skin;
      LinearLayout LSTSkin = ViewBindings.findChildViewById(rootView, id);
      if (LSTSkin == null) {
        break missingId;
      }

      id = R.id.PRG_lines_recycler_view;
      RecyclerView PRGLinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (PRGLinesRecyclerView == null) {
        break missingId;
      }

      id = R.id.PRG_op_display_clerk_view;
      TextView PRGOpDisplayClerkView = ViewBindings.findChildViewById(rootView, id);
      if (PRGOpDisplayClerkView == null) {
        break missingId;
      }

      id = R.id.PRG_op_display_info_view;
      TextView PRGOpDisplayInfoView = ViewBindings.findChildViewById(rootView, id);
      if (PRGOpDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.PRG_op_display_input_line_view;
      TextView PRGOpDisplayInputLineView = ViewBindings.findChildViewById(rootView, id);
      if (PRGOpDisplayInputLineView == null) {
        break missingId;
      }

      id = R.id.PRG_op_display_red_bar;
      LinearLayout PRGOpDisplayRedBar = ViewBindings.findChildViewById(rootView, id);
      if (PRGOpDisplayRedBar == null) {
        break missingId;
      }

      id = R.id.PRG_section_lines_recycler_view;
      RecyclerView PRGSectionLinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (PRGSectionLinesRecyclerView == null) {
        break missingId;
      }

      id = R.id.PRG_section_op_display_info_view;
      TextView PRGSectionOpDisplayInfoView = ViewBindings.findChildViewById(rootView, id);
      if (PRGSectionOpDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.PRG_section_op_display_input_line_view;
      TextView PRGSectionOpDisplayInputLineView = ViewBindings.findChildViewById(rootView, id);
      if (PRGSectionOpDisplayInputLineView == null) {
        break missingId;
      }

      id = R.id.PRG_section_op_display_red_bar;
      LinearLayout PRGSectionOpDisplayRedBar = ViewBindings.findChildViewById(rootView, id);
      if (PRGSectionOpDisplayRedBar == null) {
        break missingId;
      }

      id = R.id.PRG_sectionSkin;
      LinearLayout PRGSectionSkin = ViewBindings.findChildViewById(rootView, id);
      if (PRGSectionSkin == null) {
        break missingId;
      }

      id = R.id.PRG_skin;
      LinearLayout PRGSkin = ViewBindings.findChildViewById(rootView, id);
      if (PRGSkin == null) {
        break missingId;
      }

      id = R.id.REG_op_display_battery_image;
      ImageView REGOpDisplayBatteryImage = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayBatteryImage == null) {
        break missingId;
      }

      id = R.id.REG_op_display_battery_text_view;
      TextView REGOpDisplayBatteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayBatteryTextView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_clerk_view;
      TextView REGOpDisplayClerkView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayClerkView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_cloud_image;
      ImageView REGOpDisplayCloudImage = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayCloudImage == null) {
        break missingId;
      }

      id = R.id.REG_op_display_extra_info_view;
      TextView REGOpDisplayExtraInfoView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayExtraInfoView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_info_view;
      TextView REGOpDisplayInfoView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_info_view_holder;
      LinearLayout REGOpDisplayInfoViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayInfoViewHolder == null) {
        break missingId;
      }

      id = R.id.REG_op_display_input_line_subtotal_view;
      // One of the two lookups whose container type differs between groups; the assignment checks
      // the found view against ConstraintLayout.
      ConstraintLayout REGOpDisplayInputLineSubtotalView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayInputLineSubtotalView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_input_line_view;
      TextView REGOpDisplayInputLineView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayInputLineView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_price_level_view;
      TextView REGOpDisplayPriceLevelView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayPriceLevelView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_signal_image;
      ImageView REGOpDisplaySignalImage = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplaySignalImage == null) {
        break missingId;
      }

      id = R.id.REG_op_display_subtotal_line_view;
      TextView REGOpDisplaySubtotalLineView = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplaySubtotalLineView == null) {
        break missingId;
      }

      id = R.id.REG_op_display_usb_status_image;
      ImageView REGOpDisplayUsbStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (REGOpDisplayUsbStatusImage == null) {
        break missingId;
      }

      id = R.id.REG_skin;
      LinearLayout REGSkin = ViewBindings.findChildViewById(rootView, id);
      if (REGSkin == null) {
        break missingId;
      }

      id = R.id.SelectedItems_lines_recycler_view;
      RecyclerView SelectedItemsLinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsLinesRecyclerView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_battery_image;
      ImageView SelectedItemsOpDisplayBatteryImage = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayBatteryImage == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_battery_text_view;
      TextView SelectedItemsOpDisplayBatteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayBatteryTextView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_clerk_view;
      TextView SelectedItemsOpDisplayClerkView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayClerkView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_cloud_image;
      ImageView SelectedItemsOpDisplayCloudImage = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayCloudImage == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_extra_info_view;
      TextView SelectedItemsOpDisplayExtraInfoView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayExtraInfoView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_info_view;
      TextView SelectedItemsOpDisplayInfoView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayInfoView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_info_view_holder;
      LinearLayout SelectedItemsOpDisplayInfoViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayInfoViewHolder == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_input_line_subtotal_view;
      // Expects a RelativeLayout here, matching the field type, not the ConstraintLayout used in
      // the REG group.
      RelativeLayout SelectedItemsOpDisplayInputLineSubtotalView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayInputLineSubtotalView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_input_line_view;
      TextView SelectedItemsOpDisplayInputLineView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayInputLineView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_price_level_view;
      TextView SelectedItemsOpDisplayPriceLevelView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayPriceLevelView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_signal_image;
      ImageView SelectedItemsOpDisplaySignalImage = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplaySignalImage == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_subtotal_line_view;
      TextView SelectedItemsOpDisplaySubtotalLineView = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplaySubtotalLineView == null) {
        break missingId;
      }

      id = R.id.SelectedItems_op_display_usb_status_image;
      ImageView SelectedItemsOpDisplayUsbStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsOpDisplayUsbStatusImage == null) {
        break missingId;
      }

      id = R.id.SelectedItems_skin;
      LinearLayout SelectedItemsSkin = ViewBindings.findChildViewById(rootView, id);
      if (SelectedItemsSkin == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, every local passed to the constructor below is non-null.
      id = R.id.transaction_lines_recycler_view;
      RecyclerView transactionLinesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transactionLinesRecyclerView == null) {
        break missingId;
      }

      // The cast relies on the root being a RelativeLayout; the children were already found, so a
      // wrong root class fails only here, after all the lookups.
      return new CellOperatorDisplayBinding((RelativeLayout) rootView, LSTLinesRecyclerView,
          LSTSkin, PRGLinesRecyclerView, PRGOpDisplayClerkView, PRGOpDisplayInfoView,
          PRGOpDisplayInputLineView, PRGOpDisplayRedBar, PRGSectionLinesRecyclerView,
          PRGSectionOpDisplayInfoView, PRGSectionOpDisplayInputLineView, PRGSectionOpDisplayRedBar,
          PRGSectionSkin, PRGSkin, REGOpDisplayBatteryImage, REGOpDisplayBatteryTextView,
          REGOpDisplayClerkView, REGOpDisplayCloudImage, REGOpDisplayExtraInfoView,
          REGOpDisplayInfoView, REGOpDisplayInfoViewHolder, REGOpDisplayInputLineSubtotalView,
          REGOpDisplayInputLineView, REGOpDisplayPriceLevelView, REGOpDisplaySignalImage,
          REGOpDisplaySubtotalLineView, REGOpDisplayUsbStatusImage, REGSkin,
          SelectedItemsLinesRecyclerView, SelectedItemsOpDisplayBatteryImage,
          SelectedItemsOpDisplayBatteryTextView, SelectedItemsOpDisplayClerkView,
          SelectedItemsOpDisplayCloudImage, SelectedItemsOpDisplayExtraInfoView,
          SelectedItemsOpDisplayInfoView, SelectedItemsOpDisplayInfoViewHolder,
          SelectedItemsOpDisplayInputLineSubtotalView, SelectedItemsOpDisplayInputLineView,
          SelectedItemsOpDisplayPriceLevelView, SelectedItemsOpDisplaySignalImage,
          SelectedItemsOpDisplaySubtotalLineView, SelectedItemsOpDisplayUsbStatusImage,
          SelectedItemsSkin, transactionLinesRecyclerView);
    }
    // id still holds the lookup that failed, because each step assigns it before searching and the
    // break leaves the block right after. Example: a layout without LST_skin yields "Missing
    // required view with ID: com.belvinia.ecroandroid:id/LST_skin".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the full resource name of the failed id. No partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
