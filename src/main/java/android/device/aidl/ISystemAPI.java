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
	
	String readText(int index, int[] pStatus) throws RemoteException;
	

	public static abstract class Stub extends Binder implements ISystemAPI {
		private static final String DESCRIPTOR = "android.binder.aidl.ISystemAPI";

		static final int TRANSACTION_setMode = 1;
		static final int TRANSACTION_readText = 2;
		static final int TRANSACTION_setParams = 3;
		static final int TRANSACTION_execute = 4;
		static final int TRANSACTION_getState = 5;

		public Stub() {
			this.attachInterface(this, "android.binder.aidl.ISystemAPI");
		}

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
			case 1598968902:
				reply.writeString("android.binder.aidl.ISystemAPI");
				return true;
			case 1:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				int _arg0 = data.readInt();
				int _arg1 = data.readInt();
				i = setMode(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(i);
				return true;

			case 2:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				int nIndex = data.readInt();
				int iLen = data.readInt();
				int[] iArray=null;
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
				
			case 3:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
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
			case 4:
				data.enforceInterface("android.binder.aidl.ISystemAPI");
				String command = data.readString();
				i = execute(command);
				reply.writeNoException();
				reply.writeInt(i);
				return true;
			case 5:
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

			Proxy(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return "android.binder.aidl.ISystemAPI";
			}

			@Override
			public int setMode(int paramInt1, int paramInt2)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					localParcel1.writeInt(paramInt1);
					localParcel1.writeInt(paramInt2);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_setMode;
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
			public int setParams(int mode, int tty, int unit, int parity,
					int datemask, int millsec) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					localParcel1.writeInt(mode);
					localParcel1.writeInt(tty);
					localParcel1.writeInt(unit);
					localParcel1.writeInt(parity);
					localParcel1.writeInt(datemask);
					localParcel1.writeInt(millsec);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_setParams;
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
			public int execute(String command) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					localParcel1.writeString(command);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_execute;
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
			public String readText(int index, int[] pStatus) throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				String res;
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.ISystemAPI");
					localParcel1.writeInt(index);
					if (pStatus == null) localParcel1.writeInt(-1); else
						localParcel1.writeInt(pStatus.length);
					IBinder localIBinder = this.remote;
					int m = Stub.TRANSACTION_readText;
					localIBinder.transact(m, localParcel1, localParcel2, 0);
					localParcel2.readException();
					res = localParcel2.readString();
					localParcel2.readIntArray(pStatus);
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
				return res;
			}

			@Override
			public int getState() throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("android.binder.aidl.ISystemAPI");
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
		}
	}
}
