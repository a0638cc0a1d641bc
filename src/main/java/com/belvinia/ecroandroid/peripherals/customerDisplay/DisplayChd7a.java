/*
 * Drives the CHD7a display through zqspidisplay and logs a readable form of each native return
 * code. Show turns its row and column strings into coordinates. Clear blanks the display.
 * getErrorMsg maps return codes to text. execRootCmd runs one shell command through su and returns
 * its output.
 */
package com.belvinia.ecroandroid.peripherals.customerDisplay;

import android.util.Log;

import com.zqspidisplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Customer display on the CHD7a, driven over SPI through zqspidisplay.
 *
 */

public class DisplayChd7a
{
    private String write_dir="/sys/class/my_oled_class/oled-spi/device/driver/write_str";
    private String fill_dir="/sys/class/my_oled_class/oled-spi/device/driver/fill_ctl";

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric row or column. Column goes
     * first and row is scaled by 55: row "2" and column "10" give SPI_Show(10, 110, Text).
     */
    public void Show(String Text, String row, String column) {
        Log.d("DisplayChd7a", "SPI Display show: " + getErrorMsg(zqspidisplay.SPI_Show(Integer.parseInt(column), Integer.parseInt(row) * 55, Text)));
    }
    public void Clear() {
        Log.d("DisplayChd7a", "SPI Display clear:" + getErrorMsg(zqspidisplay.SPI_Clear()));
    }

    /**
     * Known codes map to fixed text. Any other value, such as -6, becomes "UK:-6".
     */
    private String getErrorMsg(int nRet) {
        String retMsg;
        switch (nRet) {
            case 0:
                retMsg = "success";
                break;
            case -1:
                retMsg = "port error";
                break;
            case -2:
                retMsg = "write error";
                break;
            case -3:
                retMsg = "read error";
                break;
            case -4:
                retMsg = "no permission";
                break;
            case -5:
                retMsg = "invalid parameter";
                break;
            case -7:
                retMsg = "wrong data";
                break;
            case -99:
                retMsg = "Unknown error";
                break;
            default:
                retMsg = String.format("UK:%d", nRet);
                break;
        }
        return retMsg;
    }

    /**
     * Starts an su process, writes the command and then "exit", and reads all of stdout before
     * stderr. It returns the stdout lines joined together, or "error" if stderr had any output or
     * an exception was thrown.
     */
    private String execRootCmd(String cmd) {
        String result = "error";//ERR!
        System.out.println("cmd = " + cmd);
        Process process = null;
        DataOutputStream os = null;
        DataInputStream input = null;
        DataInputStream errors = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            input = new DataInputStream(process.getInputStream());
            errors = new DataInputStream(process.getErrorStream());
            os.writeBytes(cmd + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            String line;
            String str = "";
            String err = "";
            // readLine drops line terminators, so output "a\nb" is returned as "ab".
            while ((line = input.readLine()) != null) {
                str += line;
            }
            while ((line = errors.readLine()) != null) {
                err += line;
            }
            if(!err.isEmpty())
            {
                result = "error";//ERR!
            }else result = str;//OK
            // Waits for the su process only after both of its streams have been read to the end.
            process.waitFor();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
