/*
 * Settings for a terminal type that is reached through two configurable service endpoints. It
 * holds the merchant identifier, its kind, and the authorisation and payment URLs. The kind is
 * stored as a string naming a DefaultMerchantIdType constant, and fromString turns it back into
 * the enum.
 */
package com.belvinia.ecroandroid.peripherals.terminal;

import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;

public class TapXphoneTerminalPortConfig extends EthernetPortConfig {
    public static final String TAPXPHONE_DEVICE_NAME = "DeviceTerminal_TapXphone";
    /**
     * Merchant email, phone number or taxpayer ID to which funds will be sent.
     */
    public String MerchantId;
    public String AuthUrl;
    public String PaymentUrl;
    public String MerchantIdType;

    /**
     * Presets the kind to merchant_email, matching the enum constant of that name, with an empty
     * merchant identifier and fixed default endpoints.
     */
    public TapXphoneTerminalPortConfig() {
        MerchantId = "";
        MerchantIdType = "merchant_email";
        AuthUrl = "https://api-pub.tapxphone.com";
        PaymentUrl = "https://token-pub.tapxphone.com";
    }

    /**
     * The kind is the second argument, ahead of the two URLs, even though it is assigned last.
     */
    public TapXphoneTerminalPortConfig(String merchantId, String merchantIdType, String authUrl, String paymentUrl) {
        MerchantId = merchantId;
        AuthUrl = authUrl;
        PaymentUrl = paymentUrl;
        MerchantIdType = merchantIdType;
    }



    public enum DefaultMerchantIdType {
        merchant_email,
        merchant_phone_number,
        merchant_taxpayer_id,
        ;

        /**
         * Requires an exact, case-sensitive match on the lowercase constant names, so
         * "merchant_email" resolves and "MERCHANT_EMAIL" or null returns null.
         */
        public static DefaultMerchantIdType fromString(String type) {
            DefaultMerchantIdType[] entries = DefaultMerchantIdType.getEntries();
            String[] entryNames = DefaultMerchantIdType.getEntryNames();
            for (int i = 0; i < entryNames.length; i++) {
                if (entryNames[i].equals(type)) {
                    return entries[i];
                }
            }
            return null;
        }

        public static String[] getEntryNames() {
            DefaultMerchantIdType[] entries = DefaultMerchantIdType.getEntries();
            String[] entryNames = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                entryNames[i] = entries[i].toString();
            }
            return entryNames;
        }

        public static DefaultMerchantIdType[] getEntries() {
            return new DefaultMerchantIdType[] {
                    merchant_email,
                    merchant_phone_number,
                    merchant_taxpayer_id,
            };
        }
    }
}
