/*
 * Connects the views of fragment_per_terminal_solralio_config_view to typed fields. inflate builds
 * the tree from that layout and hands it to bind, which looks up each required id in turn and
 * passes the results to the private constructor. The first absent id ends the lookups and is
 * reported by its resource name in a NullPointerException. The root must be a TableLayout, and
 * getRoot returns it.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

/**
 * Holds every view of fragment_per_terminal_solralio_config_view that bind looks up by id. It is
 * built only by bind, so every public field is non-null. Unlike the Pax binding, it has a currency
 * row with a spinner but no retailer, split-payment or proc_ address rows.
 */
public final class FragmentPerTerminalSolralioConfigViewBinding implements ViewBinding {
  /**
   * The layout's top view, cast to TableLayout by bind and handed back by getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * TableRow found by the id defaultCurrency. The currency label and spinner are bound as separate
   * fields, so code can reach the row or either widget.
   */
  @NonNull
  public final TableRow defaultCurrency;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TableRow ipAddr;

  /**
   * The first of four separate EditTexts for the address blocks. Nothing here joins or checks
   * their text.
   */
  @NonNull
  public final EditText ipAddressBlock1;

  @NonNull
  public final EditText ipAddressBlock2;

  @NonNull
  public final EditText ipAddressBlock3;

  @NonNull
  public final EditText ipAddressBlock4;

  @NonNull
  public final TextView ipAddressDot1;

  @NonNull
  public final TextView ipAddressDot2;

  @NonNull
  public final TextView ipAddressDot3;

  /**
   * Bound from the id per_lan_Config_port_edit, which has a capital C, while the label's id has
   * none. Ids are case-sensitive, so the layout must keep this exact spelling.
   */
  @NonNull
  public final EditText perLanConfigPortEdit;

  @NonNull
  public final TextView perLanConfigPortLabel;

  @NonNull
  public final TextView perTerminalConfigCurrencyLabel;

  /**
   * No adapter, items or selection are set here. The spinner stays as the layout defines it until
   * code that uses the binding fills it.
   */
  @NonNull
  public final Spinner perTerminalConfigCurrencySpinner;

  @NonNull
  public final TextView perTerminalConfigProtocolTypeLabel;

  @NonNull
  public final Spinner perTerminalConfigProtocolTypeSpinner;

  @NonNull
  public final TableRow portNum;

  @NonNull
  public final TableRow protocolType;

  /**
   * Private, and called only from bind after every view has been found. Parameters are stored in
   * order without checks, so adding a view means changing this list and bind's call together.
   */
  private FragmentPerTerminalSolralioConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull TableRow defaultCurrency, @NonNull TextView fieldName, @NonNull TableRow ipAddr,
      @NonNull EditText ipAddressBlock1, @NonNull EditText ipAddressBlock2,
      @NonNull EditText ipAddressBlock3, @NonNull EditText ipAddressBlock4,
      @NonNull TextView ipAddressDot1, @NonNull TextView ipAddressDot2,
      @NonNull TextView ipAddressDot3, @NonNull EditText perLanConfigPortEdit,
      @NonNull TextView perLanConfigPortLabel, @NonNull TextView perTerminalConfigCurrencyLabel,
      @NonNull Spinner perTerminalConfigCurrencySpinner,
      @NonNull TextView perTerminalConfigProtocolTypeLabel,
      @NonNull Spinner perTerminalConfigProtocolTypeSpinner, @NonNull TableRow portNum,
      @NonNull TableRow protocolType) {
    this.rootView = rootView;
    this.defaultCurrency = defaultCurrency;
    this.fieldName = fieldName;
    this.ipAddr = ipAddr;
    this.ipAddressBlock1 = ipAddressBlock1;
    this.ipAddressBlock2 = ipAddressBlock2;
    this.ipAddressBlock3 = ipAddressBlock3;
    this.ipAddressBlock4 = ipAddressBlock4;
    this.ipAddressDot1 = ipAddressDot1;
    this.ipAddressDot2 = ipAddressDot2;
    this.ipAddressDot3 = ipAddressDot3;
    this.perLanConfigPortEdit = perLanConfigPortEdit;
    this.perLanConfigPortLabel = perLanConfigPortLabel;
    this.perTerminalConfigCurrencyLabel = perTerminalConfigCurrencyLabel;
    this.perTerminalConfigCurrencySpinner = perTerminalConfigCurrencySpinner;
    this.perTerminalConfigProtocolTypeLabel = perTerminalConfigProtocolTypeLabel;
    this.perTerminalConfigProtocolTypeSpinner = perTerminalConfigProtocolTypeSpinner;
    this.portNum = portNum;
    this.protocolType = protocolType;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerTerminalSolralioConfigViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout parameters.
   * Attaching is done afterwards by addView, which needs a non-null parent whenever attachToParent
   * is true.
   */
  @NonNull
  public static FragmentPerTerminalSolralioConfigViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_per_terminal_solralio_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may come from any inflation, as long as its tree holds every required id and rootView
   * itself is a TableLayout. Otherwise the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentPerTerminalSolralioConfigViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks start with defaultCurrency and stop at the first null. If both defaultCurrency and
    // field_name are missing, the message names only defaultCurrency, in the form
    // package:id/defaultCurrency.
    missingId: {
      id = R.id.defaultCurrency;
      TableRow defaultCurrency = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrency == null) {
        break missingId;
      }

      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.ipAddr;
      TableRow ipAddr = ViewBindings.findChildViewById(rootView, id);
      if (ipAddr == null) {
        break missingId;
      }

      id = R.id.ip_address_block_1;
      EditText ipAddressBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressBlock1 == null) {
        break missingId;
      }

      id = R.id.ip_address_block_2;
      EditText ipAddressBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressBlock2 == null) {
        break missingId;
      }

      id = R.id.ip_address_block_3;
      EditText ipAddressBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressBlock3 == null) {
        break missingId;
      }

      id = R.id.ip_address_block_4;
      EditText ipAddressBlock4 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressBlock4 == null) {
        break missingId;
      }

      id = R.id.ip_address_dot_1;
      TextView ipAddressDot1 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressDot1 == null) {
        break missingId;
      }

      id = R.id.ip_address_dot_2;
      TextView ipAddressDot2 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressDot2 == null) {
        break missingId;
      }

      id = R.id.ip_address_dot_3;
      TextView ipAddressDot3 = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressDot3 == null) {
        break missingId;
      }

      id = R.id.per_lan_Config_port_edit;
      EditText perLanConfigPortEdit = ViewBindings.findChildViewById(rootView, id);
      if (perLanConfigPortEdit == null) {
        break missingId;
      }

      id = R.id.per_lan_config_port_label;
      TextView perLanConfigPortLabel = ViewBindings.findChildViewById(rootView, id);
      if (perLanConfigPortLabel == null) {
        break missingId;
      }

      id = R.id.per_terminal_config_currency_label;
      TextView perTerminalConfigCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigCurrencyLabel == null) {
        break missingId;
      }

      id = R.id.per_terminal_config_currency_spinner;
      // The result is assigned to Spinner. A view with this id but a different class fails with
      // ClassCastException here, not through the missing-view path.
      Spinner perTerminalConfigCurrencySpinner = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigCurrencySpinner == null) {
        break missingId;
      }

      id = R.id.per_terminal_config_protocol_type_label;
      TextView perTerminalConfigProtocolTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigProtocolTypeLabel == null) {
        break missingId;
      }

      id = R.id.per_terminal_config_protocol_type_spinner;
      Spinner perTerminalConfigProtocolTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigProtocolTypeSpinner == null) {
        break missingId;
      }

      id = R.id.portNum;
      TableRow portNum = ViewBindings.findChildViewById(rootView, id);
      if (portNum == null) {
        break missingId;
      }

      id = R.id.protocolType;
      TableRow protocolType = ViewBindings.findChildViewById(rootView, id);
      if (protocolType == null) {
        break missingId;
      }

      // All the locals are non-null here. Neighbouring arguments such as the two spinners share a
      // type, so a swap would still compile and bind the wrong view; the order must match the
      // constructor exactly.
      return new FragmentPerTerminalSolralioConfigViewBinding((TableLayout) rootView,
          defaultCurrency, fieldName, ipAddr, ipAddressBlock1, ipAddressBlock2, ipAddressBlock3,
          ipAddressBlock4, ipAddressDot1, ipAddressDot2, ipAddressDot3, perLanConfigPortEdit,
          perLanConfigPortLabel, perTerminalConfigCurrencyLabel, perTerminalConfigCurrencySpinner,
          perTerminalConfigProtocolTypeLabel, perTerminalConfigProtocolTypeSpinner, portNum,
          protocolType);
    }
    // Reached only through a break, with id holding the first missing view's resource id, which
    // getResourceName expands into its full name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no partly filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
