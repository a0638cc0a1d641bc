/*
 * Periodic-update reply; result_code is a double, so toString shows values like "0.0" instead of
 * "0".
 */
package com.belvinia.paxpayment.Objects.Responses;

public class DoPeriodicResponse {
    public double result_code;
    public String result_msg;
    public String report;

    @Override
    public String toString() {
        return "result_code: " + result_code + "\nresult_msg: " + result_msg +"\nreport: "+report;
    }
}
