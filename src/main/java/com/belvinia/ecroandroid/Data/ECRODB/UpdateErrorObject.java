/*
 * One device error; fieldTag is filled from fieldId after the native call.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public class UpdateErrorObject {
    public int errorCode;
    public String recordId;
    public int fieldId;
    public String fieldTag;
}
