/*
 * Defines the binder contract for the system service and both ends of it. Proxy runs in the
 * caller: it writes the interface token and the arguments into a Parcel, sends it under a fixed
 * transaction code, then reads back any exception and the result. Stub runs in the service:
 * onTransact checks the token, reads the arguments in the same order, calls the implementation and
 * writes the reply. asInterface picks between the two, so callers in the same process skip the
 * Parcel round trip. Transaction codes and the order of reads and writes must match on both sides.
 */
package android.binder.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISystemAPI extends IInterface {
	public int setAutoRebootFlag(int nCtrlFlag, int nTimeBeforeReboot) throws RemoteException;
	public String getModuleVersion(int terminalmDeviceType,int[] e) throws RemoteException;
	public int setSystemTime(int year,int month,int day,int hour,int minute,int second) throws RemoteException;
	public int updateFromZip(String pathfileName) throws RemoteException;
	public int getUpdateResult() throws RemoteException;
	public static abstract class Stub extends Binder implements ISystemAPI {
		private static final String DESCRIPTOR = "android.binder.aidl.ISystemAPI";
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION. Proxy and onTransact rely on the same
		 * numbers, so renumbering only one side breaks the calls.
		 */
		static final int TRANSACTION_setAutoRebootFlag = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getModuleVersion = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_setSystemTime = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_updateFromZip = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getUpdateResult = (IBinder.FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. It returns the local object when the binder lives in
		 * this process and matches DESCRIPTOR, and otherwise a Proxy wrapping the remote binder.
		 */
		public static ISystemAPI asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISystemAPI))) {
				return ((ISystemAPI) iin);
			}
			return new ISystemAPI.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the platform's descriptor query with DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setAutoRebootFlag: {
				// Rejects a Parcel whose token, written by the proxy, names a different interface.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				int _result = this.setAutoRebootFlag(_arg0,_arg1 );
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getModuleVersion: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				// Only the array length crosses the binder. A negative length means the caller
				// passed null; otherwise a zeroed array of that size is made for the
				// implementation to fill.
				int _tempLen= data.readInt();
				int[] _arg1;_arg1 =(_tempLen <0)?null:new int[_tempLen];

				String _result = this.getModuleVersion(_arg0,_arg1);
				reply.writeNoException();
				// The string is written before the array, matching the order in which the proxy
				// reads them.
				reply.writeString(_result);
				reply.writeIntArray(_arg1);
				return true;
			}

			case TRANSACTION_setSystemTime: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				int _arg1;
				int _arg2;
				int _arg3;
				int _arg4;
				int _arg5;
				_arg0 = data.readInt();
				_arg1 = data.readInt();
				_arg2 = data.readInt();
				_arg3 = data.readInt();
				_arg4 = data.readInt();
				_arg5 = data.readInt();

				int _result = this.setSystemTime(_arg0,_arg1,_arg2,_arg3,_arg4,_arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateFromZip: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				int _result = this.updateFromZip(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getUpdateResult: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getUpdateResult();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISystemAPI {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public int setAutoRebootFlag(int nCtrlFlag, int nTimeBeforeReboot) throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCtrlFlag);
					_data.writeInt(nTimeBeforeReboot);
					mRemote.transact(Stub.TRANSACTION_setAutoRebootFlag, _data, _reply, 0);
					// Rethrows any exception the stub reported in place of writeNoException,
					// before the result is read.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Parcels go back to the pool in finally, so a failed transact still releases
					// them.
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public String getModuleVersion(int terminalmDeviceType, int[] e) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(terminalmDeviceType);
					// Sends -1 for a null array to match the stub's negative-length check.
					if (e == null)
						_data.writeInt(-1);
					else
						_data.writeInt(e.length);

					mRemote.transact(Stub.TRANSACTION_getModuleVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
					// Copies the returned status into the caller's array. Parcel.readIntArray
					// expects the same length that was sent.
					_reply.readIntArray(e);

				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			public int setSystemTime(int year,int month,int day,int hour,int minute,int second) throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _result;
				try {
					// The fields go out in the order year, month, day, hour, minute, second, which
					// is the order onTransact reads them.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(year);
					_data.writeInt(month);
					_data.writeInt(day);
					_data.writeInt(hour);
					_data.writeInt(minute);
					_data.writeInt(second);
					mRemote.transact(Stub.TRANSACTION_setSystemTime, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
			public int updateFromZip(String pathfileName) throws RemoteException
				{
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					int _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeString(pathfileName);
						mRemote.transact(Stub.TRANSACTION_updateFromZip, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						_reply.recycle();
						_data.recycle();
					}

					return _result;
				}

			public int getUpdateResult() throws RemoteException {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					int _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						mRemote.transact(Stub.TRANSACTION_getUpdateResult, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
					} finally {
						_reply.recycle();
						_data.recycle();
					}

					return _result;
				}

		}
	}
}
