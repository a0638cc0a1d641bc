/*
 * Describes a serial port setting as a name plus five enum choices: baud rate, data bits, parity,
 * stop bits and flow control. Each enum maps its constants to an int through getValue and
 * fromValue, and to display text through toString, getEntryNames and fromString, so a choice can
 * be stored as a number or picked from a list of names. Flow control and parity text comes from
 * Android string resources reached through ContextHolder, so those conversions need that context;
 * the other enums use plain digits.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import android.content.Context;
import android.content.res.Resources;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.ContextHolder;

/**
 * Class to configure a serial connection
 */
public class SerialConfig extends PortConfig
{
   /**
    * Int values start at 1, so fromValue(0) returns null.
    */
   public enum FlowControl
   {
      FLOW_CONTROL_NONE(1),
      FLOW_CONTROL_RTS_CTS(2);

      private int value;

      FlowControl(int i)
      {
         value = i;
      }

      public int getValue()
      {
         return value;
      }

      /**
       * Compares s with the localized resource text of each mode, so it inverts toString for the
       * current locale; unknown text gives null and a null s throws NullPointerException.
       */
      public static FlowControl fromString(String s)
      {
         Context ctx = ContextHolder.getContext();
         Resources res = ctx.getResources();

         if (s.equals(res.getString(R.string.per_serialConfig_flowControl_none)))
            return FLOW_CONTROL_NONE;
         else if (s.equals(res.getString(R.string.per_serialConfig_flowControl_rtsCts)))
            return FLOW_CONTROL_RTS_CTS;

         return null;
      }

      /**
       * Linear search of getEntries by int value; e.g. fromValue(2) returns FLOW_CONTROL_RTS_CTS.
       */
      public static FlowControl fromValue(int i)
      {
         for (FlowControl flag : FlowControl.getEntries())
         {
            if (flag.getValue() == i)
               return flag;
         }
         return null;
      }

      /**
       * A fresh array on each call, so callers may change it freely; its order sets the order of
       * getEntryNames.
       */
      public static FlowControl[] getEntries()
      {
         return new FlowControl[]{FLOW_CONTROL_NONE, FLOW_CONTROL_RTS_CTS};
      }

      /**
       * Built from toString in getEntries order, so index i of both arrays refers to the same
       * mode.
       */
      public static String[] getEntryNames()
      {
         FlowControl[] vals = getEntries();

         String[] retv = new String[vals.length];

         for(int i = 0; i < vals.length; ++i)
            retv[i] = vals[i].toString();

         return retv;
      }

      @Override
      public String toString()
      {
         Context ctx = ContextHolder.getContext();
         Resources res = ctx.getResources();
         if (this == FLOW_CONTROL_NONE)
            return res.getString(R.string.per_serialConfig_flowControl_none);
         else if (this == FLOW_CONTROL_RTS_CTS)
            return res.getString(R.string.per_serialConfig_flowControl_rtsCts);

         // Every current constant has a branch above, so this return is not reached.
         return null;
      }
   }

   public enum BaudRate
   {
      BAUD_RATE_9600(9600),
      BAUD_RATE_19200(19200),
      BAUD_RATE_38400(38400),
      BAUD_RATE_57600(57600),
      BAUD_RATE_115200(115200);

      private int value;

      BaudRate(int i)
      {
         value = i;
      }

      public int getValue()
      {
         return value;
      }

      /**
       * Finds s among getEntryNames and returns the entry at the same index, which relies on both
       * arrays sharing order; e.g. "19200" matches index 1 and yields BAUD_RATE_19200, while
       * "19,200" or null yields null.
       */
      public static BaudRate fromString(String s)
      {
         BaudRate[] rates = getEntries();
         String[] rateNames = getEntryNames();

         int i;
         for (i = 0; i < rateNames.length; ++i)
         {
            if (rateNames[i].equals(s))
            {
               return rates[i];
            }
         }

         return null;
      }

      public static BaudRate fromValue(int i)
      {
         for (BaudRate flag : BaudRate.getEntries())
         {
            if (flag.getValue() == i)
               return flag;
         }
         return null;
      }

      public static BaudRate[] getEntries()
      {
         return new BaudRate[]{BAUD_RATE_9600, BAUD_RATE_19200, BAUD_RATE_38400, BAUD_RATE_57600, BAUD_RATE_115200};
      }

      public static String[] getEntryNames()
      {
         BaudRate[] vals = getEntries();

         String[] retv = new String[vals.length];

         for(int i = 0; i < vals.length; ++i)
            retv[i] = vals[i].toString();

         return retv;
      }

      @Override
      public String toString()
      {
         return String.valueOf(getValue());
      }
   }

   public enum DataBits
   {
      DATA_BITS_7(7),
      DATA_BITS_8(8);

      private int value;

      DataBits(int i)
      {
         value = i;
      }

      public int getValue()
      {
         return value;
      }

      /**
       * Accepts only the exact text "7" or "8", the same text toString produces, so names
       * round-trip; other text gives null and a null s throws NullPointerException.
       */
      public static DataBits fromString(String s)
      {
         if(s.equals("7"))
            return DATA_BITS_7;
         else if(s.equals("8"))
            return DATA_BITS_8;
         else
            return null;
      }

      public static DataBits fromValue(int i)
      {
         for (DataBits flag : DataBits.getEntries())
         {
            if (flag.getValue() == i)
               return flag;
         }
         return null;
      }

      public static DataBits[] getEntries()
      {
         return new DataBits[]{DATA_BITS_7, DATA_BITS_8};
      }

      public static String[] getEntryNames()
      {
         return new String[]{"7", "8"};
      }

      @Override
      public String toString()
      {
         return String.valueOf(getValue());
      }
   }

   public enum StopBits
   {
      STOP_BITS_1(1),
      STOP_BITS_2(2);

      private int value;

      StopBits(int i)
      {
         value = i;
      }

      public int getValue()
      {
         return value;
      }

      /**
       * As with DataBits, only "1" or "2" map to a constant and anything else gives null.
       */
      public static StopBits fromString(String s)
      {
         if(s.equals("1"))
            return STOP_BITS_1;
         else if(s.equals("2"))
            return STOP_BITS_2;
         else
            return null;
      }

      public static StopBits fromValue(int i)
      {
         for (StopBits flag : StopBits.getEntries())
         {
            if (flag.getValue() == i)
               return flag;
         }
         return null;
      }

      public static StopBits[] getEntries()
      {
         return new StopBits[]{STOP_BITS_1, STOP_BITS_2};
      }

      public static String[] getEntryNames()
      {
         return new String[]{"1", "2"};
      }

      @Override
      public String toString()
      {
         return String.valueOf(getValue());
      }
   }

   /**
    * Numbered from 1, so fromValue(0) and fromValue(4) return null.
    */
   public enum Parity
   {
      PARITY_NONE(1),
      PARITY_ODD(2),
      PARITY_EVEN(3);

      private int value;

      Parity(int i)
      {
         value = i;
      }

      public int getValue()
      {
         return value;
      }

      /**
       * Checks the localized text for none, odd and even in turn; text in another locale does not
       * match and gives null.
       */
      public static Parity fromString(String s)
      {
         Context ctx = ContextHolder.getContext();
         Resources res = ctx.getResources();

         if (s.equals(res.getString(R.string.per_serialConfig_parity_none)))
            return PARITY_NONE;
         else if (s.equals(res.getString(R.string.per_serialConfig_parity_odd)))
            return PARITY_ODD;
         else if (s.equals(res.getString(R.string.per_serialConfig_parity_even)))
            return PARITY_EVEN;

         return null;
      }

      public static Parity fromValue(int i)
      {
         for (Parity flag : Parity.getEntries())
         {
            if (flag.getValue() == i)
               return flag;
         }
         return null;
      }

      public static Parity[] getEntries()
      {
         return new Parity[]{PARITY_NONE, PARITY_ODD, PARITY_EVEN};
      }

      public static String[] getEntryNames()
      {
         Parity[] vals = getEntries();

         String[] retv = new String[vals.length];

         for(int i = 0; i < vals.length; ++i)
            retv[i] = vals[i].toString();

         return retv;
      }

      @Override
      public String toString()
      {
         Context ctx = ContextHolder.getContext();
         Resources res = ctx.getResources();
         if (this == PARITY_NONE)
            return res.getString(R.string.per_serialConfig_parity_none);
         else if (this == PARITY_ODD)
            return res.getString(R.string.per_serialConfig_parity_odd);
         else if (this == PARITY_EVEN)
            return res.getString(R.string.per_serialConfig_parity_even);

         return null;
      }
   }

   /**
    * Public and mutable, so any field can be set to null directly; isValid reports that.
    */
   public String name;
   public BaudRate baudRate;
   public DataBits dataBits;
   public Parity parity;
   public StopBits stopBits;
   public FlowControl flowControl;

   /**
    * Defaults are name "COM 1", 115200 baud, 8 data bits, no parity, 1 stop bit and no flow
    * control.
    */
   public SerialConfig()
   {
      // A default config
      this.name = "COM 1";
      this.baudRate = BaudRate.BAUD_RATE_115200;
      this.dataBits = DataBits.DATA_BITS_8;
      this.parity = Parity.PARITY_NONE;
      this.stopBits = StopBits.STOP_BITS_1;
      this.flowControl = FlowControl.FLOW_CONTROL_NONE;
   }

   /**
    * Starts from the defaults through this() and overrides only the speed; e.g. BAUD_RATE_9600
    * gives 9600 baud with the other default settings.
    */
   public SerialConfig(BaudRate baudRate)
   {
      this();
      this.baudRate = baudRate;
   }

   /**
    * Overrides speed and flow control; a null for either leaves a config that isValid rejects.
    */
   public SerialConfig(BaudRate baudRate, FlowControl flowControl)
   {
      this();
      this.baudRate = baudRate;
      this.flowControl = flowControl;
   }

   /**
    * Copies every field of sc over the defaults, and a null sc leaves the default config; enum
    * constants and the String are immutable, so sharing them keeps the copy independent of sc.
    */
   public SerialConfig(SerialConfig sc)
   {
      this();

      if(sc == null)
         return;

      this.name = sc.name;
      this.baudRate = sc.baudRate;
      this.dataBits = sc.dataBits;
      this.parity = sc.parity;
      this.stopBits = sc.stopBits;
      this.flowControl = sc.flowControl;
   }

   /**
    * True only when all six fields are non-null and name is not empty; a blank name such as " "
    * still passes.
    */
   public boolean isValid()
   {
      return !(name == null || baudRate == null || dataBits == null || parity == null ||
            stopBits == null || flowControl == null || name.equals(""));
   }
}
