package com.obrinia.exksoap2.transport;

/**
 * The HTTPS form of AdvancedHttpTransportSE, given host, port and path apart.
 */
public class AdvancedHttpsTransportSE extends AdvancedHttpTransportSE {

    public AdvancedHttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
