// Stand-in for the PM-series device SDK (device.sdk, not served by any registry): the built-in
// scan engine. A read (scan(...)) is kept as the last result and announced with the SDK's
// "device.common.USERMSG" broadcast, as the device does.
package device.sdk;

import android.content.Context;
import android.content.Intent;

import device.common.DecodeResult;
import device.common.DecodeStateCallback;

import java.lang.reflect.Field;

public class ScanManager {
    public static final int STATE_ENABLED = 1;

    private static volatile String sLastRead;
    private DecodeStateCallback mCallback;
    private boolean mInitialized;

    public void aDecodeAPIInit() {
        mInitialized = true;
    }

    public void aDecodeAPIDeinit() {
        mInitialized = false;
    }

    public void aRegisterDecodeStateCallback(DecodeStateCallback callback) {
        mCallback = callback;
        if (callback != null) {
            callback.onChangedState(STATE_ENABLED);
        }
    }

    public void aUnregisterDecodeStateCallback(DecodeStateCallback callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    public void aDecodeSetResultType(int type) {
    }

    public void aDecodeSetBeepEnable(int enable) {
    }

    public void aDecodeGetResult(DecodeResult result) {
        try {
            Field text = DecodeResult.class.getDeclaredField("mText");
            text.setAccessible(true);
            text.set(result, mInitialized && sLastRead != null ? sLastRead : "READ_FAIL");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device side: the engine read a code. */
    public static void scan(Context context, String code) {
        sLastRead = code;
        context.sendBroadcast(new Intent("device.common.USERMSG"));
    }
}
