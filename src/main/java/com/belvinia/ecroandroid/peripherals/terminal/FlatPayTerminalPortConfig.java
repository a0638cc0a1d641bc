/*
 * Holds the network port settings plus serial number, user name, password and currency for one
 * terminal type. It also offers a fixed list of currency codes for choosing and parsing the
 * currency. The no-argument constructor presets DKK and leaves the other added fields null.
 */
package com.belvinia.ecroandroid.peripherals.terminal;

import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;

public class FlatPayTerminalPortConfig extends EthernetPortConfig {
    public static final String FLATPAY_DEVICE_NAME = "DeviceTerminal_FlatPay";

    public String SerialNumber;
    public String UserName;
    public String Password;
    public String Currency;

    public FlatPayTerminalPortConfig() {
        Currency = "DKK";
    }

    public FlatPayTerminalPortConfig(String serialNumber, String userName, String password, String currency) {
        SerialNumber = serialNumber;
        UserName = userName;
        Password = password;
        Currency = currency;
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
         * Compares against the names from getEntryNames with case-sensitive equals, so "dkk", an
         * unknown code or null all return null.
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
                // Builds a fresh array on every call, in getEntries order, using each constant's
                // toString name.
                DefaultCurrency[] entries = DefaultCurrency.getEntries();
                String[] entryNames = new String[entries.length];
                for (int i = 0; i < entries.length; i++) {
                    entryNames[i] = entries[i].toString();
                }
                return entryNames;
            }

        public static DefaultCurrency[] getEntries() {
            // Each call returns a new array, so callers can change the result without affecting
            // the enum. The order matches the declaration order.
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
        };
    }
}
