// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// the thermal printer: text and bitmaps are buffered, then start() prints them. Status codes: 0 ok,
// 1 busy, 2 out of paper, 240 unfinished.
package com.pax.dal;

import android.graphics.Bitmap;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.exceptions.PrinterDevException;

public interface IPrinter {
    void init() throws PrinterDevException;

    int getStatus() throws PrinterDevException;

    void fontSet(EFontTypeAscii ascii, EFontTypeExtCode extCode) throws PrinterDevException;

    void spaceSet(byte wordSpace, byte lineSpace) throws PrinterDevException;

    void printStr(String text, String charset) throws PrinterDevException;

    void step(int pixels) throws PrinterDevException;

    void printBitmap(Bitmap bitmap) throws PrinterDevException;

    int start() throws PrinterDevException;

    void leftIndent(int indent) throws PrinterDevException;

    int getDotLine() throws PrinterDevException;

    void setGray(int level) throws PrinterDevException;

    void doubleWidth(boolean ascii, boolean extCode) throws PrinterDevException;

    void doubleHeight(boolean ascii, boolean extCode) throws PrinterDevException;

    void invert(boolean invert) throws PrinterDevException;

    void cutPaper(int mode) throws PrinterDevException;

    int getCutMode() throws PrinterDevException;
}
