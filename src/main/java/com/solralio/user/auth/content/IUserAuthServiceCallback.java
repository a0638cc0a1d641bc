/*
 * Defines the one-method binder contract the service uses to return a UserAuthResult to the
 * client. Proxy, used by the caller of a remote callback, writes a presence flag and the result
 * into a Parcel. Stub, which the client subclasses, reads them back and calls onResult.
 * asInterface and the default-implementation fallback work as in IUserAuthService.
 */
package com.solralio.user.auth.content;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.solralio.user.auth.UserAuthResult;

public interface IUserAuthServiceCallback extends IInterface {

    void onResult(UserAuthResult result) throws RemoteException;

    public abstract class Stub extends Binder implements IUserAuthServiceCallback {

        /**
         * Must be identical on both sides; Stub checks it with enforceInterface before reading
         * anything.
         */
        private static final String DESCRIPTOR = "com.solralio.user.auth.content.IUserAuthServiceCallback";

        static final int TRANSACTION_onResult = (Binder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return local implementation if available, otherwise a proxy for the remote binder.
         * @see IUserAuthServiceCallback
         */
        public static IUserAuthServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IUserAuthServiceCallback) {
                return (IUserAuthServiceCallback) iface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    UserAuthResult _arg0;
                    // A leading int says whether a result follows: 0 delivers null, and any other
                    // value means the result is read with UserAuthResult.CREATOR.
                    if (0 != data.readInt()) {
                        _arg0 = UserAuthResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static boolean setDefaultImpl(IUserAuthServiceCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * @see IUserAuthServiceCallback
         */
        public static IUserAuthServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IUserAuthServiceCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public static IUserAuthServiceCallback sDefaultImpl;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(UserAuthResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the result's fields, or 0 alone for null, matching the
                    // flag that Stub reads first.
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Two-way call: the sender waits until the client's onResult has returned.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onResult(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

/**
 * Accepts every result without action; asBinder returns null because no binder backs it.
 */
class Default implements IUserAuthServiceCallback {

    @Override
    public void onResult(UserAuthResult result) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
}
