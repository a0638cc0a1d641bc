package my.devicesdk.lib;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ESC/POS printer command helper methods.
 * Provides factory methods for common ESC/POS control sequences
 * including text formatting, QR codes, barcodes, and paper cutting.
 */
public class PrinterCommands {

    // Charset used to encode text
    public static String charset = "GB2312";

    /**
     * Generates a partial paper cut command.
     *
     * @return byte array for partial cut command
     */
    public static byte[] partialCutCommand() {
        return partialCut();
    }

    /**
     * Generates a paper cut command.
     *
     * @param paperCutType cut type
     * @return byte array for cut command
     */
    public static byte[] cutPaper(int paperCutType) {
        return cutCommand(paperCutType);
    }

    /**
     * Generates a QR code print command.
     *
     * @param qrModuleSize QR parameter ('1', '2' or '3')
     * @param code         the QR code content string
     * @return byte array for QR code command
     */
    public static byte[] qrCode(int qrModuleSize, String code) {
        return buildQrCode(qrModuleSize, code);
    }

    /**
     * Encodes a bitmap for printing.
     *
     * @param bitmap    the bitmap to encode
     * @param paperType value passed to the image encoder
     * @return byte array containing image commands
     */
    public static byte[] printBitmap(Bitmap bitmap, int paperType) {
        return encodeBitmap(bitmap, paperType);
    }

    /**
     * Converts a tag-formatted string to ESC/POS byte array.
     *
     * @param str input string with embedded tags
     * @return byte array of formatted text
     */
    public static byte[] formatText(String str) {
        return convertTags(str);
    }

    /**
     * Generates a barcode print command through the image encoder.
     *
     * @param code        the barcode content string
     * @param barcodeType value passed to the image encoder
     * @return byte array for barcode command
     */
    public static byte[] barcode(String code, int barcodeType) {
        return encodeSymbol(code, barcodeType);
    }

    /**
     * Converts text with formatting to ESC/POS byte array.
     *
     * @param content         text content
     * @param alignMode       alignment (0 left, 1 center, 2 right)
     * @param characterWidth  style flags
     * @param characterHeight character size value
     * @return byte array of styled text
     */
    public static byte[] styledText(String content, int alignMode, int characterWidth, int characterHeight) {
        return alignedText(content, alignMode, characterWidth, characterHeight);
    }

    /**
     * Generates a barcode command with full parameter control.
     *
     * @param code        barcode content
     * @param barcodeType barcode type
     * @param height      barcode height (1-255)
     * @param width       barcode width (2-6)
     * @param hriPosition HRI character display position
     * @return byte array for barcode command
     */
    public static byte[] barcodeSymbol(String code, int barcodeType, int height, int width, int hriPosition) {
        return barcodeCommand(code, barcodeType, height, width, hriPosition);
    }

    /**
     * Issues a page form feed to print buffered content.
     *
     * @return byte array for page form feed
     */
    public static byte[] formFeed() {
        return pageFormFeed();
    }

    /**
     * Feeds a specified number of blank lines.
     *
     * @param lineCount number of lines to feed
     * @return byte array of blank line feeds
     */
    public static byte[] feedLines(int lineCount) {
        return feedLinesText(lineCount);
    }

    /**
     * Generates QR code print instructions.
     *
     * @param mode    QR parameter (ASCII chars: '1', '2', '3')
     * @param content QR code content
     * @return byte array for QR code command
     */
    public static byte[] buildQrCode(int mode, String content) {
        // mode is compared with character codes, so only the ASCII digits '1' to '3' (49 to 51)
        // pass; the plain integers 1 to 3 return {-5}.
        if (mode != '1' && mode != '2' && mode != '3') {
            return new byte[]{-5};
        }
        // A null content throws NullPointerException here rather than returning {-5}.
        if (content.equals("")) {
            return new byte[]{-5};
        }

        byte[] contentBytes;
        try {
            // Uses the shared static charset, so a call to setCharset on any thread changes these
            // bytes.
            contentBytes = content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("ZQPrinterCommon", "get Bytes failed");
            return new byte[]{-5};
        }

        int dataLength = contentBytes.length;
        // Three fixed 8-byte GS ( k blocks surround the data, hence 24 extra bytes; 10 content
        // bytes give a 34-byte command.
        byte[] qrCommand = new byte[dataLength + 24];

        qrCommand[0] = 0x1d;
        qrCommand[1] = 0x28;
        qrCommand[2] = 0x6b;
        qrCommand[3] = 0x03;
        qrCommand[4] = 0x00;
        qrCommand[5] = 0x31;
        qrCommand[6] = 0x41;
        qrCommand[7] = (byte) mode;

        // Store QR code data
        qrCommand[8] = 0x1d;
        qrCommand[9] = 0x28;
        qrCommand[10] = 0x6b;
        // pL and pH count the three bytes cn, fn and m plus the data, low byte first: 10 data
        // bytes give pL 13 and pH 0, 300 give 47 and 1, so the data must stay at or below 65532
        // bytes.
        qrCommand[11] = (byte) ((dataLength + 3) % 256);
        qrCommand[12] = (byte) ((dataLength + 3) / 256);
        qrCommand[13] = 0x31;
        qrCommand[14] = 0x50;
        qrCommand[15] = 0x30;

        int offset = 16;
        for (int i = 0; i < dataLength; i++) {
            qrCommand[i + offset] = contentBytes[i];
        }

        // This block prints the symbol held by the store block above, so it must stay after the
        // data.
        qrCommand[16 + dataLength] = 0x1d;
        qrCommand[17 + dataLength] = 0x28;
        qrCommand[18 + dataLength] = 0x6b;
        qrCommand[19 + dataLength] = 0x03;
        qrCommand[20 + dataLength] = 0x00;
        qrCommand[21 + dataLength] = 0x31;
        qrCommand[22 + dataLength] = 0x51;
        qrCommand[23 + dataLength] = 0x30;

        return qrCommand;
    }

    /**
     * Encodes a bitmap for printing.
     *
     * @param bitmap    the bitmap to encode
     * @param paperType value passed to the image encoder
     * @return byte array containing image commands
     */
    public static byte[] printBitmapImage(Bitmap bitmap, int paperType) {
        return rasterBitmap(bitmap, paperType);
    }

    /**
     * Converts a string to bytes using the configured charset.
     *
     * @param str text content
     * @return encoded byte array
     */
    public static byte[] textToBytes(String str) {
        return toBytes(str);
    }

    /**
     * Generates a barcode print command through the image encoder.
     *
     * @param code        the barcode content string
     * @param barcodeType value passed to the image encoder
     * @return byte array for barcode command
     */
    public static byte[] barcodeImage(String code, int barcodeType) {
        return encodeBarcode(code, barcodeType);
    }

    /**
     * Encodes a bitmap for printing.
     *
     * @param bitmap    the bitmap to encode
     * @param paperType value passed to the image encoder
     * @return byte array containing image commands, or {-5} on failure
     */
    public static byte[] encodeBitmap(Bitmap bitmap, int paperType) {
        byte[] imageCommands = PrinterImageEncoder.encodeBitmapRaster(bitmap, paperType);
        // A null from the encoder becomes the one-byte {-5} marker, so callers never receive null
        // from this method.
        if (imageCommands == null) {
            return new byte[]{-5};
        }
        return imageCommands;
    }

    /**
     * Encodes a barcode through the image encoder.
     *
     * @param content     the barcode content
     * @param textsyscode value passed to the image encoder
     * @return byte array containing barcode commands, or {-5} on failure
     */
    public static byte[] encodeSymbol(String content, int textsyscode) {
        byte[] imageCommands = PrinterImageEncoder.encodeFileRaster(content, textsyscode);
        if (imageCommands == null) {
            return new byte[]{-5};
        }
        return imageCommands;
    }

    /**
     * Generates partial paper cut command (ESC m).
     *
     * @return byte array containing partial cut instruction
     */
    public static byte[] partialCut() {
        byte[] m = {0x1b, 0x6d};
        return m;
    }

    /**
     * Generates text alignment command (ESC a).
     *
     * @param alignType alignment (0 left, 1 center, 2 right)
     * @return byte array containing alignment command
     */
    public static byte[] alignment(int alignType) {
        return alignmentCommand(alignType);
    }

    /**
     * Encodes a bitmap for printing.
     *
     * @param bitmap    the bitmap to encode
     * @param paperType value passed to the image encoder
     * @return byte array containing image commands, or {-5} on failure
     */
    public static byte[] rasterBitmap(Bitmap bitmap, int paperType) {
        byte[] imageCommands = PrinterImageEncoder.encodeBitmap(bitmap, paperType);
        if (imageCommands == null) {
            return new byte[]{-5};
        }
        return imageCommands;
    }

    /**
     * Converts and encodes a tag-formatted string to ESC/POS byte array.
     *
     * @param str input text with embedded tags
     * @return encoded byte array
     */
    public static byte[] convertTags(String str) {
        // The literal "ESC|" is four characters and the real escape plus '|' is two, which is why
        // the digits are cut from m.start()+4 or m.start()+2.
        Pattern p = Pattern.compile("ESC\\|[0-9]*P|\u001b\\|[0-9]*P");
        // Control characters inserted below reach the printer only because toBytes encodes code
        // points below 0x80 as the same single byte in an ASCII-compatible charset; an unknown
        // charset makes the whole call return null.
        String formattedText = str;

        // Paper cut (P): GS V, 0 for 100, 1 otherwise
        Matcher m = p.matcher(formattedText);
        // String.replace swaps every copy of the matched tag at once, and the matcher is rebuilt
        // because the old one still scans the previous string.
        while (m.find()) {
            int nLPP;
            String strTemp;
            if (m.group().equals("\u001b|P") || m.group().equals("ESC|P")) {
                nLPP = 0;
            } else {
                // A bare tag takes the default; otherwise the digits must fit an int or parseInt
                // throws NumberFormatException. end()-1 drops the one-letter suffix, so "ESC|100P"
                // gives 100 and a full cut (GS V 0), any other number a partial cut (GS V 1).
                nLPP = Integer.parseInt(formattedText.substring(
                        m.group().indexOf("ESC") != -1 ? m.start() + 4 : m.start() + 2,
                        m.end() - 1));
            }
            if (nLPP == 100) {
                strTemp = String.format("%c%c%c", 0x1D, 0x56, 0);
            } else {
                strTemp = String.format("%c%c%c", 0x1D, 0x56, 1);
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Feed and cut (fP): six line feeds followed by GS V
        String strFeed = "";
        for (int i = 0; i < 6; i++) {
            strFeed += "\n";
        }
        // P is handled first, and its pattern cannot consume an fP tag because the f sits between
        // the digits and the P.
        p = Pattern.compile("ESC\\|[0-9]*fP|\u001b\\|[0-9]*fP");
        m = p.matcher(formattedText);
        while (m.find()) {
            int nLPP;
            String strTemp;
            if (m.group().equals("\u001b|fP") || m.group().equals("ESC|fP")) {
                nLPP = 0;
            } else {
                // end()-2 drops the two-letter suffix: "ESC|3fP" yields "3".
                nLPP = Integer.parseInt(formattedText.substring(
                        m.group().indexOf("ESC") != -1 ? m.start() + 4 : m.start() + 2,
                        m.end() - 2));
            }
            if (nLPP == 100) {
                strTemp = String.format("%s%c%c%c", strFeed, 0x1D, 0x56, 0);
            } else {
                strTemp = String.format("%s%c%c%c", strFeed, 0x1D, 0x56, 1);
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // B tag: FS p with the given number
        p = Pattern.compile("\u001b\\|[0-9]*B|ESC\\|[0-9]*B");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp;
            int nCPPos = 0;
            if (m.group().equals("\u001b|B") || m.group().equals("ESC|B")) {
                nCPPos = 0;
            } else {
                nCPPos = Integer.parseInt(formattedText.substring(
                        m.group().indexOf("ESC") != -1 ? m.start() + 4 : m.start() + 2,
                        m.end() - 1));
            }
            // %c emits nCPPos as one character, which stays a single identical byte only for 0 to
            // 127; the trailing '0' is a literal digit character.
            strTemp = String.format("%c%c%c0", 0x1C, 0x70, nCPPos);
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Line Feed (lF)
        p = Pattern.compile("ESC\\|[0-9]*lF|\u001b\\|[0-9]*lF");
        m = p.matcher(formattedText);
        while (m.find()) {
            int nLines = 1;
            String strTemp;
            if (m.group().equals("\u001b|lF") || m.group().equals("ESC|lF")) {
                nLines = 1;
            } else {
                nLines = Integer.parseInt(formattedText.substring(
                        m.group().indexOf("ESC") != -1 ? m.start() + 4 : m.start() + 2,
                        m.end() - 2));
            }
            strTemp = "";
            // "ESC|3lF" becomes three newlines; an explicit 0 removes the tag and emits nothing.
            for (int i = 0; i < nLines; i++) {
                strTemp += "\n";
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Emphasize mode (bC)
        p = Pattern.compile("\u001b\\|[!]*bC|ESC\\|[!]*bC");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp;
            // The bare tag turns emphasis on; any form with '!' turns it off.
            if (m.group().equals("\u001b|bC") || m.group().equals("ESC|bC")) {
                strTemp = String.format("%c%c%c", 0x1b, 0x45, 1);
            } else {
                strTemp = String.format("%c%c%c", 0x1b, 0x45, 0);
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Underline mode (uC): ESC -
        p = Pattern.compile("\u001b\\|[!]*[0-9]*uC|ESC\\|[!]*[0-9]*uC");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp;
            // "!uC" turns underline off and "2uC" sends the '2' setting; every other form,
            // including other digits, sends '1'.
            if (m.group().equals("\u001b|!uC") || m.group().equals("ESC|!uC")) {
                strTemp = String.format("%c%c%c", 0x1b, 0x2d, 0x30);
            } else if (m.group().equals("\u001b|2uC") || m.group().equals("ESC|2uC")) {
                strTemp = String.format("%c%c%c", 0x1b, 0x2d, 0x32);
            } else {
                strTemp = String.format("%c%c%c", 0x1b, 0x2d, 0x31);
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Font size (C)
        p = Pattern.compile("\u001b\\|[1-4]C|ESC\\|[1-4]C");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp;
            if (m.group().equals("\u001b|1C") || m.group().equals("ESC|1C")) {
                strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x00);
            } else if (m.group().equals("\u001b|2C") || m.group().equals("ESC|2C")) {
                strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x10);
            } else if (m.group().equals("\u001b|3C") || m.group().equals("ESC|3C")) {
                strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x01);
            } else {
                strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x11);
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Font size (hC)
        p = Pattern.compile("\u001b\\|[0-9]*hC|ESC\\|[0-9]*hC");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp;
            int nFontSize = 0;
            if (m.group().equals("\u001b|hC") || m.group().equals("ESC|hC")) {
                nFontSize = 0;
            } else {
                nFontSize = Integer.parseInt(formattedText.substring(
                        m.group().indexOf("ESC") != -1 ? m.start() + 4 : m.start() + 2,
                        m.end() - 2));
            }
            // n goes to the upper nibble of GS ! as n-1: 3 gives 0x20. 0, a bare tag or anything
            // above 8 resets to 0x00. Each tag sends a whole GS ! byte, so a later vC replaces an
            // earlier hC instead of combining with it.
            switch (nFontSize) {
                case 1:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0);
                    break;
                case 2:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x10);
                    break;
                case 3:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x20);
                    break;
                case 4:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x30);
                    break;
                case 5:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x40);
                    break;
                case 6:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x50);
                    break;
                case 7:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x60);
                    break;
                case 8:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0x70);
                    break;
                default:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0);
                    break;
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Font size (vC)
        p = Pattern.compile("\u001b\\|[0-9]*vC|ESC\\|[0-9]*vC");
        m = p.matcher(formattedText);
        while (m.find()) {
            int nFontSize = 0;
            String strTemp;
            if (m.group().equals("\u001b|vC") || m.group().equals("ESC|vC")) {
                nFontSize = 0;
            } else {
                nFontSize = Integer.parseInt(formattedText.substring(
                        m.group().indexOf("ESC") != -1 ? m.start() + 4 : m.start() + 2,
                        m.end() - 2));
            }
            // n goes to the lower nibble as n-1: 3 gives 0x02; out-of-range values reset to 0x00.
            switch (nFontSize) {
                case 1:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0);
                    break;
                case 2:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 1);
                    break;
                case 3:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 2);
                    break;
                case 4:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 3);
                    break;
                case 5:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 4);
                    break;
                case 6:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 5);
                    break;
                case 7:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 6);
                    break;
                case 8:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 7);
                    break;
                default:
                    strTemp = String.format("%c%c%c", 0x1D, 0x21, 0);
                    break;
            }
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // rC tags are removed
        p = Pattern.compile("\u001b\\|[!]*[0-9]*rC|ESC\\|[!]*[0-9]*rC");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp = "";
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // fC tags are removed
        p = Pattern.compile("\u001b\\|[0-9]*fC|ESC\\|[0-9]*fC");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp = "";
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Center alignment (cA)
        p = Pattern.compile("\u001b\\|cA|ESC\\|cA");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp = String.format("%c%c%c", 0x1B, 0x61, 0x31);
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Right alignment (rA)
        p = Pattern.compile("\u001b\\|rA|ESC\\|rA");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp = String.format("%c%c%c", 0x1B, 0x61, 0x32);
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Left alignment (lA)
        p = Pattern.compile("\u001b\\|lA|ESC\\|lA");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp = String.format("%c%c%c", 0x1B, 0x61, 0x30);
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Left alignment (N)
        p = Pattern.compile("\u001b\\|N|ESC\\|N");
        m = p.matcher(formattedText);
        while (m.find()) {
            String strTemp = String.format("%c%c%c", 0x1B, 0x61, 0x30);
            formattedText = formattedText.replace(m.group(), strTemp);
            m = p.matcher(formattedText);
        }

        // Convert remaining text to bytes in the configured charset
        return toBytes(formattedText);
    }

    /**
     * Encodes a barcode through the image encoder.
     *
     * @param content     the barcode content
     * @param textsyscode value passed to the image encoder
     * @return byte array containing barcode commands, or {-5} on failure
     */
    public static byte[] encodeBarcode(String content, int textsyscode) {
        byte[] imageCommands = PrinterImageEncoder.encodeFile(content, textsyscode);
        if (imageCommands == null) {
            return new byte[]{-5};
        }
        return imageCommands;
    }

    /**
     * Generates page form feed command (GS form feed).
     *
     * @return byte array containing page form feed instruction
     */
    public static byte[] pageFormFeed() {
        byte[] m = {0x1d, 0x0c};
        return m;
    }

    /**
     * Feeds a specified number of blank lines.
     *
     * @param lineCount number of lines to feed
     * @return byte array containing line feed commands, or null for zero lines
     */
    public static byte[] feedLinesText(int lineCount) {
        // Zero returns null, while a negative count skips the loop and returns an empty array.
        if (lineCount == 0) {
            return null;
        }
        String text = "";
        for (int i = 0; i < lineCount; i++) {
            // Each line is CR LF, so 3 lines give 6 bytes; ASCII makes the default charset of
            // getBytes irrelevant here.
            text += "\r\n";
        }
        return text.getBytes();
    }

    /**
     * Generates cash drawer kick-out command (ESC p).
     *
     * @param m pin selection (1 selects pin 1, anything else pin 0)
     * @return byte array containing pulse drive command
     */
    public static byte[] pulseCommand(int m) {
        // Only exactly 1 selects pin 1; any other value, including 2, falls back to pin 0.
        int m_pin = 0;
        switch (m) {
            case 1:
                m_pin = m;
        }
        // t1 and t2 are 0x10 = 16, which ESC p counts in 2 ms units, giving 32 ms on and 32 ms
        // off.
        byte[] m1 = {0x1b, 0x70, 0x00, 0x10, 0x10};
        m1[2] = (byte) m_pin;
        return m1;
    }

    /**
     * Generates text alignment ESC/POS command.
     *
     * @param alignType alignment type (0 left, 1 center, 2 right)
     * @return byte array containing ESC/POS alignment command
     */
    public static byte[] alignmentCommand(int alignType) {
        byte[] m = {0x1b, 0x61, 0x30};
        // 0x30 + alignType gives the ASCII digits '0' to '2': center (1) gives 0x31. No range
        // check is made.
        m[2] = (byte) (0x30 + alignType);
        return m;
    }

    /**
     * Generates aligned and styled text bytes.
     *
     * @param content         text content to format
     * @param alignMode       alignment mode
     * @param characterWidth  style flags
     * @param characterHeight character size value (GS !)
     * @return byte array of formatted text, or null if encoding fails
     */
    public static byte[] alignedText(String content, int alignMode, int characterWidth, int characterHeight) {
        // Layout is ESC a, ESC !, GS B, GS !, FS -, each followed by its parameter at index 2, 5,
        // 8, 11 and 14; the text is appended after all five.
        byte[] command = {0x1b, 0x61, 0x30, 0x1b, 0x21, 0, 0x1d, 0x42, 0, 0x1d, 0x21, 0, 0x1c, 0x2d, 0x30};
        // Same ASCII digit encoding as alignmentCommand: 2 gives 0x32.
        command[2] = (byte) (0x30 + alignMode);

        // The flags land on distinct ESC ! bits, so += acts as OR: flags 7 give 0x01 + 0x08 + 0x80
        // = 0x89. Bit 4 also turns on FS - underline.
        if (characterWidth > 0) {
            if ((characterWidth & 1) > 0) {
                command[5] = (byte) (0x01);
            }
            if ((characterWidth & 2) > 0) {
                command[5] += (byte) (0x08);
            }
            if ((characterWidth & 4) > 0) {
                command[5] += (byte) (0x80);
            }
            if ((characterWidth & 4) > 0) {
                command[14] = (byte) (0x31);
            }
        }
        // Bit 8 sets GS B to 1.
        if ((characterWidth & 8) > 0) {
            command[8] = (byte) 0x01;
        }

        // Only the low 8 bits reach GS !: 0x11 doubles both width and height.
        command[11] = (byte) characterHeight;

        byte[] text2Byte = null;
        try {
            text2Byte = content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("ZQPrinterCommon", "getBytes failed");
            // Returns null on failure, unlike the {-5} of the QR and barcode builders, so callers
            // must check for both.
            return null;
        }

        return PrinterImageEncoder.appendBytes(command, text2Byte);
    }

    /**
     * Generates a barcode ESC/POS command.
     *
     * @param content        barcode content
     * @param barcodesyscode barcode type (103-107, 111 or 112)
     * @param barHeight      barcode height (1-255)
     * @param barWidth       barcode width (2-6)
     * @param hriPosition    HRI character position
     * @return byte array containing barcode commands, or {-5} for an unknown type
     */
    public static byte[] barcodeCommand(String content, int barcodesyscode, int barHeight, int barWidth, int hriPosition) {
        // Encoded with the platform default charset, not the static charset used for text.
        byte[] barcodeByte = content.getBytes();
        int nBarcodeByteLen = barcodeByte.length;

        if (barcodesyscode != 103 && barcodesyscode != 104
            && barcodesyscode != 105 && barcodesyscode != 106
            && barcodesyscode != 107 && barcodesyscode != 111
            && barcodesyscode != 112) {
            // (byte) 0xfb is -5, the same failure marker the other builders return.
            return new byte[]{(byte) 0xfb};
        }

        // Type 111 uses GS k 73 with a length byte and a "{B" prefix
        if (barcodesyscode == 111) {
            // Layout is GS h, GS w, GS H, then GS k 73 with a length byte, "{B" and the data;
            // height 0xA2 (162) and width 3 stay when the arguments are out of range.
            byte[] code128Command = new byte[15];
            code128Command[0] = 0x1D;
            code128Command[1] = 0x68;
            code128Command[2] = (byte) 0xA2;
            code128Command[3] = 0x1D;
            code128Command[4] = 0x77;
            code128Command[5] = 0x03;
            code128Command[6] = 0x1D;
            code128Command[7] = 0x48;
            code128Command[8] = 0x30;
            code128Command[9] = 0x1D;
            code128Command[10] = 0x6B;
            code128Command[11] = 0x49;
            code128Command[12] = 0x00;
            code128Command[13] = 0x00;
            code128Command[14] = 0x00;

            // barHeight (1-255) goes to GS h
            if (barHeight >= 1 && barHeight <= 255) {
                code128Command[2] = (byte) barHeight;
            }
            // barWidth (2-6) goes to GS w
            if (barWidth >= 2 && barWidth <= 6) {
                code128Command[5] = (byte) barWidth;
            }
            // hriPosition goes to GS H
            code128Command[8] = (byte) ('0' + hriPosition);
            // The length byte counts the two "{B" bytes: "ABC" gives 5. Only the low 8 bits are
            // kept, so content should stay within 253 bytes.
            code128Command[12] = (byte) (nBarcodeByteLen + 2);
            code128Command[13] = (byte) '{';
            code128Command[14] = (byte) 'B';

            return PrinterImageEncoder.appendBytes(code128Command, barcodeByte);
        }

        byte[] barcodeCommand = new byte[13];
        barcodeCommand[0] = 0x1D;
        barcodeCommand[1] = 0x68;
        barcodeCommand[2] = (byte) 0xA2;

        barcodeCommand[3] = 0x1D;
        barcodeCommand[4] = 0x77;
        barcodeCommand[5] = 0x03;

        barcodeCommand[6] = 0x1D;
        barcodeCommand[7] = 0x48;
        barcodeCommand[8] = 0x30;

        barcodeCommand[9] = 0x1D;
        barcodeCommand[10] = 0x6B;
        // Both bytes are placeholders: every type that gets past the check above overwrites index
        // 11 in the switch and index 12 with the length.
        barcodeCommand[11] = 0x01;
        barcodeCommand[12] = 0x01;

        // barHeight (1-255) goes to GS h
        if (barHeight >= 1 && barHeight <= 255) {
            barcodeCommand[2] = (byte) barHeight;
        }
        // barWidth (2-6) goes to GS w
        if (barWidth >= 2 && barWidth <= 6) {
            barcodeCommand[5] = (byte) barWidth;
        }
        // hriPosition goes to GS H
        barcodeCommand[8] = (byte) ('0' + hriPosition);
        // Only the low 8 bits of the length are sent, so content should stay within 255 bytes.
        barcodeCommand[12] = (byte) nBarcodeByteLen;

        // 103 and 104 share one GS k type, as do 105 and 106; unlike 111, type 112 sends the data
        // with no "{B" prefix.
        switch (barcodesyscode) {
            case 103:
            case 104:
                barcodeCommand[11] = (byte) 67;
                break;
            case 105:
            case 106:
                barcodeCommand[11] = (byte) 68;
                break;
            case 107:
                barcodeCommand[11] = (byte) 69;
                break;
            case 112:
                barcodeCommand[11] = (byte) 73;
                break;
        }

        return PrinterImageEncoder.appendBytes(barcodeCommand, barcodeByte);
    }

    /**
     * Sets the text charset.
     *
     * @param value encoding charset
     */
    public static void setEncoding(String value) {
        setCharset(value);
    }

    /**
     * Generates printer initialization command (ESC @).
     *
     * @return byte array containing initialize command
     */
    public static byte[] initialize() {
        return initializeCommand();
    }

    /**
     * Generates cash drawer kick-out pin pulse command.
     *
     * @param m pin selection (1 selects pin 1, anything else pin 0)
     * @return byte array containing pulse drive command
     */
    public static byte[] pulse(int m) {
        return pulseCommand(m);
    }

    /**
     * Converts string to bytes using the configured charset.
     *
     * @param content preprocessed text content
     * @return encoded byte array, or null if encoding fails
     */
    public static byte[] toBytes(String content) {
        try {
            // Returns null on an unknown charset, which convertTags and textToBytes pass on to
            // their callers.
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("ZQPrinterCommon", "getBytes failed");
            return null;
        }
    }

    /**
     * Sets the current text encoding charset.
     *
     * @param value encoding charset name
     */
    public static void setCharset(String value) {
        // Changes the encoding for every later conversion in the process. The name is not checked
        // here; an unknown one surfaces only at the next conversion, as null or {-5}.
        charset = value;
    }

    /**
     * Initializes the printer device (ESC @).
     *
     * @return byte array containing initialize command
     */
    public static byte[] initializeCommand() {
        byte[] m = {0x1b, 0x40};
        return m;
    }

    /**
     * Sets character size.
     *
     * @param character_size character size value (GS !)
     * @return byte array containing size command
     */
    public static byte[] characterSize(int character_size) {
        return characterSizeCommand(character_size);
    }

    /**
     * Generates character size ESC/POS command (GS !).
     *
     * @param character_size character size value
     * @return byte array containing character size command
     */
    public static byte[] characterSizeCommand(int character_size) {
        byte[] m = {0x1d, 0x21, 0};
        // The upper nibble of GS ! scales width and the lower scales height; only the low 8 bits
        // of the int are kept.
        m[2] = (byte) character_size;
        return m;
    }

    /**
     * Sets text style configuration.
     *
     * @param textsize style flags
     * @return byte array containing text style command
     */
    public static byte[] textStyle(int textsize) {
        return textStyleCommand(textsize);
    }

    /**
     * Sets active character code page.
     *
     * @param codepage target codepage identifier
     * @return byte array containing codepage command
     */
    public static byte[] codePage(int codepage) {
        return codePageCommand(codepage);
    }

    /**
     * Sets line spacing.
     *
     * @param line_spacing spacing value, 0 resets to default
     * @return byte array containing line spacing command
     */
    public static byte[] lineSpacing(int line_spacing) {
        return lineSpacingCommand(line_spacing);
    }

    /**
     * Generates paper cut ESC/POS command (GS V).
     *
     * @param papercuttype cut type
     * @return byte array containing cut instruction
     */
    public static byte[] cutCommand(int papercuttype) {
        byte[] m = {0x1D, 0x56, 0x30};
        switch (papercuttype) {
            case 49:
                m[2] = 0x31;
        }
        return m;
    }

    /**
     * Generates text style ESC/POS command (ESC !, FS - and GS B).
     *
     * @param textstyle style flags (1, 2, 4, 8)
     * @return byte array containing text style command
     */
    public static byte[] textStyleCommand(int textstyle) {
        byte[] m = {0x1b, 0x21, 0, 0x1C, 0x2D, 0x30, 0x1d, 0x42, 0};
        // Same bit mapping as alignedText: flags 5 give ESC ! 0x81 with FS - 1, and 8 sets GS B to
        // 1. Zero or negative values leave all three commands at their off settings.
        if (textstyle > 0) {
            if ((textstyle & 1) > 0) {
                m[2] = (byte) (0x01);
            }
            if ((textstyle & 2) > 0) {
                m[2] += (byte) (0x08);
            }
            if ((textstyle & 4) > 0) {
                m[2] += (byte) (0x80);
            }
            if ((textstyle & 4) > 0) {
                m[5] = (byte) (0x31);
            }
            if ((textstyle & 8) > 0) {
                m[8] = (byte) 0x01;
            }
        }
        return m;
    }

    /**
     * Generates code page selection ESC/POS command (ESC t).
     *
     * @param codepage codepage to select
     * @return byte array containing codepage selection command
     */
    public static byte[] codePageCommand(int codepage) {
        byte[] m = {0x1b, 0x74, 0x01};
        // Only the low 8 bits of codepage are sent as the ESC t parameter.
        m[2] = (byte) codepage;
        return m;
    }

    /**
     * Generates line spacing ESC/POS command.
     *
     * @param line_spacing spacing value; 0 resets to default
     * @return byte array containing line spacing command
     */
    public static byte[] lineSpacingCommand(int line_spacing) {
        byte[] default_line = {0x1b, 0x32};
        byte[] line_space = {0x1b, 0x33, 0x01};

        // 0 sends ESC 2 to restore the default spacing instead of ESC 3 with 0.
        if (line_spacing == 0) {
            return default_line;
        }

        // Only the low 8 bits are sent: 300 becomes 44.
        line_space[2] = (byte) line_spacing;
        return line_space;
    }

}
