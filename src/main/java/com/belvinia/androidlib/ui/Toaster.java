/*
 * Shows short or long toasts from any thread. Show posts the work to the main looper when called
 * from another thread and otherwise runs it directly. showToast uses ToastCompat with a
 * BadTokenListener on API 25 and a plain Toast elsewhere, and shows nothing for a null context.
 */
package com.belvinia.androidlib.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import me.drakeet.support.toast.BadTokenListener;
import me.drakeet.support.toast.ToastCompat;

public class Toaster {
    public static void ShowLong(final Context context, final String msg) {
        Show(context, msg, true);
    }

    public static void ShowShort(final Context context, final String msg) {
        Show(context, msg, false);
    }

    private static void Show(final Context context, final String msg, final boolean longLength) {
        // Toasts are shown from the main thread, so calls from a background thread are posted
        // there instead of run in place.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, longLength);
                }
            });
        } else {
            showToast(context, msg, longLength);
        }
    }

    private static void showToast(final Context context, final String msg, final boolean longLength) {
        //An android bug where Toast cause BadTokenException
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            if(context != null){
                ToastCompat toast = ToastCompat.makeText(context, msg, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // On a bad token the toast is cancelled and logged instead of letting the
                // exception end the call.
                toast.setBadTokenListener(new BadTokenListener(){
                    @Override
                    public void onBadTokenCaught(Toast toast) {
                        toast.cancel();
                        Log.d("Toaster", "Bad token");
                    }
                }).show();
            }
        } else if (context != null) {
            Toast.makeText(context, msg, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
