package com.belvinia.ecroandroid.ecroservice;

public class VersionConstants
{
    /**
     * Compatibility version of the stored data; a different stored value triggers the compatibility dialog
     */
    public static final int CURRENT_VERSION  =  9;
}
