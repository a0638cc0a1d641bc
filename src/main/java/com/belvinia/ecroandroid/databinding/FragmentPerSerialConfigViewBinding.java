/*
 * Gives typed access to the table in R.layout.fragment_per_serial_config_view. It holds six
 * Spinner controls, for port, baud, data bits, parity, stop bit and flow control, and each is
 * paired with a TextView label. Both inflate methods inflate that layout and hand the root to
 * bind, and bind can also be called on a root inflated elsewhere. bind looks up all twelve
 * children in one pass and either returns a binding with every field set or throws, so no instance
 * holds a missing view. Nothing here fills the spinners or reads their selections.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

public final class FragmentPerSerialConfigViewBinding implements ViewBinding {
  /**
   * getRoot hands this out with its concrete TableLayout type, because bind casts the given view
   * to it.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * The label and the spinner for each setting are separate fields, looked up in
   * label-then-spinner order.
   */
  @NonNull
  public final TextView perSerialConfigBaudLabel;

  @NonNull
  public final Spinner perSerialConfigBaudSpinner;

  @NonNull
  public final TextView perSerialConfigDatabitsLabel;

  @NonNull
  public final Spinner perSerialConfigDatabitsSpinner;

  @NonNull
  public final TextView perSerialConfigFlowcontrolLabel;

  @NonNull
  public final Spinner perSerialConfigFlowcontrolSpinner;

  @NonNull
  public final TextView perSerialConfigParityLabel;

  @NonNull
  public final Spinner perSerialConfigParitySpinner;

  @NonNull
  public final TextView perSerialConfigPortLabel;

  @NonNull
  public final Spinner perSerialConfigPortSpinner;

  @NonNull
  public final TextView perSerialConfigStopbitLabel;

  @NonNull
  public final Spinner perSerialConfigStopbitSpinner;

  private FragmentPerSerialConfigViewBinding(@NonNull TableLayout rootView,
      @NonNull TextView perSerialConfigBaudLabel, @NonNull Spinner perSerialConfigBaudSpinner,
      @NonNull TextView perSerialConfigDatabitsLabel,
      @NonNull Spinner perSerialConfigDatabitsSpinner,
      @NonNull TextView perSerialConfigFlowcontrolLabel,
      @NonNull Spinner perSerialConfigFlowcontrolSpinner,
      @NonNull TextView perSerialConfigParityLabel, @NonNull Spinner perSerialConfigParitySpinner,
      @NonNull TextView perSerialConfigPortLabel, @NonNull Spinner perSerialConfigPortSpinner,
      @NonNull TextView perSerialConfigStopbitLabel,
      @NonNull Spinner perSerialConfigStopbitSpinner) {
    this.rootView = rootView;
    this.perSerialConfigBaudLabel = perSerialConfigBaudLabel;
    this.perSerialConfigBaudSpinner = perSerialConfigBaudSpinner;
    this.perSerialConfigDatabitsLabel = perSerialConfigDatabitsLabel;
    this.perSerialConfigDatabitsSpinner = perSerialConfigDatabitsSpinner;
    this.perSerialConfigFlowcontrolLabel = perSerialConfigFlowcontrolLabel;
    this.perSerialConfigFlowcontrolSpinner = perSerialConfigFlowcontrolSpinner;
    this.perSerialConfigParityLabel = perSerialConfigParityLabel;
    this.perSerialConfigParitySpinner = perSerialConfigParitySpinner;
    this.perSerialConfigPortLabel = perSerialConfigPortLabel;
    this.perSerialConfigPortSpinner = perSerialConfigPortSpinner;
    this.perSerialConfigStopbitLabel = perSerialConfigStopbitLabel;
    this.perSerialConfigStopbitSpinner = perSerialConfigStopbitSpinner;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerSerialConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false: the root comes back detached
    // and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerSerialConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent shape the layout params without adding the
    // root. addView then attaches it only when asked, and a null parent with attachToParent true
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_per_serial_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerSerialConfigViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each lookup either yields a view or breaks out, so the return at the end of the block is
    // reached only when all twelve succeed.
    missingId: {
      id = R.id.per_serial_config_baud_label;
      TextView perSerialConfigBaudLabel = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigBaudLabel == null) {
        break missingId;
      }

      id = R.id.per_serial_config_baud_spinner;
      Spinner perSerialConfigBaudSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigBaudSpinner == null) {
        break missingId;
      }

      id = R.id.per_serial_config_databits_label;
      TextView perSerialConfigDatabitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigDatabitsLabel == null) {
        break missingId;
      }

      id = R.id.per_serial_config_databits_spinner;
      Spinner perSerialConfigDatabitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigDatabitsSpinner == null) {
        break missingId;
      }

      id = R.id.per_serial_config_flowcontrol_label;
      TextView perSerialConfigFlowcontrolLabel = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigFlowcontrolLabel == null) {
        break missingId;
      }

      id = R.id.per_serial_config_flowcontrol_spinner;
      Spinner perSerialConfigFlowcontrolSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigFlowcontrolSpinner == null) {
        break missingId;
      }

      id = R.id.per_serial_config_parity_label;
      TextView perSerialConfigParityLabel = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigParityLabel == null) {
        break missingId;
      }

      id = R.id.per_serial_config_parity_spinner;
      Spinner perSerialConfigParitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigParitySpinner == null) {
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

      id = R.id.per_serial_config_stopbit_label;
      TextView perSerialConfigStopbitLabel = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigStopbitLabel == null) {
        break missingId;
      }

      id = R.id.per_serial_config_stopbit_spinner;
      Spinner perSerialConfigStopbitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (perSerialConfigStopbitSpinner == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeded, so a missing view is reported before a
      // wrong root type would raise a ClassCastException.
      return new FragmentPerSerialConfigViewBinding((TableLayout) rootView, perSerialConfigBaudLabel,
          perSerialConfigBaudSpinner, perSerialConfigDatabitsLabel, perSerialConfigDatabitsSpinner,
          perSerialConfigFlowcontrolLabel, perSerialConfigFlowcontrolSpinner,
          perSerialConfigParityLabel, perSerialConfigParitySpinner, perSerialConfigPortLabel,
          perSerialConfigPortSpinner, perSerialConfigStopbitLabel, perSerialConfigStopbitSpinner);
    }
    // id is the first id whose lookup failed, in the order checked. If both the parity spinner and
    // the stop bit label are missing, parity is checked first, so the message names the resource
    // ending in id/per_serial_config_parity_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
