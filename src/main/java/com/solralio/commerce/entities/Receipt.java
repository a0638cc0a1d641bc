/*
 * Wraps a payment SDK receipt object and exposes its contents through int constants and plain
 * getters. Apart from the image and print methods, each accessor forwards to the single held SDK
 * receipt. SDK enum constants are exposed to callers as their ordinals. Section ints coming back
 * in are range-checked, then turned back into enum constants by indexing the SDK enum's values().
 */
package com.solralio.commerce.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.print.PrintJob;

import androidx.annotation.Nullable;

import com.solralio.payment_sdk.DeliveryMethod;
import com.solralio.payment_sdk.ReceiptSection;
import com.solralio.payment_sdk.ReceiptType;

public class Receipt {
    /**
     * Each constant is the ordinal of an SDK enum constant, so its value follows the SDK enum's
     * declaration order. getReceiptType returns ordinals that can be compared with these.
     */
    public static final int TYPE_MERCHANT = ReceiptType.MERCHANT.ordinal();

    public static final int DELIVERY_METHOD_PRINT = DeliveryMethod.PRINT.ordinal();
    public static final int DELIVERY_METHOD_EMAIL = DeliveryMethod.EMAIL.ordinal();
    public static final int DELIVERY_METHOD_SMS = DeliveryMethod.SMS.ordinal();
    public static final int DELIVERY_METHOD_NONE = DeliveryMethod.NONE.ordinal();

    /**
     * Section constants are the ints accepted by insertTextAtSection and getTextAtSection, which
     * map them back through ReceiptSection.values()[section].
     */
    public static final int SECTION_HTML_HEAD = ReceiptSection.HTML_HEAD.ordinal();
    public static final int SECTION_BEFORE_GREETING = ReceiptSection.BEFORE_GREETING.ordinal();
    public static final int SECTION_AFTER_GREETING = ReceiptSection.AFTER_GREETING.ordinal();
    public static final int SECTION_BEFORE_TRANSACTION = ReceiptSection.BEFORE_TRANSACTION.ordinal();
    public static final int SECTION_AFTER_TRANSACTION = ReceiptSection.AFTER_TRANSACTION.ordinal();
    public static final int SECTION_BEFORE_CUSTOM_FOOTER = ReceiptSection.BEFORE_CUSTOM_FOOTER.ordinal();
    public static final int SECTION_AFTER_CUSTOM_FOOTER = ReceiptSection.AFTER_CUSTOM_FOOTER.ordinal();
    public static final int TYPE_CUSTOMER = ReceiptType.CUSTOMER.ordinal();
    static final int TYPE_MAXIMUM = 1;

    /**
     * The SDK receipt that backs this wrapper. It is assigned only by the constructors and is read
     * by every delegating accessor, so constructing with null makes those accessors throw
     * NullPointerException.
     */
    private com.solralio.payment_sdk.Receipt mPsdkComponent;

    public Receipt() {
        setPsdkComp(com.solralio.payment_sdk.Receipt.create());
    }

    /**
     * Shares the other wrapper's SDK receipt rather than copying it, so text inserted through
     * either wrapper is seen by both.
     */
    public Receipt(final Receipt comp) {
        setPsdkComp(comp.getPsdkComp());
    }

    public Receipt(final com.solralio.payment_sdk.Receipt comp) {
        setPsdkComp(comp);
    }

    private void setPsdkComp(final com.solralio.payment_sdk.Receipt psdkComponent) {
        mPsdkComponent = psdkComponent;
    }

    private com.solralio.payment_sdk.Receipt getPsdkComp()
    {
        return mPsdkComponent;
    }
    public com.solralio.payment_sdk.Receipt getPsdkComp_Receipt()
    {
        return getPsdkComp();
    }

    public int getReceiptType()
    {
        // Converts the SDK receipt type to its ordinal, matching TYPE_MERCHANT and TYPE_CUSTOMER.
        return getPsdkComp().getReceiptType().ordinal();
    }

    public boolean isLogoIncluded()
    {
        return getPsdkComp().isLogoIncluded();
    }

    public boolean hasCustomHeader()
    {
        return getPsdkComp().hasCustomHeader();
    }

    public boolean isCashierNameIncluded()
    {
        return getPsdkComp().isCashierNameIncluded();
    }

    public boolean hasCustomFooter() {
        return getPsdkComp().hasCustomFooter();
    }

    public boolean isOnlineUrlIncluded() {
        return getPsdkComp().isOnlineUrlIncluded();
    }

    public boolean isQrCodeIncluded() {
        return getPsdkComp().isQrCodeIncluded();
    }

    public String getOriginalHtml() {
        return getPsdkComp().getOriginalHtml();
    }

    /**
     * Returns false without touching the SDK receipt when the section is out of range; otherwise
     * returns the SDK's own result.
     */
    public boolean insertTextAtSection(String text, int section) {
        // Rejects negatives and any ordinal above AFTER_CUSTOM_FOOTER's, so values()[section]
        // below cannot throw; for example, -1 returns false here.
        if ((section > ReceiptSection.AFTER_CUSTOM_FOOTER.ordinal()) || (section < 0)) {
            return false;
        }
        return getPsdkComp().insertTextAtSection(text, ReceiptSection.values()[section]);
    }

    public String getAsHtml(){
        return getPsdkComp().getAsHtml();
    }

    @Nullable
    public String getCustomFooter() {
        return getPsdkComp().getCustomFooter();
    }

    @Nullable
    public String getBusinessInfo() {
        return getPsdkComp().getBusinessInfo();
    }

    @Nullable
    public String getTextAtSection(int section){
        // Uses the same bounds as insertTextAtSection but reports an out-of-range section as null,
        // so null can mean either a bad section or no text stored.
        if ((section > ReceiptSection.AFTER_CUSTOM_FOOTER.ordinal()) || (section < 0)) {
            return null;
        }
        return getPsdkComp().getTextAtSection(ReceiptSection.values()[section]);
    }

    @Nullable
    public String getCustomGreeting(){
        return getPsdkComp().getCustomGreeting();
    }

    @Nullable
    public String getCashierName(){
        return getPsdkComp().getCashierName();
    }

    public String getTransactionInformation(){
        return getPsdkComp().getTransactionInformation();
    }

    @Nullable
    public String getPaymentInformation(){
        return getPsdkComp().getPaymentInformation();
    }

    @Nullable
    public String getOnlineUrl() {
        return getPsdkComp().getOnlineUrl();
    }

    @Nullable
    public String getFooter(){
        return getPsdkComp().getFooter();
    }

    @Nullable
    public Bitmap getOriginalImage() {
        return null;
    }

    public Bitmap getAsImage() {
    return null;
    }

    @Deprecated
    @SuppressWarnings("unused")
    public PrintJob print(Context context) {
        return null;
    }
}
