/*
 * Holds the body of a repeated response, with one field for each response kind it can carry. A
 * reader checks which fields are non-null to learn which response was repeated.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.card_acquisition.CardAcquisitionResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;

/**
 * ePas Response Message Body
 */
public class RepeatedResponseMessageBody {

    public PaymentResponse PaymentResponse;
    public ReversalResponse ReversalResponse;
    public StoredValueResponse StoredValueResponse;
    public LoyaltyResponse LoyaltyResponse;
    public CardAcquisitionResponse CardAcquisitionResponse;
    public CardReaderAPDUResponse CardReaderAPDUResponse;
}
