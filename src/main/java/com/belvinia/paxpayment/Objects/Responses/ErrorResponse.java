/*
 * Error payload with a numeric code and a message text.
 */
package com.belvinia.paxpayment.Objects.Responses;

public class ErrorResponse {
    public int code;
    public String message;
}
