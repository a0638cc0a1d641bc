/*
 * Wraps the PAX IPrinter taken from PaxA920ProService's DAL in a lazily created singleton. Each
 * method forwards one call and catches PrinterDevException, printing the stack trace and returning
 * a fallback instead of throwing: Unrecognized for status calls, -1 for the dot line, the
 * exception text for the cut mode, and nothing for setters. Numeric printer status codes are
 * turned into PrinterStateEnum values, so callers compare enum constants rather than raw codes.
 */
package com.belvinia.paxa920pro.printer;

import android.graphics.Bitmap;

import com.belvinia.paxa920pro.PaxA920ProService;
import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.exceptions.PrinterDevException;

public class PaxA920Printer {
    private static PaxA920Printer instance = null;
    private final IPrinter mPrinter;

    /**
     * Needs the service created and its DAL obtained first; otherwise getInstance() or getDal()
     * returns null here and construction fails with a NullPointerException.
     */
    private PaxA920Printer() {
        mPrinter = PaxA920ProService.getInstance().getDal().getPrinter();
    }

    /**
     * The first call fixes the IPrinter for the life of the process; later calls return the same
     * wrapper.
     */
    public static PaxA920Printer getInstance() {
        if (instance == null) {
            instance = new PaxA920Printer();
        }

        return instance;
    }

    public void init() {
        try {
            mPrinter.init();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * A code of 2 gives Out_Of_Paper; a code with no constant, such as 7, gives Unrecognized,
     * which is the same result as a thrown PrinterDevException.
     */
    public PrinterStateEnum getStatus() {
        try {
            return PrinterStateEnum.forValue(mPrinter.getStatus());
        } catch ( PrinterDevException e) {
            e.printStackTrace();

            return PrinterStateEnum.Unrecognized;
        }
    }

    public void fontSet(EFontTypeAscii ascii, EFontTypeExtCode extCode) {
        try {
            mPrinter.fontSet(ascii, extCode);
        } catch ( PrinterDevException e) {
            e.printStackTrace();
        }
    }

    public void spaceSet(byte wordSpace, byte lineSpace) {
        try {
            mPrinter.spaceSet(wordSpace, lineSpace);
        } catch ( PrinterDevException e) {
            e.printStackTrace();
        }
    }

    public void printStr(String data, String strType) {
        try {
            mPrinter.printStr(data, strType);
        } catch ( PrinterDevException e) {
            e.printStackTrace();
        }
    }

    public void step(int step) {
        try {
            mPrinter.step(step);
        } catch ( PrinterDevException e) {
            e.printStackTrace();
        }
    }

    public void printBitmap(Bitmap bitmap) {
        try {
            mPrinter.printBitmap(bitmap);
        } catch ( PrinterDevException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the printer's result code mapped the same way as getStatus, so 0 reads as Success.
     */
    public PrinterStateEnum start() {
        try {
            return PrinterStateEnum.forValue(mPrinter.start());
        } catch ( PrinterDevException e) {
            e.printStackTrace();
            return PrinterStateEnum.Unrecognized;
        }
    }

    public void leftIndents(short leftIndent) {
        try {
            mPrinter.leftIndent(leftIndent);
        } catch ( PrinterDevException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 signals that the dot line could not be read.
     */
    public int getDotLine() {
        try {
            return mPrinter.getDotLine();
        } catch ( PrinterDevException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setGray(int level){
        try {
            mPrinter.setGray(level);
        }
        catch ( PrinterDevException e)
        {
            e.printStackTrace();
        }
    }

    public void setDoubleWidth(boolean ascii, boolean extCode) {
        try {
            mPrinter.doubleWidth(ascii, extCode);
        } catch (PrinterDevException e) {
            e.printStackTrace();
        }
    }

    public void setDoubleHeight(boolean ascii, boolean extCode) {
        try{
            mPrinter.doubleHeight(ascii, extCode);
        } catch (PrinterDevException e) {
            e.printStackTrace();
        }
    }

    public void setInvert(boolean invert){
        try{
            mPrinter.invert(invert);
        }
        catch(PrinterDevException e)
        {
            e.printStackTrace();
        }
    }

    public void cutPaper(int mode) {
        try {
            mPrinter.cutPaper(mode);
        } catch (PrinterDevException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the cut capability code into text. A code other than 0, 1, 2 or -1 yields an empty
     * string, and a failure yields the exception text, so an error cannot be told apart from a
     * mode by the return type.
     */
    public String getCutMode(){
        try{
            switch(mPrinter.getCutMode()) {
                case 0:
                    return "Only support full paper cut";
                case 1:
                    return "Only support partial paper cutting ";
                case 2:
                    return "support partial paper and full paper cutting ";
                case -1:
                    return "No cutting knife,not support";
            }
            return "";
        }
        catch (PrinterDevException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public enum PrinterStateEnum {
        Success(0),
        Printer_Is_Busy(1),
        Out_Of_Paper(2),
        Data_Format_Error(3),
        Printer_Malfunction(4),
        Printer_Over_Heats(8),
        Printer_Voltage_Low(9),
        Printing_Unfinished(240),
        Font_Library_Not_Installed(252),
        Data_Package_Too_Long(254),
        Unrecognized(255);

        public int value;
        PrinterStateEnum(int value) {
            this.value = value;
        }
        /**
         * Searches the constants one by one. Unrecognized is both code 255 and the fallback, so a
         * real 255 and an unknown code map to the same constant.
         */
        public static PrinterStateEnum forValue(int value) {
            for (PrinterStateEnum p : values()) {
                if (p.value == value) {
                    return p;
                }
            }
            return Unrecognized;
        }
    }
}
