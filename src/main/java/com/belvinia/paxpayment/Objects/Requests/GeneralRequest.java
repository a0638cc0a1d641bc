/*
 * Request envelope with a method, an int id and an untyped details payload.
 */
package com.belvinia.paxpayment.Objects.Requests;

public class GeneralRequest {
    public String method;
    public int id;
    public Object details;
}
