/*
 * Holds one set of serial line settings as enum-typed public fields. The defaults are port "COM
 * 1", 115200 baud, 8 data bits, no parity, one stop bit and no flow control. Each nested enum
 * carries an int read with getValue(), which SerialPortEsc passes unchanged to SerialPort. Every
 * enum converts in three ways: fromValue maps the int back, toString gives a display name, and
 * fromString and getEntryNames work on those display names. This lets a name list shown to a user
 * be turned back into an entry. Lookups that find no match return null, which isValid() rejects
 * once that null is stored in a field.
 */
package com.belvinia.rs232lib.Peripherals.Ports;

public class SerialPortConfig {


    public String port = "COM 1";
    public BaudRate   baudRate  = BaudRate.BAUD_RATE_115200;
    public DataBits   dataBits  = DataBits.DATA_BITS_8;
    public Parity     parity    = Parity.PARITY_NONE;
    public StopBits   stopBits  = StopBits.STOP_BITS_1;
    public FlowControl flowControl = FlowControl.FLOW_CONTROL_NONE;

    public SerialPortConfig() {
    }
    /**
     * Only the baud rate differs from the defaults.
     */
    public SerialPortConfig(BaudRate baudRate) {
        this.baudRate = baudRate;
    }

    public SerialPortConfig(BaudRate baudRate, FlowControl flowControl) {
       this.baudRate = baudRate;
       this.flowControl = flowControl;
    }

    /**
     * Copy constructor. A null source leaves every default in place rather than throwing. The enum
     * references are shared, which is fine because enum constants are singletons.
     */
    public SerialPortConfig(SerialPortConfig c) {
        if (c == null) return;
        port        = c.port;
        baudRate    = c.baudRate;
        dataBits    = c.dataBits;
        parity      = c.parity;
        stopBits    = c.stopBits;
        flowControl = c.flowControl;
    }

    /**
     * True only when every field is non-null and port is not the empty string. A port made of
     * spaces still passes, and the enum values are not checked further.
     */
    public boolean isValid() {
       return (
           port != null &&
           baudRate != null &&
           dataBits != null && parity != null && stopBits != null && flowControl != null &&
           !port.equals("")
       );

    }

    public enum BaudRate
    {
        BAUD_RATE_9600(9600),
        BAUD_RATE_19200(19200),
        BAUD_RATE_38400(38400),
        BAUD_RATE_57600(57600),
        BAUD_RATE_115200(115200);

        private int value;
        BaudRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; an unlisted rate such as 4800 yields null.
         */
        public static BaudRate fromValue(int value) {
            for (BaudRate baudRate : BaudRate.values()) {
                if (baudRate.getValue() == value)
                    return baudRate;
            }

            return null;
        }

        /**
         * The display name is the bare number, e.g. "115200"; getEntryNames and fromString rely on
         * this.
         */
        public String toString() {
          return String.valueOf(this.getValue());
        }


        /**
         * Matches against getEntryNames, whose order equals values(), so index i in both arrays is
         * the same entry. "9600" gives BAUD_RATE_9600, while "9600 " or "BAUD_RATE_9600" gives
         * null. A null s returns null because String.equals(null) is false.
         */
        public static BaudRate fromString(String s) {

            BaudRate[] baudRates = getEntries();
            String[]   baudRateNameStrings = getEntryNames();
            for(int i = 0; i < baudRateNameStrings.length; i++) {
                if(baudRateNameStrings[i].equals(s)) return baudRates[i];
            }
            return null;

        }
        public static String[] getEntryNames() {
            BaudRate[] baudRates = BaudRate.values();
            String[]   baudRateNameStrings = new String[baudRates.length];
            for(int i = 0; i <  baudRates.length; i++) baudRateNameStrings[i] = baudRates[i].toString();
            return baudRateNameStrings;
        }

        public static BaudRate[] getEntries() {
            return BaudRate.values();
        }
    }


    public enum DataBits
    {
        DATA_BITS_7(7),
        DATA_BITS_8(8);

        private int value;
        DataBits(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same linear search as BaudRate: 7 or 8 map to a constant, while any other count such as
         * 9 yields null.
         */
        public static DataBits fromValue(int value) {
            for (DataBits dataBits : DataBits.values()) {
                if (dataBits.getValue() == value)
                    return dataBits;
            }

            return null;
        }


        /**
         * Accepts only "7" or "8"; a null s throws NullPointerException from s.equals.
         */
        public static DataBits fromString(String s) {
            if(s.equals("7")) return DATA_BITS_7;
            if(s.equals("8")) return DATA_BITS_8;
            return null;

        }
        /**
         * Yields {"7", "8"} through the overridden toString, in declaration order.
         */
        public static String[] getEntryNames() {
            DataBits[] dataBits = DataBits.values();
            String[]   dataBitsNameStrings = new String[dataBits.length];
            for(int i = 0; i <  dataBits.length; i++) dataBitsNameStrings[i] = dataBits[i].toString();
            return dataBitsNameStrings;
        }
        public String toString() {
            return String.valueOf(this.getValue());
        }

        public static DataBits[] getEntries() {
            return DataBits.values();
        }
    }

    public enum Parity
    {
        /**
         * These ints, starting at 1, are what the native open receives as its parity argument.
         */
        PARITY_NONE(1),
        PARITY_ODD(2),
        PARITY_EVEN(3);
        private int value;

        Parity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Parity fromValue(int value) {
            for (Parity parity : Parity.values()) {
                if (parity.getValue() == value)
                    return parity;
            }

            return null;
        }

        /**
         * Display names are "None", "Odd" and "Even". The final null is never reached because all
         * three constants are covered above.
         */
        public String toString() {
            if(this == PARITY_NONE) return "None";
            if(this == PARITY_ODD)  return "Odd";
            if(this == PARITY_EVEN) return "Even";
            return null;
        }
        /**
         * Case-sensitive comparison with the display names: "Odd" gives PARITY_ODD, "odd" gives
         * null, and a null s throws NullPointerException.
         */
        public static Parity fromString(String s) {
            if(s.equals(PARITY_NONE.toString())) return PARITY_NONE;
            if(s.equals(PARITY_ODD.toString()))  return PARITY_ODD;
            if(s.equals(PARITY_EVEN.toString())) return PARITY_EVEN;
            return null;

        }
        public static String [] getEntryNames() {
            Parity[] enumEntries = Parity.values();
            String[]   enumNameStrings = new String[enumEntries.length];
            for(int i = 0; i <  enumEntries.length; i++) enumNameStrings[i] = enumEntries[i].toString();
            return enumNameStrings;
        }

        public static Parity[] getEntries() {
            return Parity.values();
        }
    }

    public enum StopBits
        {
        /**
         * Each value equals the stop bit count, so toString gives "1" or "2", and fromString
         * accepts exactly those.
         */
        STOP_BITS_1(1),
        STOP_BITS_2(2);

        private int value;
        StopBits(int value) {
            this.value = value;
        }


        public int getValue() {
            return value;
        }

        public static StopBits fromValue(int value) {
            for (StopBits stopBits : StopBits.values()) {
                if (stopBits.getValue() == value)
                    return stopBits;
            }

            return null;
        }
        public String toString() {
            return String.valueOf(this.getValue());
        }

        /**
         * A null s throws NullPointerException, unlike BaudRate.fromString, which returns null.
         */
        public static StopBits fromString(String s) {
            if(s.equals("1")) return STOP_BITS_1;
            if(s.equals("2"))  return STOP_BITS_2;

            return null;

        }

        /*
         @return  : string array with names for all enum entries
        */
        public static String [] getEntryNames() {String[]   n = new String[]{"1", "2"};  return n;}

        /**
         * In the same order as the hard-coded names {"1", "2"} above, so indices in the two arrays
         * line up.
         */
        public static StopBits[] getEntries() {
            return StopBits.values();
        }
    }

    public enum FlowControl
    {
        /**
         * Values 1 and 2 are passed unchanged to the native open as its flow-control argument.
         */
        FLOW_CONTROL_NONE(1),
        FLOW_CONTROL_RTS_CTS(2);

        private int value;
        FlowControl(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static FlowControl fromValue(int value) {
            for (FlowControl flowControl : FlowControl.values()) {
                if (flowControl.getValue() == value)
                    return flowControl;
            }

            return null;
        }
        /**
         * Display names are "None" and "RTS/CTS". Parity also uses "None", so a name alone does
         * not tell which setting it came from.
         */
        public String toString() {
            if(this == FLOW_CONTROL_NONE) return "None";
            if(this == FLOW_CONTROL_RTS_CTS)  return "RTS/CTS";

            return null;
        }


        /**
         * Matches display names exactly: "RTS/CTS" gives FLOW_CONTROL_RTS_CTS, and a null s throws
         * NullPointerException.
         */
        public static FlowControl fromString(String s) {
            if(s.equals(FLOW_CONTROL_NONE.toString())) return FLOW_CONTROL_NONE;
            if(s.equals(FLOW_CONTROL_RTS_CTS.toString()))  return FLOW_CONTROL_RTS_CTS;

            return null;

        }

        /*
         @return  : string array with names for all enum entries
        */
        public static String [] getEntryNames() {
            // Names come out in declaration order, {"None", "RTS/CTS"}, matching getEntries index
            // for index.
            FlowControl [] enumEntries = FlowControl.values();
            String[] enumNameStrings = new String[enumEntries.length];
            for(int i = 0; i <  enumEntries.length; i++) enumNameStrings[i] = enumEntries[i].toString();
            return enumNameStrings;
        }

        public static FlowControl[] getEntries() {
            return FlowControl.values();
        }
    }
}
