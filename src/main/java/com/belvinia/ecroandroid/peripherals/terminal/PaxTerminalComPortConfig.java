/*
 * Serial-port settings for a terminal type, adding a processor address, protocol type, retailer
 * and a split-payments flag. The no-argument constructor presets SERIAL_SPI, a placeholder
 * processor address and an empty retailer. SplitPayments keeps Java's default of false.
 */
package com.belvinia.ecroandroid.peripherals.terminal;

import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;

public class PaxTerminalComPortConfig extends SerialPortConfig {
    public static final String PAX_DEVICE_NAME = "DeviceTerminal_PAX";
    public String ProcessorIpAddr;
    public String ProtocolType;
    public String Retailer;
    public boolean SplitPayments;

    public PaxTerminalComPortConfig() {
        ProtocolType = "SERIAL_SPI";
        ProcessorIpAddr = "000.000.000.000";
        Retailer = "";
    }

    /**
     * The COM port string goes into the inherited port field. The other arguments map one to one
     * onto the public fields.
     */
    public PaxTerminalComPortConfig(String comPort, String procIpAddr, String protocolType, String retailer, boolean splitPayments) {
        this.port = comPort;
        ProtocolType = protocolType;
        ProcessorIpAddr = procIpAddr;
        Retailer = retailer;
        SplitPayments = splitPayments;
    }

    public enum DefaultProtocol {
        SERIAL_SPI,;

        /**
         * A case-sensitive lookup by constant name that returns null for any other string or for
         * null. With a single constant, only "SERIAL_SPI" succeeds.
         */
        public static DefaultProtocol fromString(String currency) {
            DefaultProtocol[] entries = DefaultProtocol.getEntries();
            String[] entryNames = DefaultProtocol.getEntryNames();
            for (int i = 0; i < entryNames.length; i++) {
                if (entryNames[i].equals(currency)) {
                    return entries[i];
                }
            }
            return null;
        }

        public static String[] getEntryNames() {
            DefaultProtocol[] entries = DefaultProtocol.getEntries();
            String[] entryNames = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                entryNames[i] = entries[i].toString();
            }
            return entryNames;
        }

        public static DefaultProtocol[] getEntries() {
            return new DefaultProtocol[] {
                    SERIAL_SPI,
            };
        }

    }
}
