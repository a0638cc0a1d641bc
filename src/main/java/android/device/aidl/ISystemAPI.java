/*
 * Defines a Binder interface for a system service using the same Stub and Proxy scheme. The Proxy
 * writes the descriptor token and arguments into a Parcel, and Stub.onTransact checks the token,
 * reads them in the same order, calls the implementation and writes back the no-exception header
 * and the result. Transaction codes and argument order form the contract between the two sides.
 * readText is the only call with two outputs: a String result plus an int status array filled in
 * place.
 */
package android.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISystemAPI extends IInterface {

	int setParams(int mode, int tty, int unit, int parity, int datemask,
			int millsec) throws RemoteException;

	int getState() throws RemoteException;

	int setMode(int coldReset, int sleepMode) throws RemoteException;

	int execute(String command) throws RemoteException;
	
	/**
	 * pStatus is an output: only its length is sent, and the serving side's values are copied back
	 * into it.
	 */
	String readText(int index, int[] pStatus) throws RemoteException;
	

	public static abstract class Stub extends Binder implements ISystemAPI {
		private static final String DESCRIPTOR = "android.binder.aidl.ISystemAPI";

		/**
		 * These codes only need to match between this Stub and this Proxy.
		 */
		static final int TRANSACTION_setMode = 1;
		static final int TRANSACTION_readText = 2;
		static final int TRANSACTION_setParams = 3;
		static final int TRANSACTION_execute = 4;
		static final int TRANSACTION_getState = 5;

		public Stub() {
			this.attachInterface(this, "android.binder.aidl.ISystemAPI");
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process,
		 * and otherwise a new Proxy.
		 */
		public static ISystemAPI asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface("android.binder.aidl.ISystemAPI");
			if ((iin != null) && ((iin instanceof ISystemAPI)))
				return (ISystemAPI) iin;

			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			int i = 0;
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("android.binder.aidl.ISystemAPI");
				return true;
			case TRANSACTION_setMode:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				int coldReset = data.readInt();
				int sleepMode = data.readInt();
				i = setMode(coldReset, sleepMode);
				reply.writeNoException();
				reply.writeInt(i);
				return true;

			case TRANSACTION_readText:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				// The index is read before the status length because the Proxy writes them in that
				// order.
				int nIndex = data.readInt();
				int iLen = data.readInt();
				int[] iArray=null;
				// -1 stands for a null status array from the caller. Otherwise a zeroed array of
				// that length is passed in for the implementation to fill, then written after the
				// string.
				if(iLen <0)
				{
					iArray = null;
				}else{
					iArray = new  int[iLen];
				}
				String res = readText(nIndex, iArray);
				reply.writeNoException();
				reply.writeString(res);
				reply.writeIntArray(iArray);
				return true;
				
			case TRANSACTION_setParams:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				// The six ints are read in declaration order, matching setParams in the Proxy;
				// swapping any two would silently pass values to the wrong parameters.
				int mode = data.readInt();
				int tty = data.readInt();
				int unit = data.readInt();
				int parity = data.readInt();
				int datemask = data.readInt();
				int millsec = data.readInt();
				i = setParams(mode, tty, unit, parity, datemask, millsec);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case TRANSACTION_execute:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				String command = data.readString();
				i = execute(command);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case TRANSACTION_getState:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				i = getState();
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISystemAPI {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "android.binder.aidl.ISystemAPI";
			}

			@Override
			public int setMode(int coldReset, int sleepMode)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					data.writeInt(coldReset);
					data.writeInt(sleepMode);
					this.remote.transact(Stub.TRANSACTION_setMode, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int setParams(int mode, int tty, int unit, int parity,
					int datemask, int millsec) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					data.writeInt(mode);
					data.writeInt(tty);
					data.writeInt(unit);
					data.writeInt(parity);
					data.writeInt(datemask);
					data.writeInt(millsec);
					this.remote.transact(Stub.TRANSACTION_setParams, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int execute(String command) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					data.writeString(command);
					this.remote.transact(Stub.TRANSACTION_execute, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String readText(int index, int[] pStatus) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String res;
				try {
					data.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					data.writeInt(index);
					// Sends only the status array length, or -1 for null; the contents come back
					// in the reply.
					if (pStatus == null) data.writeInt(-1); else
						data.writeInt(pStatus.length);
					this.remote.transact(Stub.TRANSACTION_readText, data, reply, 0);
					reply.readException();
					// The string is read before the array because onTransact writes them in that
					// order.
					res = reply.readString();
					reply.readIntArray(pStatus);
				} finally {
					// The finally block returns both Parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
				return res;
			}

			@Override
			public int getState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					this.remote.transact(Stub.TRANSACTION_getState, data, reply, 0);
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
