/*
 * Keeps a row's icon, title and value views in step with a PsdkDeviceInformationRow whose three
 * parts are observables. setDeviceInfo, the observable callbacks via onFieldChange, and
 * invalidateAll each record a change as bits in mDirtyFlags under a lock and then ask for a
 * rebind. executeBindings takes and clears those bits and refreshes only the views whose mask
 * matches. Listeners on the three observables are re-registered on each pass, so assigning a new
 * row moves listening to that row's fields.
 */
package com.solralio.payment_sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solralio.payment_sdk.BR;

public class PsdkDeviceInformationRowBindingImpl extends PsdkDeviceInformationRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PsdkDeviceInformationRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's four views into an array: index 0 is the root, followed
        // by the icon, title and value.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PsdkDeviceInformationRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching registration ids 0, 1 and 2 in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.psdkDeviceInfoIcon.setTag(null);
        this.psdkDeviceInfoTitle.setTag(null);
        this.psdkDeviceInfoValue.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the views reflect mDeviceInfo (null at first) before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices, because bit 0x10 matches every view mask in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids return false, telling the caller this layout does not own that
        // variable.
        if (BR.deviceInfo == variableId) {
            setDeviceInfo((com.solralio.payment_sdk.ui.displayconfiguration.PsdkDeviceInformationRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDeviceInfo(@Nullable com.solralio.payment_sdk.ui.displayconfiguration.PsdkDeviceInformationRow DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized(this) {
            // Bit 0x8 is part of all three view masks, so a new row refreshes icon, title and
            // value together.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.deviceInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the id given to updateRegistration. Each handler sets only its
                // own bit, so a title change sets 0x2 and redraws just the title.
                return onChangeDeviceInfoIconResourceId((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeDeviceInfoTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDeviceInfoValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceInfoIconResourceId(androidx.databinding.ObservableInt DeviceInfoIconResourceId, int fieldId) {
        // Only whole-object notifications (BR._all) mark the row dirty; returning true tells the
        // base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceInfoTitle(androidx.databinding.ObservableField<java.lang.String> DeviceInfoTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceInfoValue(androidx.databinding.ObservableField<java.lang.String> DeviceInfoValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshotting and clearing under the lock means a change arriving mid-pass sets fresh
            // bits for the next pass and is not lost.
            mDirtyFlags = 0;
        }
        int deviceInfoIconResourceIdGet = 0;
        java.lang.String deviceInfoTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> deviceInfoValue = null;
        com.solralio.payment_sdk.ui.displayconfiguration.PsdkDeviceInformationRow deviceInfo = mDeviceInfo;
        java.lang.String deviceInfoValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> deviceInfoTitle = null;
        androidx.databinding.ObservableInt deviceInfoIconResourceId = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 covers the icon observable, the row itself and a full refresh; for
            // example, flags of 0x2 skip this block and the icon keeps its image.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (deviceInfo != null) {
                        // read deviceInfo.iconResourceId
                        deviceInfoIconResourceId = deviceInfo.getIconResourceId();
                    }
                    // Called even with null, which drops any listener left over from a previous
                    // row.
                    updateRegistration(0, deviceInfoIconResourceId);


                    if (deviceInfoIconResourceId != null) {
                        // read deviceInfo.iconResourceId.get()
                        deviceInfoIconResourceIdGet = deviceInfoIconResourceId.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (deviceInfo != null) {
                        // read deviceInfo.title
                        deviceInfoTitle = deviceInfo.getTitle();
                    }
                    updateRegistration(1, deviceInfoTitle);


                    if (deviceInfoTitle != null) {
                        // read deviceInfo.title.get()
                        deviceInfoTitleGet = deviceInfoTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (deviceInfo != null) {
                        // read deviceInfo.value
                        deviceInfoValue = deviceInfo.getValue();
                    }
                    updateRegistration(2, deviceInfoValue);


                    if (deviceInfoValue != null) {
                        // read deviceInfo.value.get()
                        deviceInfoValueGet = deviceInfoValue.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // With no row or no icon observable, the resource id passed here stays 0.
            this.psdkDeviceInfoIcon.setImageResource(deviceInfoIconResourceIdGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Null text is passed through when the row or its title is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.psdkDeviceInfoTitle, deviceInfoTitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.psdkDeviceInfoValue, deviceInfoValueGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceInfo.iconResourceId
        flag 1 (0x2L): deviceInfo.title
        flag 2 (0x4L): deviceInfo.value
        flag 3 (0x8L): deviceInfo
        flag 4 (0x10L): null
    flag mapping end*/
}
