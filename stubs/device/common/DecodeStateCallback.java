// Stand-in for the PM-series device SDK (device.common): scanner state callback, posted on the
// given handler.
package device.common;

import android.os.Handler;

public class DecodeStateCallback {
    final Handler mHandler;

    public DecodeStateCallback(Handler handler) {
        mHandler = handler;
    }

    public void onChangedState(int state) {
    }
}
