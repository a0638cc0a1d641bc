package com.obrinia.exksoap2.transport;

import com.obrinia.exksoap2.ws_specifications.addressing.WSAddressingImplementation;
import com.obrinia.exksoap2.ws_specifications.profile.WS_Profile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * HTTP transport that applies the call's WS profile (the addressing headers) to the envelope
 * before sending it.
 */
public class AdvancedHttpTransportSE extends HttpTransportSE {

    public AdvancedHttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    public List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile, WS_Profile profile)
            throws IOException, XmlPullParserException {
        WSAddressingImplementation addressing = new WSAddressingImplementation();
        addressing.setWSProfile(profile);
        addressing.Apply(envelope);
        return call(soapAction, envelope, headers, outputFile);
    }
}
