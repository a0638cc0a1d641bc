/*
 * Defines a Binder interface through which one process sends transaction results and numbered
 * events, each with a Bundle, to a listener in another or the same process. The caller gets an
 * ITransactionListener from asInterface: the Stub itself when it lives in the same process,
 * otherwise a Proxy that marshals each call into a one-way transaction. On the receiving side
 * Stub.onTransact checks the interface token, unmarshals the arguments in the order Proxy wrote
 * them and calls the abstract onResult or onEvent. _Parcel gives both sides the same null-tolerant
 * Bundle encoding.
 */
package ee.zalredex.poseidron.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Aidl interface for callbacks
 */
public interface ITransactionListener extends IInterface
{
    public static final String DESCRIPTOR = "ee.zalredex.poseidron.aidl.ITransactionListener";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITransactionListener
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this stub under DESCRIPTOR makes queryLocalInterface(DESCRIPTOR) on it
            // return the stub, so a same-process asInterface call gets the object directly instead
            // of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an ITransactionListener interface,
         * generating a proxy if needed.
         */
        public static ITransactionListener asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local object registered under this descriptor but of
            // another type from being cast; such a binder falls through to a Proxy.
            if (((iin != null) && (iin instanceof ITransactionListener))) {
                return ((ITransactionListener)iin);
            }
            return new Proxy(obj);
        }
        @Override public IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // enforceInterface reads the token written by writeInterfaceToken and throws on a
            // mismatch; system codes such as INTERFACE_TRANSACTION fall outside this range and
            // carry no token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult:
                {
                    // The calls are one-way, so nothing is written to reply; returning true marks
                    // the code as handled.
                    onResult(_Parcel.readTypedObject(data, Bundle.CREATOR));
                    return true;
                }
                case TRANSACTION_onEvent:
                {
                    // Reads the event code before the Bundle, matching the write order in
                    // Proxy.onEvent; swapping either side would misread the parcel.
                    onEvent(data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                    return true;
                }
            }
            // Codes this interface does not know are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** Proxy for local-side IPC, used when binding to a remote service. */
        private static class Proxy implements ITransactionListener
        {
            private IBinder mRemote;
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            @Override public IBinder asBinder()
            {
                return mRemote;
            }
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void onResult(Bundle buffer) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null buffer is sent as a lone 0 marker and arrives as null in onResult.
                    _Parcel.writeTypedObject(data, buffer, 0);
                    // One-way: the reply is null and the caller does not wait for the listener or
                    // see its exceptions.
                    mRemote.transact(Stub.TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
            @Override public void onEvent(int code, Bundle buffer) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int code must precede the Bundle because Stub.onTransact reads them in
                    // that order.
                    data.writeInt(code);
                    _Parcel.writeTypedObject(data, buffer, 0);
                    mRemote.transact(Stub.TRANSACTION_onEvent, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }

        /**
         * Both processes must use the same offsets from FIRST_CALL_TRANSACTION, or onTransact will
         * route calls to the wrong method or to super.
         */
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 11);
    }

    /** @hide */
    static class _Parcel
    {
        /**
         * Writes a presence marker before the object: a Bundle becomes 1 followed by its contents,
         * null becomes just 0.
         */
        private static <T extends Parcelable> void writeTypedObject(final Parcel out, T value, int parcelableFlags)
        {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }

        private static <T> T readTypedObject(final Parcel in, Parcelable.Creator<T> c)
        {
            // Any nonzero marker counts as present, so the reader accepts whatever
            // writeTypedObject produced.
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            } else {
                return null;
            }
        }
    }

    public void onResult(Bundle result) throws RemoteException;
    public void onEvent(int eventCode, Bundle data) throws RemoteException;
    public static final int I_EVENT_USE_CHIP = 0;
    public static final int I_EVENT_USE_CLESS = 1;
    public static final int I_EVENT_USE_MAG = 2;
    public static final int I_EVENT_USE_CARD = 3;
    public static final int L_EVENT_AMOUNT_EXTRA_ENTERED = 10;

    public static final int I_EVENT_AUTHORIZING_TRANSACTION = 20;
    public static final int I_EVENT_AUTHORIZING_FINISHED = 21;

    public static final int I_EVENT_CARD_DETECTED = 30;
    public static final int I_EVENT_CARD_ERROR = 60;
    public static final int I_EVENT_CARD_PULLED_OUT = 51;
    public static final int I_EVENT_PULLOUT_CARD = 50;

    public static final int I_EVENT_PIN_DIALOG_SHOWN = 40;
    public static final int I_EVENT_PIN_DIALOG_SHOWN_FINAL = 41;
    public static final int I_EVENT_PIN_DIALOG_CLOSED = 42;

    public static final int I_EVENT_PIN_VERIFIED = 43;
    public static final int I_EVENT_PIN_INCORRECT = 44;
    public static final int I_EVENT_PIN_ENTRY_CHANGED = 45;

    public static final int I_EVENT_PERFORM_CDCVM = 70;
    public static final int I_EVENT_EMV_APP_SELECTED = 71;

    /**
     * No-op implementation; asBinder returns null because no Binder object stands behind it.
     */
    public static class Default implements ITransactionListener
    {
        @Override public void onResult(android.os.Bundle result) throws RemoteException
        { }
        @Override public void onEvent(int eventCode, android.os.Bundle data) throws RemoteException
        { }
        @Override public android.os.IBinder asBinder()
        {
            return null;
        }
    }
}
