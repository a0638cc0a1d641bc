/*
 * Drives a serial device under /dev through a zqcom port, moving bytes through the input and
 * output streams it supplies. The constructors only store the device name, baud rate and mode;
 * open() creates the port and turns on traffic logging when a marker file exists. write chooses
 * one of three send strategies: busy-gated 512-byte chunks for MT2 devices when /dev/sfc is
 * present, fixed-size packets with pauses once configure has set both packetSize and packetDelay,
 * or a single write. read polls the buffered input until a timeout. Both directions feed
 * logTraffic, which appends timestamped hex dumps to a per-device log file.
 */
package my.devicesdk.lib;

import android.util.Log;
import android.zqcom.zqcom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SerialTransport implements Transport {
    public String portPrefix = "COM";
    /**
     * Name relative to /dev, such as ttyS1, because open() prepends /dev/; a name containing MT2
     * also selects the busy-gated write path.
     */
    public String devicePath = "";
    public int baudRate = 9600;
    /**
     * Passed unchanged to the zqcom constructor; the two-argument constructor leaves it at 0.
     */
    public int mode = 0;

    public zqcom port = null;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;
    /**
     * Set by configure options 1 and 2. Packets are used only when both packetSize and packetDelay
     * are nonzero, so with packetDelay 0 the size is ignored.
     */
    public int packetSize = 0;
    public int packetDelay = 0;

    /**
     * open() turns this on when /sdcard/download/debug.txt exists, and nothing in this class turns
     * it off again; every logTraffic call checks it.
     */
    public boolean debugEnabled = false;

    /**
     * 构造函数：串口路径、波特率
     */
    public SerialTransport(String devicePath, int baudRate) {
        // 参数校验
        if (devicePath.equals("")) {
            Log.e(portPrefix, "the serial path is null");
        }
        // An unlisted rate is only logged; it is still stored and handed to the port by open().
        if (!(baudRate == 2400 || baudRate == 4800 || baudRate == 9600 ||
                baudRate == 19200 || baudRate == 38400 || baudRate == 57600
                || baudRate == 115200)) {
            Log.e(portPrefix, String.format("the baudrate %d is not supported", baudRate));
        }
        this.devicePath = devicePath;
        this.baudRate = baudRate;
    }


    /**
     * 构造函数：串口路径、波特率、标志位
     */
    public SerialTransport(String devicePath, int baudRate, int mode) {
        // 参数校验
        if (devicePath.equals("")) {
            Log.e(portPrefix, "the serial path is null");
        }
        if (!(baudRate == 2400 || baudRate == 4800 || baudRate == 9600 ||
                baudRate == 19200 || baudRate == 38400 || baudRate == 57600
                || baudRate == 115200)) {
            Log.e(portPrefix, String.format("the baudrate %d is not supported", baudRate));
        }
        this.devicePath = devicePath;
        this.baudRate = baudRate;
        this.mode = mode;
    }

    /**
     * Transport 写接口
     */
    @Override
    public int write(byte[] buffer) {
        // A null buffer or an unopened port returns -2, as does an I/O error in either path.
        if ((outputStream != null) && (buffer != null)) {
            // The whole buffer is logged before sending, so the log shows it even when the send
            // fails partway.
            logTraffic("write", buffer, buffer.length);
            File file = new File("/dev/sfc");
            // The /dev/sfc gate applies only to MT2 devices. For example, 1300 bytes go out as
            // 512, 512 and 276, each chunk sent only when isBusy reports false, with 10 ms sleeps
            // while it stays busy.
            if (devicePath.indexOf("MT2") >= 0 && file.exists()) {
                int sizeReq = buffer.length;
                int offset = 0;
                int sizeSnt = 0;
                while (sizeReq > 0) {
                    if (isBusy() == false) {
                        try {
                            byte[] sndData;
                            sizeSnt = (sizeReq > 512 ? 512 : sizeReq);
                            sndData = new byte[sizeSnt];
                            System.arraycopy(buffer, offset, sndData, 0, sizeSnt);
                            outputStream.write(sndData);
                            sizeReq -= sizeSnt;
                            offset += sizeSnt;
                        } catch (IOException e) {
                            // An IOException ends the write with -2, as in the plain path.
                            e.printStackTrace();
                            return -2;
                        }
                    } else {
                        try {
                            Thread.sleep(10); //sleep for 10 milliseconds
                        } catch (InterruptedException e) {
                            // An interrupt during the wait is printed and the loop keeps polling.
                            e.printStackTrace();
                        }
                    }
                }
                return buffer.length;
            } else {
                try {
                    //PacketSize为0或者PacketDelay设置为0，则一次向底层写入所有字节
                    if (packetSize != 0 && packetDelay != 0) {
                        int dataRemain = buffer.length;
                        int dataOffset = 0;
                        int dataSent = 0;
                        while (dataRemain > 0) {
                            // With packetSize 100 and packetDelay 5, a 250-byte buffer goes out as
                            // 100, 100 and 50 bytes with a 5 ms sleep after each chunk, including
                            // the last, and 250 is returned.
                            dataSent = dataRemain > packetSize ? packetSize : dataRemain;
                            outputStream.write(buffer, dataOffset, dataSent);
                            dataOffset += dataSent;
                            dataRemain -= dataSent;
                            //进行延时
                            if (packetDelay > 0) {
                                try {
                                    Thread.sleep(packetDelay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return dataOffset;
                    } else {
                        outputStream.write(buffer);
                        return buffer.length;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -2;
    }

    /**
     * Transport 读接口
     */
    @Override
    public int read(byte[] bytes, int numBytes, int timeoutms) {
        // 缓冲区检查
        if (bytes.length < numBytes) {
            Log.e(portPrefix, String.format("the Read buffer is Out of Bound[%d < %d]", bytes.length, numBytes));
            // A request larger than the array is cut to the array's length instead of being
            // rejected.
            numBytes = bytes.length;
        }
        // 接收数据
        int receivedBytes = 0;
        if (inputStream != null) {
            long startTime = System.currentTimeMillis();
            long current_time = System.currentTimeMillis();
            boolean reading_in_progress = false;
            // Polls every 20 ms until numBytes arrive; past timeoutms it goes on only while the
            // previous poll read something. Even with timeoutms 0, one poll happens after the
            // first 20 ms sleep.
            while ((receivedBytes < numBytes) &&
                    ((current_time - startTime) <= timeoutms ||
                            reading_in_progress)) {
                try {
                    Thread.currentThread();
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Setting the interrupt flag again lets the caller notice it; the bytes
                    // gathered so far are still logged and returned.
                    Thread.currentThread().interrupt();
                    break;
                }
                try {
                    int available = inputStream.available();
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
        // Only the bytes actually received are dumped; unlike the Bluetooth read, this one takes
        // no lock.
        logTraffic("Read", bytes, receivedBytes);
        return receivedBytes;
    }

    /**
     * Transport 关闭接口
     */
    @Override
    public void close() {
        // The port is closed after its streams. The stream fields are then cleared, so isReady
        // returns -1 after close.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (port != null) {
                port.Close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputStream = null;
        inputStream = null;
    }

    /**
     * Transport 可选配置：0 清理缓冲区，1 分包大小，2 分包延时
     */
    @Override
    public void configure(int option, String value) {
        // Values go through Integer.parseInt, so a non-numeric string throws NumberFormatException
        // to the caller; any other option number is ignored.
        switch (option) {
            case 0:
                // Option 0 ignores value and discards whatever input is already buffered.
                this.skipAvailable();
                break;
            case 1:
                Log.v(portPrefix, "packagesize:" + value);
                packetSize = Integer.parseInt(value);
                break;
            case 2:
                Log.v(portPrefix, "packagesleep:" + value);
                packetDelay = Integer.parseInt(value);
                break;
        }
    }

    /**
     * 打印流量数据
     */
    public final void logTraffic(String type, byte[] data, int length) {
        if (debugEnabled) {
            String outstr = type;
            if (data != null) {
                outstr = outstr + String.format("[%d]:", length);
                // The dump never runs past the array, even when length is larger than it.
                int datalen = length > data.length ? data.length : length;
                // Each byte becomes two hex digits and a comma, so writing 0x1B then 0x40 logs
                // write[2]:1b,40, after the timestamp.
                for (int i = 0; i < datalen; i++)
                    outstr += String.format("%02x,", data[i]);
            }
            long curr_time = System.currentTimeMillis();
            String data1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(curr_time));
            outstr = String.format("%s %s\r\n", data1, outstr);

            // One log file per device name under /sdcard/download. If it cannot be created, the
            // call logs a verbose message and writes nothing.
            File file = new File(String.format("/sdcard/download/%s.log", devicePath));
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.v(portPrefix, "no permission:android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
            }
            // Past 2 MiB (2,097,152 bytes) the file is deleted and recreated, so it only ever
            // holds recent traffic.
            if (file.length() > 1024 * 1024 * 2) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Append mode makes each call add one line ending in CR LF.
                FileOutputStream f = new FileOutputStream(String.format("/sdcard/download/%s.log", devicePath), true);
                FileChannel fc = f.getChannel();
                FileLock lock = null;
                // tryLock is retried until it returns without throwing. It returns null when
                // another program holds the lock, and the line is then not written.
                while (true) {
                    try {
                        lock = fc.tryLock();
                        break;
                    } catch (Exception e) {
                    }
                }
                if (lock != null) {
                    fc.write(ByteBuffer.wrap(outstr.getBytes()));
                    if (lock.isValid()) {
                        lock.release();
                    }
                    fc.close();
                    f.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Transport 获取可以使用的端口列表，不包括蓝牙端口
     */
    @Override
    public String[] listPorts(boolean getAllPorts) {
        // Returns absolute paths such as /dev/ttyS1, while open() wants only the part after /dev/.
        // The result is null when /dev cannot be listed or nothing matches.
        String[] ports = null;
        // 获取/dev内所有文件的列表
        File dev = new File("/dev");
        File[] mFiles = dev.listFiles();
        if (mFiles != null) {
            // 获取可用端口列表
            int count = 0;
            // The first pass only counts matches so the array can be sized exactly. The second
            // pass fills it walking the listing backwards, so entries come out in reverse listing
            // order.
            for (int i = 0; i < mFiles.length; i++) {
                if (mFiles[i].getAbsolutePath().startsWith("/dev/ttyS") || //Linux
                        mFiles[i].getAbsolutePath().startsWith("/dev/ttyUSB") ||
                        mFiles[i].getAbsolutePath().startsWith("/dev/ttyACM") || // USB
                        mFiles[i].getAbsolutePath().startsWith("/dev/ttysWK") ||
                        mFiles[i].getAbsolutePath().startsWith("/dev/ttyHSL") ||
                        mFiles[i].getAbsolutePath().startsWith("/dev/ttyMT") ||
                        mFiles[i].getAbsolutePath().startsWith("/dev/s3c2410_serial") ||
                        mFiles[i].getAbsolutePath().startsWith("/dev/lp"))
                    count++;
            }
            // 如果存在可用端口
            if (count > 0) {
                ports = new String[count];
                int index = 0;
                for (int i = mFiles.length - 1; i >= 0; i--) {
                    if (mFiles[i].getAbsolutePath().startsWith("/dev/ttyS") || //Linux
                            mFiles[i].getAbsolutePath().startsWith("/dev/ttyUSB") ||
                            mFiles[i].getAbsolutePath().startsWith("/dev/ttyACM") || // USB
                            mFiles[i].getAbsolutePath().startsWith("/dev/ttysWK") ||
                            mFiles[i].getAbsolutePath().startsWith("/dev/ttyHSL") ||
                            mFiles[i].getAbsolutePath().startsWith("/dev/ttyMT") ||
                            mFiles[i].getAbsolutePath().startsWith("/dev/s3c2410_serial") ||
                            mFiles[i].getAbsolutePath().startsWith("/dev/lp"))
                        ports[index++] = mFiles[i].getAbsolutePath();
                }
            }
        }
        return ports;
    }

    /**
     * Transport 检测是否就绪
     */
    @Override
    public int isReady() {
        if (inputStream != null && outputStream != null)
            return 0;
        return -1;
    }

    /**
     * Transport 清理缓冲区
     */
    @Override
    public int skipAvailable() {
        if (inputStream != null) {
            try {
                // Discards exactly what is buffered right now and returns the count skip reports.
                // It returns 0 when nothing is waiting, the port is not open or available fails.
                int count = inputStream.available();
                if (count > 0) {
                    logTraffic(String.format("skip:%d", count), null, 0);
                    return (int) inputStream.skip(count);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Transport 打开接口
     */
    @Override
    public int open() {
        // 创建串口
        try {
            // The device file is /dev/ plus devicePath, so ttyS1 opens /dev/ttyS1; both streams
            // come from the new port.
            port = new zqcom(new File("/dev/" + devicePath), baudRate, mode);
            outputStream = port.getOutputStream();// 获取IO
            inputStream = port.getInputStream();
            // The debug marker is checked on every successful open.
            if ((new File("/sdcard/download/debug.txt")).exists())
                debugEnabled = true;
        } catch (SecurityException e) {
            e.printStackTrace();
            // A SecurityException returns -4, while an IOException is logged with the device and
            // rate and returns -1.
            return -4;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(portPrefix, String.format("connect to %s:%d failed", devicePath, baudRate));
            return -1;
        }
        return 0;
    }

    /**
     * Transport 获取当前Bluetooth连接是否为低功耗蓝牙
     */
    @Override
    public boolean isLowEnergy() {
        // Serial Port一直返回false即可
        return false;
    }

    /**
     * 串口判忙
     */
    public final boolean isBusy() {
        // Reports busy only when the first byte read from /dev/sfc is 1. A missing device, a read
        // error, an empty read or any other byte all mean not busy.
        boolean busy = false;
        try {
            // The device is opened and read fresh on each call, which while write waits means once
            // every 10 ms.
            FileInputStream in = new FileInputStream(new File("/dev/sfc"));
            byte b[] = new byte[1];
            in.read(b);
            in.close();
            Log.v(portPrefix, String.format("busy:%d", b[0]));
            if (b[0] == 1) {
                busy = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return busy;
    }
}
