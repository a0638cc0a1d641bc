/*
 * Defines the binder contract a caller uses to reach the server side. Through it a caller
 * registers and unregisters an INexoClient callback, checks registration, passes a message,
 * queries server and protocol versions, and asks for a service restart or foreground. Stub runs in
 * the server's process, checking the interface token, decoding arguments and invoking the abstract
 * methods. Proxy runs in the caller's process and encodes each call into a Parcel sent with
 * transact. Client objects cross as binders, so the server receives an INexoClient it can call
 * back, and Default supplies inert answers usable as the one process-wide fallback.
 */
package pl.jaldevan.app2app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.jaldevan.app2app.model.protocolversion.ProtocolVersionRequest;

public abstract interface INexoServer extends IInterface
{
    /**
     * The client travels as its binder; a null client is allowed and arrives on the server as
     * null.
     */
    public abstract boolean isClientBound(INexoClient client)
            throws RemoteException;

    public abstract void bindClient(INexoClient client)
            throws RemoteException;

    public abstract void unbindClient(INexoClient client)
            throws RemoteException;

    public abstract void onMessageReceived(String message)
            throws RemoteException;

    public abstract String getServerVersion()
            throws RemoteException;

    public abstract String getProtocolVersion(ProtocolVersionRequest request)
            throws RemoteException;

    public abstract void restartService()
            throws RemoteException;

    public abstract void requestForeground()
            throws RemoteException;

    /**
     * Extended by the server-side implementation; its onTransact decodes each call and invokes the
     * matching abstract method.
     */
    public static abstract class Stub extends Binder
            implements INexoServer
    {
        /**
         * Codes must match the numbers the calling process uses. They are independent of
         * INexoClient's codes, so for example getProtocolVersion is 6 here but 7 there.
         */
        static final int TRANSACTION_isClientBound = 1;
        static final int TRANSACTION_bindClient = 2;
        static final int TRANSACTION_unbindClient = 3;
        static final int TRANSACTION_onMessageReceived = 4;
        static final int TRANSACTION_getServerVersion = 5;
        static final int TRANSACTION_getProtocolVersion = 6;
        static final int TRANSACTION_restartService = 7;
        static final int TRANSACTION_requestForeground = 8;
        /**
         * Written as the token on every call and checked by enforceInterface, so a parcel meant
         * for INexoClient is rejected even where its codes overlap.
         */
        private static final String DESCRIPTOR = "pl.jaldevan.app2app.INexoServer";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder backed by an object in this process returns that
         * object directly. Anything else is wrapped in a Proxy that encodes each call.
         */
        public static INexoServer asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && ((localInterface instanceof INexoServer)))
                return (INexoServer)localInterface;
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each branch checks the token, reads arguments in the order Proxy wrote them and calls
         * the implementation. It writes writeNoException before any result, so Proxy's
         * readException sees success. Unknown codes fall through to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            boolean bound;
            String result;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isClientBound:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder returns the binder the caller wrote, and asInterface then
                    // produces the caller's own object if it lives here, otherwise an INexoClient
                    // proxy the server can call back. It returns null if the caller sent no
                    // binder.
                    bound = isClientBound(INexoClient.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Booleans cross as an int, 1 for true and 0 for false; Proxy treats any
                    // nonzero value as true.
                    reply.writeInt((bound) ? 1 : 0);
                    return true;
                case TRANSACTION_bindClient:
                    data.enforceInterface(DESCRIPTOR);
                    bindClient(INexoClient.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unbindClient:
                    data.enforceInterface(DESCRIPTOR);
                    unbindClient(INexoClient.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMessageReceived:
                    data.enforceInterface(DESCRIPTOR);
                    onMessageReceived(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getServerVersion:
                    data.enforceInterface(DESCRIPTOR);
                    result = getServerVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_getProtocolVersion:
                    data.enforceInterface(DESCRIPTOR);
                    ProtocolVersionRequest request;
                    // Presence flag: 0 means the caller passed null and no request bytes follow;
                    // any other value means the request fields follow.
                    if (data.readInt() != 0)
                        request = ProtocolVersionRequest.CREATOR.createFromParcel(data);
                    else
                        request = null;
                    result = getProtocolVersion(request);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_restartService:
                    data.enforceInterface(DESCRIPTOR);
                    restartService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestForeground:
                    data.enforceInterface(DESCRIPTOR);
                    requestForeground();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * One fallback per process for all INexoServer proxies. A call after a successful one
         * throws, whatever it passes. Null while nothing is set returns false and leaves the slot
         * empty.
         */
        public static boolean setDefaultImpl(INexoServer impl)
        {
            if (Proxy.sDefaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null)
            {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static INexoServer getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy
                implements INexoServer
        {
            /**
             * Static and shared by every proxy of this interface; written only through
             * Stub.setDefaultImpl.
             */
            public static INexoServer sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                // Returns the remote binder, so forwarding this proxy hands over the server's real
                // endpoint.
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public boolean isClientBound(INexoClient client)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    boolean result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the client's binder rather than the object. For a client built on
                    // INexoClient.Stub, asBinder returns the stub itself, so the server gets a
                    // live reference to it.
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    // The fallback answers only when transact reports the code unhandled and a
                    // fallback is set. This branch returns directly, with the same effect as the
                    // shared result variable used in the other methods.
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_isClientBound, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                    {
                        result = Stub.getDefaultImpl().isClientBound(client);
                        return result;
                    }
                    reply.readException();
                    // Any nonzero int is read as true, matching the 1/0 that onTransact writes.
                    result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void bindClient(INexoClient client)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same binder encoding as isClientBound; only the exception status comes back.
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_bindClient, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().bindClient(client);
                    else
                        reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unbindClient(INexoClient client)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((client != null) ? client.asBinder() : null);
                    // As with bindClient, a null client writes a null binder and the server
                    // receives null.
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_unbindClient, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().unbindClient(client);
                    else
                        reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onMessageReceived(String message)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The message string is the only argument and is read back with a single
                    // readString in onTransact.
                    data.writeString(message);
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_onMessageReceived, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().onMessageReceived(message);
                    else
                        reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getServerVersion()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    String result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    // When the remote handles the code, readException runs first, so a server-side
                    // exception is rethrown instead of a string being read.
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_getServerVersion, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        result = Stub.getDefaultImpl().getServerVersion();
                    else
                    {
                        reply.readException();
                        result = reply.readString();
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getProtocolVersion(ProtocolVersionRequest request)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    String result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Example: a null request writes the token and then 0, and the server's
                    // getProtocolVersion receives null; a non-null one writes 1 and then its
                    // fields.
                    if (request != null)
                    {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_getProtocolVersion, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        result = Stub.getDefaultImpl().getProtocolVersion(request);
                    else
                    {
                        reply.readException();
                        result = reply.readString();
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void restartService()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments beyond the token; the reply carries only the exception status.
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_restartService, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().restartService();
                    else
                        reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void requestForeground()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_requestForeground, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().requestForeground();
                    else
                        reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Inert implementation: isClientBound answers false, version getters return null, the rest do
     * nothing and asBinder returns null. It can be installed with setDefaultImpl or extended to
     * override only some methods.
     */
    public static class Default
            implements INexoServer
    {
        public boolean isClientBound(INexoClient client)
                throws RemoteException
        {
            return false;
        }

        public void bindClient(INexoClient client)
                throws RemoteException
        {
        }

        public void unbindClient(INexoClient client)
                throws RemoteException
        {
        }

        public void onMessageReceived(String message)
                throws RemoteException
        {
        }

        public String getServerVersion()
                throws RemoteException
        {
            return null;
        }

        public String getProtocolVersion(ProtocolVersionRequest request)
                throws RemoteException
        {
            return null;
        }

        public void restartService()
                throws RemoteException
        {
        }

        public void requestForeground()
                throws RemoteException
        {
        }

        public IBinder asBinder()
        {
            return null;
        }
    }
}
