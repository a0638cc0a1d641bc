/*
 * Static helpers that each construct one concrete ConnectionProtocol, passing the context,
 * properties and printer length through; only the Adytech variant also takes a merchant id.
 */
package com.belvinia.paxpayment;

import android.content.Context;

import com.belvinia.paxpayment.protocols.EthernetConnectionProtocol_adytech;
import com.belvinia.paxpayment.protocols.EthernetConnectionProtocol_spi;
import com.belvinia.paxpayment.protocols.SerialConnectionProtocol_spi;

import java.util.Properties;

public class ConnectionProtocolsFactory {
    /**
     * Builds the SPI protocol over Ethernet. Comm uses it for ETHERNET_SPI, and uses the serial
     * method below for SERIAL_SPI.
     */
    public static ConnectionProtocol createEthernetConnectionProtocol(Context context, Properties applicationProperties, int printerLength){
        return new EthernetConnectionProtocol_spi(context, applicationProperties, printerLength);
    }

    public static ConnectionProtocol createComConnectionProtocol(Context context, Properties applicationProperties, int printerLength){
        return new SerialConnectionProtocol_spi(context, applicationProperties, printerLength);
    }

    /**
     * Comm passes its device id string as merchantId here.
     */
    public static ConnectionProtocol createAdytechConnectionProtocol(Context context, Properties applicationProperties, String merchantId, int printerLength){
        return new EthernetConnectionProtocol_adytech(context, applicationProperties, merchantId, printerLength);
    }
}
