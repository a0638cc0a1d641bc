/*
 * Holds the payment SDK instance for view models and reaches the SDK's commerce listener and
 * device scanner through it. setPaymentSdk must run before any helper that goes through
 * getPaymentSdk, because mPsdk starts out null and those helpers dereference it directly.
 */
package com.solralio.payment_sdk.ui.displayconfiguration;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.solralio.payment_sdk.CommerceListener2;
import com.solralio.payment_sdk.DeviceScannerInterface;
import com.solralio.payment_sdk.PaymentSdkBase;
import com.solralio.payment_sdk.Status;

public class PsdkBaseViewModel extends AndroidViewModel {

    private PaymentSdkBase mPsdk;

    public PsdkBaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void setPaymentSdk(PaymentSdkBase psdk) {
        mPsdk = psdk;
    }

    protected PaymentSdkBase getPaymentSdk() {
        return mPsdk;
    }

    @Nullable
    protected CommerceListener2 getCommerceListener() {
        return getPaymentSdk().getCommerceListener();
    }

    /**
     * When the SDK has no commerce listener, the status is dropped without any error or fallback.
     */
    protected void notifyCommerceListener(@NonNull Status status) {
        CommerceListener2 commerceListener = getCommerceListener();
        if (commerceListener != null) {
            commerceListener.handleStatus(status);
        }
    }

    protected DeviceScannerInterface getDeviceScanner() {
        return getPaymentSdk().getDeviceScanner();
    }
}
