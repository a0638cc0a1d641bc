/*
 * Carries the outcome of a stored value operation: status, sale and terminal data, and the
 * detailed result, with no logic of its own.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;

/**
 * Contains stored value related data.
 */
public class StoredValueResponse {

    public Response Response;
    public SaleData SaleData;
    public POIData POIData;
    public StoredValueResult StoredValueResult;

}
