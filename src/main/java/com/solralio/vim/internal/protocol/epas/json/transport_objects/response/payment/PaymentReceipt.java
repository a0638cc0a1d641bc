package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.DocumentQualifier;

/**
 * Class representing the payment receipt received after authorizing payment
 */
public class PaymentReceipt {
    /**
    * Specifies the type of receipt(merchant or customer requested)
    */
    public DocumentQualifier DocumentQualifier;

    /**
    * Is this receipt content printed by this EPAS Service?
    */
    public Boolean IntegratedPrintFlag;

    /**
    * Is a signature required for this receipt content?
    */
    public Boolean RequiredSignatureFlag;

    /**
    * An array of output content - might be <code>TEXT</code>,
    *  <code>Graphics</code>, <code>Barcode</code>, or a combination of any 
    *  of these.
    */
    public OutputContent OutputContent;
}
