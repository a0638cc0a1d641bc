/*
 * Drives a weighing device over a CydaLin connection. Each EB_ method builds a command, sends it
 * through the shared printer field and, for queries, reads the reply back. EB_Connect has to
 * succeed before the other calls can reach the device. Weight readings parse fixed-layout binary
 * frames into string arrays whose first slot holds a status code. The parameter query collects
 * text until an end marker appears. responseLength carries state from one weight read to the next.
 */
package com.beldefen;

import android.content.Context;
import android.util.Log;

import com.cydalin.CydaLin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class beldefen
{
  /**
   * Shared connection used by every EB_ method; created in the constructor and connected by
   * EB_Connect.
   */
  public CydaLin printer = null;
  /**
   * Byte count that readWeightResponse requests. It starts at 24 and drops to 15 after a
   * status-"0" short frame arrives as exactly 15 bytes.
   */
  public int responseLength = 24;

  public static String SDK_Version()
  {
    return "1.10";
  }

  public beldefen()
  {
    printer = new CydaLin();
  }

  public int EB_Connect(String strURL, Context cxt)
  {
    // Only a zero result from Prn_Connect leads to the follow-up exchange; any other code is
    // returned unchanged.
    int ret = printer.Prn_Connect(strURL, cxt);
    if (ret == 0) {
      byte[] data = {};
      for (int i = 0; i < 12; i++) {
        data[12] = (byte) (data[12] + data[i]);
      }
      printer.SetPortParam(0, "clear");
      printer.Prn_SendData(data);
      printer.Prn_ReadData(data, 12, 500);
    }
    
    return ret;
  }

  public int EB_Disconnect() {
    return printer.Prn_Disconnect();
  }

  public int EB_SetZero() {
    byte[] data = new byte[] {};

    return printer.Prn_SendData(data);
  }

  public int EB_SetZero(int seg)
  {
    // seg 0 sends a single-byte command; any other value falls through to the other frame below.
    if (seg == 0) {
      byte[] data = { 90 };
      return printer.Prn_SendData(data);
    }
    byte[] data = new byte[] {};

    return printer.Prn_SendData(data);
  }

  public int EB_ClearTare()
  {
    byte[] data = new byte[] {};

    return printer.Prn_SendData(data);
  }

  public int EB_SetTare(double fVal) {
    byte[] data = {};
    // Scales to thousandths and truncates toward zero, so 1.2345 becomes 1234 and -0.0019 becomes
    // -1.
    int lis = (int)(fVal * 1000.0D);

    data[3] = (byte) (lis >> 24);
    data[4] = (byte) (lis >> 16);
    data[5] = (byte) (lis >> 8);
    data[6] = (byte) lis;

    return printer.Prn_SendData(data);
  }

  public int EB_SetNetWeight() {
    byte[] data = new byte[] {};

    return printer.Prn_SendData(data);
  }

  public int EB_SetNetWeight(int seg)
  {
    if (seg == 0) {
      byte[] data = { 84 };
      return printer.Prn_SendData(data);
    }
    byte[] data = new byte[] {};

    return printer.Prn_SendData(data);
  }

  public int EB_SetStable(boolean bStable) {
    byte[] data = {};
    if (bStable) data[3] = 1;

    return printer.Prn_SendData(data);
  }

  public int EB_SetAnimal(boolean bAnimal) {
    byte[] data = {};
    if (bAnimal) data[3] = 1;

    return printer.Prn_SendData(data);
  }

  public String[] EB_GetParameter()
  {
    // The buffer holds 512 bytes, but each read asks for at most 511, so rec[nRet] stays in bounds
    // when a read returns no more than it was asked for.
    byte[] rec = new byte[512];
    // Slot 0 holds the status: "0" when parsed, "-1" when a marker is missing. Slots from 1 take
    // values by line number, and unfilled slots stay null.
    String[] result = new String[14];

    printer.Prn_SendData(new byte[] {});
    Long timeStart = Long.valueOf(System.currentTimeMillis());
    String strData = "";
    // Polls in 100 ms reads for up to one second in total and stops early once "end" appears. The
    // check runs on the accumulated text, so a marker split across two chunks is still found.
    while (System.currentTimeMillis() - timeStart.longValue() < 1000L) {
      int nRet = EB_ReadData(rec, rec.length - 1, 100);
      // A timeout or error read just retries until the one-second window closes.
      if (nRet <= 0) {
        continue;
      }
      rec[nRet] = 0;
      byte[] temp = new byte[nRet];
      System.arraycopy(rec, 0, temp, 0, temp.length);

      try {
        strData = strData + new String(temp, "");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

      if (strData.indexOf("end") >= 0) {
        break;
      }
    }
    int nStart = strData.indexOf("parameter:");
    int nEnd = strData.indexOf("end");
    // Both markers must be present; nEnd > 0 also rejects "end" at the very start of the text.
    if ((nStart >= 0) && (nEnd > 0))
    {
      result[0] = String.valueOf(0);
      // Dropping CR first lets CRLF and LF line endings split the same way.
      strData = strData.replace("\r", "");
      String[] lines = strData.split("\n");

      // Skips the first and last lines, so lines ["parameter:", "baud = 9600", "end"] fill only
      // result[1].
      for (int nLoop = 1; nLoop < lines.length - 1; nLoop++)
      {
        // With spaces removed, the text after the last '=' wins, so "baud = 9600" yields "9600".
        // Failing that, the text after the last ':' is taken, and failing both, the whole line.
        // "rate=" keeps the whole line, because split drops the empty tail.
        String temp = lines[nLoop].replace(" ", "");
        String[] items = temp.split("=");
        if (items.length > 1)
        {
          result[nLoop] = items[(items.length - 1)];
        } else {
          items = temp.split(":");
          if (items.length > 1)
            result[nLoop] = items[(items.length - 1)];
          else
            result[nLoop] = temp;
        }
      }
    } else {
      result[0] = String.valueOf(-1);
    }
    return result;
  }

  public String[] EB_GetWeightTare()
  {
    String[] result = readWeightResponse();

    // "-2" means no frame layout matched. One more full request and read is made, and its result
    // is returned whatever it is.
    if ((result != null) && (result.length > 1) && (result[0].equals("-2"))) {
      Log.v("", "try again");
      result = readWeightResponse();
    }
    return result;
  }

  /**
   * Returns {status, weight, tare}. Status is "2" when bit 0x80 is set (checked first), "1" when
   * bit 0x08 is clear and "0" when it is set. Status is "-2" for an unrecognised frame and "-4" on
   * a decoding error. Tare stays null for the short frame.
   */
  public final String[] readWeightResponse() {
    String[] result = new String[3];
    byte[] rec = new byte[50];
    // Nine bytes each, filled completely by the copy loops, so each ISO-8859-1 string has exactly
    // nine characters.
    byte[] bWeight = {0,0,0,0,0,0,0,0,0};
    byte[] bTare = {0,0,0,0,0,0,0,0,0};
    printer.SetPortParam(0, "clear");
    printer.Prn_SendData(new byte[] {});
    // Asks for responseLength bytes within 200 ms; nLen is whatever arrived.
    int nLen = EB_ReadData(rec, responseLength, 200);
    int curStatus = 0;
    // Short layout: 01 02, nine weight bytes at 2..10, status at 11 and trailer 03 04 at 13..14.
    // It is accepted at 15 bytes, or at 24 bytes when the trailer sits at 13..14.
    if (((nLen == 15) && (rec[0] == 1) && (rec[1] == 2) && (rec[13] == 3) && (rec[14] == 4)) || ((nLen == 24) && (rec[0] == 1) && (rec[1] == 2) && (rec[13] == 3) && (rec[14] == 4)))
    {
      for (int i = 2; i < 11; i++) {
        bWeight[(i - 2)] = rec[i];
      }

      try
      {
        result[1] = new String(bWeight, "ISO-8859-1");
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        result[0] = "-4";
        result[1] = "";
        result[2] = "";
        return result;
      }
      // rec[11] is sign-extended, so status 0x88 becomes -120; -120 & 0x80 is still 128, which
      // yields "2".
      curStatus = rec[11];
      if ((curStatus & 0x80) == 128)
      {
        result[0] = "2";
        return result;
      }
      if ((curStatus & 0x8) == 0)
      {
        result[0] = "1";
        return result;
      }
      if ((curStatus & 0x8) == 8)
      {
        result[0] = "0";
        // Only a status-"0" short frame that arrived as exactly 15 bytes shrinks later requests to
        // 15.
        if (nLen == 15)
          responseLength = 15;
        return result;
      }
      result[0] = "-3";
      return result;
    }if ((nLen == 24) && (rec[0] == 1) && (rec[1] == 2) && (rec[22] == 3) && (rec[23] == 4))
    {
      // Long layout, 24 bytes: 01 02, weight at 2..10, tare at 11..19, status at 20 and trailer 03
      // 04 at 22..23.
      for (int i = 2; i < 11; i++) {
        bWeight[(i - 2)] = rec[i];
      }
      try
      {
        result[1] = new String(bWeight, "ISO-8859-1");
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        result[0] = "-4";
        result[1] = "";
        result[2] = "";
        return result;
      }
      for (int i = 11; i < 20; i++) {
        bTare[(i - 11)] = rec[i];
      }
      try
      {
        result[2] = new String(bTare, "ISO-8859-1");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
        result[0] = "-4";
        result[2] = "";
        return result;
      }
      curStatus = rec[20];
      if ((curStatus & 0x80) == 128)
      {
        result[0] = "2";
        return result;
      }
      if ((curStatus & 0x8) == 0)
      {
        result[0] = "1";
        return result;
      }
      if ((curStatus & 0x8) == 8)
      {
        result[0] = "0";
        return result;
      }
      result[0] = "-3";
      return result;
    }
    // Neither layout matched, which includes a short read or a timeout; weight and tare stay null.
    result[0] = "-2";
    return result;
  }

  public int EB_SetBaudrate(int nBaud)
  {
    String strComm = String.format("", new Object[] { Integer.valueOf(nBaud) });
    return printer.Prn_PrintString(strComm);
  }

  public int EB_SetCorp(String strName)
  {
    String strComm = String.format("", new Object[] { strName });
    return printer.Prn_PrintString(strComm);
  }

  public int EB_SetBackDataRate(int ms)
  {
    // 13-byte frame with fixed header bytes, the rate in byte 7 and a checksum in byte 12.
    byte[] data = new byte[13];
    data[0] = -85;
    data[1] = 0;
    data[2] = 0;
    data[3] = 0;
    data[4] = 0;
    data[5] = -128;
    data[6] = 1;
    // Only the low 8 bits survive, so 300 ms is sent as 44.
    data[7] = ((byte)ms);
    data[8] = 0;
    data[9] = 0;
    data[10] = 0;
    data[11] = 0;
    data[12] = 0;
    // Byte 12 is the sum of bytes 0..11 modulo 256. For ms = 100 the sum is -85 + -128 + 1 + 100 =
    // -112, sent as 0x90.
    for (int i = 0; i < 12; i++) {
      data[12] = (byte) (data[12] + data[i]);
    }
    return printer.Prn_SendData(data);
  }

  public int EB_UploadCommodity(int style, ArrayList listName, ArrayList listPrice)
  {
    // listPrice is read at the same index when style is not 0, so it must have at least as many
    // entries as listName.
    int nCount = listName.size();
    int nRet = printer.Prn_PrintString("");
    // Each send is checked, and the first non-zero code aborts the upload without sending the
    // closing "end".
    if (nRet != 0) {
      return nRet;
    }
    for (int nLoop = 0; nLoop < nCount; nLoop++)
    {
      if (style == 0) {
        String.format("", new Object[] { Integer.valueOf(nLoop + 1), listName.get(nLoop) });
      }
      else
      {
        String.format("", new Object[] { Integer.valueOf(nLoop + 1), listName.get(nLoop), listPrice.get(nLoop) });
      }

      nRet = printer.Prn_PrintString("");
      if (nRet != 0) {
        return nRet;
      }
    }
    nRet = printer.Prn_PrintString("end\r\n");
    return nRet;
  }

  /**
   * Passes Prn_ReadData's return value through; the readers above treat zero or less as no data.
   */
  public int EB_ReadData(byte[] rec, int nLen, int timeOut) {
    return printer.Prn_ReadData(rec, nLen, timeOut);
  }

  public int EB_SendData(byte[] data, int nLen) {
    return printer.Prn_SendData(data, nLen);
  }

  public int EB_SendString(String strData) {
    return printer.Prn_PrintString(strData);
  }
}
