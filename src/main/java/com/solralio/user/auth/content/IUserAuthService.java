/*
 * Defines the binder contract for the authentication service as four requests, each carrying a
 * callback binder, a client string and a timeout. Proxy turns each call into a Parcel plus a
 * transaction code sent to the remote binder. Stub, which the service subclasses, reads the same
 * fields in the same order and calls its own implementation. asInterface chooses between a local
 * Stub in the same process and a new Proxy around a remote binder. When the remote side reports
 * that it did not handle a transaction, Proxy falls back to a shared default implementation if one
 * has been set.
 */
package com.solralio.user.auth.content;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * No method returns a value; outcomes come back later through the callback's onResult.
 */
public interface IUserAuthService extends IInterface {

    void getStatus(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws RemoteException;
    void startEmployeeManagement(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws android.os.RemoteException;
    void authorizeRoles(String[] roles, IUserAuthServiceCallback callback, String clientId, int timeoutSecs, String merchantId) throws android.os.RemoteException;
    void abortAuthorize(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws android.os.RemoteException;


    abstract class Stub extends Binder implements IUserAuthService {

        /**
         * Proxy writes this string as the interface token and Stub checks it with
         * enforceInterface; both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.solralio.user.auth.content.IUserAuthService";

        /**
         * These codes pair each request with its handler on both sides; changing a value breaks
         * calls between a client and a service built with different codes.
         */
        static final int TRANSACTION_authorizeRoles = (Binder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startEmployeeManagement = (Binder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getStatus = (Binder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_abortAuthorize  = (Binder.FIRST_CALL_TRANSACTION + 3);


        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return local implementation if available, otherwise a proxy for the remote binder.
         * @see IUserAuthService
         */
        public static IUserAuthService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns the Stub itself, so calls skip parceling
            // entirely.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IUserAuthService) {
                return (IUserAuthService) iface;
            }
            // A new Proxy is created on each call; they all share the binder they wrap.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {

                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_authorizeRoles: {
                    // Throws SecurityException when the token written by the caller does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in exactly the order Proxy.authorizeRoles writes them:
                    // roles, callback, client, timeout, merchant id; any change must be made on
                    // both sides.
                    String[] roles = data.createStringArray();
                    // The caller's callback arrives as a binder and is wrapped so the service can
                    // call onResult back across processes; a null binder gives a null callback.
                    IUserAuthServiceCallback callback = IUserAuthServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String client = data.readString();
                    int timeout = data.readInt();
                    String merchantId = data.readString();
                    authorizeRoles(roles, callback, client, timeout, merchantId);
                    // Marks a normal return so that the Proxy's readException finds no error.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_startEmployeeManagement: {
                    // Reads callback, client and timeout, the same layout
                    // Proxy.startEmployeeManagement writes.
                    data.enforceInterface(DESCRIPTOR);
                    IUserAuthServiceCallback callback = IUserAuthServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String client = data.readString();
                    int timeout = data.readInt();
                    startEmployeeManagement(callback, client, timeout);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IUserAuthServiceCallback callback = IUserAuthServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String client = data.readString();
                    int timeout = data.readInt();
                    getStatus(callback, client, timeout);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_abortAuthorize: {
                    // Reads callback, client and timeout in the same order as Proxy.abortAuthorize
                    // writes them.
                    data.enforceInterface(DESCRIPTOR);
                    IUserAuthServiceCallback callback = IUserAuthServiceCallback.Stub.asInterface(data.readStrongBinder());
                    String client = data.readString();
                    int timeout = data.readInt();
                    abortAuthorize(callback, client, timeout);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's own handling, which reports unknown ones as
            // not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The default can be set only once; later calls, or a null argument, leave it unchanged
         * and return false.
         */
        public static boolean setDefaultImpl(IUserAuthService impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * @see IUserAuthService
         */
        public static IUserAuthService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side of the contract: marshals each call into a Parcel and sends it to the
         * wrapped binder.
         */
        private static class Proxy implements IUserAuthService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Shared by every Proxy of this interface; set through Stub.setDefaultImpl.
             */
            public static IUserAuthService sDefaultImpl;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void authorizeRoles(String[] roles, IUserAuthServiceCallback callback, String clientId,
                                       int timeoutSecs, String merchantId) throws RemoteException {
                // Parcels come from the system pool and are returned in finally, whether the call
                // succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(roles);
                    // A null callback is written as a null binder, which Stub turns back into
                    // null.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeString(clientId);
                    _data.writeInt(timeoutSecs);
                    _data.writeString(merchantId);

                    // Flags 0 makes the call two-way: the thread waits until the service has run
                    // the method and written its reply.
                    boolean status = mRemote.transact(Stub.TRANSACTION_authorizeRoles, _data, _reply, 0);
                    // A false return means the remote side did not handle this code; the default
                    // implementation, when set, takes the call and the reply is not read.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().authorizeRoles(roles, callback, clientId, timeoutSecs, merchantId);
                        return;
                    }
                    // Rethrows an exception that the service wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startEmployeeManagement(IUserAuthServiceCallback callback, String clientId,
                                                int timeoutSecs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The layout is the same as for authorizeRoles without roles and merchant id,
                    // matching what the startEmployeeManagement case in Stub reads.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeString(clientId);
                    _data.writeInt(timeoutSecs);

                    boolean status = mRemote.transact(Stub.TRANSACTION_startEmployeeManagement, _data, _reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startEmployeeManagement(callback, clientId, timeoutSecs);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getStatus(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeString(clientId);
                    _data.writeInt(timeoutSecs);

                    boolean status = mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getStatus(callback, clientId, timeoutSecs);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortAuthorize(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes callback, client and timeout, the layout the abortAuthorize case in
                    // Stub reads back.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeString(clientId);
                    _data.writeInt(timeoutSecs);

                    boolean status = mRemote.transact(Stub.TRANSACTION_abortAuthorize, _data, _reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().abortAuthorize(callback, clientId, timeoutSecs);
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
 * Every call returns without action, and asBinder returns null because no binder backs this
 * object.
 */
class Default implements IUserAuthService {

    @Override
    public void authorizeRoles(String[] roles, IUserAuthServiceCallback callback, String clientId, int timeoutSecs, String merchantId) throws RemoteException {

    }

    @Override
    public void getStatus(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws RemoteException {

    }

    @Override
    public void startEmployeeManagement(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws RemoteException {

    }

    @Override
    public void abortAuthorize(IUserAuthServiceCallback callback, String clientId, int timeoutSecs) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
}
