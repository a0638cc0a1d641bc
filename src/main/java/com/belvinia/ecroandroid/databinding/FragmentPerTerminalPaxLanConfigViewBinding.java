/*
 * Connects the views of the fragment_per_terminal_pax_lan_config_view layout to typed fields, so
 * callers reach them without searching by id. inflate builds the view tree from that layout and
 * hands it to bind. bind looks up each required child by id in a fixed order and passes them all
 * to the private constructor. Because the constructor is reached only through bind, a finished
 * object has every field set, and its root is the TableLayout that was bound. If any view is
 * absent, bind throws a NullPointerException that names that view's resource.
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

public final class FragmentPerTerminalPaxLanConfigViewBinding implements ViewBinding {
  /**
   * The layout's top view, cast to TableLayout in bind. getRoot hands it back so a caller can
   * attach or show the whole form.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Looked up by the id cbSplitPayments. Its label and the splitPayments row are bound as separate
   * fields, so each can be reached on its own.
   */
  @NonNull
  public final CheckBox cbSplitPayments;

  @NonNull
  public final TextView fieldName;

  /**
   * TableRow found by the id ipAddr. The address inputs are bound as their own fields, so code can
   * reach either the row as a whole or a single block.
   */
  @NonNull
  public final TableRow ipAddr;

  /**
   * The first of four EditTexts, one for each address block. This class keeps them apart and sets
   * no text on them, so reading or joining their contents is left to code that uses the binding.
   */
  @NonNull
  public final EditText ipAddressBlock1;

  @NonNull
  public final EditText ipAddressBlock2;

  @NonNull
  public final EditText ipAddressBlock3;

  @NonNull
  public final EditText ipAddressBlock4;

  /**
   * The first of three TextViews with the ids ip_address_dot_1 to ip_address_dot_3. bind requires
   * them just as it requires the inputs, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final TextView ipAddressDot1;

  @NonNull
  public final TextView ipAddressDot2;

  @NonNull
  public final TextView ipAddressDot3;

  /**
   * Bound from the id per_lan_Config_port_edit, which has a capital C, while the label's id
   * per_lan_config_port_label does not. Ids are case-sensitive, so a layout change must keep this
   * exact spelling.
   */
  @NonNull
  public final EditText perLanConfigPortEdit;

  @NonNull
  public final TextView perLanConfigPortLabel;

  @NonNull
  public final TextView perTerminalConfigProtocolTypeLabel;

  /**
   * This class only finds the spinner. It sets no adapter, items or selection, so the spinner
   * keeps whatever the layout gives it.
   */
  @NonNull
  public final Spinner perTerminalConfigProtocolTypeSpinner;

  @NonNull
  public final EditText perTerminalConfigRetailerEdit;

  @NonNull
  public final TextView perTerminalConfigRetailerLabel;

  @NonNull
  public final TextView perTerminalConfigSplitPaymentsLabel;

  @NonNull
  public final TableRow portNum;

  /**
   * Starts a second address group whose ids carry a proc_ prefix. It mirrors fieldName, ipAddr,
   * the four blocks and the three dots, and bind looks each one up separately from the unprefixed
   * set.
   */
  @NonNull
  public final TextView procFieldName;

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
   * Private, and called only at the end of bind, which has already checked every argument for
   * null. Arguments are stored without checks. bind passes them by position, so adding a view
   * means changing both places in the same order.
   */
  private FragmentPerTerminalPaxLanConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull CheckBox cbSplitPayments, @NonNull TextView fieldName, @NonNull TableRow ipAddr,
      @NonNull EditText ipAddressBlock1, @NonNull EditText ipAddressBlock2,
      @NonNull EditText ipAddressBlock3, @NonNull EditText ipAddressBlock4,
      @NonNull TextView ipAddressDot1, @NonNull TextView ipAddressDot2,
      @NonNull TextView ipAddressDot3, @NonNull EditText perLanConfigPortEdit,
      @NonNull TextView perLanConfigPortLabel, @NonNull TextView perTerminalConfigProtocolTypeLabel,
      @NonNull Spinner perTerminalConfigProtocolTypeSpinner,
      @NonNull EditText perTerminalConfigRetailerEdit,
      @NonNull TextView perTerminalConfigRetailerLabel,
      @NonNull TextView perTerminalConfigSplitPaymentsLabel, @NonNull TableRow portNum,
      @NonNull TextView procFieldName, @NonNull TableRow procIpAddr,
      @NonNull EditText procIpAddressBlock1, @NonNull EditText procIpAddressBlock2,
      @NonNull EditText procIpAddressBlock3, @NonNull EditText procIpAddressBlock4,
      @NonNull TextView procIpAddressDot1, @NonNull TextView procIpAddressDot2,
      @NonNull TextView procIpAddressDot3, @NonNull TableRow protocolType,
      @NonNull TableRow retailer, @NonNull TableRow splitPayments) {
    this.rootView = rootView;
    this.cbSplitPayments = cbSplitPayments;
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
    this.perTerminalConfigProtocolTypeLabel = perTerminalConfigProtocolTypeLabel;
    this.perTerminalConfigProtocolTypeSpinner = perTerminalConfigProtocolTypeSpinner;
    this.perTerminalConfigRetailerEdit = perTerminalConfigRetailerEdit;
    this.perTerminalConfigRetailerLabel = perTerminalConfigRetailerLabel;
    this.perTerminalConfigSplitPaymentsLabel = perTerminalConfigSplitPaymentsLabel;
    this.portNum = portNum;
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

  /**
   * Returns the same object bind received, typed as TableLayout through the covariant override, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout parameters
   * from a container until a caller adds it somewhere.
   */
  @NonNull
  public static FragmentPerTerminalPaxLanConfigViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but always tells it not to attach, so parent only supplies
   * layout parameters. Attaching happens afterwards through addView. When attachToParent is true,
   * parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentPerTerminalPaxLanConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_per_terminal_pax_lan_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so the fields point at the same views that now sit inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids, including one inflated elsewhere.
   * rootView itself must be a TableLayout, or the cast in the final constructor call throws
   * ClassCastException after every lookup has passed.
   */
  @NonNull
  public static FragmentPerTerminalPaxLanConfigViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The lookups run in this order and stop at the first null. If both cbSplitPayments and
    // field_name are absent, only cbSplitPayments is reported, as "Missing required view with ID:
    // " followed by a name of the form package:id/cbSplitPayments.
    missingId: {
      id = R.id.cbSplitPayments;
      // findChildViewById searches the views under rootView, and its result is assigned to the
      // declared widget type. An id that matches a view of another class therefore fails with
      // ClassCastException rather than taking the null path.
      CheckBox cbSplitPayments = ViewBindings.findChildViewById(rootView, id);
      if (cbSplitPayments == null) {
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

      id = R.id.portNum;
      TableRow portNum = ViewBindings.findChildViewById(rootView, id);
      if (portNum == null) {
        break missingId;
      }

      id = R.id.proc_field_name;
      TextView procFieldName = ViewBindings.findChildViewById(rootView, id);
      if (procFieldName == null) {
        break missingId;
      }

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

      // Every local is non-null at this point. Several neighbouring parameters share a type, such
      // as the EditText blocks, so swapping two arguments would still compile and bind the wrong
      // views; the order must follow the constructor's parameter list exactly.
      return new FragmentPerTerminalPaxLanConfigViewBinding((TableLayout) rootView, cbSplitPayments,
          fieldName, ipAddr, ipAddressBlock1, ipAddressBlock2, ipAddressBlock3, ipAddressBlock4,
          ipAddressDot1, ipAddressDot2, ipAddressDot3, perLanConfigPortEdit, perLanConfigPortLabel,
          perTerminalConfigProtocolTypeLabel, perTerminalConfigProtocolTypeSpinner,
          perTerminalConfigRetailerEdit, perTerminalConfigRetailerLabel,
          perTerminalConfigSplitPaymentsLabel, portNum, procFieldName, procIpAddr,
          procIpAddressBlock1, procIpAddressBlock2, procIpAddressBlock3, procIpAddressBlock4,
          procIpAddressDot1, procIpAddressDot2, procIpAddressDot3, protocolType, retailer,
          splitPayments);
    }
    // Reached only through a break. id still holds the first missing view's resource id, and
    // getResourceName turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
