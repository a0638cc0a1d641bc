/*
 * Holds the server's two address and port pairs, all as strings, which processData forwards
 * unchanged to onCloudSettingsReceived.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures;

import com.google.gson.annotations.Expose;

public class CloudSettings
{
    @Expose public String url1;
    @Expose public String port1;
    @Expose public String url2;
    @Expose public String port2;
}
