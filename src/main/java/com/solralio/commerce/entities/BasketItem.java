package com.solralio.commerce.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BasketItem describes basket item that can be updated.
 */
public class BasketItem extends CpToJson {
    private com.solralio.payment_sdk.BasketItem mPsdkComponent;
    /**
     * Public constant; nothing in this class reads it.
     */
    public static final int UNSET_VALUE = -1;

    /**
     * Constructs empty new instance.
     */
    BasketItem() {
        // Package-private, so an empty item can only be created inside the entities package.
        setPsdkComp(com.solralio.payment_sdk.BasketItem.create());
    }

    /**
     * Constructs new instance with data copied from given object.
     * @param original instance to be copied
     */
    public BasketItem(BasketItem original) {
        // Despite the javadoc, this shares the original's wrapped component instead of copying it.
        // Setters called on either instance change both.
        setPsdkComp(original.getPsdkComp());
    }

    public BasketItem(com.solralio.payment_sdk.BasketItem psdkComponent) {
        setPsdkComp(psdkComponent);
    }

    private void setPsdkComp(com.solralio.payment_sdk.BasketItem psdkComp) {
        this.mPsdkComponent = psdkComp;
    }

    private com.solralio.payment_sdk.BasketItem getPsdkComp() {
        return mPsdkComponent;
    }

    public com.solralio.payment_sdk.BasketItem getPsdkComp_BasketItem() {
        return mPsdkComponent;
    }

    /**
     * Sets basket item ID. This MUST be a unique reference that identifies basket item's line-item.
     * For example "3".
     *
     * @param basketItemId basket item ID
     */
    public void setBasketItemId(final String basketItemId) {
        getPsdkComp().setBasketItemId(basketItemId);
    }

    /**
     * Gets basket item ID. This MUST be a unique reference that identifies basket item's line-item.
     * For example "3".
     *
     * @return basket item ID
     */
    public String getBasketItemId() {
        return getPsdkComp().getBasketItemId();
    }

    /**
     * Sets sequence. This MUST be an ascending number with sequential numbers starting from 1
     * showing basket item sequential number such "3".
     *
     * @param sequence sequence
     */
    public void setSequence(final int sequence) {
        getPsdkComp().setSequence(sequence);
    }

    /**
     * Gets sequence. This MUST be an ascending number with sequential numbers starting from 1
     * showing basket item sequential number such "3".
     *
     * @return sequence
     */
    public int getSequence() {
        return getPsdkComp().getSequence();
    }

    /**
     * Sets display order. This MUST show the order to present the line items to end users, so the
     * user can orient him- or herself to the list of line items and associated adjustments.
     * Therefore, this showing the ascending order of line items such as "3".
     *
     * @param displayOrder display order
     */
    public void setDisplayOrder(final int displayOrder) {
        getPsdkComp().setDisplayOrder(displayOrder);
    }

    /**
     * Gets display order. This MUST show the order to present the line items to end users, so the
     * user can orient him- or herself to the list of line items and associated adjustments.
     * Therefore, this showing the ascending order of line items such as "3".
     *
     * @return display order
     */
    public int getDisplayOrder() {
        return getPsdkComp().getDisplayOrder();
    }

    /**
     * Sets display line. This MUST show the line-item displayed in the filling station display,
     * POS terminal, and the user device display.
     *
     * @param displayLine display line
     */
    public void setDisplayLine(final String displayLine) {
        getPsdkComp().setDisplayLine(displayLine);
    }

    /**
     * Gets display line. This MUST show the line-item displayed in the filling station display,
     * POS terminal, and the user device display.
     *
     * @return display line
     */
    public String getDisplayLine() {
        return getPsdkComp().getDisplayLine();
    }

    /**
     * Sets name. This field shows the user-readable descriptive name of the product that has been
     * sold such as "Soda".
     *
     * @param name name
     */
    public void setName(final String name) {
        getPsdkComp().setName(name);
    }

    /**
     * Gets name. This field shows the user-readable descriptive name of the product that has been
     * sold such as "Soda".
     *
     * @return name
     */
    public String getName() {
        return getPsdkComp().getName();
    }

    /**
     * Sets description. This field shows the user-readable descriptive text about the product
     * that has been sold such as "12 oz., bottle".
     *
     * @param description description
     */
    public void setDescription(final String description) {
        getPsdkComp().setDescription(description);
    }

    /**
     * Gets description. This field shows the user-readable descriptive text about the product
     * that has been sold such as "12 oz., bottle".
     *
     * @return description
     */
    public String getDescription() {
        return getPsdkComp().getDescription();
    }

    /**
     * Sets SKU. Stock keeping unit; an inventory control for tracking and locating products by
     * retailers such as "230409298135".
     *
     * @param sku SKU
     */
    public void setSku(final String sku) {
        getPsdkComp().setSku(sku);
    }

    /**
     * Gets SKU. Stock keeping unit; an inventory control for tracking and locating products by
     * retailers such as "230409298135".
     *
     * @return SKU
     */
    public String getSku() {
        return getPsdkComp().getSku();
    }

    /**
     * Sets UPC. Universal Product Code such as "03000455310022".
     *
     * @param upc UPC
     */
    public void setUpc(final String upc) {
        getPsdkComp().setUpc(upc);
    }

    /**
     * Gets UPC. Universal Product Code such as "03000455310022".
     *
     * @return UPC
     */
    public String getUpc() {
        return getPsdkComp().getUpc();
    }

    /**
     * Sets amount. This field shows the pre-tax transaction amount of this line-item such as
     * "$400" as a decimal number or "40000" in minor units. This represents the FULL PRICE of the
     * line-item, without sales promotion or tax adjustments.
     *
     * @param amount amount
     */
    public void setAmount(final BigDecimal amount) {
        // Amount goes through Util.getAsDecimal on the way in. On the way out it goes through
        // getAsPreparedBigDecimal, while tax uses getAsBigDecimal. Keep each getter paired with
        // its own conversion when changing either.
        getPsdkComp().setAmount(Util.getAsDecimal(amount));
    }

    /**
     * Gets amount. This field shows the pre-tax transaction amount of this line-item such as
     * "$400" as a decimal number or "40000" in minor units. This represents the FULL PRICE of the
     * line-item, without sales promotion or tax adjustments.
     *
     * @return amount
     */
    public BigDecimal getAmount() {
        return Util.getAsPreparedBigDecimal(getPsdkComp().getAmount());
    }

    /**
     * Sets tax. This field shows the sales tax for only this line item such as "$60".
     *
     * @param tax tax
     */
    public void setTax(final BigDecimal tax) {
        getPsdkComp().setTax(Util.getAsDecimal(tax));
    }

    /**
     * Gets tax. This field shows the sales tax for only this line item such as "$60".
     *
     * @return tax
     */
    public BigDecimal getTax() {
        return Util.getAsBigDecimal(getPsdkComp().getTax());
    }

    /**
     * Indicates if basketItem contains items removed by offer at the last moment from current basket.
     * @return boolean basketItem removed by offer
     */
    public boolean getRemoved(){
        return getPsdkComp().getRemoved();
    }

    /**
     * Sets hierarchy of Amount, Promotion Amount and Net Amount(optional)
     * @param amounts hierarchy of Amount, Promotion Amount and Net Amount
     */
    public void setAmountTotals(AmountTotals amounts) {
        // A null argument throws NullPointerException here, so totals cannot be cleared through
        // this setter.
        getPsdkComp().setAmounts(amounts.getPsdkComp_AmountTotals());
    }

    /**
     * Gets hierarchy of Amount, Promotion Amount and Net Amount(optional)
     * @return hierarchy of Amount, Promotion Amount and Net Amount
     */
    public AmountTotals getAmountTotals() {
        com.solralio.payment_sdk.AmountTotals psdkAmounts = getPsdkComp().getAmounts();

        // The SDK totals are wrapped through Util.getAsDeveloperSdk. The lambda builds a new
        // AmountTotals only when that helper calls it.
        return Util.getAsDeveloperSdk(psdkAmounts,
                () -> new AmountTotals(psdkAmounts));
    }

    /**
     * Serializes only line item id, SKU, UPC and description. Name, sequence, display fields,
     * amount, tax and totals are not written, so a JSON round trip keeps just these four.
     */
    @Override @NonNull
    public JSONObject buildToCpJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Line item id
            jsonObject.putOpt("Line_Item_Id", getBasketItemId());
            // item SKU
            jsonObject.putOpt("SKU", getSku());
            // Universal Product Code
            jsonObject.putOpt("UPC", getUpc());
            // User-readable descriptive text about the product
            jsonObject.putOpt("Description", getDescription());
        } catch (JSONException exception) {
            // The stack trace is printed, and the partly filled object is still returned.
            exception.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject jsonObject, @Nullable CPEntityType entityType) {
        BasketItem thisEntity;
        // Fills the given entity when one is passed, otherwise this instance. The unchecked cast
        // throws ClassCastException if the entity is not a BasketItem.
        if (entityType != null) {
            thisEntity = (BasketItem) entityType;
        } else {
            thisEntity = this;
        }
        // Line item id
        String lineItemId = jsonObject.optString("Line_Item_Id", null);
        if (lineItemId != null) {
            thisEntity.setBasketItemId(lineItemId);
        }
        // item SKU
        String sku = jsonObject.optString("SKU", null);
        if (sku != null) {
            thisEntity.setSku(sku);
        }
        // Universal Product Code
        String upc = jsonObject.optString("UPC", null);
        if (upc != null) {
            thisEntity.setUpc(upc);
        }
        // User-readable descriptive text about the product
        String description = jsonObject.optString("Description", null);
        if (description != null) {
            thisEntity.setDescription(description);
        }
        return (CPEntityType) thisEntity;
    }
}
