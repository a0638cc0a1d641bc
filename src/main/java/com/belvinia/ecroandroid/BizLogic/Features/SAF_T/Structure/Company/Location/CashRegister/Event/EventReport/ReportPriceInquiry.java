package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Price inquiry count and amount per group, keyed by priceInquiryGroup.
 */
public class ReportPriceInquiry extends SAFTCollectionItem {
    
    /**
     * Defaults to "0", so a fresh item has a non-null key. The schema below requires this element.
     */
    @XMLFieldPosition(1)
    @Expose
    public String priceInquiryGroup = "0" ;

    @XMLFieldPosition(2)
    @Expose
    public int priceInquiryNum = 0 ; 

    @XMLFieldPosition(3)
    @Expose
    public BigDecimal priceInquiryAmnt  = new BigDecimal("0.00");

     // Key to map
    @Override
    public String getKey() {
         return priceInquiryGroup;
    }
 
    /**
     * setKey overwrites priceInquiryGroup itself, so key and group cannot differ.
     */
    @Override
    public void setKey(String key) {
 
         priceInquiryGroup = key;
    }
}


/*
    <xs:complexType name="ReportPriceInquiry_Type">
        <xs:sequence>
            <xs:element name="inquiryGroup" type="CodeNumTXT_Type" minOccurs="1" maxOccurs="1" />
            <xs:element name="inquiryNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="inquiryAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
