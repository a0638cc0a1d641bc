/*
 * Reply envelope: request id, success flag, and untyped error and details.
 */
package com.belvinia.paxpayment.Objects.Responses;

public class GeneralResponse {
     public int id;
     public boolean  result;
     public Object error;
     public Object details;
}
