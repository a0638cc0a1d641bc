/*
 * Drives a receipt printer over a serial connection by emitting ESC, FS and GS byte sequences.
 * Text and font commands are queued as byte jobs in pendingJobs, and cut with EXECUTE drains that
 * queue: it writes each job, uploads a bitmap and user-defined characters at marker jobs, and
 * polls a status byte after each write. printText, reached through reset, loads the printer's
 * capabilities once, selects a code page and marks the printer opened; most output methods call
 * reset first when it is not opened. Scheduled jobs are persisted through DisabledPrinterDocStore
 * so that open can restore an unfinished document, and status and cash drawer results reach the
 * PrinterService as input events.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.content.Context;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.toast.ToastHelper;
import com.belvinia.ecroandroid.ecroservice.ni.events.CashDrawerInputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.events.PrinterInputEvent;
import com.belvinia.ecroandroid.helpers.ContextHolder;
import com.belvinia.ecroandroid.peripherals.ports.SerialConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConnection;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

public class EscPosPrinter implements Printer {

    /**
     * Sent as the ESC 'M' argument when the font scale is HALF; any other scale sends 0x30
     * instead.
     */
    private final static byte HALF_SIZE_FLAG = 0x31;
    private final static byte NORMAL_SIZE_FLAG = 0x00;
    /**
     * Sent as the GS '!' argument for DOUBLE scale; every other scale sends NORMAL_SIZE_FLAG.
     */
    private final static byte DOUBLE_SIZE_FLAG = 0x01;
    private final static byte WIDE_FLAG = 0x01;
    private final static byte BOLD_FLAG = 0x02;
    private final static byte UNDERLINE_FLAG = 0x04;

    /**
     * Read timeout for each status byte in checkStatus and for each query in readPrinterInfo.
     */
    private final static int DEFAULT_TIMEOUT_MS = 1000;
    private final static int LINE_FEED_COUNT = 10;
    /**
     * Shorter timeout used only by release when it reads the cash drawer status byte.
     */
    private final static int STATUS_TIMEOUT_MS = 150;
    private final static int ONE_UNIT = 1;
    private final static byte STATUS_BIT_1 = 1;
    private final static byte STATUS_BIT_2 = 2;
    private final static byte STATUS_BIT_4 = 4;
    private final static byte STATUS_BIT_8 = 8;
    private final static byte STATUS_BIT_16 = 16;
    private final static byte STATUS_BIT_32 = 32;
    private final static byte STATUS_BIT_64 = 64;
    /**
     * Java bytes are signed, so the top bit 0x80 can only be written as -128.
     */
    private final static byte STATUS_BIT_128 = -128;

    private static final byte ERROR_BIT_1      = 0b00000001;
    private static final byte ERROR_BIT_2      = 0b00000010;
    private static final byte HEAD_UP_BIT      = 0b00000100;
    private static final byte ERROR_BIT_8      = 0b00001000;
    private static final byte ERROR_BIT_16     = 0b00010000;
    private static final byte PAPER_END_BIT    = 0b00100000;
    private static final byte ERROR_BIT_64     = 0b01000000;
    /**
     * The cast is required because the literal is 128, which is outside the signed byte range.
     */
    private static final byte ERROR_BIT_128    = (byte) 0b10000000;
    private static final byte NO_FLAGS = 0b00000000;

    /**
     * checkStatus accepts a reply as a status byte only when both of these bits are set.
     */
    private static final byte STATUS_MASK = ERROR_BIT_2 | ERROR_BIT_16;

    public static final String PERIPHERAL_NAME_KEY = "PERIPHERAL_PRINTER_NAME";
    public static final String HAS_AUTOCUTTER_KEY = "PERIPHERAL_PRINTER_HAS_AUTOCUTTER";
    public static final String USER_DEFINED_CHARS_KEY = "PERIPHERAL_PRINTER_SUPPORTS_USER_DEFINED_CHARACTERS";
    public static final String MAJOR_VERSION_KEY = "PERIPHERAL_PRINTER_MAJOR_VERSION";
    public static final String MINOR_VERSION_KEY = "PERIPHERAL_PRINTER_MINOR_VERSION";
    public static final String VERSION_IS_ALPHA_KEY = "PERIPHERAL_PRINTER_VERSION_IS_ALPHA";


    public static final String EMPTY_STRING = "";

    public static final String UNKNOWN_NAME = "Unknown";
    private static final String EMPTY = "";
    private static final int ZERO = 0;
    /**
     * feedLines multiplies by this and clamps the result to 0xFF: 5 lines send 150, while 9 lines
     * would give 270 and are clamped to 255.
     */
    private static final int MAX_LINES_PER_FEED = 30;
    private static final int MAX_BITMAP_BYTES = 250;
    private final static byte CMD_ALIGN = 0x04;
    private final static byte CMD_FONT = 0x10;
    private final static byte ESC_CODE = 0x1b;
    private final static byte FS_CODE = 0x1c;
    private final static byte GS_CODE = 0x1d;

    /**
     * These code page values are selected by encodingCode and sent as the third byte of ESC 't'.
     */
    private final static byte CMD_SELECT_CODEPAGE_1250 = 0x2A;

    private final static byte CMD_SELECT_CODEPAGE_1252 = 0x10;

    private final static byte CMD_SELECT_CODEPAGE_1255 = 0x21;

    private final static byte CMD_SELECT_CODEPAGE_1257 = 0x1A;

    private final static byte CMD_SELECT_CODEPAGE_1258 = 0x29;

    private final static byte CMD_SELECT_CODEPAGE_936 = 0x2B;

    private final static byte CMD_SELECT_CODEPAGE_DEFAULT = 0x10;

    private final static byte CMD_SELECT_CODEPAGE_CN = 0x30;


    /**
     * The single serial link used for every write and read, configured for 38400 baud with RTS/CTS
     * flow control.
     */
    private SerialPortConnection port =
            new SerialPortConnection(EMPTY,
                    new SerialConfig(SerialConfig.BaudRate.BAUD_RATE_38400, SerialConfig.FlowControl.FLOW_CONTROL_RTS_CTS),
                    0);
    /**
     * Cleared at the start of each checkStatus poll and set again only when a healthy status byte
     * arrives; the output methods write nothing while it is false.
     */
    private boolean connected = true;
    /**
     * Set only by printText, which reset calls; output methods call reset first while this is
     * still false.
     */
    private boolean opened = false;
    private String encodingName = "windows-1252";
    private PrinterService service = null;
    /**
     * Stays null until the first printText. buildCutCommand and sendUserDefinedChars dereference
     * it, so printText must have run before either is called.
     */
    private PrinterStatus printerStatus = null;
    /**
     * Ordered byte commands waiting to be printed. Zero-length entries mark where the bitmap goes,
     * and entries equal to a cut command divide the queue into documents.
     */
    private ArrayList<byte[]> pendingJobs = new ArrayList<>();
    /**
     * cut sets this for the length of one EXECUTE and then restores FULL; finish reads it.
     */
    private CutMode cutMode = CutMode.FULL;
    /**
     * Jobs are matched with Arrays.equals, so any zero-length job counts as a bitmap marker, not
     * only this instance.
     */
    final byte[] EMPTY_JOB = new byte[]{};
    /**
     * Id of the last bitmap uploaded. sendPendingBitmap skips any pending bitmap with the same id,
     * and because this starts at 0, a bitmap with id 0 is not sent until a bitmap with another id
     * has been.
     */
    private int lastBitmapId = 0;
    private PrinterBitmap pendingBitmap = null;
    private final byte[] bitOrderTable = new byte[]{};
    /**
     * Cleared after each bitmap upload so that the user-defined characters are sent again
     * afterwards.
     */
    private boolean userCharsSent = false;


    /**
     * Attaches an id to the pixel data so that an upload is not repeated for the same image.
     */
    private class PrinterBitmap extends BitmapSimple {
        int bitmapId;
    }

    /**
     * Capabilities that are cached in SharedPreferences. An empty name means the printer has never
     * been probed, and UNKNOWN_NAME means a probe got no reply.
     */
    private class PrinterStatus {
        String name = null;
        boolean hasAutocutter = false;
        boolean supportsUserDefinedChars = false;
        int majorVersion = ZERO;
        int minorVersion = ZERO;
        int reserved = ZERO;

        boolean versionIsAlpha = false;
    }

    public EscPosPrinter(PrinterService service) {
        this.service = service;
        open();
        // open may have restored a stored document. If it did, the printer is initialised and the
        // document is drained through cancel, which ends with no feed or cut.
        if (pendingJobs.size() > ZERO) {
            if (!opened) {
                reset();
            }
            if (connected) {
                cancel();
            }
        }
    }

    /**
     * Polls one reply byte up to 10 times, retrying only on short reads. A reply counts as a
     * status byte only if bits 1 and 128 are clear and bits 2 and 16 are both set. Head-up,
     * paper-end and bit-64 faults are then checked in that order. Examples: 0x12 means connected,
     * 0x36 is reported as head up, and 0x13 is rejected. Events are sent when a response is
     * expected or when the printer is not connected, so routine polls of a healthy printer stay
     * silent.
     */
    private void checkStatus(boolean responseExpected) {
        PrinterInputEvent error = null;
        final int TRIES = 10;

        for (int i = ZERO; i < TRIES; ) {
            port.onConnected();
            port.write(new byte[]{});
            byte[] single = new byte[ONE_UNIT];
            // Cleared before every read so that any outcome other than a healthy status byte
            // leaves the printer marked disconnected.
            connected = false;
            if (port.readBytes(single, DEFAULT_TIMEOUT_MS) != single.length) {
                if (i < TRIES - 1) {
                    i++;
                    continue;
                }
                // After the last failed read, single[0] is still 0 and fails the mask test, so the
                // disconnect error is kept.
                error = new PrinterInputEvent("Error_Disconnect_R");
            }
            if ((single[ZERO] & ~(STATUS_BIT_2 | STATUS_BIT_4 | STATUS_BIT_8 | STATUS_BIT_16 | STATUS_BIT_32 | STATUS_BIT_64)) == ZERO &&
                    (single[ZERO] & STATUS_MASK) == STATUS_MASK) {
                if ((single[ZERO] & STATUS_BIT_4) != ZERO) {
                    error = new PrinterInputEvent("Error_HeadUp_R");
                } else if ((single[ZERO] & STATUS_BIT_32) != ZERO) {
                    error = new PrinterInputEvent("Error_PaperEnd_R");
                } else if ((single[ZERO] & STATUS_BIT_64) != ZERO) {
                    error = new PrinterInputEvent("Error");
                } else {
                    connected = true;
                    error = new PrinterInputEvent("");
                }
            }
            break;
        }

        // A byte that arrived but failed the validity test ends up here as a generic error.
        if (error == null && !connected) {
            error = new PrinterInputEvent("Error");
        }

        if (!responseExpected && connected) {
            return;
        }

        service.onInputEvent(error);
    }

    /**
     * Builds the paper feed and cut command for the given cut mode.
     */
    private byte[] buildCutCommand(CutMode cutMode) {
        // A feed is added only for PARTIAL or FULL, and only when the printer name is not
        // UNKNOWN_NAME: 110 units with an autocutter and 160 without. FULL with an autocutter
        // yields ESC 'd' 110 ESC 'i', and NONE yields an empty array. The same mode and status
        // always give the same bytes, which is how cut recognises queued cut jobs.
        int feedLength = ZERO;
        if ((cutMode == CutMode.PARTIAL || cutMode == CutMode.FULL) && !printerStatus.name.equals(UNKNOWN_NAME)) {
            if (printerStatus.hasAutocutter) {
                feedLength = 110;
            } else {
                feedLength = 160;
            }
        }
        // The length depends on the mode, so bytes are collected in a list and copied into a
        // primitive array afterwards.
        ArrayList<Byte> b = new ArrayList<>();
        if (feedLength > ZERO) {
            b.add(ESC_CODE);
            b.add((byte) 'd');
            // The cast keeps the low 8 bits, so a length of 160 goes out as 0xA0.
            b.add((byte) feedLength);
        }

        if (cutMode == CutMode.FULL) {
            b.add(ESC_CODE);
            b.add((byte) 'i');
        } else if (cutMode == CutMode.PARTIAL) {
            b.add(ESC_CODE);
            b.add((byte) 'm');
        }

        byte[] array = new byte[b.size()];
        int at = ZERO;
        for (Byte el : b) {
            array[at++] = el;
        }

        return array;
    }

    private void sendCutCommand(CutMode cutMode) {
        // Makes sure the printer is initialised. When disconnected, no cut is written; NONE
        // produces no bytes, but its status poll still runs.
        if (!opened) {
            reset();
        }
        if (connected) {
            byte[] command = buildCutCommand(cutMode);

            if (command.length > ZERO) {
                port.write(command);
            }
            checkStatus(false);
        }
    }

    private boolean isVersionSupportingUserChars(PrinterStatus printerStatus) {
        // Requires version 3.4 or later: 3.3 and 2.9 give false, while 3.4 and 4.0 give true.
        return (printerStatus.majorVersion == 3 && printerStatus.minorVersion >= 4) ||
                (printerStatus.majorVersion > 3);
    }

    private void setEncoding(String encodingName) {
        // A null name falls back to windows-1252, which is also the field's initial value.
        if (encodingName == null) {
            encodingName = "windows-1252";
        }
        this.encodingName = encodingName;
    }

    /**
     * Checks whether the printer is responding to commands. Sends an empty payload and waits for
     * the three byte acknowledgement in response.
     */
    private boolean isPrinterResponding(int timeout) {
        // Returns true only if exactly three bytes arrive within the timeout and they match C, H,
        // D in order; a partial reply counts as not responding.
        port.onConnected();
        port.write(new byte[]{});
        byte[] expected = new byte[]{'C', 'H', 'D'};
        byte[] response = new byte[expected.length];
        int read = port.readBytes(response, timeout);
        return read == expected.length
                && response[0] == expected[0]
                && response[1] == expected[1]
                && response[2] == expected[2];
    }

    /**
     * Maps the stored encoding name to a code page byte. Any unrecognised name gets the
     * windows-1252 value, so the printer always receives a valid selection.
     */
    private byte encodingCode() {
        if (encodingName.equals("windows-936")) {
            return CMD_SELECT_CODEPAGE_936;
        } else if (encodingName.equals("windows-1250")) {
            return CMD_SELECT_CODEPAGE_1250;

        } else if (encodingName.equals("windows-1252")) {
            return CMD_SELECT_CODEPAGE_1252;
        } else if (encodingName.equals("windows-1255")) {
            return CMD_SELECT_CODEPAGE_1255;
        } else if (encodingName.equals("windows-1257")) {
            return CMD_SELECT_CODEPAGE_1257;
        } else if (encodingName.equals("windows-1258")) {
            return CMD_SELECT_CODEPAGE_1258;
        }
        return CMD_SELECT_CODEPAGE_1252;
    }

    private boolean hasBitmap() {
        return pendingBitmap != null;
    }


    private void sendPendingBitmap() {
        // Nothing is sent without a pending bitmap, or when its id matches the bitmap uploaded
        // last.
        if (!hasBitmap()) {
            return;
        }
        if (lastBitmapId == pendingBitmap.bitmapId) {
            return;
        }
        String message = "Sending bitmap to printer... Please wait.";
        ToastHelper.showLongToast(ContextHolder.getContext(), message);
        byte[] rendered = renderBitmap(pendingBitmap);
        port.write(rendered);
        checkStatus(false);
        // The bitmap upload invalidates the characters sent earlier, so the following
        // sendUserDefinedChars call in cut sends them again.
        userCharsSent = false;
        // The id is recorded only after the write and the status poll, so the same bitmap is not
        // uploaded again.
        lastBitmapId = pendingBitmap.bitmapId;
    }


    private void sendUserDefinedChars() {
        // Sends the user defined characters once, if the printer supports them
        PrinterCommand pc = new PrinterCommand();
        // The command bytes and the payload are each written only when non-null. The flag is set
        // even when both are null, so nothing is retried until a bitmap upload clears it.
        if (printerStatus.supportsUserDefinedChars &&
                pc.supportsRaw() && !userCharsSent) {
            byte[] commandBytes = pc.getCommandBytes();
            if (commandBytes != null) {
                port.write(commandBytes);
            }
            byte[] payload = pc.getPayload();
            if (payload != null) {
                port.write(payload);
            }
            userCharsSent = true;
        }
    }

    /**
     * Reads the printer information from the printer, unless it is already stored.
     */
    private PrinterStatus readPrinterInfo() {
        // Stored values come first. An empty name means the printer has never been probed, so
        // three queries follow in sequence: an option byte whose bit 2 flags the autocutter, a
        // version string of up to 16 bytes ending in a zero byte, and a name of the same form.
        PrinterStatus info = loadPrinterInfo();

        if (info.name.equals(EMPTY_STRING)) {
            // Read autocutter flag
            port.write(new byte[]{});
            byte[] option = new byte[ONE_UNIT];
            if (port.readBytes(option, DEFAULT_TIMEOUT_MS) == option.length) {
                info.hasAutocutter = 0 != (option[ZERO] & STATUS_BIT_2);
                // Read printer firmware version
                port.write(new byte[]{});
                byte[] cString = new byte[16];
                if (port.readUntil(cString, DEFAULT_TIMEOUT_MS, (byte) ZERO) > ZERO) {
                    // trim also strips the zero bytes left in the unused tail of the buffer.
                    String version = new String(cString).trim();
                    String[] tokens = version.split("[.]");
                    // A reply such as "3.4.alpha" gives major 3, minor 4 and versionIsAlpha true.
                    info.majorVersion = Integer.parseInt(tokens[ZERO]);
                    info.minorVersion = Integer.parseInt(tokens[ONE_UNIT]);
                    if (tokens.length > 2) {
                        info.versionIsAlpha = tokens[2].toUpperCase().contains("ALPHA");
                    }
                }
                // If no version was read, both numbers stay 0, so user-defined characters are
                // marked as unsupported.
                info.supportsUserDefinedChars = isVersionSupportingUserChars(info);

                // Read printer name
                byte[] name = new byte[16];
                port.write(new byte[]{});
                if (port.readUntil(name, DEFAULT_TIMEOUT_MS, (byte) ZERO) > ZERO) {
                    info.name = new String(name).trim();
                } else {
                    info.name = UNKNOWN_NAME;
                }

            } else {
                // A silent printer is saved as UNKNOWN_NAME, so it is not probed again, and
                // buildCutCommand then adds no feed.
                info.name = UNKNOWN_NAME;
                info.hasAutocutter = false;
            }
            savePrinterInfo(info);
        }
        return info;
    }

    @Override
    public void reset() {
        // Each reset re-initialises through printText with windows-936, replacing any encoding
        // chosen earlier.
        String encodingName = "windows-936";
        printText(encodingName);
    }

    @Override
    public void feedLines(int lines) {
        if (!opened) {
            reset();
        }
        if (connected) {
            byte[] command = new byte[]{
                    (byte) Math.min(0xFF, lines * MAX_LINES_PER_FEED)
            };
            // Charset.forName uses the current encodingName, so the stored name must be one the
            // platform supports.
            port.write(EMPTY.getBytes(Charset.forName(encodingName)));
            port.write(command);
            checkStatus(false);
        }
    }

    @Override
    public void cut(CutMode cutMode, PrintTiming timing) {
        // EXECUTE drains the queue now; SCHEDULE only appends a cut job.
        if (timing == PrintTiming.EXECUTE) {
            if (!opened) {
                reset();
            }
            this.cutMode = cutMode;
            checkStatus(false);

            // Each queued job is compared with all three cut encodings so that cut jobs are
            // recognised by their content.
            byte[] nc = buildCutCommand(CutMode.NONE);
            byte[] pc = buildCutCommand(CutMode.PARTIAL);
            byte[] fc = buildCutCommand(CutMode.FULL);
            // Each pass writes jobs up to and including the first cut job, then drops them from
            // the queue. For example, [A, marker, B, cut, C] writes A, the bitmap, B and the cut,
            // leaving [C]. The next pass writes C, reaches the end, sends the final cut for
            // cutMode and calls open.
            while (pendingJobs.size() != ZERO) {
                int end = ZERO;
                for (end = ZERO; end < pendingJobs.size(); end++) {
                    byte[] job = pendingJobs.get(end);
                    // Returning here leaves pendingJobs unchanged, including jobs already written
                    // in this pass, and skips restoring cutMode to FULL.
                    if (!connected) {
                        return;
                    }
                    if (Arrays.equals(job, EMPTY_JOB)) {
                        // Bitmap marker
                        sendPendingBitmap();
                        sendUserDefinedChars();
                    } else if (Arrays.equals(job, nc) ||
                            Arrays.equals(job, pc) ||
                            Arrays.equals(job, fc)) {
                        // Cut
                        if (!connected) {
                            return;
                        }
                        port.write(job);
                        checkStatus(false);

                        // The stored copy of the document is cleared only after a cut, and only if
                        // the printer answers within 5000 ms.
                        if (DisabledPrinterDocStore.getInstance().isAvailable() && isPrinterResponding(5000)) {
                            DisabledPrinterDocStore.getInstance().clear(); // clear persistent doc
                        }

                        break;
                    }
                    port.write(job);
                    checkStatus(false);
                }
                // end is below the size only after a break on a cut at index end; the jobs after
                // it become the new queue.
                if (end < pendingJobs.size()) {
                    ArrayList<byte[]> newList = new ArrayList<>();
                    for (int i = end + 1; i < pendingJobs.size(); i++) {
                        newList.add(pendingJobs.get(i));
                    }
                    pendingJobs = newList;
                } else {
                    sendCutCommand(cutMode);
                    open();
                }
            }
            this.cutMode = CutMode.FULL;
        } else if (timing == PrintTiming.SCHEDULE) {
            // The whole queue is saved after each scheduled cut so that open can restore it later.
            pendingJobs.add(buildCutCommand(cutMode));
            DisabledPrinterDocStore.getInstance().save(pendingJobs);
        }
    }

    @Override
    public void sendCommand(FontScale fontScale, byte[] buffer) {
        // Every job carries its own font prefix: ESC 'M' selects half or standard size, and GS '!'
        // selects double or normal. The command is 6 bytes plus the buffer.
        byte[] setDefaultFont = new byte[]{ESC_CODE, 'M', fontScale == FontScale.HALF ? (byte) HALF_SIZE_FLAG
                : (byte) 0x30};
        byte[] setFont = new byte[]{GS_CODE, '!', fontScale == FontScale.DOUBLE ? (byte) DOUBLE_SIZE_FLAG
                : (byte) NORMAL_SIZE_FLAG};

        byte[] command = new byte[setDefaultFont.length + setFont.length + buffer.length];

        int position = 0;
        System.arraycopy(setDefaultFont, 0, command, position, setDefaultFont.length);
        position += setDefaultFont.length;
        System.arraycopy(setFont, 0, command, position, setFont.length);
        position += setFont.length;
        System.arraycopy(buffer, 0, command, position, buffer.length);


        // The command is only queued here; nothing reaches the port until cut runs with EXECUTE.
        pendingJobs.add(command);
    }

    public void savePrinterInfo(PrinterStatus printerStatus) {
        // A null name is stored as empty, so the next load triggers a new probe.
        if (printerStatus.name == null) {
            printerStatus.name = EMPTY_STRING;
        }
        if (printerStatus.name.isEmpty()) {
            printerStatus.name = EMPTY_STRING;
        }
        // Each field goes into its own preferences file named by its key, and apply writes
        // asynchronously.
        ContextHolder.getContext().getSharedPreferences(PERIPHERAL_NAME_KEY, Context.MODE_PRIVATE).edit()
                .putString(PERIPHERAL_NAME_KEY, printerStatus.name).apply();
        ContextHolder.getContext().getSharedPreferences(HAS_AUTOCUTTER_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean(HAS_AUTOCUTTER_KEY, printerStatus.hasAutocutter).apply();
        ContextHolder.getContext().getSharedPreferences(USER_DEFINED_CHARS_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean(USER_DEFINED_CHARS_KEY, printerStatus.supportsUserDefinedChars).apply();
        ContextHolder.getContext().getSharedPreferences(MAJOR_VERSION_KEY, Context.MODE_PRIVATE).edit()
                .putInt(MAJOR_VERSION_KEY, printerStatus.majorVersion).apply();
        ContextHolder.getContext().getSharedPreferences(MINOR_VERSION_KEY, Context.MODE_PRIVATE).edit()
                .putInt(MINOR_VERSION_KEY, printerStatus.minorVersion).apply();
        ContextHolder.getContext().getSharedPreferences(VERSION_IS_ALPHA_KEY, Context.MODE_PRIVATE).edit()
                .putBoolean(VERSION_IS_ALPHA_KEY, printerStatus.versionIsAlpha).apply();
    }

    @Override
    public void printText(String encodingName) {
        // Capabilities are loaded or probed only on the first call; after that the cached status
        // is reused.
        if (null == printerStatus) {
            printerStatus = readPrinterInfo();
        }
        // Forced to true so that this initialisation proceeds; the checkStatus call below then
        // sets the real value.
        connected = true;

        setEncoding(encodingName);

        port.write(new byte[]{});
        final byte[] selectEncoding = {0x1b, 't', encodingCode()};
        port.write(selectEncoding);
        port.write(new byte[]{});
        sendUserDefinedChars();
        opened = true;


        // With responseExpected true, an event is always delivered, including the empty-text event
        // for a healthy printer.
        checkStatus(true);
    }

    public void setBitmap(byte[] bitmap, int heightInPixels, int widthInPixels, int bitmapId) {
        // Pixels are packed 8 per byte along each row, so the width must be a multiple of 8. A
        // width of 384 gives 48 bytes per row, while a width of 100 clears the pending bitmap, and
        // addBitmapMarker then queues nothing.
        if (widthInPixels % 8 != 0) {
            pendingBitmap = null;
            return;
        }
        pendingBitmap = new PrinterBitmap();
        pendingBitmap.bitmap = bitmap;
        pendingBitmap.heightInPixels = heightInPixels;
        pendingBitmap.widthInPixels = widthInPixels;
        pendingBitmap.bitmapId = bitmapId;

    }

    /**
     * Converts the bitmap to the printer's column-oriented raster command.
     */
    byte[] renderBitmap(PrinterBitmap bitmap) {
        // The height is rounded up to whole bytes: 20 pixels give 2 + 1 = 3 bytes. With a width of
        // 16, that is 48 bytes of output.
        int pad = bitmap.heightInPixels % 8 == ZERO ? ZERO : 1;
        int heightInBytes = bitmap.heightInPixels / 8 + pad;
        int bmpSize = heightInBytes * bitmap.widthInPixels;
        BitSet bmpBits = new BitSet(bmpSize * 8);

        int end = ZERO;
        int mask = 1;
        int widthInBytes = bitmap.widthInPixels / 8;
        // The row-major source is read one column at a time. Pixel (i, j) comes from byte j *
        // widthInBytes + i / 8, and the bit is picked by mask, which advances once per column and
        // wraps from 128 back to 1 every 8 columns.
        for (int i = ZERO; i < bitmap.widthInPixels; i++) {
            for (int j = ZERO; j < bitmap.heightInPixels; j++) {
                byte b = bitmap.bitmap[j * widthInBytes + i / 8];
                boolean one = (b & mask) != ZERO;
                // The bit's position within its output byte is remapped through bitOrderTable.
                bmpBits.set(end & ~7 | bitOrderTable[end & 7], one);
                end++;
            }
            // Skips the padding bits so that each column starts on a byte boundary; a height of 20
            // skips 24 - 20 = 4 bits.
            end += (8 * heightInBytes - bitmap.heightInPixels);
            mask <<= 1;
            if (mask == 0x100) {
                mask = 1;
            }
        }

        // FS 'q' followed by the width in bytes and the height in bytes, each with a zero after
        // it.
        byte[] header = new byte[]{
                FS_CODE, 'q', ZERO,
                (byte) (bitmap.widthInPixels / 8), ZERO,
                (byte) heightInBytes, ZERO
        };
        byte[] bmpBytes = bmpBits.toByteArray();
        // BitSet.toByteArray drops trailing zero bytes, so the array is padded back to exactly
        // bmpSize.
        bmpBytes = Arrays.copyOf(bmpBytes, bmpSize);

        // A byte of 1, 2 or 4 following 0x10 0x04 in the data is replaced by 8
        byte dle = 0x10;
        byte eot = 0x04;
        byte two = 0x02;
        byte one = 0x01;
        // Traced values: 1 becomes 2, 4 and finally 8; 2 and 4 also reach 8, and 8 is written back
        // unchanged. All other values are left as they are.
        for (int i = 2; i < bmpBytes.length; i++) {
            if (bmpBytes[i - 2] == dle && bmpBytes[i - 1] == eot) {
                byte value = bmpBytes[i];
                if (value == one) {
                    value <<= 1;
                }
                if (value == two) {
                    value <<= 1;
                }
                if (value == two * 2) {
                    value <<= 1;
                }
                if (value == two * 4) {
                    bmpBytes[i] = value;
                }
            }
        }
        byte[] payload = new byte[header.length + bmpBytes.length];
        System.arraycopy(header, ZERO, payload, ZERO, header.length);
        System.arraycopy(bmpBytes, 0, payload, header.length, bmpBytes.length);
        return payload;
    }

    @Override
    public void open() {
        // A stored document that loads successfully is kept as the queue; otherwise the queue ends
        // up empty.
        if (DisabledPrinterDocStore.getInstance().hasStoredDocument()) {
            pendingJobs = DisabledPrinterDocStore.getInstance().load();
            if (pendingJobs != null) {
                return;
            }
            pendingJobs = new ArrayList<>();
        }
        pendingJobs.clear();

    }

    @Override
    public void setDensity(int density) {
        // Ensures the printer is initialised before writing.
        if (!opened) {
            reset();
        }

        byte[] payload = {};
        port.write(payload);
    }

    @Override
    public boolean isFeatureSupported(String feature) {
        return feature.equals("") || feature.equals("");
    }

    @Override
    public void cancel() {
        // Drains the queue with NONE, so the final step adds no feed or cut after the last job.
        cut(CutMode.NONE, PrintTiming.EXECUTE);
    }

    @Override
    public void finish() {
        // Re-initialises the printer and reports its status first, then drains the queue, ending
        // with the current cutMode.
        reset();
        cut(cutMode, PrintTiming.EXECUTE);
    }

    @Override
    public void release() {
        // Reads the cash drawer from a single status byte with the short timeout, separately from
        // checkStatus.
        if (!opened) {
            reset();
        }
        port.onConnected();
        port.write(new byte[]{});
        byte[] single = new byte[ONE_UNIT];
        CashDrawerInputEvent event = null;
        if (port.readBytes(single, STATUS_TIMEOUT_MS) != single.length) {
            event = new CashDrawerInputEvent("Error");
        } else {
            // Bit 4 set means open; a short read is reported as an error instead.
            boolean open = (single[ZERO] & STATUS_BIT_4) > ZERO;
            event = new CashDrawerInputEvent(open ? "Open"
                    : "Closed");
        }
        service.onInputEvent(event);
    }

    public void addBitmapMarker() {
        // The marker is queued only while a bitmap is pending; cut uploads the bitmap when it
        // reaches that position.
        if (hasBitmap()) {
            pendingJobs.add(EMPTY_JOB);
        }
    }

    /**
     * Returns the id of the bitmap last uploaded, not the one pending.
     */
    public int getBitmapId() {
        return lastBitmapId;
    }

    public PrinterStatus loadPrinterInfo() {
        // Missing values default to an empty name, false and 0; the empty name makes
        // readPrinterInfo probe the printer.
        PrinterStatus printerStatus = new PrinterStatus();
        printerStatus.name = ContextHolder.getContext().getSharedPreferences(PERIPHERAL_NAME_KEY, Context.MODE_PRIVATE)
                .getString(PERIPHERAL_NAME_KEY, EMPTY_STRING);
        printerStatus.hasAutocutter = ContextHolder.getContext().getSharedPreferences(HAS_AUTOCUTTER_KEY, Context.MODE_PRIVATE)
                .getBoolean(HAS_AUTOCUTTER_KEY, false);
        printerStatus.supportsUserDefinedChars = ContextHolder.getContext().getSharedPreferences(USER_DEFINED_CHARS_KEY, Context.MODE_PRIVATE)
                .getBoolean(USER_DEFINED_CHARS_KEY, false);
        printerStatus.majorVersion = ContextHolder.getContext().getSharedPreferences(MAJOR_VERSION_KEY, Context.MODE_PRIVATE)
                .getInt(MAJOR_VERSION_KEY, 0);
        printerStatus.minorVersion = ContextHolder.getContext().getSharedPreferences(MINOR_VERSION_KEY, Context.MODE_PRIVATE)
                .getInt(MINOR_VERSION_KEY, 0);
        printerStatus.versionIsAlpha = ContextHolder.getContext().getSharedPreferences(VERSION_IS_ALPHA_KEY, Context.MODE_PRIVATE)
                .getBoolean(VERSION_IS_ALPHA_KEY, false);
        return printerStatus;
    }
}
