/*
 * Represents a donation line of the basket by wrapping a payment SDK donation object held in one
 * field, so every basket accessor reads or writes that component rather than local state. Money
 * values pass through Util conversions on the way in and out, and totals come back wrapped in an
 * AmountTotals. JSON exchange uses only the Donation_Amount and Description keys: buildToCpJson
 * writes them, and buildFromCpJson reads them back into this object or into a given merge target.
 */
package com.solralio.commerce.entities;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A donation item in the basket.
 */
public class Donation extends BasketItem{

    /**
     * Log tag for the warning written when buildToCpJson cannot fill its object.
     */
    private static final String TAG = Donation.class.getSimpleName();

    /**
     * the PSDK Component reference
     */
    private com.solralio.payment_sdk.Donation mPsdkComponent = null;

    /**
     * public default constructor
     */
    public Donation(){
        // The SDK factory supplies the backing component, and every accessor below dereferences
        // it, so it must be set before any other call.
        this.setPsdkComp(com.solralio.payment_sdk.Donation.create());
    }

    /**
     * public copy constructor
     * @param donation the object to list items from
     */
    public Donation(Donation donation){
        // The other donation's component reference is taken as is, so both wrappers share one SDK
        // object and a setter called on either is seen through both.
        this.setPsdkComp(donation.getPsdkComp());
    }

    /**
     * public PSDK based constructor
     * @param psdkInstance the component to base this object on
     */
    public Donation(com.solralio.payment_sdk.Donation psdkInstance){
        // A null instance is stored unchecked and makes every later accessor throw
        // NullPointerException.
        this.setPsdkComp(psdkInstance);
    }

    private void setPsdkComp(com.solralio.payment_sdk.Donation psdkInstance){
        this.mPsdkComponent = psdkInstance;
    }

    private com.solralio.payment_sdk.Donation getPsdkComp(){
        return this.mPsdkComponent;
    }

    /**
     * utility getter for the undelying component
     * @return the SDK component instance
     */
    public com.solralio.payment_sdk.Donation getPsdkComp_Donation(){
        return this.mPsdkComponent;
    }

    @Override
    public void setBasketItemId(String basketItemId) {
        this.getPsdkComp().setBasketItemId(basketItemId);
    }

    @Override
    public String getBasketItemId() {
        return this.getPsdkComp().getBasketItemId();
    }

    @Override
    public void setSequence(int sequence) {
        this.getPsdkComp().setSequence(sequence);
    }

    @Override
    public int getSequence() {
        return this.getPsdkComp().getSequence();
    }

    @Override
    public void setDisplayOrder(int displayOrder) {
        this.getPsdkComp().setDisplayOrder(displayOrder);
    }

    @Override
    public int getDisplayOrder() {
        return this.getPsdkComp().getDisplayOrder();
    }

    @Override
    public void setDisplayLine(String displayLine) {
        this.getPsdkComp().setDisplayLine(displayLine);
    }

    @Override
    public String getDisplayLine() {
        return this.getPsdkComp().getDisplayLine();
    }

    @Override
    public void setName(String name) {
        this.getPsdkComp().setName(name);
    }

    @Override
    public String getName() {
        return this.getPsdkComp().getName();
    }

    @Override
    public void setDescription(String description) {
        this.getPsdkComp().setDescription(description);
    }

    @Override
    public String getDescription() {
        return this.getPsdkComp().getDescription();
    }

    @Override
    public void setSku(String sku) {
        this.getPsdkComp().setSku(sku);
    }

    @Override
    public String getSku() {
        return this.getPsdkComp().getSku();
    }

    @Override
    public void setUpc(String upc) {
        this.getPsdkComp().setUpc(upc);
    }

    @Override
    public String getUpc() {
        return this.getPsdkComp().getUpc();
    }

    @Override
    public void setAmount(BigDecimal amount) {
        // The amount is converted to the SDK decimal type by Util before it is stored.
        this.getPsdkComp().setAmount(Util.getAsDecimal(amount));
    }

    /**
     * The amount is read back through Util.getAsPreparedBigDecimal, while the tax below uses
     * getAsBigDecimal, so the two getters do not share one conversion.
     */
    @Override
    public BigDecimal getAmount() {
       return  Util.getAsPreparedBigDecimal(this.getPsdkComp().getAmount());
    }

    @Override
    public void setTax(BigDecimal tax) {
        this.getPsdkComp().setTax(Util.getAsDecimal(tax));
    }

    @Override
    public BigDecimal getTax() {
        return Util.getAsBigDecimal(this.getPsdkComp().getTax());
    }

    /**
     * Only a getter is overridden for the removed flag, and its value comes straight from the
     * component.
     */
    @Override
    public boolean getRemoved() {
        return this.getPsdkComp().getRemoved();
    }

    @Override
    public void setAmountTotals(AmountTotals amounts) {
        // The amounts argument must be non-null, because its SDK component is read before it is
        // handed on.
        this.getPsdkComp().setAmounts(amounts.getPsdkComp_AmountTotals());
    }

    @Override
    public AmountTotals getAmountTotals() {
        // The SDK totals are held in a final local so that the lambda can capture them, and the
        // supplier passed to Util builds the AmountTotals wrapper around that same value.
        final com.solralio.payment_sdk.AmountTotals mValue = this.getPsdkComp().getAmounts();
        return Util.getAsDeveloperSdk(mValue, () ->  new AmountTotals(mValue));
    }

    @Override
    @NonNull
    public JSONObject buildToCpJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from either put is only logged, and the object is returned with whatever
        // was put before the failure.
        try{
            jsonObject.put("Donation_Amount",ConversionUtility.convertToString(this.getAmount()));
            // The org.json put with a null value removes the key, so a donation without a
            // description yields no Description entry.
            jsonObject.put("Description",this.getDescription());
        }catch (JSONException e){
            Log.w(TAG,"SDK Unable to put value into this object. "+e.getMessage());
        }
        return jsonObject;
    }

    @Override
    protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObject,
                                                                           @Nullable final CPEntityType  mergetInstace){
        // Values land in this new instance unless a merge target is given; in that case the target
        // is updated and returned instead, and the cast requires it to be a Donation.
        Donation donation = this;
        if(mergetInstace != null){
            donation = (Donation) mergetInstace;
        }

        // Each key is read with a null fallback and applied only when present, so a JSON object
        // holding only Description, such as one with the text Food bank, changes the description
        // and leaves the target's amount as it was.
        final String donationAmount = jsonObject.optString("Donation_Amount",null);
        if(donationAmount != null){
            // ConversionUtility parses the amount string, and setAmount then converts the result
            // through Util.
            donation.setAmount(ConversionUtility.parseAmount(donationAmount));
        }
        final String description = jsonObject.optString("Description",null);
        if(description != null){
            donation.setDescription(description);
        }
        return (CPEntityType) donation;
    }

    /**
     * Merging is not performed for donations.
     */
    public void merge(Donation changedLineDonation, boolean hasCompleteList) {
    }
}
