package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature.CapturedSignature;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentType;

/**
 * Class representing the payment result object response received 
 * after authorizing a payment
 */
public class PaymentResult {
    /**
    * Type of payment
    */
    public PaymentType PaymentType;

    /**
    * Payment instrument details
    */
    public PaymentInstrumentData PaymentInstrumentData;

    /**
    * Products allowed for the payment
    */
    public String[] AllowedProduct;

    /**
    * Allowed reservation time period
    */
    public Integer AllowedReservationTimePeriod;

    /**
    * Customer language
    */
    public String CustomerLanguage;

    /**
    * AmountsResp object
    */
    public AmountsResp AmountsResp;

    /**
    * Payment acquirer data
    */
    public PaymentAcquirerData PaymentAcquirerData;

    /**
    * Authentication method
    */
    public AuthenticationMethod AuthenticationMethod;

    /**
    * WAS THE TRANSACTION PROCESSED ONLINE?
    */
    public Boolean OnlineFlag;

    /**
    * Signature captured from the customer
    */
    public CapturedSignature CapturedSignature;

    /**
    * COMPLETE SECURE RECEIPT(S)
    */
    public PaymentReceipt[] PaymentReceipt;

    /**
    * UNCHANGED COPY OF THE PAYMENTRECEIPT PREPARED FOR SIGNATURE CAPTURE
    */
    public byte[] ProtectedSignature;

    /**
    * INDICATES A MERCHANT OVERRIDE
    */
    public Boolean MerchantOverrideFlag;

    /**
    * POI data CurrencyConversion object
    */
    public CurrencyConversion[] CurrencyConversion; 

}
