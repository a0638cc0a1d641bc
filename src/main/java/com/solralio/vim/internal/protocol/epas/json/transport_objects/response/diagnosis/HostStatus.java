/*
 * Pairs an acquirer ID with a nullable Boolean that tells whether that host is reachable.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.diagnosis;

public class HostStatus {
    public String AcquirerID;
    public Boolean IsReachableFlag;
}
