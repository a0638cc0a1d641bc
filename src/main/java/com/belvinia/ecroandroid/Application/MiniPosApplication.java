/*
 * Sets up process-wide state when the app starts. It chains a default uncaught-exception handler
 * that prints the stack trace and then passes on to the previous handler, forces each new
 * activity's orientation from a boolean resource, and applies a chosen language locale. The locale
 * set by changeLocale is kept in mLocale and reapplied on every configuration change, so a system
 * configuration update does not replace it. A weak reference to the base context, set in onCreate,
 * backs the static getAppContext used by other classes.
 */
package com.belvinia.ecroandroid.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.LanguageInfo;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MiniPosApplication extends Application {
    /**
     * Starts as an empty reference, so getAppContext returns null until onCreate has run; being
     * weak, it does not keep the context alive by itself.
     */
    private static WeakReference<Context> mContext = new WeakReference<Context>(null);
    private Locale mLocale = null;
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    public MiniPosApplication() {
        updateSecurityProvider();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Null means changeLocale never switched the language, so the incoming configuration is
        // left as the system gave it.
        if (mLocale != null)
        {
            configuration.setLocale(mLocale);
            Locale.setDefault(mLocale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    public static boolean isLanscapeScreenOrientation(Context context)
    {
        return context.getResources().getBoolean(R.bool.isLandscapeScreenOrientation);
    }

    private void saveDefaultUncaughtExceptionHandler() {
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private void handleUncaughtException(Thread thread, Throwable e)
    {
        e.printStackTrace();

        if (mDefaultUncaughtExceptionHandler != null)
            mDefaultUncaughtExceptionHandler.uncaughtException(thread, e);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the handler below is installed; otherwise the saved handler would be
        // this app's own and the chain would call itself.
        saveDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this::handleUncaughtException);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (MiniPosApplication.isLanscapeScreenOrientation(activity)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
			}

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        mContext = new WeakReference<>(getBaseContext());
		changeLocale(LanguageInfo.getLanguageStr());
    }

    public static Context getAppContext() {
        return mContext.get();
    }

    public void changeLocale(String lang)
    {
        Configuration configuration = getResources().getConfiguration();

        // Returns early when the current language already matches, leaving mLocale unchanged,
        // possibly null, so onConfigurationChanged then reapplies nothing.
        if (configuration.locale.getLanguage().equals(lang)) return;

        Locale locale = new Locale(lang);
        mLocale = locale;
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    private void updateSecurityProvider()
    {
    }
}
