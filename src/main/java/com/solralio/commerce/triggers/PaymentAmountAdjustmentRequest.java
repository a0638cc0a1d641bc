package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.Payment;
import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for a payment amount adjustment.
 * <p>
 * In addition, this notification contains the details of a specific transaction.
 * <p>The CP SERVICE requests a payment amount adjustment</p>
 * <p>
 * <p>The CP app will get all the details of the transaction contained in the Transaction Context<br/>
 * The CP app gets details related  to the amount such as the amount and the currency </p>
 *
 * Expected response {@link PaymentAmountAdjustmentResponse}
 *
 */

public class PaymentAmountAdjustmentRequest extends PaymentTrigger {


    public static final String NAME = "CP_SYSTEM_REQUESTS_PAYMENT_AMOUNT_ADJUSTMENT";

    @Override
    public CommerceTrigger generateResponse()
    {
        PaymentAmountAdjustmentResponse response = new PaymentAmountAdjustmentResponse();
        // The handle is copied so that the response is paired with this request.
        response.setHandle(getHandle());
        return response;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jBroadcastMessageToPopulate)
    {
        super.populateMessageFromJson(jBroadcastMessageToPopulate);
        JSONObject jPayload = getJsonObject();
        // Cash_Payment is applied only when Method_Of_Payment is present.
        String paymentMethod = jPayload.optString("Method_Of_Payment", null);
        boolean isCash = jPayload.optBoolean("Cash_Payment", false);
        if (paymentMethod != null)
        {
            Payment payment = getPayment();
            if(payment == null){
                payment = new Payment();
                setPayment(payment);
            }
            payment.setPaymentMethod(paymentMethod);

            if (isCash)
            {
                payment.setReceivedPaymentType(Payment.PaymentType.CASH);
            }
        }
    }

    /**
     * Get payment method.
     *
     * @return The method of payment for the request.
     */
    @Nullable
    public String getPaymentMethod()
    {

       return (getPayment() != null)? getPayment().getPaymentMethod() :null;

    }

    /**
     * Is this a Cash Payment.
     * @return Return true if is a cash payment.
     */
    public boolean getCashPayment()
    {
        // Returns false both when there is no payment and when the type is not cash.
        return (getPayment()!=null)? (getPayment().getPaymentType() == Payment.PaymentType.CASH) : false;
    }

    /**
     * Get the amount to authorise.
     * @return  Returns the amount to authorise.
     */
    @Override
    public BigDecimal getTransactionAmount()
    {
        // The total is amount plus donation plus gratuity, with missing extras counted as zero.
        // For example 10.00 + 1.00 + none gives 11.00. Returns null without a transaction.
        BigDecimal transactionAmount = null;

        Transaction transaction =  getTransaction();
        if(transaction!=null)
        {
            BigDecimal donationAmount = transaction.getDonationAmount();
            BigDecimal gratuityAmount = transaction.getGratuityAmount();
            BigDecimal amount = transaction.getAmount();
            transactionAmount = amount.add((donationAmount==null)?BigDecimal.ZERO:donationAmount).add((gratuityAmount==null)?BigDecimal.ZERO:gratuityAmount);
        }

        return transactionAmount;
    }

    @Override
    protected String getAsJsonString() {
        JSONObject jMessagePayload = new JSONObject();
        Payment payment = getPayment();
        //if we have payment, we fill the JSON with Payment information
        //otherwise, nothing for now
        if (payment != null)
        {

            try {
                // putOpt drops a null payment method.
                jMessagePayload.putOpt("Method_Of_Payment", payment.getPaymentMethod());

                //we use a Boolean instead of a primitive - so that we don't include the key
                //if there is no payment type.
                Boolean isCashPayment = null;

                if (payment.getPaymentType() != null) {

                    isCashPayment = payment.getPaymentType() == Payment.PaymentType.CASH;

                    // Cash_Payment is written only when true; false and unknown both leave it out,
                    // which matches the parse default of false.
                    if (isCashPayment) jMessagePayload.putOpt("Cash_Payment", isCashPayment);
                }

                // The remaining payment fields are written at the top level, after the keys above.
                payment.writeToJson(jMessagePayload);

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        // Without a payment, an empty payload is sent.
        setJsonObject(jMessagePayload);

        return super.getAsJsonString();
    }

}
