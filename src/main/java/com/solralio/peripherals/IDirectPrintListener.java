package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Print job callbacks from the direct print service, one call per state change of job id.
 */
public interface IDirectPrintListener extends IInterface {

    void started(String id) throws RemoteException;

    void block(String id, String reason) throws RemoteException;

    void cancel(String id) throws RemoteException;

    void failed(String id, String msg, int code) throws RemoteException;

    void complete(String id) throws RemoteException;

    abstract class Stub extends Binder implements IDirectPrintListener {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IDirectPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDirectPrintListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IDirectPrintListener ? (IDirectPrintListener) iface : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 4)
                return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            String id = data.readString();
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: started(id); break;
                case 1: block(id, data.readString()); break;
                case 2: cancel(id); break;
                case 3: failed(id, data.readString(), data.readInt()); break;
                default: complete(id); break;
            }
            return true;
        }

        private static class Proxy implements IDirectPrintListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int index, String id, String text, Integer value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(id);
                    if (text != null) data.writeString(text);
                    if (value != null) data.writeInt(value);
                    mRemote.transact(FIRST_CALL_TRANSACTION + index, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void started(String id) throws RemoteException { call(0, id, null, null); }

            @Override
            public void block(String id, String reason) throws RemoteException { call(1, id, String.valueOf(reason), null); }

            @Override
            public void cancel(String id) throws RemoteException { call(2, id, null, null); }

            @Override
            public void failed(String id, String msg, int code) throws RemoteException { call(3, id, String.valueOf(msg), code); }

            @Override
            public void complete(String id) throws RemoteException { call(4, id, null, null); }
        }
    }
}
