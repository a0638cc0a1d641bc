/*
 * Defines a Binder interface for a printer service and the marshalling for it. Stub.asInterface
 * gives callers either the local implementation or a Proxy. Each Proxy method packs the interface
 * token and its arguments into a Parcel under a transaction code, and Stub.onTransact on the
 * serving side checks the token, reads the arguments in the same order, calls the matching
 * abstract method and writes the result back. Both sides must agree on each code, the argument
 * order and the descriptor string, or calls fail the token check or read the wrong values.
 */
package android.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrinterAPI extends IInterface
{
	int getState() throws RemoteException;

	int queryParam(int id) throws RemoteException;

	int sendData(byte[] dataBuf) throws RemoteException;

	/**
	 * Fills pStatus in place: only its length crosses the binder, the serving side allocates a
	 * fresh array of that length, and the filled contents are copied back into the caller's array.
	 */
	int fetchStatus(int[] pStatus) throws RemoteException;

	void moveTo(int x,int y) throws RemoteException;

	void feed(int lines) throws RemoteException;

	int queryStatus(int statusId) throws RemoteException;

	public static abstract class Stub extends Binder implements IPrinterAPI {
		private static final String DESCRIPTOR = "android.binder.aidl.IPrinterAPI";

		/**
		 * Transaction codes shared by Proxy and onTransact; renumbering one side only would route
		 * calls to the wrong method.
		 */
		static final int TRANSACTION_sendData = 1;
		static final int TRANSACTION_queryParam = 2;
		static final int TRANSACTION_fetchStatus = 3;
		static final int TRANSACTION_getState = 4;
		static final int TRANSACTION_moveTo = 5;
		static final int TRANSACTION_feed = 6;
		static final int TRANSACTION_queryStatus = 7;

		/**
		 * Registering this object under the descriptor lets queryLocalInterface find it, so
		 * asInterface in the same process returns the object itself instead of a Proxy.
		 */
		public Stub() {
			this.attachInterface(this, "android.binder.aidl.IPrinterAPI");
		}

		public static IPrinterAPI asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface("android.binder.aidl.IPrinterAPI");
			if ((iin != null) && ((iin instanceof IPrinterAPI)))
				return (IPrinterAPI) iin;

			// A binder from another process has no local interface, so calls go through a Proxy
			// that marshals into Parcels.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			int i;
			// Each case checks the interface token first, reads arguments in the exact order the
			// Proxy wrote them, and writes the no-exception header before any result, which the
			// Proxy's readException consumes.
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("android.binder.aidl.IPrinterAPI");
				return true;
			case TRANSACTION_sendData:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				byte[] dataBuf = data.createByteArray();
				i = sendData(dataBuf);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case TRANSACTION_queryParam:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int id = data.readInt();
				i = queryParam(id);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case TRANSACTION_fetchStatus:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				// A length of -1 means the caller passed null. Otherwise a zeroed array of that
				// length goes to the implementation, which fills it, and it is written after the
				// int result; a caller array of length 1 arrives as 1 and returns as a one-element
				// array.
				int iLen = data.readInt();
				int[] iArray=null;
				if(iLen <0)
				{
					iArray = null;
				}else{
					iArray = new  int[iLen];
				}
				i = fetchStatus(iArray);
				reply.writeNoException();
				reply.writeInt(i);
				reply.writeIntArray(iArray);
				return true;
			case TRANSACTION_getState:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				i = getState();
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case TRANSACTION_moveTo:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int left = data.readInt();
				int top=data.readInt();
				moveTo(left,top);
				reply.writeNoException();				
				return true;
			case TRANSACTION_feed:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int lines = data.readInt();
				feed(lines);
				reply.writeNoException();
				return true;
			case TRANSACTION_queryStatus:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int statusId = data.readInt();
				i = queryStatus(statusId);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPrinterAPI {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "android.binder.aidl.IPrinterAPI";
			}

			@Override
			public int getState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					this.remote.transact(Stub.TRANSACTION_getState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int queryParam(int id) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					data.writeInt(id);
					this.remote.transact(Stub.TRANSACTION_queryParam, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int sendData(byte[] dataBuf) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					data.writeByteArray(dataBuf);
					this.remote.transact(Stub.TRANSACTION_sendData, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int fetchStatus(int[] pStatus) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int i = 0;
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					// -1 marks null for the serving side; only the length is sent because the
					// array is used for output.
					if (pStatus == null) data.writeInt(-1); else
						data.writeInt(pStatus.length);
					this.remote.transact(Stub.TRANSACTION_fetchStatus, data, reply, 0);
					reply.readException();
					i = reply.readInt();
					// Copies the returned values into the caller's array, read after the int to
					// match the order onTransact wrote them.
					reply.readIntArray(pStatus);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return i;
			}

			@Override
			public void moveTo(int left,int top) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					data.writeInt(left);
					data.writeInt(top);
					this.remote.transact(Stub.TRANSACTION_moveTo, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void feed(int lines) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					data.writeInt(lines);
					this.remote.transact(Stub.TRANSACTION_feed, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int queryStatus(int statusId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					data.writeInt(statusId);
					this.remote.transact(Stub.TRANSACTION_queryStatus, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
