/*
 * Finds the process's Application by reflection on the hidden android.app.ActivityThread class, so
 * code holding no Context can still get one. The result is cached in a static field after the
 * first successful lookup; on any reflection failure the stack trace is printed, null is returned,
 * and the next call tries again.
 */
package vpos.util;

import android.content.Context;

import java.lang.reflect.Method;

public class ContextUtils {
    private static Context applicationContext = null;

    public static Context getApplicationContext() {
        if (applicationContext != null){
            return applicationContext;
        }
        Object activityThread = getActivityThread();
        if (activityThread != null) {
            try {
                Method method = activityThread.getClass().getDeclaredMethod("getApplication");
                method.setAccessible(true);
                Object application = method.invoke(activityThread);
                applicationContext = (Context) application;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationContext;
    }

    private static Object getActivityThread() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method method = aClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            return method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
