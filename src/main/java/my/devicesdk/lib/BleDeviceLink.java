/*
 * Wraps a Bluetooth Low Energy GATT link to one device address behind the Transport calls open,
 * write, read and close. open resolves the adapter, bonds an unbonded device and connects, then
 * waits up to 2 s for gattCallback to set state to 1. Once connected, the callback discovers
 * services and enables ff02 notifications; when that descriptor write completes it enables ff03
 * notifications. ff02 notifications fill receiveBuffer, which read drains through readFromBuffer,
 * while ff03 notifications toggle busy, which pauses writeChunks. state, busy, receiveBuffer and
 * defaultAdapter are static, so every instance shares them.
 */
package my.devicesdk.lib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 本类是对于BLE的通道抽象，通过使用这个类，调用者可以通过调用一些标准的函数，实现对蓝牙设备的连接、断开、读、写等操作。
 */
@SuppressLint("NewApi")
public class BleDeviceLink implements Transport {
	/**
	 * TAG
	 */
	private String tag = "BLE";
	/**
	 * 连接设备的蓝牙地址
	 */
	private String address = "";
	/**
	 * 使用本实例的Activity的Context
	 */
	private Context context = null;
	/**
	 * 当前IO GATT状态
	 */
	private static volatile int state;
	/**
	 * 是否支持低功耗蓝牙（BLE设备或双模设备）
	 */
	private boolean dualMode = false;
	/**
	 * BluetoothManager是用来获取BluetoothAdapter的；在API18以上，使用BluetoothManager是最好的做法
	 */
	private BluetoothManager manager = null;
	/**
	 * BluetoothAdapter是一种全局的设备无关的Bluetooth无线设备信息的数据结构，他使用它可以执行扫描，配对发现等功能
	 */
	private static BluetoothAdapter defaultAdapter;
	/**
	 * 控制当前设备的蓝牙适配器，连接时设置，断开时置空
	 */
	private BluetoothAdapter adapter = null;
	/**
	 * 待连接设备
	 */
	private BluetoothDevice device = null;
	/**
	 * 待连接设备的GATT端口
	 */
	private BluetoothGatt gatt = null;
	/**
	 * 设备是否忙，由FF03通知设置：收到0x13置为忙，收到其他值置为不忙
	 */
	private static boolean busy;
	/**
	 * IO读取缓冲区，保存FF02通知收到的数据
	 */
	private static volatile byte[] receiveBuffer;

	/**
	 * @param context
	 *            使用本实例的Context
	 * @param address
	 *            待连接设备的蓝牙地址
	 */
	public BleDeviceLink(Context context, String address) {
		// Without the BLE feature the constructor returns before storing context or address, so
		// those fields keep their defaults ("" and null) and dualMode stays false.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(context, "BLE not supported.", Toast.LENGTH_SHORT).show();
			Log.e(tag, "BLE not supported.");
			return;
		}
		// An empty address is only logged; checkBluetoothAddress then rejects it below, so
		// dualMode stays false.
		if (address.equals("")) {
			Log.e(tag, "Address is null");
		}
		this.address = address;
		this.context = context;
		// defaultAdapter is static, so each new instance replaces the adapter that open and
		// listPorts of every instance use.
		defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter != null && !defaultAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			if (this.context != null) {
				this.context.startActivity(enableBtIntent);
				// 5秒内，等待蓝牙打开
				long time = System.currentTimeMillis();
				// Busy-waits on the calling thread for at most 5000 ms; if Bluetooth is still off,
				// construction carries on without an error.
				while ((System.currentTimeMillis() - time < 5000L) && !defaultAdapter.isEnabled()) {
				}
			}
		}
		// getType needs API 18 (JELLY_BEAN_MR2), so on older systems or with an invalid address
		// dualMode stays false; Build.VERSION.SDK is a string and is parsed here.
		if (defaultAdapter != null && BluetoothAdapter.checkBluetoothAddress(this.address)
				&& Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothDevice tempDevice = defaultAdapter.getRemoteDevice(this.address);

			// Both DUAL and LE count as low energy; CLASSIC or UNKNOWN leaves dualMode false.
			if ((tempDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)
					|| (tempDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE)) {
				this.dualMode = true;
			}
		}
	}

	/**
	 * 蓝牙GATT连接事件回调函数</br>
	 *
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Service discovery starts through the field gatt and its boolean result is only
			// logged; state becomes 1 before services are found, so a write in that window gets -2
			// from writeChunks.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(tag, "Connected to GATT server." + "Attempting to start service discovery:"
						+ BleDeviceLink.this.gatt.discoverServices());

				state = 1; // 连接状态
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(tag, "Disconnected from GATT server.");

				// 释放蓝牙
				if (BleDeviceLink.this.gatt != null) {
					BleDeviceLink.this.gatt.close();
					BleDeviceLink.this.gatt = null;
				}
				if (device != null) {
					device = null;
				}
				if (adapter != null) {
					adapter = null;
				}
				if (manager != null) {
					manager = null;
				}
				state = 0;

			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Only ff02 is enabled here; ff03 is enabled from onDescriptorWrite, so the second
			// descriptor write starts only after the first has finished.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.v(tag, "====onServicesDiscovered success====");

				BluetoothGattService gattService = null;
				if (BleDeviceLink.this.gatt != null) {
					gattService = BleDeviceLink.this.gatt
							.getService(UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
				}

				if (gattService != null) {
					BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID
							.fromString("0000ff02-0000-1000-8000-00805f9b34fb")); // IO read

					if (characteristic != null) {
						int properties = characteristic.getProperties();
						int mask = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
						// Without PROPERTY_NOTIFY nothing is enabled, and because the ff03 setup
						// is chained to the ff02 descriptor write, busy is then never updated
						// either.
						if ((properties & mask) > 0) {
							BleDeviceLink.this.gatt.setCharacteristicNotification(characteristic, true);
							BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
									.fromString("00002902-0000-1000-8000-00805f9b34fb"));

							if (descriptor != null) {
								Log.v(tag, "write descriptor");
								// setCharacteristicNotification only routes local callbacks;
								// writing ENABLE_NOTIFICATION_VALUE to the 2902 descriptor is what
								// asks the device to send notifications.
								descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								BleDeviceLink.this.gatt.writeDescriptor(descriptor);
							} else {
								Log.e(tag, "02 no descriptor write");
							}
						} else {
							Log.e(tag, "02 Properties:" + properties);
						}
					} else {
						Log.e(tag, "BluetoothGattCharacteristic not found.");
					}
				} else {
					Log.e(tag, "service is not found");
				}

			} else {
				Log.e(tag, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Log.v(tag, "======onCharacteristicRead=====");
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Log.v(tag, "--------onCharacteristicChanged-----");
			byte[] b = characteristic.getValue();
			String st = characteristic.getUuid().toString() + ":";
			for (int x = 0; x < b.length; x++) {
				st += String.format("%x, ", b[x]);
			}
			Log.v(tag, st);

			// Only a one-byte value changes busy: 0x13 sets it and any other single byte clears
			// it, while empty or longer values leave it unchanged.
			if (characteristic.getUuid().toString().equals("0000ff03-0000-1000-8000-00805f9b34fb")) {
				if (b.length == 1) {
					if (b[0] == (byte) 0x13) {
						busy = true;
					} else {
						busy = false;
					}
				}
			} else if (characteristic.getUuid().toString().equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
				// Each notification replaces the whole buffer with a copy of its value, so bytes
				// that read had not yet taken from the previous one are gone.
				receiveBuffer = new byte[b.length];
				System.arraycopy(b, 0, receiveBuffer, 0, b.length);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			Log.v(tag, "onDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());
			// Only the completion of the ff02 descriptor write leads on to ff03, and its status is
			// not checked; the completion of the ff03 write matches nothing and ends the chain.
			if (descriptor.getCharacteristic().getUuid().toString()
					.equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
				BluetoothGattService gattService = null;
				if (BleDeviceLink.this.gatt != null) {
					gattService = BleDeviceLink.this.gatt
							.getService(UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
				}

				if (gattService != null) {
					BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID
							.fromString("0000ff03-0000-1000-8000-00805f9b34fb")); // 忙状态通知
					if (characteristic != null) {
						int properties = characteristic.getProperties();
						int mask = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

						if ((properties & mask) > 0) {
							BleDeviceLink.this.gatt.setCharacteristicNotification(characteristic, true);
							BluetoothGattDescriptor notifyDescriptor = characteristic.getDescriptor(UUID
									.fromString("00002902-0000-1000-8000-00805f9b34fb"));
							if (notifyDescriptor != null) {
								boolean valueSet = notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								boolean writeStarted = BleDeviceLink.this.gatt.writeDescriptor(notifyDescriptor);
								Log.v(tag, "write 03 descriptor:" + valueSet + "," + writeStarted);
							} else {
								Log.e(tag, "03 no descriptor write");
							}
						} else {
							Log.e(tag, "03 Properties:" + properties);
						}
					} else {
						Log.e(tag, "BluetoothGattCharacteristic not found.");
					}
				} else {
					Log.e(tag, "service is not found");
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Failures are only logged; writeChunks has already moved on, so its count still
			// includes that packet.
			if (status != BluetoothGatt.GATT_SUCCESS) { // write error
				Log.e(tag, "--------write error----- status:" + status);
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Log.v(tag, "rssi = " + rssi);
		}

	};

	/**
	 * 在独立线程中写入数据，超时时间（毫秒）等于数据长度加5000
	 * 
	 * @param bytes
	 * @return 返回值：返回已经写入的数据长度，未连接或失败时返回-2
	 */
	@Override
	public int write(final byte[] bytes) {
		// -2 is returned both when the link is not connected and, below, when the write task fails
		// or times out.
		int ret = -2;
		if (state != 1) { // 未连接成功，返回-2
			return ret;
		}

		// writeChunks runs on a pool thread so the wait for it can be bounded by the timeout.
		ExecutorService executor = Executors.newFixedThreadPool(2);
		Callable<Integer> callable = new Callable<Integer>() {

			@Override
			public Integer call() {
				// The timeout is 5000 ms plus one millisecond per byte. For example, 100 bytes
				// gives 5100 ms to send five 20-byte packets, busy pauses included. On timeout or
				// error the result stays -2.
				return writeChunks(bytes, 0, bytes.length);
			}
		};
		long timeout;
		timeout = bytes.length + 5000;
		Future<Integer> future = executor.submit(callable);

		try {
			ret = future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
		}

		// 关闭资源
		future.cancel(true);
		executor.shutdown();
		return ret;
	}

	/**
	 * 读n bytes个数据，从读缓冲区
	 * 
	 * @param buffer
	 *            数据输入缓冲区
	 * @param bytes
	 *            期望读入数据数量
	 * @param timeout
	 *            超时设置
	 * @return 返回值：实际读入缓冲区的数据数量
	 */
	@Override
	public synchronized int read(byte[] buffer, int bytes, int timeout) {
		int actualRead = 0;
		// Clamping keeps readFromBuffer inside buffer, e.g. a 10-byte buffer with bytes 16 reads
		// at most 10.
		if (buffer.length < bytes) {
			Log.e(tag, String.format("the Read buffer is Out of Bound[%d < %d]", buffer.length, bytes));
			bytes = buffer.length;
		}
		// When not connected, 0 is returned without waiting.
		if (state != 1) { // 未连接成功
			return actualRead;
		}
		long beginTime = System.currentTimeMillis();
		long currentTime;
		boolean shouldQuit = false; // 退出循环读标志位

		while (!shouldQuit) {
			currentTime = System.currentTimeMillis();

			// The timeout is checked only between passes, and each pass sleeps 20 ms and may then
			// block up to 1000 ms in readFromBuffer, so a call can overrun timeout by about a
			// second.
			if ((actualRead >= bytes) || ((currentTime - beginTime > timeout))) {
				shouldQuit = true;
			} else {
				try {
					Thread.currentThread().sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}

				if (bytes - actualRead > 0) { // 读剩余数据
					// readFromBuffer returns 0 when nothing arrives in time, so the loop keeps
					// polling until enough bytes or the timeout.
					actualRead += readFromBuffer(buffer, actualRead, bytes - actualRead); // 有多少读多少
				}
			}
		}

		return actualRead;
	}

	/**
	 * 关闭这个可读可写流
	 */
	@Override
	public void close() {
		// Only requests a disconnect; gatt, device, adapter and manager are released later, when
		// onConnectionStateChange reports STATE_DISCONNECTED.
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	/**
	 * 打开这个流，并返回这个流的状态 可能的状态如下:
	 * 
	 * <ul>
	 * <li>0 连接成功
	 * <li>-1 蓝牙不可用或连接失败
	 * <li>-4 自动配对出错
	 * <li>-5 设备未找到或配对不成功
	 * </ul>
	 * 
	 * @return 蓝牙设备的状态
	 */
	@Override
	public int open() {
		// Relies on the static adapter set by the most recent constructor.
		if (defaultAdapter == null) {
			Log.e(tag, "BluetoothAdapter is null");
			return -1;
		}

		if (!defaultAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

			if (context != null) {
				context.startActivity(enableBtIntent);
			} else {
				Log.e(tag, "context is null");
				return -1;
			}
			// 等待蓝牙打开
			long time = System.currentTimeMillis();
			while ((System.currentTimeMillis() - time < 5000L) && !defaultAdapter.isEnabled()) {
			}
			if (!defaultAdapter.isEnabled()) {
				Log.e(tag, "BluetoothAdapter is disable");
				return -1;
			}
		}

		if (manager == null) {
			// only api 18 and above
			manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		}

		if (manager == null) {
			Log.e(tag, "Unable to initialize BluetoothManager.");
			return -1;
		}

		adapter = manager.getAdapter();

		if (adapter == null) {
			Log.e(tag, "Unable to obtain a BluetoothAdapter.");
			return -1;
		}

		device = adapter.getRemoteDevice(address);

		if (device == null) {
			Log.w(tag, "Device not found.  Unable to connect.");
			return -5;
		}
		// Auto pair
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			try {
				byte[] pinStr = new byte[] { '0', '0', '0', '0', '0', '0' }; // 密码
				boolean result1 = device.setPin(pinStr);
				boolean result2 = device.createBond();
				boolean result3 = device.setPairingConfirmation(true);
				Log.v(tag, "Auto pair:SetPin:" + result1 + ",CreateBond:" + result2 + ",Pair:" + result3);
				if (!result3) {
					return -5; // 配对不成功，返回
				}
				gatt = device.connectGatt(context, true, gattCallback);

			} catch (Exception e) {
				e.printStackTrace();
				return -4;
			}
		} else {
			gatt = device.connectGatt(context, false, gattCallback);
		}

		// A false result from connect closes the new gatt, so no half-open handle is kept.
		if (!gatt.connect()) {
			Log.e(tag, String.format("connect to %s failed", address));
			gatt.close();
			gatt = null;
			return -1;
		}

		// The waiter spins on the volatile static state until the callback thread changes it, and
		// cancel(true) below ends the spin after the 2000 ms wait.
		ExecutorService executor = Executors.newFixedThreadPool(2);
		Callable<Integer> callable = new Callable<Integer>() {

			@Override
			public Integer call() {
				// 等待连接状态变化，任务被取消时退出
				while (getState() == 0 && !Thread.currentThread().isInterrupted())
					;
				return getState();
			}

		};

		Future<Integer> future = executor.submit(callable);

		try {
			future.get(2000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
		}

		future.cancel(true);
		executor.shutdown();
		// Because state is shared, a link that another instance has already connected also makes
		// this return 0.
		if (state == 1) {
			return 0;
		} else {
			Log.e(tag, "The Bluetooth Adapter is abnormal,Please restart the android device");
			// The field is cleared before disconnect so the disconnect callback finds gatt null
			// and does not close the handle a second time.
			BluetoothGatt pending = gatt;
			gatt = null;
			if (pending != null) {
				pending.disconnect();
				pending.close();
			}
			return -1;
		}

	}

	/**
	 * 枚举已配对（已绑定）的设备列表
	 * 
	 * @param extraInfo
	 *            附加信息
	 * @return 枚举到的已配对的设备列表
	 */
	@Override
	public String[] listPorts(boolean extraInfo) {
		String[] array = null;
		String[] err = null;

		// Returns null, not an empty array, when there is no adapter, no context, Bluetooth stays
		// off after 5000 ms, or no device is bonded.
		if (defaultAdapter != null) {
			if (!defaultAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				if (context != null) {
					context.startActivity(enableBtIntent);
				} else {
					Log.e(tag, "context is null");
					return err;
				}

				long time = System.currentTimeMillis();
				while ((System.currentTimeMillis() - time < 5000L) && !defaultAdapter.isEnabled()) {
				}

				if (!defaultAdapter.isEnabled()) {
					Log.e(tag, "BluetoothAdapter is disable");
					return err;
				}
			}

			Set<BluetoothDevice> pairedDevices = defaultAdapter.getBondedDevices();

			int count = pairedDevices.size();
			if (count > 0) {
				array = new String[count];
				int deviceCount = 0;
				for (BluetoothDevice device : pairedDevices) {

					if (extraInfo) {
						// With extraInfo each entry looks like "[Dev]AA:BB:CC:DD:EE:FF", otherwise
						// just "AA:BB:CC:DD:EE:FF".
						array[deviceCount++] = (String.format("[%s]%s", device.getName(), device.getAddress()));
					} else {
						array[deviceCount++] = (String.format("%s", device.getAddress()));
					}
				}
			}
		}
		return array;
	}

	/**
	 * 配置Bluetooth通信接口，因为这个连接一般只用于特定的设备通讯，因此配置函数为空
	 * 
	 * @param baudrate
	 *            正常的串口波特率
	 * @param extra
	 *            附加配置
	 */
	@Override
	public void configure(int baudrate, String extra) {

	}

	/**
	 * 检查流的状态
	 * 
	 * @return 返回值: 0 已连接, -1 未连接
	 */
	@Override
	public int isReady() {
		// state is only ever set to 0 or 1 in this class, so 1 maps to 0 and 0 maps to -1.
		if (state == 0) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * 判断是否正确实现了低功耗蓝牙协议
	 * 
	 * @return true实现低功耗蓝牙协议，否则，false则不是
	 */
	@Override
	public boolean isLowEnergy() {
		return this.dualMode;
	}

	/**
	 * 从IO缓冲流读取数据
	 * 
	 * @param buffer
	 *            Android对应的缓冲数据区
	 * @param offset
	 *            Android对应的缓冲区地址偏移量
	 * @param available
	 *            可读数据长度
	 * @return 当前函数调用实际写入缓存的长度
	 */
	private int readFromBuffer(byte[] buffer, int offset, int available) {
		// A helper thread spins until receiveBuffer is non-null; the wait below is bounded to 1000
		// ms, after which dataSize stays 0.
		ExecutorService executor = Executors.newFixedThreadPool(2);
		Callable<Integer> callable = new Callable<Integer>() {

			@Override
			public Integer call() {
				// 等待数据到达，任务被取消时退出
				while (getBuffer() == null && !Thread.currentThread().isInterrupted())
					;
				return getBuffer().length;
			}

		};

		Future<Integer> future = executor.submit(callable);
		int dataSize = 0;
		byte[] remaining = null;

		try {
			dataSize = future.get(1000, TimeUnit.MILLISECONDS);
			if (dataSize > 0) {
				// Copies at most available bytes from the latest notification. Bytes beyond
				// available stay in the buffer for the next read. For example, with 20 bytes
				// received and available 8, 8 are copied and 12 are kept.
				byte[] source = receiveBuffer;
				for (int i = 0; (i < dataSize) && (i < available); i++) {
					buffer[i + offset] = source[i];
				}
				if (dataSize > available) {
					remaining = Arrays.copyOfRange(source, available, dataSize);
				}
				dataSize = Math.min(dataSize, available);
			}
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			e.printStackTrace();
		}

		future.cancel(true);
		executor.shutdown();
		// The buffer keeps only the uncopied tail, or null when all was taken or nothing arrived,
		// so the next call waits for a new notification.
		receiveBuffer = remaining;

		return dataSize;
	}

	/**
	 * 获取状态
	 * 
	 * @return 1 已连接, 0 未连接
	 */
	public static int getState() {
		return state;
	}

	/**
	 * 获取IO缓冲区
	 * 
	 * @return 本地缓冲区对象
	 */
	private static byte[] getBuffer() {
		return receiveBuffer;
	}

	/**
	 * 清除缓冲区所有数据
	 * 
	 * @return 始终返回0
	 */
	@Override
	public int skipAvailable() {
		// Drops any notification data that has not been read; the next read waits for a new ff02
		// notification.
		receiveBuffer = null;
		return 0;
	}

	/**
	 * 写入缓冲区，按每包最多20字节发送
	 * 
	 * @param buffer
	 *            待发送数据
	 * @param start
	 *            起始偏移量
	 * @param length
	 *            发送长度
	 * @return 实际发送的长度，失败返回-2
	 */
	private int writeChunks(byte[] buffer, int start, int length) {
		// Rejects ranges past the end, e.g. a 10-byte buffer with start 0 and length 12 returns -2
		// before anything is sent.
		if (buffer.length < (start + length)) {
			return -2;
		}
		BluetoothGattService gattService = null;
		if (gatt != null) {
			gattService = gatt.getService(UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
		}

		if (gattService == null) {
			Log.e(tag, "service is not found");
			return -2;
		}

		BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID
				.fromString("0000ff01-0000-1000-8000-00805f9b34fb"));
		if (characteristic == null) {
			Log.e(tag, "BluetoothGattCharacteristic not found.");
			return -2;
		}
		// Uses write without response, so each writeCharacteristic call only queues a packet.
		// A packet the stack turns away (it takes one until onCharacteristicWrite) is offered
		// again; other write failures show up only in onCharacteristicWrite's log.
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		int actuallyWroteByteCount = 0;
		int sentLength = 0;
		int alreadySending = 0;
		// Stops early if the link drops or write() gives up and cancels this task, so the return
		// value can be smaller than length.
		while (((length - sentLength) > 0) && (state != 0) && !Thread.currentThread().isInterrupted()) { // length是一直传入的
			// While ff03 reports busy, the loop sleeps 50 ms per pass and still rechecks state and
			// the interrupt flag.
			if (busy) { // 蓝牙停止接收数据
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
				Log.v(tag, "is busy");
				continue;
			}
			// Data goes in packets of at most 20 bytes; for example, length 45 sends 20, 20 and
			// then 5, and exactly 20 remaining goes through the last-packet branch.
			if ((length - sentLength) > 20) {
				byte[] data = new byte[20];
				for (int i = 0; i < 20; i++) {
					data[i] = buffer[start + i];
				}

				characteristic.setValue(data);
				if (!gatt.writeCharacteristic(characteristic)) {
					continue;
				}
				start += 20;
				alreadySending = 20;
				sentLength += 20;
			} else {
				byte[] data = new byte[length - sentLength];
				alreadySending = length - sentLength;
				for (int i = 0; i < alreadySending; i++) {
					data[i] = buffer[start + i];
				}

				characteristic.setValue(data);
				if (!gatt.writeCharacteristic(characteristic)) {
					continue;
				}
				// Setting sentLength to length ends the loop after the last packet has been
				// queued.
				sentLength = length;
				start += alreadySending;
			}
			// Counts only packets the stack accepted, since a rejected packet reaches continue
			// before this line.
			actuallyWroteByteCount += alreadySending;
		}
		return actuallyWroteByteCount;
	}
}
