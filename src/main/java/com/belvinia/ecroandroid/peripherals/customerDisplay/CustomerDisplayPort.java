/*
 * Drives a display over the serial device at PORT_PATH, opened at 9600 baud with the other
 * SerialConfig defaults. clear sends one control byte; show sends a fixed four-byte prefix and
 * then the text.
 */
package com.belvinia.ecroandroid.peripherals.customerDisplay;

import com.belvinia.ecroandroid.peripherals.ports.SerialConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConnection;

import java.nio.charset.StandardCharsets;

public class CustomerDisplayPort
{
   public static final String PORT_PATH = "/dev/ttymxc2";
   public static final int PORT_FLAGS = 0;

   private static final byte US_PREFIX = 0x1F;
   private static final byte CLEAR_CODE = 0x0C;
   private static final byte CURSOR_COLUMN = 1;
   private static final byte CURSOR_ROW = 1;

   /**
    * Each instance builds its own connection to the same device path when it is created.
    */
   private SerialPortConnection port = new SerialPortConnection(PORT_PATH,
                                                                new SerialConfig(SerialConfig.BaudRate.BAUD_RATE_9600),
                                                                PORT_FLAGS);

   public void clear()
   {
      byte[] buffer = new byte[1];
      buffer[0] = CLEAR_CODE;
      port.write(buffer);
   }

   public void show(String aText)
   {
      byte[] buffer = new byte[4];

      buffer[0] = US_PREFIX;
      buffer[1] = '$';
      buffer[2] = CURSOR_COLUMN;
      buffer[3] = CURSOR_ROW;

      port.write(buffer);

      // Sent after the prefix; characters outside ISO-8859-1 become '?', and a null aText throws
      // only after the prefix has gone out.
      port.write(aText.getBytes(StandardCharsets.ISO_8859_1));
   }
}
