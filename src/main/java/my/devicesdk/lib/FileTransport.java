/*
 * Acts as an output-only transport whose bytes land in a data file inside a directory given at
 * construction. open() checks access on the file or its directory, may hand a chmod command for
 * that directory to PrinterImageEncoder.isPathValid, creates the file if needed and opens a
 * stream. write appends through that stream until close() releases it.
 */
package my.devicesdk.lib;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Transport that writes to CydaLin.dat inside the given directory. read always returns 0
 * bytes.
 */
public class FileTransport implements Transport {
    public String logTag = "TOFILE";
    public String directory = "";
    /**
     * Non-null only between a successful open() and close(); write and isReady both depend on it.
     */
    public FileOutputStream stream = null;

    /**
     * 写操作
     */
    @Override
    public int write(byte[] buffer) {
        try {
            if (stream != null) {
                stream.write(buffer);
                return buffer.length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlike the other transports, an unopened stream or an IOException returns 0 rather than
        // -2.
        return 0;
    }

    /**
     * 读接口
     */
    @Override
    public int read(byte[] bytes, int numBytes, int timeoutms) {
        return 0;
    }

    /**
     * 关闭接口
     */
    @Override
    public void close() {
        try {
            if (stream != null) {
                stream.close();
                stream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 可选配置
     */
    @Override
    public void configure(int option, String value) {

    }

    /**
     * 构造函数：写文件路径
     */
    public FileTransport(String path) {
        // 参数校验
        if (path.equals("")) {
            Log.e(logTag, "the file path is null");
        }
        directory = path;
    }

    /**
     * 获取可用端口列表
     */
    @Override
    public String[] listPorts(boolean getAllPorts) {
        // The external storage root is offered as the only port, whatever getAllPorts says.
        return new String[]{Environment.getExternalStorageDirectory().getAbsoluteFile().getAbsolutePath()};
    }

    /**
     * 检测端口是否可用
     */
    @Override
    public int isReady() {
        if (stream != null)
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
        File file = new File(directory, "CydaLin.dat");
        // Access is checked on the file when it already exists, otherwise on the directory that
        // will hold it.
        File target = file.exists() ? file : new File(directory);
        // When the file (or, before it exists, its directory) is not writable, a chmod 777 command
        // for the quoted directory goes to PrinterImageEncoder.isPathValid, and the checks below run again.
        if (!target.canWrite())
            PrinterImageEncoder.isPathValid("chmod 777 " + shellQuote(directory) + "\nexit\n");
        // Both write and read access are required; otherwise -4 is returned and no file is
        // created.
        if (target.canWrite() && target.canRead()) {
            // 判断文件是否存在，如不存在则建立
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(logTag, "Param Error");
                    return -5;
                }
            }
            // 创建文件写入流
            try {
                // Any earlier stream is closed first. The new FileOutputStream is not in append
                // mode, so each open truncates the file.
                close();
                stream = new FileOutputStream(file);
                return 0;
            }
            catch(IOException e) {
                e.printStackTrace();
                return -5;
            }
        } else {
            Log.e(logTag, String.format("%s Permission denied", directory));
            return -4;
        }
    }

    /**
     * 获取当前Bluetooth连接是否为低功耗蓝牙
     */
    @Override
    public boolean isLowEnergy() {
        return false;
    }

    /**
     * 将参数包装为shell单引号字符串
     */
    private static String shellQuote(String value) {
        // Each single quote closes the quoting, adds an escaped quote and reopens it, so a'b
        // becomes 'a'\''b' and the shell sees one word.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
