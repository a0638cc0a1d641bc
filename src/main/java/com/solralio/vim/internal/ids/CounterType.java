/*
 * Integer keys that select which message id counter MessageIdGenerator advances.
 */
package com.solralio.vim.internal.ids;

public final class CounterType {

    public static final int TYPE_ONE = 1;
    public static final int SERVICE_REQUEST = 2;
    public static final int DEVICE_REQUEST = 3;

    protected CounterType() {

    }

}
