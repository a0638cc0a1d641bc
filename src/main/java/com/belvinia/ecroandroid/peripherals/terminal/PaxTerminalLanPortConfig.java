/*
 * The LAN form of the same settings: the inherited IP address and port, plus processor address,
 * protocol type, retailer and a split-payments flag. The no-argument constructor presets
 * ETHERNET_SPI, a placeholder processor address and an empty retailer.
 */
package com.belvinia.ecroandroid.peripherals.terminal;

import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;

public class PaxTerminalLanPortConfig extends EthernetPortConfig {
    public static final String PAX_DEVICE_NAME = "DeviceTerminal_PAX";
    public String ProcessorIpAddr;
    public String ProtocolType;
    public String Retailer;
    public boolean SplitPayments;

    public PaxTerminalLanPortConfig() {
        ProtocolType = "ETHERNET_SPI";
        ProcessorIpAddr = "000.000.000.000";
        Retailer = "";
    }

    /**
     * The terminal address and port come first and the processor address third, so callers must
     * keep the two addresses apart.
     */
    public PaxTerminalLanPortConfig(String ipAddr, int ipPort, String procIpAddr, String protocolType, String retailer, boolean splitPayments) {
        this.IpAddr = ipAddr;
        this.port = ipPort;
        ProtocolType = protocolType;
        ProcessorIpAddr = procIpAddr;
        Retailer = retailer;
        SplitPayments = splitPayments;
    }

    public enum DefaultProtocol {
        ETHERNET_SPI,
        ETHERNET_ADYTECH
        ,;

        /**
         * A case-sensitive name lookup over getEntries. Anything other than the two constant
         * names, including null, gives null.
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
            // This order differs from the declaration: ETHERNET_ADYTECH comes first, so
            // getEntryNames lists it ahead of ETHERNET_SPI, the constructor default.
            return new DefaultProtocol[] {
                    ETHERNET_ADYTECH,
                    ETHERNET_SPI,
            };
        }
    }
}
