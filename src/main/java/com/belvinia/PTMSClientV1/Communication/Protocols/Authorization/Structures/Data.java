/*
 * Holds results in both directions: the server fills Status, CloudSettings and ApiKey, while the
 * client fills Status or UserEntry.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures;

import com.belvinia.PTMSClientV1.Communication.Protocols.Structures.Status;
import com.google.gson.annotations.Expose;

public class Data
{
    @Expose public CloudSettings CloudSettings;
    @Expose public Status Status;
    @Expose public String ApiKey;
    @Expose public UserEntry UserEntry;
}
