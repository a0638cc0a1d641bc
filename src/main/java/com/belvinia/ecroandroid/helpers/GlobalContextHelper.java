package com.belvinia.ecroandroid.helpers;

import android.content.Context;

import com.belvinia.ecroandroid.Application.MiniPosApplication;

//Helper class for access application context in every class
public class GlobalContextHelper {
    public static Context getContext() {
        return MiniPosApplication.getAppContext();
    }
}
