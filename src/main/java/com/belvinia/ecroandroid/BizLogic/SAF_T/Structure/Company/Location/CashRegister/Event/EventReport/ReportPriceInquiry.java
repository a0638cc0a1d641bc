/*
 * Describes one price-inquiry total, a group with a count and an amount, keyed by
 * priceInquiryGroup through getKey and setKey. New items start with group "0", a count of 0 and a
 * zero amount, so the key is never null unless null is set explicitly.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportPriceInquiry extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return priceInquiryGroup;
    }

    @Override
    public void setKey(String key) {
        this.priceInquiryGroup = key;
    }
    @Expose
    @XMLFieldPosition(1)
    public String priceInquiryGroup ="0";//<PriceInquiryGroup>STRING</PriceInquiryGroup>
    @Expose
    @XMLFieldPosition(2)
    public int priceInquiryNum = 0;//<PriceInquiryNum>INT</PriceInquiryNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal priceInquiryAmnt = new BigDecimal(0);//<PriceInquiryAmnt>BigDecimal</PriceInquiryAmnt>
}
