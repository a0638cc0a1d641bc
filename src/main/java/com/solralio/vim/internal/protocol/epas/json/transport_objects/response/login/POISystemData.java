package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common._vf_POIProxySoftware;

import java.util.Date;

/**
 * Class representing the POI system data object response
 */
public class POISystemData {
    /**
    * Current date and time
    */
    public Date DateTime;

    /**
    * Terminal software details
    */
    public POISoftware POISoftware;

    /**
    * Proxy details
    */
    public _vf_POIProxySoftware _vf_POIProxySoftware;

    /**
    * Status of the terminal
    */
    public POIStatus POIStatus;

    /**
    * Terminal environment details
    */
    public POITerminalData POITerminalData;
}
