/*
 * Drives a customer display over a 9600-baud serial port with single-byte control codes. The
 * device path depends on which model helper matches. show moves the cursor to column 1, row 1 and
 * then writes the text. clear sends a form feed.
 */
package com.belvinia.ecroandroid.peripherals.customerDisplay;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortEsc;

import java.nio.charset.StandardCharsets;

/**
 * Customer display implementation via ESC over serial port.
 *
 */

public class DisplayEsc
{
    public static final int     SERIAL_PORT_FLAGS = 0;
    /**
     * Checks run in order and the first match wins. If none matches, the text "No device!" is
     * passed on as the port path.
     */
    private static String getSerialPortDevice() {

        if (DeviceSpecificsHelper.isModelCHD6800Compatible())
            return "/dev/ttymxc2";
        else if (DeviceSpecificsHelper.isModelCHD8780Compatible())
            return "/dev/ttyS1";
        else if (DeviceSpecificsHelper.isModelRockChipCompatible())
            return "/dev/ttyS4";
        else
            return "No device!";
    }

    /**
     * The port is set up when the DisplayEsc is constructed, using the path chosen above.
     */
    private SerialPortEsc  mSerialPort =          new SerialPortEsc(getSerialPortDevice(), new SerialPortConfig(SerialPortConfig.BaudRate.BAUD_RATE_9600), SERIAL_PORT_FLAGS);
    private static final byte US = 0x1F, COLUMN_1 = 0x01, ROW_1 = 0x01, FF = 0x0C;

    public void show(String text) {
        byte[] bytes = new byte[]{US, 0x24 /*CUR_POS*/, COLUMN_1, ROW_1};
        mSerialPort.SendData(bytes);
        // ISO-8859-1 writes one byte per character, and characters outside Latin-1 are sent as
        // '?'.
        mSerialPort.SendData(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public void clear() {
        byte[] bytes = new byte[]{FF};
        mSerialPort.SendData(bytes);
    }
}
