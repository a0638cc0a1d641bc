package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data.LoyaltyUnit;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.ErrorCondition;

/**
 * Class representing the transaction totals object response received 
 * during settlement
 */
public class TransactionTotals {
    /**
    * IDENTIFICATION OF THE CUSTOMER SALE
    */
    public String SaleID;

    /**
    * CTM Terminal identification
    */
    public String POIID;

    /**
    * UNIQUE IDENTIFICATION OF THE CTM OPERATOR
    */
    public String OperatorID;

    /**
    * NUMBER OF THIS SHIFT
    */
    public String ShiftNumber;

    /**
    * IDENTIFIES THE TYPE OF THE PROVIDER (ACQUIRER)
    */
    public String AcquirerID;

    /**
    * Transaction identifier on the host
    */
    public String HostReconciliationID;

    /**
    * CARD BRAND
    */
    public String CardBrand;

    /**
    * TYPE OF THE NON-CASH TENDER
    */
    public PaymentInstrumentType PaymentInstrumentType;

    /**
    * CURRENCY ELEMENT THAT APPLIES IN THIS CONTEXT
    *  THIS ALWAYS HAS A <CODE>TYPE</CODE> ATTRIBUTE WITH ONE OF THE FOLLOWING
    *  VALUES:
    *  <CODE>PAYMENT</CODE>, FOR ALL PAYMENT TRANSACTION AMOUNTS
    *  <CODE>LOYALTY</CODE>: FOR ALL LOYALTY TRANSACTION AMOUNTS
    */
    public String PaymentCurrency;

    /**
    * LOYALTYCURRENCY ELEMENT ASSOCIATED WITH ANY OF THE LOYALTY OPERATIONS
    */
    public String LoyaltyCurrency;

    /**
    * LIQUID UNIT ELEMENT ASSOCIATED WITH ANY OF THE LOYALTY OPERATIONS
    */
    public LoyaltyUnit LoyaltyUnit;

    /**
    * TOTAL PER UNIQUE TYPE OF A NON-CASH TENDER (NOT GROUPED BY CURRENCY TYPE)
    */
    public PaymentTotals[] PaymentTotals;

    /**
    * Loyalty operation totals
    */
    public LoyaltyTotals[] LoyaltyTotals;

    /**
    * CTM TOTALSGROUP IDENTIFICATION ON WHICH THE TOTALS ARE SUBTOTALED
    */
    public String TotalsGroupID;

    /**
    * Error condition if failed
    */
    public ErrorCondition ErrorCondition;
}
