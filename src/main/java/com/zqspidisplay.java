/*
 * Drives a display driver through sysfs files: SPI_Show writes an "x,y,text" line to write_str,
 * and SPI_Clear writes a fixed command to fill_ctl. Both return 0 on success and -1 when the file
 * is missing or cannot be opened. They return -2 on other I/O errors.
 */
package com;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;

public class zqspidisplay {
    public static String tag = "zqspidisplay";

    /**
     * @param str  为要显示的内容
     */
    static public int SPI_Show(int x, int y, String str) {
        int err = 0;
        File f = new File("/sys/class/my_oled_class/oled-spi/device/driver/write_str");
        if (!f.exists()) {
            err = -1;
            Log.e(tag, f.getAbsolutePath() + " not exist!");
        } else {
            FileOutputStream mFileOutputStream = null;
            try {
                // For example, x=0, y=16 and str "Hi" produce "0,16,Hi".
                String s = String.format("%d,%d,%s", x, y, str);
                // The text is encoded as windows-1257, so characters outside that code page are
                // replaced before they reach the driver.
                byte[] data = s.getBytes(Charset.forName("windows-1257"));
                mFileOutputStream = new FileOutputStream(f);
                mFileOutputStream.write(data);
                mFileOutputStream.flush();
                mFileOutputStream.close();
            } catch (FileNotFoundException e) {
                err = -1;
                e.printStackTrace();
            } catch (IOException e) {
                err = -2;
                e.printStackTrace();
            } finally {
                if (mFileOutputStream != null) {
                    try {
                        mFileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return err;
    }

    static public int SPI_Clear() {
        int err = 0;
        File f = new File("/sys/class/my_oled_class/oled-spi/device/driver/fill_ctl");
        if (!f.exists()) {
            err = -1;
            Log.e(tag, f.getAbsolutePath() + " not exist!");
        } else {
            Writer w = null;
            try {
                w = new FileWriter(f);
                w.write("B1");
                w.flush();
                w.close();
                // Success returns here directly, and the finally block still runs before the
                // method exits.
                return 0;
            } catch (FileNotFoundException e) {
                err = -1;
                e.printStackTrace();
            } catch (IOException e) {
                err = -2;
                e.printStackTrace();
            } finally {
                if (w != null) {
                    try {
                        w.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        }
        return err;
    }
}
