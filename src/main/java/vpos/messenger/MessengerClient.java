/*
 * Keeps one shared client that binds to a remote service and trades byte arrays with it through
 * Android Messengers. init builds the connection callback and reply handler and starts binding,
 * but the outgoing Messenger is set only when the connection callback fires, so earlier sends are
 * silently dropped. Outgoing data rides in an Intent extra, with its length in arg1 and the reply
 * Messenger attached. Checked replies go to Pci.Lib_SetPCIData, and close unbinds and clears all
 * state so init can run again.
 */
package vpos.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import vpos.apipackage.Pci;

public class MessengerClient {
    private Messenger messenger = null;
    private Messenger replyMessenger = null;
    private ServiceConnection serviceConnection = null;
    private MessengerHandler messengerHandler = null;
    private boolean isClientConnect = false;
    private static Context mCtx;
    private static final String TAG = "MessengerClient";
    private static volatile MessengerClient mClient;
    private final static int CODE_MESSAGE = 1;

    /**
     * Double-checked locking on the volatile field creates the instance once; the context is
     * stored only on that first call, so later arguments are ignored.
     */
    public static MessengerClient getInstance(Context ctx){
        if (mClient == null){
            synchronized (MessengerClient.class){
                if (mClient == null) {
                    mClient = new MessengerClient();
                    mCtx = ctx;
                }
            }
        }
        return mClient;
    }

    public void close(){
        // Unbinds only while a connection is reported, but clears the fields in every case so a
        // later init starts from nothing.
        if (mCtx != null && isClientConnect){
            mCtx.unbindService(serviceConnection);
        }
        isClientConnect = false;
        replyMessenger = null;
        messenger = null;
        messengerHandler = null;
        serviceConnection = null;
    }

    public void init(){
        // Returns early once connected, so repeated calls do not bind a second time.
        if (isClientConnect) return;
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                messenger = new Messenger(service);
                Log.e(TAG, "Connect Master Success");
                Toast.makeText(mCtx, "Connect Master Success", Toast.LENGTH_SHORT).show();
                isClientConnect = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e(TAG, "Disconnect Master");
                isClientConnect = false;
                messenger = null;
            }
        };
        messengerHandler = new MessengerHandler();
        bindService();
        // sendMessage attaches this as replyTo so the service's answers reach messengerHandler.
        replyMessenger = new Messenger(messengerHandler);
    }

    private void bindService(){
        Intent localIntent = new Intent();
        localIntent.setClassName("com.example.pcimaster3593", "com.example.server.MessengerManager");
        mCtx.bindService(localIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void sendMessage(byte[] data, int len){
        if (messenger != null) {
            Intent intent = new Intent("Action");
            intent.putExtra("data", data);
            Message msg = new Message();
            msg.what = CODE_MESSAGE;
            // The length travels apart from the array, and the receiving handler checks it against
            // the array size.
            msg.arg1 = len;
            msg.obj = intent;
            msg.replyTo = replyMessenger;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendServerMessage(byte[] data, int len){
        mClient.sendMessage(data, len);
    }

    // Receives replies from the master service and hands the data to the PCI layer
    private class MessengerHandler extends Handler {
        int[] len = new int[1];
        byte[] data;
        @Override
        public void handleMessage (Message msg) {
        if (msg.what == CODE_MESSAGE) {
            Intent intent = (Intent) msg.obj;
            if ("Action".equals(intent.getAction())) {
                len[0] = msg.arg1;
                data = intent.getByteArrayExtra("data");
                // Rejects a missing array or a length outside 0..data.length, e.g. arg1 of 5 with
                // a 4-byte array, before anything reaches the PCI call.
                if (data == null || len[0] < 0 || len[0] > data.length) {
                    Log.e(TAG, "Invalid PCI data length");
                    return;
                }
                Pci.Lib_SetPCIData(data, len[0],2);
                }
            }
        }
    }

    public boolean isConnect(){
        return isClientConnect;
    }

}
