/*
 * Network-port settings for a terminal type, adding a currency code and a protocol type. Each is
 * backed by an enum that lists the allowed names for choosing and parsing. Both enums resolve
 * strings against getEntryNames, which takes its names from getEntries. Callers therefore see the
 * getEntries order, not the declaration order.
 */
package com.belvinia.ecroandroid.peripherals.terminal;

import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;

public class SolralioTerminalPortConfig extends EthernetPortConfig {
    public static final String SOLRALIO_DEVICE_NAME = "DeviceTerminal_Solralio";

    public String Currency;
    public String ProtocolType;

    public SolralioTerminalPortConfig() {
        // Defaults to EUR with the SOLRALIO_P630 protocol.
        Currency = "EUR";
        ProtocolType = "SOLRALIO_P630";
    }

    /**
     * The first two arguments fill the inherited address and port fields. Currency and protocol
     * are then stored as plain strings, with no check against the enums.
     */
    public SolralioTerminalPortConfig(String ipAddr, int port, String currency, String protocolType) {
        this.IpAddr = ipAddr;
        this.port = port;
        Currency = currency;
        ProtocolType = protocolType;
    }

    public enum DefaultCurrency {
        EUR,
        NOK,
        SEK,
        DKK,
        GBP,
        USD,
        HKD,
        ISK,;

        /**
         * Requires a case-sensitive exact match, so "eur", an unknown code or null returns null
         * rather than a default.
         */
        public static DefaultCurrency fromString(String currency) {
            DefaultCurrency[] entries = DefaultCurrency.getEntries();
            String[] entryNames = DefaultCurrency.getEntryNames();
            for (int i = 0; i < entryNames.length; i++) {
                if (entryNames[i].equals(currency)) {
                    return entries[i];
                }
            }
            return null;
        }

        public static String[] getEntryNames() {
            DefaultCurrency[] entries = DefaultCurrency.getEntries();
            String[] entryNames = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                entryNames[i] = entries[i].toString();
            }
            return entryNames;
        }

        public static DefaultCurrency[] getEntries() {
            // Follows the declaration order, so index 0 is EUR, the value the no-argument
            // constructor presets.
            return new DefaultCurrency[] {
                    EUR,
                    NOK,
                    SEK,
                    DKK,
                    GBP,
                    USD,
                    HKD,
                    ISK,
            };
        }
    }

    public enum DefaultProtocol {
        SOLRALIO_VIM,
        SOLRALIO_PIM,
        SOLRALIO_P630,
        ;

        /**
         * Uses the same lookup as currency. For example, "SOLRALIO_VIM" returns SOLRALIO_VIM,
         * while "solralio_vim" returns null.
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
            // Because the names come from getEntries, they appear as SOLRALIO_P630, SOLRALIO_VIM,
            // SOLRALIO_PIM.
            DefaultProtocol[] entries = DefaultProtocol.getEntries();
            String[] entryNames = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                entryNames[i] = entries[i].toString();
            }
            return entryNames;
        }

        /**
         * SOLRALIO_P630, the default, comes first here, unlike the declaration order.
         */
        public static DefaultProtocol[] getEntries() {
            return new DefaultProtocol[] {
                    SOLRALIO_P630,
                    SOLRALIO_VIM,
                    SOLRALIO_PIM,
            };
        }
    }
}
