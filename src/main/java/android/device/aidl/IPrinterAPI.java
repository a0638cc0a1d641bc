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

	int fetchStatus(int[] pStatus) throws RemoteException;

	void moveTo(int x,int y) throws RemoteException;

	void feed(int lines) throws RemoteException;

	int queryStatus(int statusId) throws RemoteException;

	public static abstract class Stub extends Binder implements IPrinterAPI {
		private static final String DESCRIPTOR = "android.binder.aidl.IPrinterAPI";

		static final int TRANSACTION_sendData = 1;
		static final int TRANSACTION_queryParam = 2;
		static final int TRANSACTION_fetchStatus = 3;
		static final int TRANSACTION_getState = 4;
		static final int TRANSACTION_moveTo = 5;
		static final int TRANSACTION_feed = 6;
		static final int TRANSACTION_queryStatus = 7;

		public Stub() {
			this.attachInterface(this, "android.binder.aidl.IPrinterAPI");
		}

		public static IPrinterAPI asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface("android.binder.aidl.IPrinterAPI");
			if ((iin != null) && ((iin instanceof IPrinterAPI)))
				return (IPrinterAPI) iin;

			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			int i;
			switch (code) {
			case 1598968902:
				reply.writeString("android.binder.aidl.IPrinterAPI");
				return true;
			case 1:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				byte[] _arg0 = data.createByteArray();
				i = sendData(_arg0);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case 2:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int _arg00 = data.readInt();
				i = queryParam(_arg00);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case 3:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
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
			case 4:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				i = getState();
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case 5:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int left = data.readInt();
				int top=data.readInt();
				moveTo(left,top);
				reply.writeNoException();				
				return true;
			case 6:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int lines = data.readInt();
				feed(lines);
				reply.writeNoException();
				return true;
			case 7:
				data.enforceInterface("android.binder.aidl.IPrinterAPI");
				int _arg07 = data.readInt();
				i = queryStatus(_arg07);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPrinterAPI {
			private IBinder remote;

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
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
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_getState;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public int queryParam(int param1) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					localParcel1.writeInt(param1);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_queryParam;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public int sendData(byte[] param1) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					localParcel1.writeByteArray(param1);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_sendData;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public int fetchStatus(int[] pStatus) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				int i = 0;
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					if (pStatus == null) localParcel1.writeInt(-1); else
						localParcel1.writeInt(pStatus.length);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_fetchStatus;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
					i = localParcel2.readInt();
					localParcel2.readIntArray(pStatus);
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
				return i;
			}

			@Override
			public void moveTo(int left,int top) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					localParcel1.writeInt(left);
					localParcel1.writeInt(top);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_moveTo;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public void feed(int lines) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					localParcel1.writeInt(lines);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_feed;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			@Override
			public int queryStatus(int statusId) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.IPrinterAPI");
					localParcel1.writeInt(statusId);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_queryStatus;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}
}
