/*
 * Drives a two-row display over a 9600-baud serial port: the constructor selects a code page and
 * then reads the firmware version, which gates all graphics. Text rows go out either encoded with
 * the chosen charset or parsed by Utility.ParseHexString, depending on mHexInput. Graphics are
 * converted to a raster form, run-length encoded by getBitmapRleForDisplay and framed into a
 * single command by showBitmap; showTextGraphic draws two text rows into a 240x48 bitmap and sends
 * it the same way.
 */
package com.belvinia.rs232lib.Peripherals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.belvinia.rs232lib.Defines.CodePages;
import com.belvinia.rs232lib.Peripherals.Ports.SerialPortConfig;
import com.belvinia.rs232lib.Peripherals.Ports.SerialPortEsc;
import com.belvinia.rs232lib.Utility;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class DisplayEsc {
    public static final String SERIAL_PORT_DEVICE = "";
    public static final int SERIAL_PORT_FLAGS = 0;
    private static final int mCommandTimeOut = 1000;

    private static final byte FF = 0x0C; // Form Feed

    private static final byte ROW_1 = 1;
    private static final byte COLUMN_1 = 1;
    private static final byte US = 0x1F;
    private static final byte ROW_2 = 2;

    private boolean mHexInput = false;
    private String mFirmwareVersionStr = "-";
    /**
     * Stays -1 when the firmware gives no reply, which keeps isGraphicModeSupported false.
     */
    private int mFwVersionMajor = -1;
    private int mFwVersionMinor = 0;

    private SerialPortEsc mSerialPort = new SerialPortEsc(SERIAL_PORT_DEVICE, new SerialPortConfig(SerialPortConfig.BaudRate.BAUD_RATE_9600), SERIAL_PORT_FLAGS);
    private String mEncodingStr = "windows-1252";
    /**
     * Sets startup DISPLAY controller configuration from standard code pages.
     *
     * @param encoding Code page which initial configuration will be set.
     */
    public DisplayEsc(byte encoding) {
        // The charset and the display's table are set from the same byte, so text encoded later
        // matches what the display expects.
        setEncoding(encoding);
        mSerialPort.SendData(new byte[]{0x1B, 0x74, encoding});
        // Runs after the code page command; it fills the version fields that the graphics methods
        // check.
        readFirmwareVersion();
    }

    private void setEncoding(byte encoding){
        String charsetName = CodePages.getCharsetName(encoding);
        mEncodingStr = charsetName;
    }

    public boolean isGraphicModeSupported() {
        // True from firmware 3.4 on: 3.3 gives false, while 3.4 and 4.0 give true.
        return mFwVersionMajor == 0x03 && mFwVersionMinor >= 0x04 || mFwVersionMajor > 0x03;
    }

    public void show(String row1, String row2) {
        mSerialPort.SendData(new byte[]{});
        byte[] row1Bytes;
        // In hex mode the row text is sent as parsed bytes; otherwise it is encoded with the
        // charset chosen in the constructor.
        if (mHexInput) {
            row1Bytes = Utility.ParseHexString(row1);
        } else {
            row1Bytes = row1.getBytes(Charset.forName(mEncodingStr));
        }
        mSerialPort.SendData(row1Bytes);
        mSerialPort.SendData(new byte[]{});
        byte[] row2Bytes;
        if (mHexInput) {
            row2Bytes = Utility.ParseHexString(row2);
        } else {
            row2Bytes = row2.getBytes(Charset.forName(mEncodingStr));
        }
        mSerialPort.SendData(row2Bytes);
    }

    public void clear() {
        mSerialPort.SendData(new byte[]{FF});
    }

    public void showBitmap(int columnOffset, int rowOffset, Bitmap bitmap) {
        //in pixels
        if(!isGraphicModeSupported())
            return;
        // Offsets and dimensions must be whole multiples of 8 pixels; anything else returns
        // without sending.
        if (columnOffset % 8 != 0 || rowOffset % 8 != 0 || bitmap.getWidth() % 8 != 0 || bitmap.getHeight() % 8 != 0)
            return;

        com.belvinia.rs232lib.Bitmap.Bitmap rasterBitmap = new com.belvinia.rs232lib.Bitmap.Bitmap(bitmap);
        Log.d("showBitmap", "Encoding " + bitmap.getWidth() + "" + bitmap.getHeight() + " bitmap.");
        ArrayList<Byte> rlePacket = getBitmapRleForDisplay(rasterBitmap);
        // Nothing is sent when the encoding is empty.
        if (rlePacket.size() <= 0)
            return;

        ArrayList<Byte> commandList = new ArrayList<Byte>();
        commandList.add(US); //Header
        commandList.add((byte) '('); //Header
        commandList.add((byte) 'F'); //Header
        // The length counts everything after the two length bytes, the command byte and four
        // 16-bit fields (9 bytes) plus the RLE data, so 100 RLE bytes give 109, sent low byte
        // first as 0x6D 0x00.
        int commandLength = rlePacket.size() + 9; //Always send 9 before packet size.
        commandList.add((byte) (commandLength & 0xff));
        commandList.add((byte) ((commandLength >> 8) & 0xff));
        commandList.add((byte) 10); //Command
        commandList.add((byte) (columnOffset & 0xff));
        commandList.add((byte) ((columnOffset >> 8) & 0xff));

        commandList.add((byte) ((rowOffset) & 0xff));
        commandList.add((byte) ((rowOffset >> 8) & 0xff));

        commandList.add((byte)(rasterBitmap.widthInPixels  & 0xff));
        commandList.add((byte)((rasterBitmap.widthInPixels >> 8 ) & 0xff));
        commandList.add((byte)(rasterBitmap.heightInPixels  & 0xff));
        commandList.add((byte)((rasterBitmap.heightInPixels >> 8 ) & 0xff));

        commandList.addAll(rlePacket);

        byte[] bytes = new byte[commandList.size()];
        int i = 0;
        for(byte b : commandList){
            bytes[i++] = b;
        }
        Log.d("showBitmap", "Sending " + bytes.length + " bytes ...");
        mSerialPort.SendData(bytes);
        Log.d("showBitmap", "...finished.");
    }

    public void showTextGraphic(String row1, String row2, Typeface typeface, int textSize){
        if(!isGraphicModeSupported())
            return;

        Paint textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSkewX(0);
        textPaint.setUnderlineText(false);
        textPaint.setStrikeThruText(false);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        android.graphics.ColorMatrix cm = new android.graphics.ColorMatrix();
        // Zero saturation makes the filter render the anti-aliased edges in grays only.
        cm.setSaturation(0);
        textPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        // 240x48 passes the multiple-of-8 check in showBitmap, so the send is not skipped.
        Bitmap bitmap = Bitmap.createBitmap(240, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas g = new Canvas(bitmap);

        // The baseline sits one descent above pixel row 24, so the first row's descenders end at
        // the half-way line; with a descent of 5 the baselines are 19 and 43.
        float y1offset = -fontMetrics.descent + 3*8; //3 pixmap rows used as an offset
        g.drawText(row1, 0, y1offset, textPaint);
        g.drawText(row2, 0, y1offset+24, textPaint);

        showBitmap(0,0, bitmap);
    }

    public void DirectDisplay(byte[] data, int sizeInBytes) {
        byte[] screenBytes = new byte[sizeInBytes];
        // Only the first sizeInBytes bytes are sent; a size above data.length makes arraycopy
        // throw IndexOutOfBoundsException.
        System.arraycopy(data,0,screenBytes,0,sizeInBytes);
        mSerialPort.SendData(screenBytes);
    }

    /**
     * Reads the raster bytes, widthInPixels/8 per row, as one flat stream, so runs carry across
     * rows. A lone byte is emitted as itself, and a run of n equal bytes (2 to 255) as the byte
     * twice followed by n; for example, A A A B becomes A A 3 B.
     */
    private ArrayList<Byte> getBitmapRleForDisplay(com.belvinia.rs232lib.Bitmap.Bitmap bitmap ) {
        final int bytesMaxValue = 255;
        int bitmapWidthInBytes = bitmap.widthInPixels / 8;

        int i = 0;
        byte currentByte = 0;
        byte previousByte = 0;
        int currentByteCount = 0;
        ArrayList<Byte> rleData = new ArrayList<Byte>();
        for (int y = 0; y < bitmap.heightInPixels; y++) {
            for (int x = 0; x < bitmapWidthInBytes; x++) {
                currentByte = bitmap.bitmap[i++];

                boolean storeByteValue = false;

                // The size check stores the very first byte even when it equals the initial
                // previousByte of 0.
                if (rleData.size() > 0
                        && previousByte == currentByte
                        && currentByteCount < bytesMaxValue) {
                    // On the first repeat the byte is written a second time to mark a run; its
                    // count is written only when the run ends.
                    if (currentByteCount == 0)
                        storeByteValue = true;

                    if (currentByteCount == 0)
                        currentByteCount = 2;
                    else
                        currentByteCount++;
                }else {
                    // A different byte, or a run already at 255, closes the open run by writing
                    // its count, so a 256th equal byte starts a new entry.
                    if (currentByteCount > 0){
                        rleData.add((byte) currentByteCount);
                        currentByteCount = 0;
                    }
                    storeByteValue = true;
                }

                if (storeByteValue) {
                    rleData.add(currentByte);
                    previousByte = currentByte;
                }
            }
        }

        if (currentByteCount > 0) {
            rleData.add((byte) currentByteCount);
        }

        //Fill the truncated bytes
        int truncatedWidth = 0;
        // Pads the height up to the next multiple of 8 with zero rows; for example, height 44 with
        // 30 bytes per row gives 4 rows, or 120 zero bytes.
        if (bitmap.heightInPixels % 8 != 0)
            truncatedWidth = (8 - (bitmap.heightInPixels % 8 ));

        truncatedWidth *= bitmapWidthInBytes;

        // The padding goes out as zero runs of at most 255 bytes, each written as 00 00 n: 120
        // becomes 00 00 0x78, and 600 becomes two 255-blocks followed by 00 00 0x5A.
        int largeBlocks = truncatedWidth / bytesMaxValue;
        int remainingBlocks = truncatedWidth % bytesMaxValue;

        for (i = 0; i < largeBlocks; i++) {
            rleData.add((byte) 0x00);
            rleData.add((byte) 0x00);
            rleData.add((byte) bytesMaxValue);
        }

        if (remainingBlocks > 0) {
            rleData.add((byte) 0x00);
            // A single leftover zero is written on its own, because a run needs at least two
            // bytes.
            if (remainingBlocks >= 2) {
                rleData.add((byte) 0x00);
                rleData.add((byte) remainingBlocks);
            }
        }
        return rleData;
    }

    /**
     * Sends the request, then reads into responseData until readEndByte or the timeout;
     * readFirmwareVersion treats the returned value as a byte count.
     */
    protected int executeCommand(byte[] sendData, byte[] responseData, byte readEndByte) {
        mSerialPort.SendData(sendData);
        return mSerialPort.ReceiveWithTimeout(responseData, mCommandTimeOut, readEndByte);
    }

    /**
     * Sends firmware info command to DISPLAY.
     */
    private void readFirmwareVersion() {
        byte[] response = new byte[16];
        int readCount = executeCommand(new byte[]{}, response, (byte) 0);
        // With no reply the defaults stay in place, so graphics remain disabled.
        if (readCount > 0) {
            mFirmwareVersionStr = bytesToString(response);
            String[] dots = mFirmwareVersionStr.split("[.]");
            // A reply such as "3.4" gives major 3 and minor 4; a reply with no dot or with
            // non-digits makes this line throw.
            mFwVersionMajor = Integer.parseInt(dots[0]);
            mFwVersionMinor = Integer.parseInt(dots[1]);
        }
    }

    /**
     * Transforms byte array to String.
     *
     * @param response Source byte array.
     * @return Transformed String.
     */
    private String bytesToString(byte[] response) {
        int cutIndex = 0;
        while (cutIndex < response.length) {
            if (response[cutIndex] == 0)
                break;

            cutIndex++;
        }

        // Decoded with the platform default charset up to the first zero byte; for example, '3'
        // '.' '4' 0 gives "3.4".
        return new String(response, 0, cutIndex);
    }

    public void setHexInput(boolean hexInput) {
        mHexInput = hexInput;
    }

    public boolean getHexInput() {
        return mHexInput;
    }
}
