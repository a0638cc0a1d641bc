package com.solralio.peripherals;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The on-device print service (bound by action com.solralio.intent.action.DIRECT_PRINT). Each call
 * queues one job at the given priority (0 first) and reports its progress to the listener.
 */
public interface IDirectPrintService extends IInterface {

    void printString(IDirectPrintListener listener, String text, String printerId, int priority) throws RemoteException;

    void printBitmap(IDirectPrintListener listener, Bitmap bitmap, String printerId, int priority) throws RemoteException;

    abstract class Stub extends Binder implements IDirectPrintService {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IDirectPrintService";
        static final int TRANSACTION_printString = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_printBitmap = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDirectPrintService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IDirectPrintService ? (IDirectPrintService) iface : new Proxy(obj);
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
            if (code != TRANSACTION_printString && code != TRANSACTION_printBitmap)
                return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            IDirectPrintListener listener = IDirectPrintListener.Stub.asInterface(data.readStrongBinder());
            if (code == TRANSACTION_printString) {
                String text = data.readString();
                printString(listener, text, data.readString(), data.readInt());
            } else {
                Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                printBitmap(listener, bitmap, data.readString(), data.readInt());
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDirectPrintService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void printString(IDirectPrintListener listener, String text, String printerId, int priority) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    data.writeString(text);
                    data.writeString(printerId);
                    data.writeInt(priority);
                    mRemote.transact(TRANSACTION_printString, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printBitmap(IDirectPrintListener listener, Bitmap bitmap, String printerId, int priority) throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    data.writeInt(bitmap != null ? 1 : 0);
                    if (bitmap != null) bitmap.writeToParcel(data, 0);
                    data.writeString(printerId);
                    data.writeInt(priority);
                    mRemote.transact(TRANSACTION_printBitmap, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
