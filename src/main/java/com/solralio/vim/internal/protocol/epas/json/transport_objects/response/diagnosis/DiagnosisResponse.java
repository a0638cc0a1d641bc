/*
 * Reports a diagnosis: logged sale IDs, the POIStatus type reused from the login package, one
 * HostStatus per host, and the common Response.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.diagnosis;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POIStatus;

public class DiagnosisResponse {
    public String LoggedSaleID[];
    public POIStatus POIStatus;
    public HostStatus HostStatus[];
    public Response Response;
}
