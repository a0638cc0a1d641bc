/*
 * Static factory that builds one of three Ethernet connection protocol objects, PIM, VIM or P630,
 * from a context and a properties set. Comm picks the method from the configured protocol name and
 * keeps the returned IConnectionProtocol as its only link to the terminal.
 */
package com.belvinia.verifonepayment;

import android.content.Context;

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.verifonepayment.protocols.EthernetConnectionProtocol_p630;
import com.belvinia.verifonepayment.protocols.EthernetConnectionProtocol_pim;
import com.belvinia.verifonepayment.protocols.EthernetConnectionProtocol_vim;

import java.util.Properties;

public class ConnectionProtocolsFactory {
    /**
     * Each call creates a new instance; nothing is cached between calls.
     */
    public static IConnectionProtocol createEthernetConnectionProtocolPim(
            Context context, Properties properties) {
        return new EthernetConnectionProtocol_pim(context, properties);
    }

    public static IConnectionProtocol createEthernetConnectionProtocolVim(
            Context context, Properties properties) {
        return new EthernetConnectionProtocol_vim(context, properties);
    }

    public static IConnectionProtocol createEthernetConnectionProtocolP630(
            Context context, Properties properties) {
        return new EthernetConnectionProtocol_p630(context, properties);
    }
}
