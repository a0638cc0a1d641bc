package com.belvinia.autotapper;

import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Taps the screen at one point at a fixed interval, for as long as it is told to. Its settings
 * screen (AutoTapperActivity) sets the point and the interval and starts and stops the tapping.
 */
public class AutoTapperService extends Service {

    private static final String TAG = "AutoTapperService";

    private final IBinder mBinder = new LocalBinder();
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mTapping;
    private int mTapCount;

    public class LocalBinder extends Binder {
        public AutoTapperService getService() {
            return AutoTapperService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void showSettings() {
        Intent intent = new Intent(this, AutoTapperActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public synchronized void startTapping(final float x, final float y, final long intervalMs) {
        stopTapping();
        mTapping = mExecutor.scheduleWithFixedDelay(() -> tap(x, y), intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopTapping() {
        if (mTapping != null) {
            mTapping.cancel(false);
            mTapping = null;
        }
    }

    public synchronized boolean isTapping() {
        return mTapping != null;
    }

    public synchronized int getTapCount() {
        return mTapCount;
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        try {
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.sendPointerSync(down);
            instrumentation.sendPointerSync(up);
            synchronized (this) {
                mTapCount++;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "tap failed: " + e.getMessage());
        } finally {
            down.recycle();
            up.recycle();
        }
    }

    @Override
    public void onDestroy() {
        stopTapping();
        mExecutor.shutdownNow();
        super.onDestroy();
    }
}
