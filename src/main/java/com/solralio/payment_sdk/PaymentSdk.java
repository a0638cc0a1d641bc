/*
 * Entry point for the payment SDK on Android. Both static factories store the application context
 * in the static weak reference sContext and then call a private constructor, so instances come
 * only from these factories. getTransactionManager returns the manager held by mPsdk.
 */
package com.solralio.payment_sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class PaymentSdk extends PaymentSdkBase{


    public static PaymentSdk create(@NonNull Context context) {
        sContext = new WeakReference<>(context.getApplicationContext());
        return new PaymentSdk(context);
    }

    public static PaymentSdk createWithInstanceId(@NonNull Context context, @NonNull String instanceId) {
        sContext = new WeakReference<>(context.getApplicationContext());
        return new PaymentSdk(context, instanceId);
    }

    private PaymentSdk(@NonNull Context context) {
        super(context);
    }

    private PaymentSdk(@NonNull Context context, @NonNull String instanceId) {
        super(context, instanceId);
    }


    public TransactionManager getTransactionManager() {
        return mPsdk.getTransactionManager();
    }


}
