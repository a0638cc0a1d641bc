/*
 * Returns what card acquisition found: tokens, payment brands, instrument data, loyalty accounts,
 * sale and POI data, and the common Response. POIData and LoyaltyAccount are reused from the
 * payment response package.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.card_acquisition;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_Token;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.LoyaltyAccount;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;

public class CardAcquisitionResponse {
    /**
     * Token, brand and loyalty account fields are arrays, so several entries can come back; each
     * array is null until set.
     */
    public _vf_Token _vf_Token[];
    public String PaymentBrand[];
    public PaymentInstrumentData PaymentInstrumentData;
    public LoyaltyAccount LoyaltyAccount[];
    public SaleData SaleData;
    public POIData POIData;
    public Response Response;
}
