/*
 * Facade that picks one ConnectionProtocol at construction and forwards every terminal operation
 * to it unchanged. The connection_protocol resource names the property key; its value is converted
 * to ConnectionProtocolEnum and switched on to call the matching factory method. The callback
 * given to the constructor reaches the protocol only when setup() is called.
 */
package com.belvinia.paxpayment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.belvinia.androidlib.CommonFunctions.Convert;

import java.util.Properties;

public class Comm {
    protected Resources resources;
    protected Properties properties;
    protected ConnectionProtocolCallback connectionProtocolCallback;
    protected ConnectionProtocolEnum connectionProtocolEnum;
    protected ConnectionProtocol connectionProtocol;

    /**
     * merchantId reaches only the Adytech protocol. The printerLength is passed to all three
     * protocols.
     */
    public Comm(final Context context, final Properties applicationProperties, String merchantId, int printerLength, final ConnectionProtocolCallback connectionProtocolCallback) {
        properties = applicationProperties;
        resources = context.getResources();
        this.connectionProtocolCallback = connectionProtocolCallback;

        // Get connection protocol configuration
        String connectionProtocolStr = applicationProperties.getProperty(resources.getString(R.string.connection_protocol));
        // A missing key stops construction with a RuntimeException, so no Comm exists without a
        // protocol.
        if (connectionProtocolStr == null) {
            throw new RuntimeException("No connection protocol defined in properties file.");
        }
        connectionProtocolEnum = Convert.stringToEnum(ConnectionProtocolEnum.class, connectionProtocolStr);

        // Create the connection protocol
        switch (connectionProtocolEnum) {
            case ETHERNET_SPI:
                connectionProtocol = ConnectionProtocolsFactory.createEthernetConnectionProtocol(context, properties, printerLength);

                break;

            case SERIAL_SPI:
                connectionProtocol = ConnectionProtocolsFactory.createComConnectionProtocol(context, properties, printerLength);

                break;

            case ETHERNET_ADYTECH:
                connectionProtocol = ConnectionProtocolsFactory.createAdytechConnectionProtocol(context, properties, merchantId, printerLength);

                break;

            // USB and BLUETOOTH have no branch, so naming either in the properties ends here with
            // a RuntimeException.
            default:
                throw new RuntimeException("The connection protocol is not implemented yet: " + connectionProtocolEnum.toString());
        }
    }

    /**
     * deviceName is not used; only the stored callback is passed on.
     */
    public void setup(String deviceName) {
        connectionProtocol.setup(connectionProtocolCallback);
    }

    public void connect() {
        connectionProtocol.connect();
    }

    public void test() {
        connectionProtocol.test();
    }

    public void close() {
        connectionProtocol.close();
    }

    /**
     * Amount arguments here and in the methods below are passed to the protocol as given, with no
     * check or conversion.
     */
    public void purchase(int amount) {
        connectionProtocol.purchase(amount);
    }

    public void setActivityContext(Activity form) {
        connectionProtocol.setActivityContext(form);
    }

    public void purchaseWithCashBack(int amount, int cashBack) {
        connectionProtocol.purchaseWithCashBack(amount, cashBack);
    }

    public void cancel() {
        connectionProtocol.cancel();
    }

    public void reversal(int amount) {
        connectionProtocol.reversal(amount);
    }

    public void returnOfGoods(int amount) {
        connectionProtocol.returnOfGoods(amount);
    }

    public void administration(int admCode) {
        connectionProtocol.administration(admCode);
    }
}
