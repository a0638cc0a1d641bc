/*
 * Terminal and merchant parameters, with a multi-line toString for display.
 */
package com.belvinia.paxpayment.Objects.Responses;

public class RetailerInfoResponse {
    public int    country_code;   // 376 is Israel
    public int    currency_code;  // 376 is NIS
    public int terminal_type;
    public String language;
    public String  terminal_number;
    public String merchant_name;

    @Override
    public String toString() {
        // terminal_type, terminal_number and merchant_name labels have no space after the colon,
        // unlike the others.
        return "country_code: " + country_code + "\ncurrency_code: " + currency_code +"\nterminal_type:" + terminal_type + "\nlanguage: " + language
                + "\nterminal_number:" + terminal_number + "\nmerchant_name:" + merchant_name;
    }
}
