package com.obrinia.exksoap2.ws_specifications.profile;

import com.obrinia.exksoap2.ws_specifications.addressing.WS_Addressing;

/**
 * The WS-* specifications a call uses; addressing is off until a caller enables it.
 */
public class WS_Profile {
    public WS_Addressing Addressing = new WS_Addressing();
}
