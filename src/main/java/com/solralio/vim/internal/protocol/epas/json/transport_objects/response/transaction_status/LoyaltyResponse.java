/*
 * Carries the outcome of a loyalty operation as four public fields: status, sale data, terminal
 * data and the loyalty result. It has no logic and is embedded in a repeated response body.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.LoyaltyResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;

/**
 * Contains loyalty related data.
 */
public class LoyaltyResponse {

    public Response Response;
    public SaleData SaleData;
    public POIData POIData;
    public LoyaltyResult LoyaltyResult;
}
