/*
 * Holds typed references to the views of the fragment_per_terminal_config_view layout, whose root
 * is a TableLayout: a field name label, four IP address blocks with the dots between them, a port
 * field, and currency and protocol-type spinners with their labels. Both inflate methods inflate
 * that layout and pass the root to bind, and callers that already have an inflated root call bind
 * directly. bind looks up every view by id and builds the object only when all fourteen are found.
 * Because the constructor is private and reached only from bind, every public field of an instance
 * is non-null.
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

/**
 * Implements ViewBinding so code that works with any binding can reach the layout root through
 * getRoot; the rest of the state is final view fields, set once in the constructor and never
 * changed.
 */
public final class FragmentPerTerminalConfigViewBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the passed view to TableLayout, so the layout's
   * top element must be a TableLayout.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView fieldName;

  /**
   * The four ipAddressBlock fields and the three ipAddressDot fields come from ids numbered 1 to 4
   * and 1 to 3, and bind checks them in that numbered order.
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
   * Bound from R.id.per_lan_Config_port_edit, whose capital C differs from the field name. The
   * layout id must keep exactly that spelling for bind to find the view.
   */
  @NonNull
  public final EditText perLanConfigPortEdit;

  @NonNull
  public final TextView perLanConfigPortLabel;

  @NonNull
  public final TextView perTerminalConfigCurrencyLabel;

  @NonNull
  public final Spinner perTerminalConfigCurrencySpinner;

  @NonNull
  public final TextView perTerminalConfigProtocolTypeLabel;

  @NonNull
  public final Spinner perTerminalConfigProtocolTypeSpinner;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null; it
   * only stores the references.
   */
  private FragmentPerTerminalConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull TextView fieldName, @NonNull EditText ipAddressBlock1,
      @NonNull EditText ipAddressBlock2, @NonNull EditText ipAddressBlock3,
      @NonNull EditText ipAddressBlock4, @NonNull TextView ipAddressDot1,
      @NonNull TextView ipAddressDot2, @NonNull TextView ipAddressDot3,
      @NonNull EditText perLanConfigPortEdit, @NonNull TextView perLanConfigPortLabel,
      @NonNull TextView perTerminalConfigCurrencyLabel,
      @NonNull Spinner perTerminalConfigCurrencySpinner,
      @NonNull TextView perTerminalConfigProtocolTypeLabel,
      @NonNull Spinner perTerminalConfigProtocolTypeSpinner) {
    this.rootView = rootView;
    this.fieldName = fieldName;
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
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerTerminalConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater.inflate with attachToRoot false, so the root's layout params
   * are built for that parent but the view is not yet added. It is then added explicitly only when
   * attachToParent is true, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentPerTerminalConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_per_terminal_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each lookup and breaks out of the labeled block at the first null. Each found
   * view is cast to its field type at the assignment, so a view that has the right id but a
   * different class throws ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static FragmentPerTerminalConfigViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if field_name and ip_address_block_1 are found but ip_address_block_2 is not, id
    // still holds R.id.ip_address_block_2 when the break runs, and the exception names that view;
    // the later lookups never run.
    missingId: {
      id = R.id.field_name;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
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

      // Reached only when all fourteen lookups returned views. The cast on rootView happens here,
      // after the lookups, so a root that is not a TableLayout fails with ClassCastException even
      // though every child was found.
      return new FragmentPerTerminalConfigViewBinding((TableLayout) rootView, fieldName,
          ipAddressBlock1, ipAddressBlock2, ipAddressBlock3, ipAddressBlock4, ipAddressDot1,
          ipAddressDot2, ipAddressDot3, perLanConfigPortEdit, perLanConfigPortLabel,
          perTerminalConfigCurrencyLabel, perTerminalConfigCurrencySpinner,
          perTerminalConfigProtocolTypeLabel, perTerminalConfigProtocolTypeSpinner);
    }
    // getResourceName turns the numeric id into a package:type/entry string, such as one ending in
    // id/ip_address_block_2, so the message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
