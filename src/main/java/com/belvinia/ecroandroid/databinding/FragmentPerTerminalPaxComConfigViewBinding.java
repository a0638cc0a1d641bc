/*
 * Holds typed references to the views of the fragment_per_terminal_pax_com_config_view layout,
 * whose root is a TableLayout. The views are a split-payments CheckBox, serial port and
 * protocol-type spinners, a retailer EditText, a proc IP address made of four EditText blocks with
 * dots between them, their labels, and four TableRow containers. Both inflate methods inflate that
 * layout and hand the root to bind, which looks up all twenty views by id in a fixed order and
 * throws on the first one that is missing. Because the constructor is private and only bind calls
 * it, after its null checks, every public field of a built instance is non-null.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Implements ViewBinding. Its state is the root plus twenty final view fields, written once in the
 * constructor.
 */
public final class FragmentPerTerminalPaxComConfigViewBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts the passed view to TableLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final CheckBox cbSplitPayments;

  @NonNull
  public final TextView perSerialConfigPortLabel;

  @NonNull
  public final Spinner perSerialConfigPortSpinner;

  /**
   * Looked up by the same id names as the protocol-type views in
   * FragmentPerTerminalConfigViewBinding. Each binding searches only below its own root, so a
   * shared id resolves to the view in whichever layout was inflated.
   */
  @NonNull
  public final TextView perTerminalConfigProtocolTypeLabel;

  @NonNull
  public final Spinner perTerminalConfigProtocolTypeSpinner;

  @NonNull
  public final EditText perTerminalConfigRetailerEdit;

  @NonNull
  public final TextView perTerminalConfigRetailerLabel;

  @NonNull
  public final TextView perTerminalConfigSplitPaymentsLabel;

  @NonNull
  public final TextView procFieldName;

  /**
   * One of four fields typed as TableRow, with protocolType, retailer and splitPayments. Each
   * refers to a row container, not a widget inside it, so the layout must give these ids to
   * TableRow elements or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TableRow procIpAddr;

  @NonNull
  public final EditText procIpAddressBlock1;

  @NonNull
  public final EditText procIpAddressBlock2;

  @NonNull
  public final EditText procIpAddressBlock3;

  @NonNull
  public final EditText procIpAddressBlock4;

  @NonNull
  public final TextView procIpAddressDot1;

  @NonNull
  public final TextView procIpAddressDot2;

  @NonNull
  public final TextView procIpAddressDot3;

  @NonNull
  public final TableRow protocolType;

  @NonNull
  public final TableRow retailer;

  @NonNull
  public final TableRow splitPayments;

  /**
   * Private, so the only path to an instance is bind; it stores the twenty-one references without
   * checking them, because bind has already rejected every null.
   */
  private FragmentPerTerminalPaxComConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull CheckBox cbSplitPayments, @NonNull TextView perSerialConfigPortLabel,
      @NonNull Spinner perSerialConfigPortSpinner,
      @NonNull TextView perTerminalConfigProtocolTypeLabel,
      @NonNull Spinner perTerminalConfigProtocolTypeSpinner,
      @NonNull EditText perTerminalConfigRetailerEdit,
      @NonNull TextView perTerminalConfigRetailerLabel,
      @NonNull TextView perTerminalConfigSplitPaymentsLabel, @NonNull TextView procFieldName,
      @NonNull TableRow procIpAddr, @NonNull EditText procIpAddressBlock1,
      @NonNull EditText procIpAddressBlock2, @NonNull EditText procIpAddressBlock3,
      @NonNull EditText procIpAddressBlock4, @NonNull TextView procIpAddressDot1,
      @NonNull TextView procIpAddressDot2, @NonNull TextView procIpAddressDot3,
      @NonNull TableRow protocolType, @NonNull TableRow retailer,
      @NonNull TableRow splitPayments) {
    this.rootView = rootView;
    this.cbSplitPayments = cbSplitPayments;
    this.perSerialConfigPortLabel = perSerialConfigPortLabel;
    this.perSerialConfigPortSpinner = perSerialConfigPortSpinner;
    this.perTerminalConfigProtocolTypeLabel = perTerminalConfigProtocolTypeLabel;
    this.perTerminalConfigProtocolTypeSpinner = perTerminalConfigProtocolTypeSpinner;
    this.perTerminalConfigRetailerEdit = perTerminalConfigRetailerEdit;
    this.perTerminalConfigRetailerLabel = perTerminalConfigRetailerLabel;
    this.perTerminalConfigSplitPaymentsLabel = perTerminalConfigSplitPaymentsLabel;
    this.procFieldName = procFieldName;
    this.procIpAddr = procIpAddr;
    this.procIpAddressBlock1 = procIpAddressBlock1;
    this.procIpAddressBlock2 = procIpAddressBlock2;
    this.procIpAddressBlock3 = procIpAddressBlock3;
    this.procIpAddressBlock4 = procIpAddressBlock4;
    this.procIpAddressDot1 = procIpAddressDot1;
    this.procIpAddressDot2 = procIpAddressDot2;
    this.procIpAddressDot3 = procIpAddressDot3;
    this.protocolType = protocolType;
    this.retailer = retailer;
    this.splitPayments = splitPayments;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerTerminalPaxComConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root's layout params suit that parent, then
   * calls addView only when attachToParent is true. A true flag therefore needs a non-null parent,
   * while a null parent with false behaves like the one-argument overload.
   */
  @NonNull
  public static FragmentPerTerminalPaxComConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_per_terminal_pax_com_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the twenty required views one by one under rootView and records each id before looking
   * it up. The first null ends the labeled block with that id still set. Views with the right id
   * but the wrong class fail at the assignment's cast instead.
   */
  @NonNull
  public static FragmentPerTerminalPaxComConfigViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if every view is present except the retailer row, all lookups through protocolType
    // succeed, id becomes R.id.retailer, findChildViewById returns null, and control leaves the
    // block. The exception then names retailer, and splitPayments is never looked up.
    missingId: {
      // The lookup order below decides which id is reported when several views are missing: only
      // the first missing view in this order appears in the message.
      id = R.id.cbSplitPayments;
      CheckBox cbSplitPayments = ViewBindings.findChildViewById(rootView, id);
      if (cbSplitPayments == null) {
        break missingId;
      }

      id = R.id.per_serial_config_port_label;
      TextView perSerialConfigPortLabel = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigPortLabel == null) {
        break missingId;
      }

      id = R.id.per_serial_config_port_spinner;
      Spinner perSerialConfigPortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigPortSpinner == null) {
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

      id = R.id.per_terminal_config_retailer_edit;
      EditText perTerminalConfigRetailerEdit = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigRetailerEdit == null) {
        break missingId;
      }

      id = R.id.per_terminal_config_retailer_label;
      TextView perTerminalConfigRetailerLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigRetailerLabel == null) {
        break missingId;
      }

      id = R.id.per_terminal_config_split_payments_label;
      TextView perTerminalConfigSplitPaymentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (perTerminalConfigSplitPaymentsLabel == null) {
        break missingId;
      }

      id = R.id.proc_field_name;
      TextView procFieldName = ViewBindings.findChildViewById(rootView, id);
      if (procFieldName == null) {
        break missingId;
      }

      // This id mixes underscores with camel case (proc_ipAddr) and must match the layout exactly.
      // The row is checked before the four proc_ip_address_block ids, so its absence is reported
      // first.
      id = R.id.proc_ipAddr;
      TableRow procIpAddr = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddr == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_block_1;
      EditText procIpAddressBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressBlock1 == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_block_2;
      EditText procIpAddressBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressBlock2 == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_block_3;
      EditText procIpAddressBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressBlock3 == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_block_4;
      EditText procIpAddressBlock4 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressBlock4 == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_dot_1;
      TextView procIpAddressDot1 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressDot1 == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_dot_2;
      TextView procIpAddressDot2 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressDot2 == null) {
        break missingId;
      }

      id = R.id.proc_ip_address_dot_3;
      TextView procIpAddressDot3 = ViewBindings.findChildViewById(rootView, id);
      if (procIpAddressDot3 == null) {
        break missingId;
      }

      id = R.id.protocolType;
      TableRow protocolType = ViewBindings.findChildViewById(rootView, id);
      if (protocolType == null) {
        break missingId;
      }

      id = R.id.retailer;
      TableRow retailer = ViewBindings.findChildViewById(rootView, id);
      if (retailer == null) {
        break missingId;
      }

      id = R.id.splitPayments;
      TableRow splitPayments = ViewBindings.findChildViewById(rootView, id);
      if (splitPayments == null) {
        break missingId;
      }

      // Reached only after all twenty lookups are non-null. The TableLayout cast on rootView
      // happens here, so a root of another type that still contains every id throws
      // ClassCastException instead of the missing-view error.
      return new FragmentPerTerminalPaxComConfigViewBinding((TableLayout) rootView, cbSplitPayments,
          perSerialConfigPortLabel, perSerialConfigPortSpinner, perTerminalConfigProtocolTypeLabel,
          perTerminalConfigProtocolTypeSpinner, perTerminalConfigRetailerEdit,
          perTerminalConfigRetailerLabel, perTerminalConfigSplitPaymentsLabel, procFieldName,
          procIpAddr, procIpAddressBlock1, procIpAddressBlock2, procIpAddressBlock3,
          procIpAddressBlock4, procIpAddressDot1, procIpAddressDot2, procIpAddressDot3, protocolType,
          retailer, splitPayments);
    }
    // Resolves the last assigned id to its package:type/entry resource name, so the
    // NullPointerException message shows the missing view's layout id, for example one ending in
    // id/retailer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
