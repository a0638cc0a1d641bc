package com.obrinia.exksoap2.ws_specifications.addressing;

import java.util.List;

import org.kxml2.kdom.Element;

/**
 * WS-Addressing headers of one call; WSAddressingImplementation writes them when Enabled.
 */
public class WS_Addressing {
    public boolean Enabled;
    public String Action;
    public String ReplyTo;
    public String To;
    public List<Element> referenceParameters;
}
