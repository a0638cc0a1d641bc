/*
 * Binds fragment_per_flatpay_config_view: a TableLayout root and nine views found by id. They are
 * a TableRow, four TextView labels, three EditText fields and a currency Spinner. inflate builds
 * the tree and passes it to bind. bind checks each id in field order and calls the private
 * constructor only when all nine are found. Otherwise it throws NullPointerException naming the
 * first missing id.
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

public final class FragmentPerFlatpayConfigViewBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * This field is typed as TableRow, so only row-level members are reachable through it. The
   * currency label and spinner are looked up by their own ids and held in their own fields.
   */
  @NonNull
  public final TableRow defaultCurrency;

  @NonNull
  public final TextView flatpayConfigSerialNumLabel;

  @NonNull
  public final EditText perFlatpayConfigPasswordEdit;

  @NonNull
  public final TextView perFlatpayConfigPasswordLabel;

  @NonNull
  public final EditText perFlatpayConfigSerialNumEdit;

  @NonNull
  public final EditText perFlatpayConfigUserEdit;

  @NonNull
  public final TextView perFlatpayConfigUserLabel;

  @NonNull
  public final TextView perTerminalConfigCurrencyLabel;

  @NonNull
  public final Spinner perTerminalConfigCurrencySpinner;

  private FragmentPerFlatpayConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull TableRow defaultCurrency, @NonNull TextView flatpayConfigSerialNumLabel,
      @NonNull EditText perFlatpayConfigPasswordEdit,
      @NonNull TextView perFlatpayConfigPasswordLabel,
      @NonNull EditText perFlatpayConfigSerialNumEdit,
      @NonNull EditText perFlatpayConfigUserEdit, @NonNull TextView perFlatpayConfigUserLabel,
      @NonNull TextView perTerminalConfigCurrencyLabel,
      @NonNull Spinner perTerminalConfigCurrencySpinner) {
    this.rootView = rootView;
    this.defaultCurrency = defaultCurrency;
    this.flatpayConfigSerialNumLabel = flatpayConfigSerialNumLabel;
    this.perFlatpayConfigPasswordEdit = perFlatpayConfigPasswordEdit;
    this.perFlatpayConfigPasswordLabel = perFlatpayConfigPasswordLabel;
    this.perFlatpayConfigSerialNumEdit = perFlatpayConfigSerialNumEdit;
    this.perFlatpayConfigUserEdit = perFlatpayConfigUserEdit;
    this.perFlatpayConfigUserLabel = perFlatpayConfigUserLabel;
    this.perTerminalConfigCurrencyLabel = perTerminalConfigCurrencyLabel;
    this.perTerminalConfigCurrencySpinner = perTerminalConfigCurrencySpinner;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerFlatpayConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerFlatpayConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so root is the layout's TableLayout, not the parent. A
    // non-null parent only supplies layout parameters. Attaching with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_per_flatpay_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerFlatpayConfigViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in a fixed order: defaultCurrency, serial label, password edit,
    // password label, serial edit, user edit, user label, currency label, currency spinner. id is
    // overwritten just before each lookup, so a break leaves it naming the failed view. Example:
    // if the user edit and the spinner are both absent, the sixth lookup fails first. The message
    // then names per_flatpay_config_user_edit, and the spinner is never checked.
    missingId: {
      id = R.id.defaultCurrency;
      TableRow defaultCurrency = ViewBindings.findChildViewById(rootView, id);
      if (defaultCurrency == null) {
        break missingId;
      }

      id = R.id.flatpay_config_serial_num_label;
      TextView flatpayConfigSerialNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (flatpayConfigSerialNumLabel == null) {
        break missingId;
      }

      id = R.id.per_flatpay_config_password_edit;
      EditText perFlatpayConfigPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (perFlatpayConfigPasswordEdit == null) {
        break missingId;
      }

      id = R.id.per_flatpay_config_password_label;
      TextView perFlatpayConfigPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (perFlatpayConfigPasswordLabel == null) {
        break missingId;
      }

      id = R.id.per_flatpay_config_serial_num_edit;
      EditText perFlatpayConfigSerialNumEdit = ViewBindings.findChildViewById(rootView, id);
      if (perFlatpayConfigSerialNumEdit == null) {
        break missingId;
      }

      id = R.id.per_flatpay_config_user_edit;
      EditText perFlatpayConfigUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (perFlatpayConfigUserEdit == null) {
        break missingId;
      }

      id = R.id.per_flatpay_config_user_label;
      TextView perFlatpayConfigUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (perFlatpayConfigUserLabel == null) {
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

      // The TableLayout cast is the last step, so it can throw ClassCastException only after all
      // nine views were found.
      return new FragmentPerFlatpayConfigViewBinding((TableLayout) rootView, defaultCurrency,
          flatpayConfigSerialNumLabel, perFlatpayConfigPasswordEdit, perFlatpayConfigPasswordLabel,
          perFlatpayConfigSerialNumEdit, perFlatpayConfigUserEdit, perFlatpayConfigUserLabel,
          perTerminalConfigCurrencyLabel, perTerminalConfigCurrencySpinner);
    }
    // This line is reached only through a break, so id holds the id of the failed lookup.
    // getResourceName converts that int into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
