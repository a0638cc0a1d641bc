/*
 * Connects to a classic Bluetooth device by address and exposes the connected socket's streams as
 * a byte transport. The constructor stores the address and context, loads the default adapter into
 * the shared static field, may ask the user to turn Bluetooth on, and marks the device as low
 * energy from its reported type. write and read do nothing useful until open() has built and
 * connected an RFCOMM socket and stored both of its streams. open() first tries a reflective
 * channel-1 socket, then falls back to a service-record socket. isReady reports 0 while both
 * streams are set, and close() releases them.
 */
package my.devicesdk.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

/**
 * Transport over a classic Bluetooth RFCOMM socket. adapter is static and shared by all
 * instances; each instance keeps its own socket, which its close() closes.
 */
public class BluetoothTransport implements Transport {

    public String logTag = "Bluetooth";
    /**
     * open() rejects this with -5 unless BluetoothAdapter.checkBluetoothAddress accepts it.
     */
    public String address = "";
    public OutputStream outputStream = null;
    public InputStream inputStream = null;

    /**
     * Every constructor call reassigns this shared field, and listPorts and open read it. With no
     * instance constructed it stays null, so they return null and -1.
     */
    public static BluetoothAdapter adapter = null;
    /**
     * Holds the last socket open() created; close() closes it but leaves the field set.
     */
    public BluetoothSocket socket = null;
    public Context context = null;
    /**
     * Only the constructor sets this, from the device type the adapter reports.
     */
    public boolean lowEnergy = false;

    /**
     * 获取是否为BLE低功耗蓝牙
     */
    @Override
    public boolean isLowEnergy(){
        return lowEnergy;
    }

    /**
     * 构造函数
     */
    public BluetoothTransport(Context context, String address) {
        // 参数校验
        if (address.equals("")) {
            // An empty address is only logged; construction goes on and open() rejects it later.
            Log.e(logTag, "Address is null");
        }
        if (context == null) {
            Log.e(logTag, "context is null");
        }
        this.address = address;
        this.context = context;
        // 获取本地蓝牙适配器
        adapter = BluetoothAdapter.getDefaultAdapter();

        // When Bluetooth is off, the user is asked to enable it and the thread spins for up to
        // 5000 ms polling isEnabled. With a null context no request is made and the constructor
        // simply continues.
        if(adapter != null && !adapter.isEnabled()){
            // 尝试打开蓝牙，并等待5S
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if(this.context != null) {
                this.context.startActivity(intent);
                long elapse = System.currentTimeMillis();
                while ((System.currentTimeMillis() - elapse) < (5 * 1000) && !adapter.isEnabled());
            }
        }
        // 判断目标设备的Bluetooth类型
        if (adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(this.address) && Integer.parseInt(android.os.Build.VERSION.SDK) >= 18) {
            // BluetoothDevice.getType needs API level 18, so on older releases, with the adapter
            // off or with an invalid address, lowEnergy stays false.
            BluetoothDevice remoteDevice = adapter.getRemoteDevice(this.address);
            if (remoteDevice != null) {
                // Dual-mode devices count as low energy just like pure LE ones; classic or unknown
                // types leave the flag false.
                if(remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE || remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)
                    lowEnergy = true;
            }
        }
    }

    /**
     * 写操作
     */
    @Override
    public int write(byte[] buffer) {
        // Writes and flushes the whole buffer and returns its length; without open streams or on
        // an IOException it returns -2.
        if (outputStream != null) {
            try {
                outputStream.write(buffer);
                outputStream.flush();
                return buffer.length;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -2;
    }

    /**
     * 读操作
     */
    @Override
    public int read(byte[] bytes, int numBytes, int timeoutms) {
        // The whole read holds this instance's monitor, so two reads on one instance run one after
        // the other; write takes no lock.
        synchronized (this) {
            // 缓冲区检查
            if (bytes.length < numBytes) {
                Log.e(logTag, String.format("the Read buffer is Out of Bound[%d < %d]", bytes.length, numBytes));
                // An undersized array clamps the request instead of rejecting it: asking for 100
                // bytes into a 64-byte array reads at most 64.
                numBytes = bytes.length;
            }
            // 接收数据
            int receivedBytes = 0;
            if (inputStream != null) {
                long startTime = System.currentTimeMillis();
                long current_time = System.currentTimeMillis();
                boolean reading_in_progress = false;
                // Polls every 20 ms; once timeoutms has passed, the loop continues only while the
                // previous poll found data. With timeoutms 100, bytes still arriving at 120 ms and
                // 140 ms are read, and the first empty poll after that ends the call.
                while ((receivedBytes < numBytes) &&
                        ((current_time - startTime) <= timeoutms ||
                                reading_in_progress)) {
                    try {
                        Thread.currentThread();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupt flag is set again before leaving so the caller can still
                        // see it; the bytes gathered so far are returned.
                        Thread.currentThread().interrupt();
                        break;
                    }
                    try {
                        int available = inputStream.available();
                        // Only bytes already buffered and still needed are read, so the read never
                        // blocks: with 50 available and 6 still missing, 6 are taken.
                        if (available > numBytes - receivedBytes)
                            available = numBytes - receivedBytes;
                        if (available > 0) {
                            receivedBytes += inputStream.read(bytes, receivedBytes, available);
                            reading_in_progress = true;
                        } else
                            reading_in_progress = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    current_time = System.currentTimeMillis();
                }
            }
            // A count below numBytes means time ran out, the thread was interrupted or the stream
            // failed; 0 also covers an unopened transport.
            return receivedBytes;
        }
    }

    /**
     * 关闭操作
     */
    @Override
    public void close() {
        // Streams are closed before the socket. The stream fields are then cleared, so isReady
        // returns -1 after close.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
            // An IOException from any close jumps past the later closes and this pause; the stream
            // fields are cleared either way.
            Thread.sleep(100);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        outputStream = null;
        inputStream = null;
    }

    /**
     * 可选配置
     */
    @Override
    public void configure(int option, String value) {
    }

    /**
     * 获取可用端口列表
     */
    @Override
    public String[] listPorts(boolean getAllPorts) {
        // Returns null when there is no adapter, the context is null, Bluetooth stays off after
        // 5000 ms, or no devices are bonded; no discovery scan is made.
        String[] ports = null;
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                // 尝试打开蓝牙
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if(this.context != null) {
                    this.context.startActivity(intent);
                    long elapse = System.currentTimeMillis();
                    while ((System.currentTimeMillis() - elapse) < (5 * 1000) && !adapter.isEnabled());
                } else {
                    Log.e(logTag, "context is null");
                    return null;
                }
                // 等待5S后依然未成功开启
                if (!adapter.isEnabled()) {
                    Log.e(logTag, "BluetoothAdapter is disable");
                    return null;
                }
            }
            // 返回bonded状态的Devices
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            int size = pairedDevices.size();
            if (size > 0) {
                ports = new String[size];
                int index = 0;
                for (BluetoothDevice pairedDevice : pairedDevices) {
                    // With getAllPorts, each entry is the name in brackets followed by the
                    // address, so a device named P1 appears as [P1] and then its address;
                    // otherwise the entry is just the address, the form the constructor expects.
                    if (getAllPorts)
                        ports[index++] = String.format("[%s]%s", pairedDevice.getName(), pairedDevice.getAddress());
                    else
                        ports[index++] = String.format("%s", pairedDevice.getAddress());
                }
            }
        }
        return ports;
    }

    /**
     * 检测端口是否就绪
     */
    @Override
    public int isReady() {
        if (inputStream != null && outputStream != null)
            return 0;
        return -1;
    }

    /**
     * 缓冲区清理
     */
    @Override
    public int skipAvailable() {
        return 0;
    }

    /**
     * 打开端口
     */
    @Override
    public int open() {
        // 检测Adapter是否存在
        if (adapter == null) {
            // getDefaultAdapter returns null on hardware without Bluetooth, so open fails with -1
            // there.
            Log.e(logTag, "BluetoothAdapter is null");
            return -1;
        }
        // Same enable-and-wait sequence as the constructor, except here a null context or an
        // adapter still off after 5000 ms ends with -1.
        if (!adapter.isEnabled()) {
            // 尝试打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if(this.context != null) {
                this.context.startActivity(intent);
                long elapse = System.currentTimeMillis();
                while ((System.currentTimeMillis() - elapse) < (5 * 1000) && !adapter.isEnabled());
            } else {
                Log.e(logTag, "context is null");
                return -1;
            }
            // 等待5S后依然未成功开启
            if (!adapter.isEnabled()) {
                Log.e(logTag, "BluetoothAdapter is disable");
                return -1;
            }
        }

        UUID.fromString("C9DF9CF9-CBBE-E473-B58A-F8C4C3C8B272");
        // 检测是否为蓝牙地址
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.e(logTag, String.format("%s is not a BluetoothAddress", address));
            return -5;
        }
        // 关闭已打开的Discovery
        if (adapter.isDiscovering()) {
            // A running discovery scan is cancelled first because it slows connection attempts on
            // the same adapter.
            adapter.cancelDiscovery();
        }

        // 建立Socket连接
        BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
        BluetoothSocket rfcomm = null;
        try {
            // First attempt: the non-public createRfcommSocket(int) is found by reflection and
            // called for RFCOMM channel 1, skipping the service lookup. Any exception, from the
            // reflection or from connect, moves on to the UUID path in the catch.
            Method m = remoteDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            // Both variables refer to the same socket so the catch can close a half-made
            // reflective socket even after socket is reassigned.
            socket = rfcomm = (BluetoothSocket) m.invoke(remoteDevice, 1);
            socket.connect();
            // 获取IO
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // 串口服务(SPP) UUID
            if (rfcomm != null) {
                try {
                    rfcomm.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            try {
                // The fallback builds its socket through the public API, which looks up the remote
                // channel registered for this UUID.
                socket = remoteDevice.createRfcommSocketToServiceRecord(uuid);
            } catch (Exception e1) {
                Log.e(logTag, "Error creating socket");
                return -1;
            }
            try {
                socket.connect();
                // 获取IO
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
            } catch (IOException e1) {
                Log.e(logTag, e1.getMessage());
                Log.e(logTag, String.format("connect to %s failed", this.address));
                try {
                    // After a failed fallback connect, the socket is closed and -1 returned; the
                    // stream fields keep whatever they held before.
                    socket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return -1;
            }
        }
        // Reaching here means both streams are set, so isReady now returns 0.
        return 0;
    }
}
