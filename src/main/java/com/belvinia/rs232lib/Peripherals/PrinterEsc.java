/*
 * Drives a thermal receipt printer over a serial port. The constructor queries identity and
 * capability data, and the support checks derive features from the parsed firmware version. The
 * document* methods queue byte units in mJob, which documentFinish sends one by one. Every print
 * path first runs initialize while mInitialized is false; that selects a code page and probes
 * status and cutter presence. GetStatus after each unit updates the shared mStatusOk flag, which
 * gates further output, and notifies the listener; changeBaudRate replaces the port object so
 * later commands use the new rate.
 */
package com.belvinia.rs232lib.Peripherals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.belvinia.rs232lib.Bitmap.Bitmap;
import com.belvinia.rs232lib.Bitmap.BitmapProcessor;
import com.belvinia.rs232lib.Peripherals.Ports.SerialPortConfig;
import com.belvinia.rs232lib.Peripherals.Ports.SerialPortEsc;
import com.belvinia.rs232lib.Utility;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides direct access to the functionality of a POS thermo printer connected to a serial port.
 */
public class PrinterEsc extends Printer {

    static {
        System.loadLibrary("");
    }

    /**
     * Marker char placed before a character to have it drawn at double width by the graphic text
     * path; splitToBoldBlocks attaches it to exactly the one character that follows it.
     */
    private static final char DoubleWidthChar = 0x1f;

    private static final String SERIAL_PORT_DEVICE = "";
    private static final int SERIAL_PORT_FLAGS = 0;
    /**
     * Reply timeout for the identity and settings queries; it also seeds mCommandTimeOut and is
     * the pause before the port is reopened in changeBaudRate.
     */
    private static final int PRINTER_ID_TIME_OUT_MS = 1000;
    private static final int OFFLINE_STATUS_TIME_OUT_MS = 5000;
    /**
     * GetStatus makes at most this many request attempts; only a missing reply on the last attempt
     * yields DISCONNECTED.
     */
    private static final int OFFLINE_STATUS_RETRY = 2;
    private static final byte STATUS_OFFLINE = 0x02;
    private static final byte STATUS_PAPER = 0x04;
    /**
     * A valid status byte must have bits 0 and 7 clear (PATTERN_STATUS_0 under the mask built in
     * GetStatus) and bits 1 and 4 set (PATTERN_STATUS_1), so 0x12 is the plain OK byte.
     */
    private static final byte PATTERN_STATUS_0 = (byte) 0x00;
    private static final byte PATTERN_STATUS_1 = (byte) 0x12;
    private static final byte MASK_COVER = (byte) 0x04;
    private static final byte MASK_PAPER_END = (byte) 0x20;
    private static final byte MASK_ERROR = (byte) 0x40;
    private static final byte MASK_FIXED1 = (byte) 0x01;
    private static final byte MASK_FIXED2 = (byte) 0x02;
    private static final byte MASK_FIXED3 = (byte) 0x10;
    private static final byte MASK_FIXED4 = (byte) 0x80;
    private static final byte MASK_PAPER_SW_INPUT = (byte) 0x08;
    /**
     * Dots per text line: feed multiplies line counts by it, and it is added to the feed before
     * cut.
     */
    private static final int TEXT_LINE_HEIGHT_IN_PIXELS = 30;
    /**
     * Values for the GS ! size byte: 0 keeps normal size, 1 doubles the character height.
     */
    private static final byte TEXT_HEIGHT_x1 = 0;
    private static final byte TEXT_HEIGHT_x2 = 1;
    private static final int DRAWER_OPEN_PULSE_MS = 250;

    /**
     * Fallback code page for unknown encoding names; it equals the value getEncoding returns for
     * windows-1252.
     */
    private static final byte CP_DEFAULT = 16;
    /**
     * ESC M parameters as ASCII digits: '0' selects font A, '1' selects font B.
     */
    private static final byte FONT_A = (byte) '0';
    private static final byte FONT_B = (byte) '1';

    /**
     * Tri-state probe result: CanNotDetect means no usable reply arrived, while the other two
     * values follow one bit of the reply.
     */
    protected enum MultiByteChars {
        CanNotDetect,
        Present,
        DoesNotPresent
    }

    protected enum CustomerDisplay {
        CanNotDetect,
        Present,
        DoesNotPresent
    }

    protected enum AutoCutter {
        CanNotDetect,
        Present,
        DoesNotPresent
    }

    /**
     * Opened at 38400 baud with RTS/CTS flow control. changeBaudRate closes it and assigns a new
     * port object, so every method reads this field at the time of use.
     */
    private SerialPortEsc mSerialPort = new SerialPortEsc(SERIAL_PORT_DEVICE,
            new SerialPortConfig(
                    SerialPortConfig.BaudRate.BAUD_RATE_38400,
                    SerialPortConfig.FlowControl.FLOW_CONTROL_RTS_CTS),
            SERIAL_PORT_FLAGS);

    /**
     * Result of the most recent GetStatus; feed, endReceipt and documentFinish send nothing while
     * it is false. initialize resets it to true before probing.
     */
    private boolean mStatusOk = true;
    /**
     * Set by initialize; every print path calls initialize first while it is still false.
     */
    private boolean mInitialized = false;
    /**
     * When true, text given to documentAppend is parsed as hex instead of being encoded, and the
     * font and size headers are not added.
     */
    private boolean mHexInput = false;
    private String mPrinterName = "-";
    private String mPrinterModelId = "-";
    private String mManufacturer = "-";
    private String mProductId = "-";
    private MultiByteChars mMultiByteChars = MultiByteChars.CanNotDetect;
    private CustomerDisplay mCustomerDisplay = CustomerDisplay.CanNotDetect;
    private String mMultiCharFonts = "-";
    private String mFirmwareVersionStr = "-";
    /**
     * -1 marks an unread firmware version, which makes every version-based support check return
     * false.
     */
    private int mFwVersionMajor = -1;
    private int mFwVersionMinor = 0;
    private int mFwVersionBugfix = 0;
    private AutoCutter mAutoCutter = AutoCutter.CanNotDetect;
    /**
     * Copied from mAutoCutter while that is still CanNotDetect, so the feed before cut is 0 until
     * initialize probes the cutter through HasAutoCutter.
     */
    private AutoCutter mAutoCutterStatus = mAutoCutter;
    /**
     * Charset name used both to encode text through Charset.forName and to pick the printer code
     * page in getEncoding.
     */
    private String mEncodingStr = "windows-1252";
    /**
     * Pending print job as separate byte units; documentFinish sends them in insertion order and
     * clears the list only after a fully successful send.
     */
    private ArrayList<byte[]> mJob = new ArrayList<>();
    /**
     * Wait limit handed to every executeCommand call.
     */
    private int mCommandTimeOut = PRINTER_ID_TIME_OUT_MS;

    /**
     * The queries run synchronously here, so construction can take up to one command timeout per
     * query when the printer does not answer.
     */
    public PrinterEsc(Listener listener) {
        super(listener);
        init();
        mJob.clear();
    }

    /**
     * Runs the identity queries in a fixed order. Each one keeps its placeholder ("-",
     * CanNotDetect or version -1) when no reply arrives, so a silent printer still yields a usable
     * object.
     */
    private void init() {
        readFirmwareVersion();
        readManufacturer();
        readPrinterName();
        readPrinterModelId();
        readProductId();
        readPrinterTypeId();
        readMultiCharFonts();
    }

    /**
     * The reply is read against a zero terminator; bytesToString cuts at the first zero byte, or
     * takes all 32 bytes if none came.
     */
    private void readMultiCharFonts() {
        byte[] rcvData = new byte[32];
        if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
            mMultiCharFonts = bytesToString(rcvData);
        }    }

    /**
     * Single capability byte: bit 0 means multi-byte characters, bit 1 an auto cutter, bit 2 a
     * customer display. For example, 0x03 gives multi-byte Present, cutter Present and display
     * DoesNotPresent.
     */
    private void readPrinterTypeId() {
        byte[] rcvData = new byte[1];
        if (executeCommand(new byte[]{}, rcvData) == 1) {
            mMultiByteChars = (rcvData[0] & 0x01) == 0 ? MultiByteChars.DoesNotPresent : MultiByteChars.Present;
            mAutoCutter = (rcvData[0] & 0x02) == 0 ? AutoCutter.DoesNotPresent : AutoCutter.Present;
            mCustomerDisplay = (rcvData[0] & 0x04) == 0 ? CustomerDisplay.DoesNotPresent : CustomerDisplay.Present;
        }
    }

    /**
     * Product id text of up to 24 bytes, cut at the first zero byte.
     */
    private void readProductId() {
        byte[] rcvData = new byte[24];
        if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
            mProductId = bytesToString(rcvData);
        }
    }

    /**
     * Expects dotted version text such as 3.4, whose first two parts become major and minor. A
     * reply without a dot, or with non-numeric parts, makes split or parseInt throw, and the
     * exception leaves the constructor.
     */
    private void readFirmwareVersion() {
        byte[] rcvData = new byte[16];
        if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
            mFirmwareVersionStr = bytesToString(rcvData);

            String[] fwVersionStrArr = mFirmwareVersionStr.split("[.]");
            mFwVersionMajor = Integer.parseInt(fwVersionStrArr[0]);
            mFwVersionMinor = Integer.parseInt(fwVersionStrArr[1]);
        }
    }

    private void readManufacturer() {
        byte[] rcvData = new byte[8];
        if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
            mManufacturer = bytesToString(rcvData);
        }
    }

    private void readPrinterName() {
        byte[] rcvData = new byte[16];
        if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
            mPrinterName = bytesToString(rcvData);
        }
    }

    /**
     * Runs only when exactly one byte arrives; that byte is formatted into the model id text.
     */
    private void readPrinterModelId() {
        byte[] rcvData = new byte[1];
        if (executeCommand(new byte[]{}, rcvData) == 1) {
            mPrinterModelId = "";
            mPrinterModelId += String.format("", rcvData[0]);
        }
    }

    public String getFirmwareVersion() {
        return mFirmwareVersionStr;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getPrinterName() {
        return mPrinterName;
    }

    public String getPrinterModelId() {
        return mPrinterModelId;
    }

    public String getProductId() {
        return mProductId;
    }

    public MultiByteChars getMultiByteCharsSupport() {
        return mMultiByteChars;
    }

    public CustomerDisplay getCustomerDisplaySupport() {
        return mCustomerDisplay;
    }

    protected AutoCutter getAutoCutterSupport() {
        return mAutoCutter;
    }

    public boolean isGb2312Supported() {
        return mMultiCharFonts.contains("");
    }

    public boolean isBig5Supported() {
        return mMultiCharFonts.contains("");
    }

    public String getMultiCharFonts() {
        return mMultiCharFonts;
    }

    /**
     * Returns the code-page number for multi-byte text: 44 when isBig5Supported is true, otherwise
     * 43.
     */
    public byte getMultiCharEncoding() {
        return isBig5Supported() ? (byte)44 : (byte)43;
    }

    public String getMultiCharEncodingName() {
        return isBig5Supported() ? "" : "";
    }

    /**
     * Examples: 3.3 gives true, 3.2 gives false, 4.0 gives true through the major > 3 branch, and
     * an unread -1 version gives false.
     */
    public boolean isRs232SettingsSupported() {
        return (mFwVersionMajor >= 3 && mFwVersionMinor >= 3) || mFwVersionMajor > 3;
    }

    /**
     * True from 3.4 on: 3.4 and 3.9 give true, 3.3 gives false, and 4.0 gives true.
     */
    public boolean isUserDefinedCharactersSupported() {
        return (mFwVersionMajor == 3 && mFwVersionMinor >= 4) || mFwVersionMajor > 3;
    }

    public boolean isPrintingInBitmapModeSupported() {
        return (mFwVersionMajor == 3 && mFwVersionMinor >= 4) || mFwVersionMajor > 3;
    }

    /**
     * True from 5.1 on: 5.0 gives false, while 5.1 and 6.0 give true.
     */
    public boolean isPrintingInRasterBitmapModeSupported() {
        return (mFwVersionMajor == 5 && mFwVersionMinor >= 1) || mFwVersionMajor > 5;
    }

    /**
     * Sends command data and receives the reply within the command timeout.
     * @return number of received bytes
     */
    protected int executeCommand(byte[] cmdData, byte[] rplData) {
        // Used by the constructor queries and the RS232 getters with mCommandTimeOut as the wait
        // limit; callers compare the returned count with the reply size they expect.
        mSerialPort.SendData(cmdData);
        return mSerialPort.ReceiveWithTimeout(rplData, mCommandTimeOut);
    }

    /**
     * Variant that passes a terminator byte to the receive call; its callers read zero-terminated
     * text replies and then cut them with bytesToString.
     */
    protected int executeCommand(byte[] cmdData, byte[] rplData, byte terminator) {
        mSerialPort.SendData(cmdData);
        return mSerialPort.ReceiveWithTimeout(rplData, mCommandTimeOut, terminator);
    }

    /**
     * Returns null when the firmware lacks RS232 settings, when no reply arrives, or when the
     * first reply byte is neither '0' (no flow control) nor '1' (RTS/CTS).
     */
    public SerialPortConfig.FlowControl getFlowControl() {
        if (isRs232SettingsSupported()) {
            byte[] rcvData = new byte[8];
            if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
                switch (rcvData[0]) {
                    case '0':
                        return SerialPortConfig.FlowControl.FLOW_CONTROL_NONE;
                    case '1':
                        return SerialPortConfig.FlowControl.FLOW_CONTROL_RTS_CTS;
                }
            }
        }
        return null;
    }

    /**
     * Passes the reply text, up to its first zero byte, to BaudRate.fromString; returns null when
     * the feature is unsupported or the printer stays silent.
     */
    public SerialPortConfig.BaudRate getBaudRate() {
        if (isRs232SettingsSupported()) {
            byte[] rcvData = new byte[16];
            if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
                return SerialPortConfig.BaudRate.fromString(bytesToString(rcvData));
            }
        }
        return null;
    }

    /**
     * Only the first reply byte is examined. It is mapped to a parity name for Parity.fromString,
     * and any unlisted byte produces null without a lookup.
     */
    public SerialPortConfig.Parity getParity() {
        if (isRs232SettingsSupported()) {
            byte[] rcvData = new byte[16];
            if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
                String sParity;
                switch (rcvData[0]) {
                    case '0':
                        sParity = "None";
                        break;
                    case '1':
                        sParity = "";
                        break;
                    case '2':
                        sParity = "Even";
                        break;
                    default:
                        sParity = null;
                }
                if(sParity != null) {
                    return SerialPortConfig.Parity.fromString(sParity);
                }
            }
        }
        return null;
    }

    /**
     * Same pattern as getBaudRate: the zero-terminated reply text goes to DataBits.fromString.
     */
    public SerialPortConfig.DataBits getDataBits() {
        if (isRs232SettingsSupported()) {
            byte[] rcvData = new byte[8];
            if (executeCommand(new byte[]{}, rcvData, (byte)0x00) > 0) {
                return SerialPortConfig.DataBits.fromString(bytesToString(rcvData));
            }
        }
        return null;
    }

    /**
     * Sets baud rate in RS232 settings
     * not dynamic (just re-opens serial port)
     * @return <b>true</b> - if transmitter responded to serial port status request, <b>false</b> - otherwise
     */
    public boolean changeBaudRate(SerialPortConfig.BaudRate baudRate) {
        if (!isRs232SettingsSupported()) {
            return false;
        }

        // The byte count of the rate text decides the packet size. For example, a 6-byte string
        // gives a 13-byte packet whose length byte is 8: the two function bytes plus the text.
        String sBaudRate = baudRate.toString();
        int nDataSize = sBaudRate.getBytes().length;

        byte[] sendData = new byte[nDataSize + 7];

        // Three command header bytes, then a two-byte length (low byte, then 0 as the high byte),
        // then the function bytes 0x0b 0x01; the rate text follows from index 7.
        sendData[0] = 0x1d;
        sendData[1] = 0x28;
        sendData[2] = 0x45;
        sendData[3] = (byte) (2 + nDataSize);
        sendData[4] = 0x00;
        sendData[5] = 0x0b;
        sendData[6] = 0x01;

        System.arraycopy(sBaudRate.getBytes(), 0, sendData, 7, nDataSize);

        mSerialPort.SendData(new byte[]{});
        mSerialPort.SendData(sendData);
        mSerialPort.SendData(new byte[]{});

        // re-open serial port with appropriate baud rate
        mSerialPort.close();
        // After the packet is sent the local port is closed, given a 1000 ms pause and reopened at
        // the requested rate. An interrupted sleep is only printed, and the reopen still happens.
        try { Thread.sleep(PRINTER_ID_TIME_OUT_MS); } catch (InterruptedException e) { e.printStackTrace(); }
        mSerialPort = new SerialPortEsc(SERIAL_PORT_DEVICE,
                new SerialPortConfig(
                        baudRate,
                        SerialPortConfig.FlowControl.FLOW_CONTROL_RTS_CTS),
                SERIAL_PORT_FLAGS);

        // request status just to check if transmitter responded with new baud rate
        return GetStatus();
    }

    /**
     * Reads up to the first zero byte, or the whole array if there is none, and decodes with the
     * platform default charset rather than mEncodingStr. For example, '3' '.' '4' 0 gives "3.4".
     */
    private String bytesToString(byte[] data) {
        int i = 0;
        while (i < data.length) {
            if (data[i] == 0) {
                break;
            }
            ++i;
        }
        return new String(data, 0, i);
    }

    /**
     * A null name falls back to windows-1252. Any other name is stored as given and must be one
     * that Charset.forName accepts, or the text append and feed paths throw.
     */
    private void setEncodingStr(String encodingStr) {
        if (encodingStr == null) {
            encodingStr = "windows-1252";
        }
        mEncodingStr = encodingStr;
    }

    /**
     * Maps the charset name to the code-page number for the select command; for example,
     * windows-1252 yields 0x10, windows-1255 yields 0x21, and unlisted names fall back to
     * CP_DEFAULT.
     */
    private byte getEncoding() {
        if (mEncodingStr.equals(""))
            return (byte)0x2B;
        if (mEncodingStr.equals(""))
            return (byte) 0x2C;
        if (mEncodingStr.equals(""))
            return (byte) 0x01;
        if (mEncodingStr.equals(""))
            return (byte) 0x06;
        if (mEncodingStr.equals("Shift_JIS"))
            return (byte) 0x07;
        if (mEncodingStr.equals("windows-1250"))
            return (byte) 0x2A;
        if (mEncodingStr.equals("windows-1252"))
            return (byte) 0x10;
        if (mEncodingStr.equals("windows-1255"))
            return (byte) 0x21;
        if (mEncodingStr.equals("windows-1257"))
            return (byte) 0x1A;
        if (mEncodingStr.equals("windows-1258"))
            return (byte) 0x29;
        return CP_DEFAULT;
    }

    @Override
    public void initialize() {
        initialize(mEncodingStr);
    }

    /**
     * The code page is selected before the status probe. mInitialized is set before GetStatus, so
     * a failed status does not make later calls re-run initialization; only recoverFromError or a
     * direct call does.
     */
    public void initialize(String encodingStr) {
        mStatusOk = true;
        setEncodingStr(encodingStr);

        byte[] data;

        mSerialPort.SendData(new byte[]{});

        // initialize printer (select code page)
        // esc  t   n
        // ASCII codes: 27, 116, codePage
        data = new byte[]{27, 116, getEncoding()};
        mSerialPort.SendData(data);

        mSerialPort.SendData(new byte[]{});

        mInitialized = true;
        GetStatus();

        // The cutter is probed again here and the result is stored apart from mAutoCutter; only
        // this value decides the feed before cut.
        mAutoCutterStatus = HasAutoCutter();
    }

    /**
     * Feeds requested amount of lines.
     *
     * @param lines Number of lines to feed.
     */
    @Override
    public void feed(int lines) {
        if (!mInitialized)
            initialize();

        // Skipped entirely when the last status failed. The amount is lines × 30 dots capped at
        // 255, so 5 lines give 150 dots while 9 or more lines all give 255.
        if (mStatusOk) {
            byte[] text = "".getBytes(Charset.forName(mEncodingStr));

            // feed amount in dots, limited to one byte
            byte data[] = new byte[]{(byte) Math.min(255, lines * TEXT_LINE_HEIGHT_IN_PIXELS)};

            mSerialPort.SendData(text);
            mSerialPort.SendData(data);

            GetStatus();
        }
    }

    /**
     * Converts the bitmap into run-length compressed slices of 30 rows each.
     * Every slice starts with the header 0x1d 0x71 0x1e 0x01 followed by the slice data size
     * (lowest byte, highest byte). A repeated byte is written twice followed by its repeat count.
     * The last slice is padded with empty rows.
     *
     * @param bitmap
     * @return
     */
    byte[] getBitmapRleForPrint(Bitmap bitmap) {
        // Output is collected as boxed Byte values and copied into a byte array at the end.
        ArrayList rasterBin = new ArrayList();
        int dataByteIdx = 0;
        int byteIdx = 0;

        // Row stride in bytes, truncated to whole bytes; a 385-pixel-wide bitmap is read with 48
        // bytes per row.
        int lineInBytes = bitmap.widthInPixels/8;

        byte bData = (byte)0;
        byte prevByte = bData;
        int repeatedBytesCnt = 0;

        // slice height have fixed value 30
        ArrayList sliceRleBin = new ArrayList();
        for(int heightIdx = 0; heightIdx < bitmap.heightInPixels; heightIdx++) {
            // At each 30-row boundary the previous slice is closed: a pending repeat count is
            // written, then the header, the two size bytes and the data. At row 0 the slice is
            // still empty, so no header is written.
            if(0 == heightIdx % 30) {
                // terminating slice by writing out repeat counter if slice was repeating bytes already
                if(0 < repeatedBytesCnt) {
                    sliceRleBin.add((byte)repeatedBytesCnt);
                }

                // form slice header(if needed)
                if(0 < sliceRleBin.size()) {
                    rasterBin.add((byte)0x1d);
                    rasterBin.add((byte)0x71);
                    rasterBin.add((byte)0x1e);
                    rasterBin.add((byte)0x01);

                    // Size is split into a low byte and a high byte; for example, a 300-byte slice
                    // is written as 0x2C and then 0x01.
                    rasterBin.add((byte)(0xff & sliceRleBin.size()));
                    rasterBin.add((byte)(0x00 | (0xff & (sliceRleBin.size()>>8))));

                    // add slice binary data to the output
                    rasterBin.addAll(sliceRleBin);
                }

                // clear slice data containers
                sliceRleBin = new ArrayList();
                repeatedBytesCnt = 0;

            }
            for(int widthIdx = 0; widthIdx < lineInBytes; widthIdx++) {
                bData = bitmap.bitmap[heightIdx*lineInBytes + widthIdx];
                boolean isAppend = true;

                // The first byte of a slice is always written literally, because the size check
                // skips run detection even when that byte equals prevByte from the previous slice.
                if(0 < sliceRleBin.size()) {

                    // Run coding trace: input A A A B writes A, then A again (the counter starts
                    // at 2), nothing for the third A (counter 3), then the count 3 and B, giving A
                    // A 3 B. A run stops at 255: the next equal byte writes the count 255 and is
                    // then written as a new literal.
                    if((prevByte == bData) && (repeatedBytesCnt < 255)) {
                        // repeated data
                        isAppend = 0 == repeatedBytesCnt;
                        if(0 == repeatedBytesCnt) {
                            // counting starts
                            repeatedBytesCnt = 2;
                        } else {
                            // continue counting
                            repeatedBytesCnt++;
                        }
                    } else {
                        // if previous byte is repeating bytes
                        if(0 < repeatedBytesCnt) {
                            // terminating repeated bytes by writing out count
                            sliceRleBin.add((byte)repeatedBytesCnt);
                            repeatedBytesCnt = 0;
                        }
                    }
                }

                if(isAppend) {
                    sliceRleBin.add(bData);
                    prevByte = bData;
                }
            }
        }

        // add empty space on last slice
        if(0 < repeatedBytesCnt) {
            // terminating repeated bytes by writing out count
            sliceRleBin.add((byte)repeatedBytesCnt);
            repeatedBytesCnt = 0;
        }
        // Rows missing from the last 30-row slice are padded with zero bytes coded as runs of up
        // to 255. For example, 35 rows of 48 bytes leave 25 empty rows (1200 bytes), coded as four
        // 0 0 255 triples plus 0 0 180; a remainder of 1 is a single literal 0.
        if(0 != (bitmap.heightInPixels % 30)) {
            int emptyRowsInlastSlice = 30 - (bitmap.heightInPixels % 30);
            int emtySpaceInBytes = emptyRowsInlastSlice*lineInBytes;
            int repeat0Blocks = emtySpaceInBytes/255;
            for(int i = 0; i < repeat0Blocks; i++) {
                sliceRleBin.add((byte) 0);
                sliceRleBin.add((byte) 0);
                sliceRleBin.add((byte) 255);
            }
            int lastBlockLen = emtySpaceInBytes%255;
            if(0 < lastBlockLen) {
                sliceRleBin.add((byte) 0);
                if(2 <= lastBlockLen) {
                    sliceRleBin.add((byte) 0);
                    sliceRleBin.add((byte) lastBlockLen);
                }
            }
        }

        // form slice header if needed
        if(0 < sliceRleBin.size()) {
            // Uses the same header layout as the per-boundary slices, with a size that includes
            // the padding runs.
            rasterBin.add((byte)0x1d);
            rasterBin.add((byte)0x71);
            rasterBin.add((byte)0x1e);
            rasterBin.add((byte)0x01);

            rasterBin.add((byte)(0xff & sliceRleBin.size()));
            rasterBin.add((byte)(0x00 | (0xff & (sliceRleBin.size()>>8))));

            // add slice binary data to the output including filled with 0x00 last slice
            rasterBin.addAll(sliceRleBin);
        }

        // form output byte array
        byte rasterData[] = new byte[rasterBin.size()];
        int idx = 0;
        for (Object object : rasterBin) {
            rasterData[idx] = (byte)object;
            idx++;
        }

        return rasterData;
    }

    /**
     * Builds data for BitMap printing in a form ready for sending to transmitter
     * @param img - origin image
     * @return run-length compressed printable data
     */
    public byte[] androidBitmapToPrintableRleBitmap(android.graphics.Bitmap img) {
        // Wraps the Android bitmap in the library Bitmap type and reuses getBitmapRleForPrint.
        return getBitmapRleForPrint(new Bitmap(img));
    }

    /**
     * Initiates creation of receipt from pieces of information.
     */
    @Override
    public void documentStart() {
        // Discards every unit still queued, including any left behind by a failed documentFinish.
        mJob.clear();
    }

    /**
     * Adds raw data to raw data job list to be sent to transmitter on {@link #documentFinish()}
     * raw data assumed to be in default text format
     * THERE is no check the input might contain with wrong data
     * @param data String
     */
    public void documentAppend(String data) {
        // In hex mode the string goes through Utility.ParseHexString; otherwise it is encoded with
        // the current charset, and an unknown charset name throws.
        if (mHexInput) {
            mJob.add(Utility.ParseHexString(data));
        } else {
            byte[] res = data.getBytes(Charset.forName(mEncodingStr));
            mJob.add(res);
        }
    }

    /**
     * Adds raw data to raw data job list to be sent to transmitter on {@link #documentFinish()}
     * THERE is no check the input might contain with wrong data
     * @param data byte array
     */
    public void documentAppend(byte[] data) {
        // The array is stored by reference, so changing it before documentFinish changes what gets
        // printed.
        mJob.add(data);
    }

    /**
     * Adds text string to print to print job list
     *
     * @param textHeight {@link TextHeight}
     * @param text       String to print
     */
    @Override
    public void documentAppend(TextHeight textHeight, String text) {
        // esc  M
        // Selects character font. [x1B,x4D,p1]
        // p1: FONT A - 0x30
        // p1: FONT B - 0x31
        byte[] fontHeader = new byte[]{(byte) 27, (byte) 77, (textHeight == TextHeight.HALF ? (byte) FONT_B : (byte) FONT_A)};

        // gs	!
        // Specifies the character sizes.
        // ASCII codes: 29, 33, n
        byte[] sizeHeader = new byte[]{(byte) 29, (byte) 33, (textHeight == TextHeight.DOUBLE ? (byte) TEXT_HEIGHT_x2 : (byte) TEXT_HEIGHT_x1)};

        // short lines without line end get one appended
        if (text.length() < 32 && text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            // Texts of 1 to 31 chars without a final newline get one, so "Total" becomes
            // "Total\n"; empty text and texts of 32 or more chars stay unchanged.
            text = text + "\n";
        }

        // Each unit is a font select (font B only for HALF), a size select (double height only for
        // DOUBLE), then the encoded text. For example, DOUBLE "Total" becomes 27 77 '0' 29 33 1
        // followed by "Total\n".
        byte[] text_bytes = text.getBytes(Charset.forName(mEncodingStr));
        byte[] mJobUnit;
        // Hex mode replaces the whole unit with the parsed text, so neither the font header nor
        // the size header is sent.
        if (mHexInput) {
            mJobUnit = Utility.ParseHexString(text);
        } else {
            mJobUnit = new byte[fontHeader.length + sizeHeader.length + text_bytes.length];
            System.arraycopy(fontHeader, 0, mJobUnit, 0, fontHeader.length);
            System.arraycopy(sizeHeader, 0, mJobUnit, fontHeader.length, sizeHeader.length);
            System.arraycopy(text_bytes, 0, mJobUnit, fontHeader.length + sizeHeader.length, text_bytes.length);
        }
        mJob.add(mJobUnit);
    }

    @Override
    public void documentFinish() {
        // The no-argument finish always ends with the feed before cut.
        documentFinish(true);
    }

    /**
     * Sends the first length bytes of buffer at once, bypassing the job list, initialization and
     * status checks; a length beyond the buffer makes arraycopy throw.
     */
    public void DirectPrint(byte[] buffer, int length){
        byte[] dataToSend = new byte[length];
        System.arraycopy(buffer, 0, dataToSend, 0, length);
        mSerialPort.SendData(dataToSend);
    }

    /**
     * Finalizes receipt and sends job data to printing.
     *
     * @param shouldCut <b>true</b> to finish the receipt with the feed before cut, <b>false</b> - otherwise
     */
    public void documentFinish(boolean shouldCut) {
        // An empty job sends nothing, not even the final feed.
        if (mJob.size() > 0) {

            if (!mInitialized)
                initialize();

            // Status is checked before the first unit and after every unit. On the first failure
            // the method returns with mJob untouched, so recoverFromError resends every unit from
            // the start.
            GetStatus();
            for (byte[] jobUnit : mJob) {
                if (!mStatusOk)
                    return;
                mSerialPort.SendData(jobUnit);
                GetStatus();
            }

            if (!mStatusOk)
                return;

            if (shouldCut)
                endReceipt();

            // Reached only when every unit and the final status succeeded.
            mJob.clear();
        }
    }

    /*
     * Converts a Unicode text line into a black'n'white bitmap
     * @return byte array of bitmap printable data
     */
    public static byte[] getTextLineGraphic(String text, Typeface typeface, float textSize, float textScaleX) {
        // Renders the text to a 384-pixel-wide image and compresses it with the native
        // BitmapProcessor encoder; the log lines bracket the native call with the image size.
        android.graphics.Bitmap bitmap = getTextLineGraphicBitmap(text, typeface, textSize, textScaleX);
        Log.d("GetTextLineGraphic", "Begin \tnative call BitmapProcessor.BitmapRleEncode height="+bitmap.getHeight()+" width="+bitmap.getWidth());
        byte[] result = BitmapProcessor.BitmapRleEncode(bitmap);
        Log.d("GetTextLineGraphic", "End \tnative call BitmapProcessor.BitmapRleEncode height="+bitmap.getHeight()+" width="+bitmap.getWidth());
        return  result;
    }

    /**
     * The paint uses black fill with anti-aliasing and a zero-saturation color filter, so drawn
     * pixels are greys. The size and horizontal scale set here are overwritten by
     * getGraphicTextBlockBitmap, which receives textScaleX.
     */
    public static android.graphics.Bitmap getTextLineGraphicBitmap(String text, Typeface typeface, float textSize, float textScaleX) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);

        paint.setUnderlineText(false);
        paint.setStrikeThruText(false);

        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextScaleX(1f/textScaleX);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);

        ColorMatrix cm = new ColorMatrix();
        float saturation = 0;
        cm.setSaturation(saturation);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);

        ArrayList<String> lines = new ArrayList<>();
        lines.add(text);
        return getGraphicTextBlockBitmap(lines, paint, textSize, textScaleX);
    }

    /**
     * Splits the lines into groups and queues each group as one compressed bitmap unit through
     * appendGraphicTextBlock, so one call adds one job unit per group.
     */
    public void documentAppendTextLinesGraphic(ArrayList<String> lines, Typeface typeface, float textSize) {
        Log.d("AppendTextLinesGraphic", "Start render of "+lines.size()+" lines");
        final int BLOCK_AREA_HEIGHT = 30;
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);

        paint.setUnderlineText(false);
        paint.setStrikeThruText(false);

        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // '+' for bottom as OY look down and '+' for leading cause it is part of text metrics in terms of Android UI only
        float fontHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;

        ColorMatrix cm = new ColorMatrix();
        float saturation = 0;
        cm.setSaturation(saturation);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);

        // lines are rendered in blocks of at least 10 lines each
        int countLineInBlock = (int)Math.ceil(BLOCK_AREA_HEIGHT/(double)fontHeight);
        // Group size is ceil(30 / font height) but at least 10. With a 28-pixel font ceil gives 2,
        // which is raised to 10, so 25 lines become groups of 10, 10 and 5.
        countLineInBlock = countLineInBlock > 10 ? countLineInBlock : 10;

        ArrayList<String> specialLineParts = new ArrayList<>();
        for(String singleLineElement : lines) {
            // A full group is flushed before the next line is added, and the remainder is flushed
            // after the loop.
            if(countLineInBlock == specialLineParts.size()) {
                appendGraphicTextBlock(specialLineParts, paint, textSize);
                specialLineParts = new ArrayList<>();
            }
            specialLineParts.add(singleLineElement);
        }
        if(0 < specialLineParts.size()) {
            appendGraphicTextBlock(specialLineParts, paint, textSize);
        }
        Log.d("AppendTextLinesGraphic", "End render of "+lines.size()+" lines");
    }

    /**
     * Draws the group at scale 1 and appends the natively encoded bytes as a raw job unit, which
     * documentFinish sends unchanged.
     */
    private void appendGraphicTextBlock(ArrayList<String> lines, Paint paint, float textSize) {
        android.graphics.Bitmap bitmap = getGraphicTextBlockBitmap(lines, paint, textSize, 1f);
        Log.d("AppendGraphicTextBlock", "Begin \tnative call BitmapProcessor.BitmapRleEncode height="+bitmap.getHeight()+" width="+bitmap.getWidth());
        byte[] result = BitmapProcessor.BitmapRleEncode(bitmap);
        Log.d("AppendGraphicTextBlock", "End \tnative call BitmapProcessor.BitmapRleEncode height="+bitmap.getHeight()+" width="+bitmap.getWidth());
        documentAppend(result);
    }

    /**
     * Truncates a positive value to a multiple of 0.5: 1.7 gives 1.5, 2.0 stays 2.0, and 1.2 gives
     * 1.0.
     */
    private static float roundHalfDown(float value) {
        return ((int)(value * 2))/(float)2;
    }

    /**
     * Splits a line so that each marker char plus the single char after it forms its own block;
     * for example, a, b, marker, c, d gives the blocks ab, marker+c and d. A marker arriving while
     * one is pending is dropped. A trailing marker becomes a block holding only the marker, no
     * block is empty, and an empty line gives an empty list.
     */
    private static ArrayList<String> splitToBoldBlocks(String line) {
        ArrayList<String> lineSplitSpecial = new ArrayList<>();
        String buf = "";
        boolean isBold = false;
        for(int position = 0; position < line.length(); position++) {
            char element = line.charAt(position);

            if(DoubleWidthChar == element) {
                if(!isBold) {
                    if(0 < buf.length())  {
                        if((1 == buf.length()) && DoubleWidthChar != buf.charAt(0)) {
                            lineSplitSpecial.add(buf);
                        } else {
                            lineSplitSpecial.add(buf);
                        }
                    }
                    buf = String.valueOf(element);
                    isBold = true;
                }
            } else {
                buf += element;
                if(isBold) {
                    if (0 < buf.length()) {
                        if((1 == buf.length()) && DoubleWidthChar != buf.charAt(0)) {
                            lineSplitSpecial.add(buf);
                        } else {
                            lineSplitSpecial.add(buf);
                        }
                    }
                    buf = "";
                    isBold = false;
                }
            }
        }
        if(0 < buf.length()) {
            if((1 == buf.length()) && DoubleWidthChar != buf.charAt(0)) {
                lineSplitSpecial.add(buf);
            } else {
                lineSplitSpecial.add(buf);
            }
        }
        return lineSplitSpecial;
    }

    /**
     * Line height comes from the font at the half-step-rounded scale, while glyphs are drawn at
     * the exact scale. Size is multiplied by the scale and horizontal scale divided by it, so
     * glyphs grow taller without growing wider.
     */
    private static android.graphics.Bitmap getGraphicTextBlockBitmap(ArrayList<String> lines, Paint paint, float textSize, float textScaleX) {
        paint.setTextSize(textSize * roundHalfDown(textScaleX));
        paint.setTextScaleX(1f/roundHalfDown(textScaleX));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // '+' for bottom as OY look down and '+' for leading cause it is part of text metrics in terms of Android UI only
        float fontHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
        int lineHeight = (int)Math.ceil(fontHeight);

        // one line height for each text line of the block
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(384, lineHeight * Math.max(1, lines.size()), android.graphics.Bitmap.Config.ARGB_8888);
        // The canvas is fixed at 384 pixels wide with one line height per text line, at least one;
        // text past the right edge is clipped.
        bitmap.eraseColor(Color.WHITE);

        paint.setTextSize(textSize * textScaleX);
        paint.setTextScaleX(1f/textScaleX);
        Paint.FontMetrics largeScaleTextFontMetrics = paint.getFontMetrics();
        // vertical shift between the scaled font and the reference font
        float textOYShift = largeScaleTextFontMetrics.descent - largeScaleTextFontMetrics.ascent
                - (fontMetrics.descent - fontMetrics.ascent);
        // The baseline starts at -top of the rounded-scale font and moves down by half the extra
        // ascent-to-descent height of the exact scale; at scale 1 or 2 the shift is 0.
        float textOYPos = -fontMetrics.top + textOYShift/2;

        Canvas canvas = new Canvas(bitmap);
        for(String line : lines) {
            float textOXPos = 0;
            for(String blockWithSameStyle : splitToBoldBlocks(line)) {
                // blocks starting with DoubleWidthChar are drawn double width without that char
                int charIdxWithWidth = 0;
                // The horizontal scale is reset for every block, so a double-width block does not
                // carry its width into the next one.
                if (DoubleWidthChar == blockWithSameStyle.charAt(0)) {
                    charIdxWithWidth = 1;
                    paint.setTextScaleX(2f/textScaleX);
                } else {
                    paint.setTextScaleX((float)1/textScaleX);
                }
                float textWidth = paint.measureText(blockWithSameStyle, charIdxWithWidth, blockWithSameStyle.length());
                // Zero-width blocks, such as a lone trailing marker, are neither drawn nor advance
                // the x position.
                if(0 < textWidth) {
                    canvas.drawText(blockWithSameStyle.substring(charIdxWithWidth), textOXPos, textOYPos, paint);
                    textOXPos += textWidth;
                }
            }

            // Baselines advance by the rounded line height, matching the bitmap rows reserved per
            // line.
            textOYPos += lineHeight;
        }

        return bitmap;
    }

    /**
     * Open money drawer
     */
    public void openDrawer(int pin) {
        // Initializes lazily like the print paths but sends the drawer command without a status
        // check.
        if (!mInitialized)
            initialize();

        byte[] cmdData = new byte[]{};
        mSerialPort.SendData(cmdData);
    }

    @Override
    public void recoverFromError() {
        // Re-runs initialization, then sends whatever mJob still holds, ending with the feed
        // before cut; with an empty job this only re-initializes.
        initialize();
        documentFinish();
    }

    public void setHexInput(boolean hexInput) {
        mHexInput = hexInput;
    }

    public boolean getHexInput() {
        return mHexInput;
    }

    /**
     * Each attempt clears stale input, sends the request and waits up to 5000 ms for one byte;
     * mStatusOk stays false until a good byte is decoded.
     */
    private boolean GetStatus() {
        Status statusValue = Status.ERROR;

        for(int irq = 0; irq < OFFLINE_STATUS_RETRY; irq++) {
            // Drop old data from previous error
            mSerialPort.ClearReceiveBuffer();

            byte[] cmdData = new byte[]{};

            mSerialPort.SendData(cmdData);

            byte[] rcvData = new byte[1];
            mStatusOk = false;

            int nReceived = mSerialPort.ReceiveWithTimeout(rcvData, OFFLINE_STATUS_TIME_OUT_MS);
            // A missing byte gets one retry. On the last attempt the status becomes DISCONNECTED,
            // and the zero-filled buffer then fails the pattern test, so that value stands.
            if(1 != nReceived) {
                if(irq < (OFFLINE_STATUS_RETRY - 1)) {
                    continue;
                } else {
                    statusValue = Status.DISCONNECTED;
                }
            }

            // fixed bits must match the expected pattern
            byte mask = (byte) (~(MASK_COVER | MASK_PAPER_END | MASK_ERROR | MASK_FIXED2 | MASK_FIXED3 | MASK_PAPER_SW_INPUT));
            // The mask keeps only bits 0 and 7, which must be 0, while bits 1 and 4 must be 1.
            // Flags are checked in the order cover, paper end, error: 0x12 is OK, 0x16 HEAD_UP,
            // 0x32 PAPER_END and 0x52 ERROR. A byte failing the pattern leaves ERROR.
            if (((rcvData[0] & mask) == PATTERN_STATUS_0) && ((rcvData[0] & PATTERN_STATUS_1) == PATTERN_STATUS_1)) {
                if ((rcvData[0] & MASK_COVER) != 0)
                    statusValue = Status.HEAD_UP;
                else if ((rcvData[0] & MASK_PAPER_END) != 0)
                    statusValue = Status.PAPER_END;
                else if ((rcvData[0] & MASK_ERROR) != 0)
                    statusValue = Status.ERROR; // can not print anything
                else {
                    mStatusOk = true;
                    statusValue = Status.OK;
                }
            }

            // Any received byte ends the loop, so only a timeout causes a retry.
            break;
        }
        // The listener hears every result, including DISCONNECTED.
        if (null != mListener)
            mListener.onStatusRead(statusValue);

        return mStatusOk;
    }

    /**
     * One-shot probe with no retry and the 1000 ms timeout: a missing single byte gives
     * CanNotDetect, otherwise bit 1 decides, the same bit readPrinterTypeId uses.
     */
    private AutoCutter HasAutoCutter() {
        // Drop old data from previous error
        mSerialPort.ClearReceiveBuffer();

        byte[] cmdData = new byte[]{};

        mSerialPort.SendData(cmdData);

        byte[] rcvData = new byte[1];

        int nReceived = mSerialPort.ReceiveWithTimeout(rcvData, PRINTER_ID_TIME_OUT_MS, (byte)0x00);
        if(1 != nReceived) {
            return  AutoCutter.CanNotDetect;
        } else {
            if(0 != (rcvData[0] & 0x02)) {
                return  AutoCutter.Present;
            } else {
                return AutoCutter.DoesNotPresent;
            }
        }
    }

    /**
     * Feed length before the paper cut, depending on the auto cutter presence.
     */
    private int GetFeedBeforeCutLengthInPixels(AutoCutter mAutoCutterStatus)
    {
        // Dots fed before the cut: 110 with a cutter, 160 without, and 0 when undetected; all fit
        // in the single command byte.
        switch (mAutoCutterStatus)
        {
            case Present:
                return 80 + TEXT_LINE_HEIGHT_IN_PIXELS;
            case DoesNotPresent :
                return 130 + TEXT_LINE_HEIGHT_IN_PIXELS;

            case CanNotDetect:
            default:
                return 0;
        }
    }

    private void endReceipt() {
        if (!mInitialized)
            initialize();
        // Sends a feed of GetFeedBeforeCutLengthInPixels dots and re-reads the status afterwards;
        // nothing is sent when the last status failed.
        if (mStatusOk) {

	        // esc  J
	        // ASCII codes: 27, 74, feed length in dots

            byte[] data = new byte[]{27, 74, (byte) GetFeedBeforeCutLengthInPixels(mAutoCutterStatus)};

            mSerialPort.SendData(data);

            byte[] text = "".getBytes(Charset.forName(mEncodingStr));

            mSerialPort.SendData(text);

            GetStatus();
        }
    }

}
