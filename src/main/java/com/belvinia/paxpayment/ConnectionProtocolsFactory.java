package com.belvinia.paxpayment;

import android.content.Context;

import com.belvinia.paxpayment.protocols.EthernetConnectionProtocol_adytech;
import com.belvinia.paxpayment.protocols.EthernetConnectionProtocol_spi;
import com.belvinia.paxpayment.protocols.SerialConnectionProtocol_spi;

import java.util.Properties;

/**
 * One creator per transport, so Comm's switch is the only place that maps enum values to classes.
 */
public class ConnectionProtocolsFactory {
    public static ConnectionProtocol createEthernetConnectionProtocol(Context context, Properties applicationProperties, int port){
        return new EthernetConnectionProtocol_spi(context, applicationProperties, port);
    }

    public static ConnectionProtocol createComConnectionProtocol(Context context, Properties applicationProperties, int port){
        return new SerialConnectionProtocol_spi(context, applicationProperties, port);
    }

    /**
     * Comm passes its ialPrinterVerFromConnectClass string as ipAddress here.
     */
    public static ConnectionProtocol createAdytechConnectionProtocol(Context context, Properties applicationProperties, String ipAddress, int port){
        return new EthernetConnectionProtocol_adytech(context, applicationProperties, ipAddress, port);
    }
}
