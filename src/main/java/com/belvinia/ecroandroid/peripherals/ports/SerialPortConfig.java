/*
 * Holds serial-port settings and the enums that convert each setting between its constant, its
 * integer value and its display string. Every enum offers fromValue and fromString, which return
 * null when nothing matches, plus getEntries and getEntryNames in the same fixed order, so name i
 * belongs to constant i. For Parity and FlowControl the display strings come from the app's string
 * resources, obtained through GlobalContextHelper.getContext(), so those conversions need that
 * context. The default constructor sets port "COM 1", 115200 baud, 8 data bits, no parity, 1 stop
 * bit and no flow control.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import android.content.Context;
import android.content.res.Resources;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

public class SerialPortConfig extends ComConfig
{
    /**
     * Supported baud rates. The display string of each is its numeric rate, so 38400 shows as
     * "38400".
     */
    public enum BaudRate
    {
        BAUD_RATE_9600(9600),
        BAUD_RATE_19200(19200),
        BAUD_RATE_38400(38400),
        BAUD_RATE_57600(57600),
        BAUD_RATE_115200(115200);

        private int value;

        BaudRate(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Linear search by numeric rate: 57600 gives BAUD_RATE_57600, and an unsupported rate such
         * as 4800 gives null. The loop does not stop early, but the values are unique, so at most
         * one entry matches.
         */
        public static BaudRate fromValue(int baudRateValue)
        {
            BaudRate retValue = null;
            for (BaudRate entry : BaudRate.getEntries())
            {
                if (entry.getValue() == baudRateValue)
                {
                    retValue = entry;
                }
            }
            return retValue;
        }

        @Override
        public String toString()
        {
            return String.valueOf(this.getValue());
        }

        /**
         * Matches the argument against getEntryNames and maps the index back through getEntries,
         * which lists the constants in the same order. For example, "19200" is name 1 and gives
         * BAUD_RATE_19200. A null argument matches nothing and returns null.
         */
        public static BaudRate fromString(String baudRateStringValue)
        {
            BaudRate retValue = null;
            BaudRate[] baudRateEntries = BaudRate.getEntries();
            String[] baudRateEntriesNames = BaudRate.getEntryNames();
            for (int i = 0; i < baudRateEntriesNames.length; i++)
            {
                if (baudRateEntriesNames[i].equals(baudRateStringValue))
                {
                    retValue = baudRateEntries[i];
                }
            }
            return retValue;
        }

        public static String[] getEntryNames()
        {
            BaudRate[] baudRateEntries = getEntries();
            String[] retEntryNames = new String[baudRateEntries.length];
            for (int i = 0; i < baudRateEntries.length; i++)
            {
                retEntryNames[i] = baudRateEntries[i].toString();
            }
            return retEntryNames;
        }

        /**
         * Builds a new array on each call, and the order here sets the order of getEntryNames.
         */
        public static BaudRate[] getEntries()
        {
            return new BaudRate[]{BAUD_RATE_9600, BAUD_RATE_19200, BAUD_RATE_38400, BAUD_RATE_57600, BAUD_RATE_115200};
        }
    }

    public enum DataBits
    {
        DATA_BITS_7(7),
        DATA_BITS_8(8);

        private int value;

        DataBits(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Maps 7 and 8 to their constants and any other count to null.
         */
        public static DataBits fromValue(int dataBitsValue)
        {
            DataBits retValue = null;
            for (DataBits entry : DataBits.getEntries())
            {
                if (entry.getValue() == dataBitsValue)
                {
                    retValue = entry;
                }
            }
            return retValue;
        }

        @Override
        public String toString()
        {
            return String.valueOf(this.getValue());
        }

        /**
         * Calls equals on the argument, so a null argument throws NullPointerException instead of
         * returning null.
         */
        public static DataBits fromString(String dataBitsStringValue)
        {
            DataBits retValue = null;
            if (dataBitsStringValue.equals(DATA_BITS_7.toString()))
            {
                retValue = DATA_BITS_7;
            }
            else if (dataBitsStringValue.equals(DATA_BITS_8.toString()))
            {
                retValue = DATA_BITS_8;
            }
            return retValue;
        }

        public static String[] getEntryNames()
        {
            // These literal names must stay equal to the toString values of DATA_BITS_7 and
            // DATA_BITS_8, in getEntries order, so that fromString accepts them.
            return new String[]{"7", "8"};
        }

        public static DataBits[] getEntries()
        {
            return new DataBits[]{DATA_BITS_7, DATA_BITS_8};
        }
    }

    /**
     * Parity constants carry the integer codes 1, 2 and 3 that getValue and fromValue use, and
     * their display text is localized.
     */
    public enum Parity
    {
        PARITY_NONE(1),
        PARITY_ODD(2),
        PARITY_EVEN(3);

        private int value;

        Parity(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Maps code 1, 2 or 3 to its constant, and anything else to null.
         */
        public static Parity fromValue(int parityValue)
        {
            Parity retValue = null;
            for (Parity entry : Parity.getEntries())
            {
                if (entry.getValue() == parityValue)
                {
                    retValue = entry;
                }
            }
            return retValue;
        }

        @Override
        public String toString()
        {
            Context context = GlobalContextHelper.getContext();
            Resources resources = context.getResources();

            if (this == PARITY_NONE)
            {
                return resources.getString(R.string.per_serialConfig_parity_none);
            }
            else if (this == PARITY_ODD)
            {
                return resources.getString(R.string.per_serialConfig_parity_odd);
            }
            else if (this == PARITY_EVEN)
            {
                return resources.getString(R.string.per_serialConfig_parity_even);
            } else {
                return null;
            }
        }

        /**
         * Compares against the same localized strings that toString produces, so a name saved
         * under another locale does not match and yields null. The argument must be non-null.
         */
        public static Parity fromString(String parityStringValue)
        {
            Context context = GlobalContextHelper.getContext();
            Resources resources = context.getResources();

            Parity retValue = null;
            if (parityStringValue.equals(resources.getString(R.string.per_serialConfig_parity_none)))
            {
                retValue = PARITY_NONE;
            }
            else if (parityStringValue.equals(resources.getString(R.string.per_serialConfig_parity_odd)))
            {
                retValue = PARITY_ODD;
            }
            else if (parityStringValue.equals(resources.getString(R.string.per_serialConfig_parity_even)))
            {
                retValue = PARITY_EVEN;
            }
            return retValue;
        }

        /**
         * Built from toString, so the names are localized and line up index by index with
         * getEntries.
         */
        public static String[] getEntryNames()
        {
            Parity[] parityEntries = getEntries();
            String[] retEntryNames = new String[parityEntries.length];
            for (int i = 0; i < parityEntries.length; i++)
            {
                retEntryNames[i] = parityEntries[i].toString();
            }
            return retEntryNames;
        }

        public static Parity[] getEntries()
        {
            return new Parity[]{PARITY_NONE, PARITY_ODD, PARITY_EVEN};
        }
    }

    public enum StopBits
    {
        STOP_BITS_1(1),
        STOP_BITS_2(2);

        private int value;

        StopBits(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        public static StopBits fromValue(int stopBitsValue)
        {
            StopBits retValue = null;
            for (StopBits entry : StopBits.getEntries())
            {
                if (entry.getValue() == stopBitsValue)
                {
                    retValue = entry;
                }
            }
            return retValue;
        }

        @Override
        public String toString()
        {
            return String.valueOf(this.getValue());
        }

        /**
         * Calls equals on the argument, so stopBitsValue text must be non-null. Only "1" and "2"
         * match.
         */
        public static StopBits fromString(String stopBitsStringValue)
        {
            StopBits retValue = null;
            if (stopBitsStringValue.equals(STOP_BITS_1.toString()))
            {
                retValue = STOP_BITS_1;
            }
            else if (stopBitsStringValue.equals(STOP_BITS_2.toString()))
            {
                retValue = STOP_BITS_2;
            }
            return retValue;
        }

        /**
         * These literal names must match the toString output of STOP_BITS_1 and STOP_BITS_2 for
         * fromString to round-trip.
         */
        public static String[] getEntryNames()
        {
            return new String[]{"1", "2"};
        }

        public static StopBits[] getEntries()
        {
            return new StopBits[]{STOP_BITS_1, STOP_BITS_2};
        }
    }

    /**
     * Flow control modes with integer codes 1 and 2 and localized display names, converted the
     * same way as Parity.
     */
    public enum FlowControl
    {
        FLOW_CONTROL_NONE(1),
        FLOW_CONTROL_RTS_CTS(2);

        private int value;

        FlowControl(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        public static FlowControl fromValue(int flowControlValue)
        {
            FlowControl retValue = null;
            for (FlowControl entry : FlowControl.getEntries())
            {
                if (entry.getValue() == flowControlValue)
                {
                    retValue = entry;
                }
            }
            return retValue;
        }

        @Override
        public String toString()
        {
            Context context = GlobalContextHelper.getContext();
            Resources resources = context.getResources();

            if (this == FLOW_CONTROL_NONE)
            {
                return resources.getString(R.string.per_serialConfig_flowControl_none);
            }
            else if (this == FLOW_CONTROL_RTS_CTS)
            {
                return resources.getString(R.string.per_serialConfig_flowControl_rtsCts);
            } else {
                return null;
            }
        }

        /**
         * Matches the localized strings from toString, so the argument must be non-null and come
         * from the current locale.
         */
        public static FlowControl fromString(String flowControlStringValue)
        {
            Context context = GlobalContextHelper.getContext();
            Resources resources = context.getResources();

            FlowControl retValue = null;
            if (flowControlStringValue.equals(resources.getString(R.string.per_serialConfig_flowControl_none)))
            {
                retValue = FLOW_CONTROL_NONE;
            }
            else if (flowControlStringValue.equals(resources.getString(R.string.per_serialConfig_flowControl_rtsCts)))
            {
                retValue = FLOW_CONTROL_RTS_CTS;
            }
            return retValue;
        }

        public static String[] getEntryNames()
        {
            FlowControl[] flowControlEntries = getEntries();
            String[] retEntryNames = new String[flowControlEntries.length];
            for (int i = 0; i < flowControlEntries.length; i++)
            {
                retEntryNames[i] = flowControlEntries[i].toString();
            }
            return retEntryNames;
        }

        public static FlowControl[] getEntries()
        {
            return new FlowControl[]{FLOW_CONTROL_NONE, FLOW_CONTROL_RTS_CTS};
        }
    }


    /**
     * Port label; isValid rejects a null or empty value.
     */
    public String port;
    public BaudRate baudRate;
    public DataBits dataBits;
    public Parity parity;
    public StopBits stopBits;
    public FlowControl flowControl;

    public SerialPortConfig()
    {
        // These defaults pass isValid, so a freshly built config is valid.
        port = "COM 1";
        baudRate = BaudRate.BAUD_RATE_115200;
        dataBits = DataBits.DATA_BITS_8;
        parity = Parity.PARITY_NONE;
        stopBits = StopBits.STOP_BITS_1;
        flowControl = FlowControl.FLOW_CONTROL_NONE;
    }

    /**
     * Chains to the default constructor first, so every setting except the baud rate keeps its
     * default.
     */
    public SerialPortConfig(BaudRate newBaudRate)
    {
        this();
        baudRate = newBaudRate;
    }

    /**
     * Runs through the baud-rate constructor and therefore through the defaults, so only the baud
     * rate and flow control differ from them.
     */
    public SerialPortConfig(BaudRate newBaudRate, FlowControl newFlowControl)
    {
        this(newBaudRate);
        flowControl = newFlowControl;
    }

    /**
     * Copies another config field by field. A null source leaves the defaults from this() in
     * place, while null fields in a non-null source are copied as null, and isValid then rejects
     * them.
     */
    public SerialPortConfig(SerialPortConfig newSerialConfig)
    {
        this();
        if (newSerialConfig == null)
        {
            return;
        }
        port = newSerialConfig.port;
        baudRate = newSerialConfig.baudRate;
        dataBits = newSerialConfig.dataBits;
        parity = newSerialConfig.parity;
        stopBits = newSerialConfig.stopBits;
        flowControl = newSerialConfig.flowControl;
    }

    /**
     * True only when all six settings are non-null and the port is not the empty string.
     */
    public boolean isValid()
    {
        return (this.port != null && this.baudRate != null && this.dataBits != null && this.parity != null &&
                this.stopBits != null && this.flowControl != null && !this.port.equals(""));
    }
}
