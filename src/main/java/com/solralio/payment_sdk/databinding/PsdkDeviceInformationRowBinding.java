/*
 * Exposes the three views of one device-information row (an icon and two text views) together with
 * the bound PsdkDeviceInformationRow variable. The static inflate and bind helpers route to
 * ViewDataBinding with layout psdk_device_information_row. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). setDeviceInfo is abstract, so storing mDeviceInfo and
 * refreshing the views fall to a subclass.
 */
package com.solralio.payment_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solralio.payment_sdk.R;
import com.solralio.payment_sdk.ui.displayconfiguration.PsdkDeviceInformationRow;

public abstract class PsdkDeviceInformationRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView psdkDeviceInfoIcon;

  @NonNull
  public final TextView psdkDeviceInfoTitle;

  @NonNull
  public final TextView psdkDeviceInfoValue;

  /**
   * Set only through a subclass's setDeviceInfo. getDeviceInfo returns it as is, which is null
   * before the first set.
   */
  @Bindable
  protected PsdkDeviceInformationRow mDeviceInfo;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this binding.
   */
  protected PsdkDeviceInformationRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView psdkDeviceInfoIcon, TextView psdkDeviceInfoTitle, TextView psdkDeviceInfoValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.psdkDeviceInfoIcon = psdkDeviceInfoIcon;
    this.psdkDeviceInfoTitle = psdkDeviceInfoTitle;
    this.psdkDeviceInfoValue = psdkDeviceInfoValue;
  }

  public abstract void setDeviceInfo(@Nullable PsdkDeviceInformationRow deviceInfo);

  @Nullable
  public PsdkDeviceInformationRow getDeviceInfo() {
    return mDeviceInfo;
  }

  @NonNull
  public static PsdkDeviceInformationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true, the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PsdkDeviceInformationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PsdkDeviceInformationRowBinding>inflateInternal(inflater, R.layout.psdk_device_information_row, root, attachToRoot, component);
  }

  @NonNull
  public static PsdkDeviceInformationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PsdkDeviceInformationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the root view
    // itself.
    return ViewDataBinding.<PsdkDeviceInformationRowBinding>inflateInternal(inflater, R.layout.psdk_device_information_row, null, false, component);
  }

  /**
   * The view must come from psdk_device_information_row, because the result is cast to this type.
   */
  public static PsdkDeviceInformationRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PsdkDeviceInformationRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PsdkDeviceInformationRowBinding)ViewDataBinding.bind(component, view, R.layout.psdk_device_information_row);
  }
}
