/*
 * Gives typed access to the table in R.layout.fragment_per_lan_config_view. It holds a name label,
 * four ip address block edit fields, three dot labels, and a port edit field with its label.
 * Either inflate method inflates the layout and passes its root to bind, which looks up all ten
 * children in one pass and stores them in final fields. The binding only holds references, and
 * nothing here reads or checks the entered values.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentPerLanConfigViewBinding implements ViewBinding {
  /**
   * getRoot hands this back. bind casts the given view to TableLayout, so a root of another class
   * fails with a ClassCastException once all lookups succeed.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView fieldName;

  /**
   * The four block fields are separate EditText views, and nothing here joins their contents.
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

  @NonNull
  public final EditText perLanConfigPortEdit;

  @NonNull
  public final TextView perLanConfigPortLabel;

  private FragmentPerLanConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull TextView fieldName, @NonNull EditText ipAddressBlock1,
      @NonNull EditText ipAddressBlock2, @NonNull EditText ipAddressBlock3,
      @NonNull EditText ipAddressBlock4, @NonNull TextView ipAddressDot1,
      @NonNull TextView ipAddressDot2, @NonNull TextView ipAddressDot3,
      @NonNull EditText perLanConfigPortEdit, @NonNull TextView perLanConfigPortLabel) {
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
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerLanConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerLanConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only supplies layout params. Attaching is the
    // separate addView call, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_per_lan_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerLanConfigViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A failed lookup breaks out of the labeled block, which skips the return and reaches the code
    // that throws.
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

      // The id is spelled per_lan_Config_port_edit with a capital C, unlike the label's id. The R
      // constant must match the layout's id exactly.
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

      return new FragmentPerLanConfigViewBinding((TableLayout) rootView, fieldName, ipAddressBlock1,
          ipAddressBlock2, ipAddressBlock3, ipAddressBlock4, ipAddressDot1, ipAddressDot2,
          ipAddressDot3, perLanConfigPortEdit, perLanConfigPortLabel);
    }
    // This is reached only from a break, with id set to the first missing view in check order. If
    // the field_name view is absent, no further lookups run, and the message names field_name even
    // if the port views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
