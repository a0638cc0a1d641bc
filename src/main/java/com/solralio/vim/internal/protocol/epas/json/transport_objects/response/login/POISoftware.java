package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

/**
 * Class representing the POI software object response 
 */
public class POISoftware {
    /**
    * FRIENDLY NAME OF THE SOFTWARE ON THE TERMINAL
    */
    public String ApplicationName; 

    /**
    * VERSION OF THE SOFTWARE ON THE TERMINAL
    */
    public String SoftwareVersion;

    /**
    * EPAS CERTIFIED SOFTWARE CODE
    */
    public String CertificationCode; 

    /**
    * CERTIFIED SOFTWARE MANUFACTURER ID
    */
    public String ManufacturerID;
}
