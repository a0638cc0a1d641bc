package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

import java.io.ByteArrayOutputStream;

/**
 * One ZVT command to the terminal. Running it sends its APDU; the terminal's replies reach the
 * service through ZvtTerminal.Listener.
 */
public abstract class ZvtCommand implements Runnable {
    public enum Type {
        unknown,
        financial,
        administrative
    }

    /**
     * The terminal's password (BCD), sent with the commands that require one.
     */
    protected static final byte[] PASSWORD = {0, 0, 0};

    protected final ZvtTerminal terminal;

    protected ZvtCommand(ZvtTerminal terminal) {
        this.terminal = terminal;
    }

    public abstract Type getType();

    public boolean isCancel() {
        return false;
    }

    protected abstract byte[] getApdu();

    @Override
    public void run() {
        terminal.send(getApdu());
    }

    /**
     * Class, instruction, length (FF and two bytes little-endian above 254), data.
     */
    public static byte[] apdu(int cls, int instr, byte[]... fields) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] field : fields) {
            data.write(field, 0, field.length);
        }
        ByteArrayOutputStream apdu = new ByteArrayOutputStream();
        apdu.write(cls);
        apdu.write(instr);
        if (data.size() > 254) {
            apdu.write(0xFF);
            apdu.write(data.size() & 0xFF);
            apdu.write(data.size() >> 8);
        } else {
            apdu.write(data.size());
        }
        apdu.write(data.toByteArray(), 0, data.size());
        return apdu.toByteArray();
    }

    /**
     * The value as packed BCD, two digits a byte, in the given number of bytes.
     */
    public static byte[] bcd(long value, int bytes) {
        byte[] result = new byte[bytes];
        for (int i = bytes - 1; i >= 0; i--) {
            result[i] = (byte) ((value % 10) | ((value / 10 % 10) << 4));
            value /= 100;
        }
        return result;
    }

    /**
     * Bitmap 04: the amount in cents, six bytes BCD.
     */
    protected static byte[] amount(double amount) {
        byte[] field = new byte[7];
        field[0] = 0x04;
        System.arraycopy(bcd(Math.round(amount * 100), 6), 0, field, 1, 6);
        return field;
    }
}
