/*
 * Sends display commands through its own CydaLin connection. DSP_Connect opens it, then each DSP_
 * method assembles a byte frame and returns Prn_SendData's code. The STS constants are single-bit
 * masks, so several can be OR-ed into one value. Each fits in the eight bits that the byte cast in
 * DSP_SetStatus keeps.
 */
package com.beldefen;

import android.content.Context;

import com.cydalin.CydaLin;

import my.devicesdk.lib.PrinterImageEncoder;

public class ebdisplay
{
  public static final int STS1_RECHARGING = 2;
  public static final int STS1_FULL = 4;
  public static final int STS1_LOW= 8;
  public static final int STS1_ANIMAL  =  0x10;
  public static final int STS1_NETWEIGHT =  0x20;
  public static final int STS1_STABLE =  0x40;
  public static final int STS1_ZERO=  0x80;   
  
  public static final int STS3_CHANGE =  0x01;
  public static final int STS3_PAID =  0x02;
  public static final int STS3_SUM  =  0x04;
  public static final int STS3_NUM  =  0x08;
  public static final int STS3_TOTAL =  0x10;
  public static final int STS3_PRICE =  0x20;
  public static final int STS3_TARE  =  0x40;
  public static final int STS3_NETWEIGHT =  0x80;

  public static final int STS4_RMB = 0x01;
  public static final int STS4_DOLLAR =  0x02;
  public static final int STS4_THANK =  0x04;

  /**
   * Connection shared by every DSP_ method; created in the constructor and connected by
   * DSP_Connect.
   */
  public CydaLin printer = null;

  public static String SDK_Version()
  {
    return "1.0";
  }

  public ebdisplay()
  {
    printer = new CydaLin();
  }

  public int DSP_Connect(String strURL, Context cxt) {
    return printer.Prn_Connect(strURL, cxt);
  }

  public int DSP_Disconnect()
  {
    return printer.Prn_Disconnect();
  }

  public int DSP_Clear()
  {
    byte[] data = { 12 };
    return printer.Prn_SendData(data);
  }

  public int DSP_SetStatus(int status1, int status2, int status3, int status4)
  {
    byte[] data = {};
    data[4] = ((byte)status1);
    data[5] = ((byte)status2);
    data[6] = ((byte)status3);
    data[7] = ((byte)status4);
    return printer.Prn_SendData(data);
  }

  public int DSP_ShowPrice(String strPrice)
  {
    byte[] data = new byte[] {};
    // appendBytes returns the combined array, which replaces data at each step; getBytes() encodes
    // the text in the platform default charset.
    data = PrinterImageEncoder.appendBytes(data, strPrice.getBytes());
    data = PrinterImageEncoder.appendBytes(data, new byte[] {});
    return printer.Prn_SendData(data);
  }

  public int DSP_ShowTotal(String strTotal)
  {
    byte[] data = new byte[] {};
    // Same assembly as DSP_ShowPrice, carrying the total text.
    data = PrinterImageEncoder.appendBytes(data, strTotal.getBytes());
    data = PrinterImageEncoder.appendBytes(data, new byte[] {});
    return printer.Prn_SendData(data);
  }

  public int DSP_ShowNetWeight(String strNetWeight)
  {
    byte[] data = new byte[] {};
    // Same assembly as DSP_ShowPrice, carrying the net-weight text.
    data = PrinterImageEncoder.appendBytes(data, strNetWeight.getBytes());
    data = PrinterImageEncoder.appendBytes(data, new byte[] {});
    return printer.Prn_SendData(data);
  }
}
