package android.binder.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the printer service ("android.binder.printer"). Stub (service side) and
 * Proxy (client side) must agree on transaction codes and on the order of every parcel field.
 */
public interface IPrinterAPI extends IInterface {
	/** Prints packed 1-bit rows (8 vertical dots a byte, as CtPrint packs a page). */
	public int printLineEx(byte[] data) throws RemoteException;
	public int printRoll(int nLine) throws RemoteException;
	/** Head temperature in t[0]. */
	public int printGetTemperature(int[] t) throws RemoteException;
	public int printStatus() throws RemoteException;
	public int printSetWorkTime(int heatTime, int intervalTime) throws RemoteException;
	public int printSetHeatLevel(int level) throws RemoteException;
	public int printSetOverheatThreshold(int threshold) throws RemoteException;

	public static abstract class Stub extends Binder implements IPrinterAPI {
		private static final String DESCRIPTOR = "android.binder.aidl.IPrinterAPI";
		static final int TRANSACTION_printLineEx = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_printRoll = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_printGetTemperature = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_printStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_printSetWorkTime = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_printSetHeatLevel = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_printSetOverheatThreshold = (IBinder.FIRST_CALL_TRANSACTION + 6);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPrinterAPI asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IPrinterAPI))) {
				return ((IPrinterAPI) iin);
			}
			return new IPrinterAPI.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			int _result;
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_printLineEx:
				data.enforceInterface(DESCRIPTOR);
				_result = this.printLineEx(data.createByteArray());
				break;
			case TRANSACTION_printRoll:
				data.enforceInterface(DESCRIPTOR);
				_result = this.printRoll(data.readInt());
				break;
			case TRANSACTION_printGetTemperature: {
				data.enforceInterface(DESCRIPTOR);
				int _tempLen = data.readInt();
				int[] _arg0 = (_tempLen < 0) ? null : new int[_tempLen];
				_result = this.printGetTemperature(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeIntArray(_arg0);
				return true;
			}
			case TRANSACTION_printStatus:
				data.enforceInterface(DESCRIPTOR);
				_result = this.printStatus();
				break;
			case TRANSACTION_printSetWorkTime: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				_result = this.printSetWorkTime(_arg0, data.readInt());
				break;
			}
			case TRANSACTION_printSetHeatLevel:
				data.enforceInterface(DESCRIPTOR);
				_result = this.printSetHeatLevel(data.readInt());
				break;
			case TRANSACTION_printSetOverheatThreshold:
				data.enforceInterface(DESCRIPTOR);
				_result = this.printSetOverheatThreshold(data.readInt());
				break;
			default:
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}

		private static class Proxy implements IPrinterAPI {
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

			private int call(int code, Parcel _data) throws RemoteException {
				Parcel _reply = Parcel.obtain();
				try {
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			private Parcel start() {
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}

			public int printLineEx(byte[] data) throws RemoteException {
				Parcel _data = start();
				_data.writeByteArray(data);
				return call(Stub.TRANSACTION_printLineEx, _data);
			}

			public int printRoll(int nLine) throws RemoteException {
				Parcel _data = start();
				_data.writeInt(nLine);
				return call(Stub.TRANSACTION_printRoll, _data);
			}

			public int printGetTemperature(int[] t) throws RemoteException {
				Parcel _data = start();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInt(t == null ? -1 : t.length);
					mRemote.transact(Stub.TRANSACTION_printGetTemperature, _data, _reply, 0);
					_reply.readException();
					int _result = _reply.readInt();
					if (t != null) {
						_reply.readIntArray(t);
					}
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int printStatus() throws RemoteException {
				return call(Stub.TRANSACTION_printStatus, start());
			}

			public int printSetWorkTime(int heatTime, int intervalTime) throws RemoteException {
				Parcel _data = start();
				_data.writeInt(heatTime);
				_data.writeInt(intervalTime);
				return call(Stub.TRANSACTION_printSetWorkTime, _data);
			}

			public int printSetHeatLevel(int level) throws RemoteException {
				Parcel _data = start();
				_data.writeInt(level);
				return call(Stub.TRANSACTION_printSetHeatLevel, _data);
			}

			public int printSetOverheatThreshold(int threshold) throws RemoteException {
				Parcel _data = start();
				_data.writeInt(threshold);
				return call(Stub.TRANSACTION_printSetOverheatThreshold, _data);
			}
		}
	}
}
