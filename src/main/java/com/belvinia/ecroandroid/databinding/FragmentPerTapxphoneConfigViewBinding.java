/*
 * Gives typed access to the table in R.layout.fragment_per_tapxphone_config_view. It has edit
 * fields for an auth URL, a payment URL and a merchant id, a spinner for a merchant id type, and a
 * label for each of those four. Both inflate methods inflate the layout and pass its root to bind,
 * which finds all eight children in one pass and keeps them in final fields. If the layout is
 * missing any of them, bind throws and names the first missing id, so every binding that exists
 * holds all eight views.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentPerTapxphoneConfigViewBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the given root to TableLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final EditText perTapxphoneConfigAuthUrlEdit;

  @NonNull
  public final TextView perTapxphoneConfigAuthUrlLabel;

  @NonNull
  public final EditText perTapxphoneConfigMerchantIdEdit;

  @NonNull
  public final TextView perTapxphoneConfigMerchantIdTypeLabel;

  @NonNull
  public final Spinner perTapxphoneConfigMerchantIdTypeSpinner;

  @NonNull
  public final EditText perTapxphoneConfigPaymentUrlEdit;

  @NonNull
  public final TextView perTapxphoneConfigPaymentUrlLabel;

  /**
   * Its id, tapxphone_config_merchant_id_label, has no per_ prefix, and bind looks it up last,
   * after the other seven.
   */
  @NonNull
  public final TextView tapxphoneConfigMerchantIdLabel;

  /**
   * Private, and reached only from bind after all eight lookups returned non-null views.
   */
  private FragmentPerTapxphoneConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull EditText perTapxphoneConfigAuthUrlEdit,
      @NonNull TextView perTapxphoneConfigAuthUrlLabel,
      @NonNull EditText perTapxphoneConfigMerchantIdEdit,
      @NonNull TextView perTapxphoneConfigMerchantIdTypeLabel,
      @NonNull Spinner perTapxphoneConfigMerchantIdTypeSpinner,
      @NonNull EditText perTapxphoneConfigPaymentUrlEdit,
      @NonNull TextView perTapxphoneConfigPaymentUrlLabel,
      @NonNull TextView tapxphoneConfigMerchantIdLabel) {
    this.rootView = rootView;
    this.perTapxphoneConfigAuthUrlEdit = perTapxphoneConfigAuthUrlEdit;
    this.perTapxphoneConfigAuthUrlLabel = perTapxphoneConfigAuthUrlLabel;
    this.perTapxphoneConfigMerchantIdEdit = perTapxphoneConfigMerchantIdEdit;
    this.perTapxphoneConfigMerchantIdTypeLabel = perTapxphoneConfigMerchantIdTypeLabel;
    this.perTapxphoneConfigMerchantIdTypeSpinner = perTapxphoneConfigMerchantIdTypeSpinner;
    this.perTapxphoneConfigPaymentUrlEdit = perTapxphoneConfigPaymentUrlEdit;
    this.perTapxphoneConfigPaymentUrlLabel = perTapxphoneConfigPaymentUrlLabel;
    this.tapxphoneConfigMerchantIdLabel = tapxphoneConfigMerchantIdLabel;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerTapxphoneConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerTapxphoneConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent, when given, only supplies layout
    // params. addView attaches afterwards and throws a NullPointerException if attachToParent is
    // true but parent is null.
    View root = inflater.inflate(R.layout.fragment_per_tapxphone_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerTapxphoneConfigViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Every failed lookup breaks to the code after this block, so the return inside it runs only
    // when all eight views were found.
    missingId: {
      id = R.id.per_tapxphone_config_auth_url_edit;
      EditText perTapxphoneConfigAuthUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigAuthUrlEdit == null) {
        break missingId;
      }

      id = R.id.per_tapxphone_config_auth_url_label;
      TextView perTapxphoneConfigAuthUrlLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigAuthUrlLabel == null) {
        break missingId;
      }

      id = R.id.per_tapxphone_config_merchant_id_edit;
      EditText perTapxphoneConfigMerchantIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigMerchantIdEdit == null) {
        break missingId;
      }

      id = R.id.per_tapxphone_config_merchant_id_type_label;
      TextView perTapxphoneConfigMerchantIdTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigMerchantIdTypeLabel == null) {
        break missingId;
      }

      id = R.id.per_tapxphone_config_merchant_id_type_spinner;
      Spinner perTapxphoneConfigMerchantIdTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigMerchantIdTypeSpinner == null) {
        break missingId;
      }

      id = R.id.per_tapxphone_config_payment_url_edit;
      EditText perTapxphoneConfigPaymentUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigPaymentUrlEdit == null) {
        break missingId;
      }

      id = R.id.per_tapxphone_config_payment_url_label;
      TextView perTapxphoneConfigPaymentUrlLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTapxphoneConfigPaymentUrlLabel == null) {
        break missingId;
      }

      id = R.id.tapxphone_config_merchant_id_label;
      TextView tapxphoneConfigMerchantIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tapxphoneConfigMerchantIdLabel == null) {
        break missingId;
      }

      // The TableLayout cast comes after all lookups, so a missing view is reported before a wrong
      // root type shows up as a ClassCastException.
      return new FragmentPerTapxphoneConfigViewBinding((TableLayout) rootView,
          perTapxphoneConfigAuthUrlEdit, perTapxphoneConfigAuthUrlLabel,
          perTapxphoneConfigMerchantIdEdit, perTapxphoneConfigMerchantIdTypeLabel,
          perTapxphoneConfigMerchantIdTypeSpinner, perTapxphoneConfigPaymentUrlEdit,
          perTapxphoneConfigPaymentUrlLabel, tapxphoneConfigMerchantIdLabel);
    }
    // id holds the first failing lookup. If both URL labels are missing, auth_url_label is checked
    // first, so the message names only the resource ending in
    // id/per_tapxphone_config_auth_url_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
