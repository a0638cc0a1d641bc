package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TerminalEnvironment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info._vf_DeviceInfo;

/**
 * Class representing the CTM Terminal object of response
 */
public class POITerminalData {
    /**
    * ENVIRONMENT OF THE TERMINAL
    */
    public TerminalEnvironment TerminalEnvironment;

    /**
    * Supported terminal capabilities 
    */
    public POICapabilities[] POICapabilities;

    /**
    * The capabilities and services supported by the POI
    */
    public POIProfile POIProfile;

    /**
    * LABEL PRINTED ON THE TERMINAL ENCLOSURE
    */
    public String POISerialNumber;

    /**
    * DEVICE INFORMATION
    */
    public _vf_DeviceInfo _vf_DeviceInfo;
}
