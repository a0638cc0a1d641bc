/*
 * Forwards log calls to the payment service over IPC when it is connected, and falls back to
 * Android's verbose log otherwise. Every call is queued on one background thread, which keeps
 * entries in call order and keeps IPC off the caller's thread. Each entry carries a level, a tag
 * built from the app name and the log step, the message and its arguments.
 */
package com.belvinia.ipos;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import ee.zalredex.poseidron.aidl.IPosService;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {

    /**
     * A single thread keeps entries in the order they were logged.
     */
    private static final Executor RUNNER = Executors.newSingleThreadExecutor();
    private static String appName;

    /**
     * Set name of your application.
     * Beware that this will be used to compose log-tag!
     * Additional information is provided by log-step parameter.
     *
     * @param appName name of your application
     */
    public static void setAppName(String appName) {
        Logger.appName = appName;
    }

    /**
     * d, i, w and e differ only in level. logStep is either a String tag or any object whose class
     * name becomes the tag.
     */
    public static void d(@NonNull Object logStep, @NonNull String message, String... args) {
        RUNNER.execute(() -> log(IPosService.LOG_DEBUG, logStep, message, args));
    }

    public static void i(@NonNull Object logStep, @NonNull String message, String... args) {
        RUNNER.execute(() -> log(IPosService.LOG_INFO, logStep, message, args));
    }

    public static void w(@NonNull Object logStep, @NonNull String message, String... args) {
        RUNNER.execute(() -> log(IPosService.LOG_WARNING, logStep, message, args));
    }

    public static void e(@NonNull Object logStep, @NonNull String message, String... args) {
        RUNNER.execute(() -> log(IPosService.LOG_ERROR, logStep, message, args));
    }

    /**
     * Used only for local output, e.g. "<level>/MainActivity started. args = []".
     */
    private static String fmtLocalLog(int logLevel, Object logStep, String message, String... args) {
        return String.format(
                "%s/%s %s. args = %s",
                logLevel,
                logStep,
                message,
                Arrays.toString(args));
    }

    private static void log(int logLevel, Object logStep, String message, String... args) {
        StringBuilder compositeTag = new StringBuilder();
        // The tag has the form "(appName) step"; before setAppName it begins with "(null) ".
        compositeTag.append("(")
                .append(Logger.appName)
                .append(")")
                .append(" ");

        if (logStep instanceof String) {
            compositeTag.append(logStep);
        } else {
            String tag = logStep.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full class is used instead.
            compositeTag.append(tag.isEmpty() ? logStep.getClass() : tag);
        }

        IPosService logger = IPosServiceStarter.getService();
        if (logger == null) {
            // Local fallback always logs at verbose, whatever the requested level.
            Log.v(compositeTag.toString(), fmtLocalLog(logLevel, logStep, message, args));
            return;
        }

        try {
            final Bundle parameters = new Bundle();
            parameters.putInt("I_LOG_LEVEL", logLevel);
            parameters.putString("S_LOG_TAG", compositeTag.toString());
            parameters.putString("S_LOG_MESSAGE", message);
            parameters.putStringArray("SA_LOG_ARGUMENTS", args);
            logger.log(parameters);
        } catch (RemoteException e) {
            // If the remote call fails, the entry is written locally at error level.
            Log.e(compositeTag.toString(), "Failed to log: '" + fmtLocalLog(logLevel, logStep, message, args) + "'");
        }
    }
}
