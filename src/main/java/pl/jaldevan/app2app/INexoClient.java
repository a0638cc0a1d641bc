/*
 * Defines the binder contract through which another process calls into a client. The calls cover
 * its application name, package and versions, delivering a message, foreground requests and event
 * notices. Stub is the receiving end: onTransact checks the interface token, decodes the arguments
 * from the incoming Parcel, calls the abstract method and writes back the status and result. Proxy
 * is the calling end: it writes the token and arguments, calls transact with the matching code and
 * reads the reply, so both ends must write and read fields in the same order. Default gives inert
 * answers, and one process-wide fallback can be registered for codes the remote does not handle.
 */
package pl.jaldevan.app2app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pl.jaldevan.app2app.model.protocolversion.ProtocolVersionRequest;
import pl.jaldevan.app2app.model.state.IPCTransactionState;

/**
 * Methods declare RemoteException because a call through Proxy crosses processes and can fail when
 * the other side is gone or reports an error.
 */
public abstract interface INexoClient extends IInterface
{
    public abstract String getApplicationName() throws RemoteException;

    public abstract String getPackage() throws RemoteException;

    public abstract void onMessage(String message) throws RemoteException;

    public abstract void requestForeground() throws RemoteException;

    /**
     * state may be null; it travels behind a presence flag so the receiver can rebuild the null.
     */
    public abstract void requestForegroundState(IPCTransactionState state) throws RemoteException;

    public abstract String getClientVersion() throws RemoteException;

    /**
     * request may be null and is sent with the same presence-flag scheme as the state above.
     */
    public abstract String getProtocolVersion(ProtocolVersionRequest request) throws RemoteException;

    public abstract void notifyEvent(int event) throws RemoteException;

    /**
     * Extended by the object that owns the client behaviour; handing out this binder lets other
     * processes reach it through onTransact.
     */
    public static abstract class Stub extends Binder implements INexoClient
    {
        /**
         * Transaction codes name the method on the wire, and Stub and Proxy share each constant.
         * Both processes must agree on every number, so renumbering breaks calls from builds that
         * use the old values. INexoServer numbers its own methods independently and reuses some of
         * these values for different calls.
         */
        static final int TRANSACTION_getApplicationName = 1;
        static final int TRANSACTION_getPackage = 2;
        static final int TRANSACTION_onMessage = 3;
        static final int TRANSACTION_requestForeground = 4;
        static final int TRANSACTION_requestForegroundState = 5;
        static final int TRANSACTION_getClientVersion = 6;
        static final int TRANSACTION_getProtocolVersion = 7;
        static final int TRANSACTION_notifyEvent = 8;
        /**
         * Written as the interface token at the start of every call and checked by
         * enforceInterface on arrival, so a parcel meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "pl.jaldevan.app2app.INexoClient";

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // finds it and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a received binder into an INexoClient. A null binder gives null. A binder backed
         * by an object in this process returns that object, so calls stay plain Java calls. Any
         * other binder is wrapped in a Proxy that encodes each call.
         */
        public static INexoClient asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && ((localInterface instanceof INexoClient)))
                return (INexoClient)localInterface;
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Dispatches an incoming call by code. Each branch checks the token, reads arguments in
         * the order Proxy wrote them, calls the implementation and writes writeNoException before
         * any result, so the caller's readException finds a clean status. Returning true marks the
         * code as handled; unknown codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            String result;
            switch (code)
            {
                // Answers the framework's descriptor query, which carries no interface token to
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getApplicationName:
                    data.enforceInterface(DESCRIPTOR);
                    result = getApplicationName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_getPackage:
                    data.enforceInterface(DESCRIPTOR);
                    result = getPackage();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    onMessage(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestForeground:
                    data.enforceInterface(DESCRIPTOR);
                    requestForeground();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestForegroundState:
                    data.enforceInterface(DESCRIPTOR);
                    IPCTransactionState state;
                    // Reads the presence flag Proxy wrote. A value of 0 means null was sent and no
                    // state bytes follow. Any other value means an IPCTransactionState is rebuilt
                    // from the bytes that follow.
                    if (data.readInt() != 0)
                        state = IPCTransactionState.CREATOR.createFromParcel(data);
                    else
                        state = null;
                    requestForegroundState(state);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getClientVersion:
                    data.enforceInterface(DESCRIPTOR);
                    result = getClientVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_getProtocolVersion:
                    data.enforceInterface(DESCRIPTOR);
                    ProtocolVersionRequest request;
                    if (data.readInt() != 0)
                        request = ProtocolVersionRequest.CREATOR.createFromParcel(data);
                    else
                        request = null;
                    result = getProtocolVersion(request);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_notifyEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // The event arrives as a raw int and is passed on without any range check.
                    notifyEvent(data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Installs the fallback used by every Proxy of this interface in the process when the
         * remote leaves a code unhandled. It can be set only once: any call after a successful one
         * throws, whatever it passes. Passing null while nothing is set returns false and leaves
         * the slot empty, so a later non-null call still succeeds.
         */
        public static boolean setDefaultImpl(INexoClient impl)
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

        public static INexoClient getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy
                implements INexoClient
        {
            /**
             * Static, so a single fallback is shared by all proxies of this interface; it is
             * written only through Stub.setDefaultImpl.
             */
            public static INexoClient sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                // Returns the remote binder rather than this proxy, so passing the object onward
                // hands over the real endpoint.
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public String getApplicationName()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    String result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote did not handle the code. Only then,
                    // and only if a fallback is set, does the fallback answer. Otherwise
                    // readException rethrows any exception the remote reported before the string
                    // result is read.
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_getApplicationName, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        result = Stub.getDefaultImpl().getApplicationName();
                    else
                    {
                        reply.readException();
                        result = reply.readString();
                    }
                    return result;
                }
                finally
                {
                    // Recycling happens only after the result string has been copied out of reply,
                    // since a recycled parcel may be reused by another call.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getPackage()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    String result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_getPackage, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        result = Stub.getDefaultImpl().getPackage();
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

            public void onMessage(String message)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // Void calls still read the reply so that an exception thrown on the remote
                    // side surfaces here.
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_onMessage, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().onMessage(message);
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

            public void requestForegroundState(IPCTransactionState state)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Example: a null state writes the token and then 0, and Stub hands null to
                    // requestForegroundState. A non-null state writes 1 followed by the state's
                    // own fields.
                    if (state != null)
                    {
                        data.writeInt(1);
                        state.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_requestForegroundState, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().requestForegroundState(state);
                    else
                        reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getClientVersion()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    String result;
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_getClientVersion, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        result = Stub.getDefaultImpl().getClientVersion();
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
                    if (request != null)
                    {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Same fallback rule as getApplicationName; the request is sent to the
                    // fallback as the original object, not as its encoded form.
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

            public void notifyEvent(int event)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The event int is written as is, right after the token, matching the single
                    // readInt in onTransact.
                    data.writeInt(event);
                    if ((!(this.mRemote.transact(Stub.TRANSACTION_notifyEvent, data, reply, 0))) && (Stub.getDefaultImpl() != null))
                        Stub.getDefaultImpl().notifyEvent(event);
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
     * Inert implementation: getters return null, the other methods do nothing and asBinder returns
     * null. It can be installed with setDefaultImpl or extended to override only some methods.
     */
    public static class Default
            implements INexoClient
    {
        public String getApplicationName()
                throws RemoteException
        {
            return null;
        }

        public String getPackage()
                throws RemoteException
        {
            return null;
        }

        public void onMessage(String message)
                throws RemoteException
        {
        }

        public void requestForeground()
                throws RemoteException
        {
        }

        public void requestForegroundState(IPCTransactionState state)
                throws RemoteException
        {
        }

        public String getClientVersion()
                throws RemoteException
        {
            return null;
        }

        public String getProtocolVersion(ProtocolVersionRequest request)
                throws RemoteException
        {
            return null;
        }

        public void notifyEvent(int eventType)
                throws RemoteException
        {
        }

        /**
         * A null binder means this object cannot be handed to other processes.
         */
        public IBinder asBinder()
        {
            return null;
        }
    }
}
