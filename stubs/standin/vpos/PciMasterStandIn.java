// Stand-in for the PM500's "PCI master" app (com.example.pcimaster3593, service
// com.example.server.MessengerManager) that vpos.messenger.MessengerClient binds to. It answers
// each request message (what 1, an "Action" intent with "data") by handing the data back to the
// sender's replyTo messenger, which passes it on to the PCI layer.
// DeviceSetUp registers binder() for COMPONENT on the PM500.
package standin.vpos;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class PciMasterStandIn {
    public static final ComponentName COMPONENT =
            new ComponentName("com.example.pcimaster3593", "com.example.server.MessengerManager");
    private static final int CODE_MESSAGE = 1;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != CODE_MESSAGE || msg.replyTo == null) {
                return;
            }
            byte[] data = ((Intent) msg.obj).getByteArrayExtra("data");
            Intent answer = new Intent("Action");
            answer.putExtra("data", data);
            Message reply = Message.obtain(null, CODE_MESSAGE, data == null ? 0 : data.length, 0, answer);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    });

    public IBinder binder() {
        return messenger.getBinder();
    }
}
