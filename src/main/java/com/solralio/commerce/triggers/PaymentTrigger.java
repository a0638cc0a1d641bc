/*
 * Base for triggers that carry a Payment: the parse step rebuilds mPayment from the JSON object
 * held by the base class, and the accessors walk payment, card information or the base transaction
 * with null checks, so each returns null when a link in that chain is missing. Currency and amount
 * are read from getTransaction, not from the payment. Card information can be replaced only once a
 * payment exists.
 */
package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CardInformation;
import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.Payment;

import java.math.BigDecimal;

import org.json.JSONObject;

public abstract class PaymentTrigger extends CommerceTrigger {
    /**
     * Filled by populateMessageFromJson or setPayment; may stay null.
     */
    private Payment mPayment;

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jsonObject) {
        super.populateMessageFromJson(jsonObject);
        JSONObject pymt = getJsonObject();
        // The current payment is passed as the existing instance, and whatever buildFromCpJson
        // returns replaces the field.
        mPayment = CpToJson.buildFromCpJson(pymt, Payment.class, mPayment);
    }

    @Nullable
    public String getTransactionType() {
        return mPayment != null ? mPayment.getTransactionType() : null;
    }

    @Nullable
    public String getCurrency() {
        // Currency comes from the base transaction, not from mPayment.
        return (getTransaction() != null ? getTransaction().getCurrency() : null);
    }

    @Nullable
    public BigDecimal getTransactionAmount() {
        return (getTransaction() != null ? getTransaction().getAmount() : null);
    }

    @Nullable
    public String getBin() {
        // Null when there is no payment or no card information; the same chain is used for the PAN
        // handle, last four digits and presentation method below.
        return mPayment != null
                && mPayment.getCardInformation() != null
                ? mPayment.getCardInformation().getBin() : null;
    }

    @Nullable
    public String getPanHandle() {
        return mPayment != null
                && mPayment.getCardInformation() != null
                ? mPayment.getCardInformation().getPanHandle() : null;
    }

    @Nullable
    public String getPANLast4() {
        return mPayment != null
                && mPayment.getCardInformation() != null
                ? mPayment.getCardInformation().getPanLast4() : null;
    }

    @Nullable
    public CardInformation.PresentationMethod getPresentationMethod() {
        return mPayment != null
                && mPayment.getCardInformation() != null
                ? mPayment.getCardInformation().getPresentationMethod() : null;
    }

    @Nullable
    public Payment getPayment() {
        return mPayment;
    }

    /**
     * Replaces the payment object associated with the current payment trigger.
     *
     * @param payment the new payment object
     */
    public void setPayment(Payment payment) {
        this.mPayment = payment;
    }

    @Nullable
    public CardInformation getCardInformation () {
        return mPayment != null
                ? mPayment.getCardInformation() : null;
    }

    @Nullable
    public boolean setCardInformation (CardInformation cardInformation) {
        if (mPayment != null) {
            mPayment.setCardInformation(cardInformation);
            return true;
        }
        return false;
    }

}
