/*
 * A Model whose load writes the decimal text of a fixed number to the /dev/service device file;
 * invalidate does nothing.
 */
package com.belvinia.ecroandroid.Application;

import android.util.Log;

import com.belvinia.ecroandroid.ui.Model;

import java.io.File;
import java.io.FileOutputStream;

public class ResetPeripheralCPU extends Model {
    @Override
    public void invalidate() {
    }

    @Override
    public void load() {
        resetPeripheral();
    }

    public void resetPeripheral() {
        final String FileOriginal = "/dev/service";

        File devService = new File(FileOriginal);

        try {
            Log.d("ResetPeripheralCPU", "resetPeripheral () start...");
            FileOutputStream fos = new FileOutputStream(devService);
            // The number is sent as ASCII digits, not as one binary byte: 248 becomes the three
            // bytes '2', '4', '8'.
            String command = Integer.toString(248);
            fos.write(command.getBytes());
            fos.flush();
            // Syncs the descriptor so the write reaches the device before close; any failure is
            // only printed.
            fos.getFD().sync();
            fos.close();
            Log.d("ResetPeripheralCPU", "resetPeripheral () finish.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
