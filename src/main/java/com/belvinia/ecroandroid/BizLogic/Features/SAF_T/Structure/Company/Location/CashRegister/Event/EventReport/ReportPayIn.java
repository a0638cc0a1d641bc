package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Pay-in count and amount per pay-in type, keyed by payInType.
 */
public class ReportPayIn extends SAFTCollectionItem {
    
    /**
     * No default, so getKey returns null for a fresh item. The schema below requires this element.
     */
    @XMLFieldPosition(1)
    @Expose
    public String payInType ;

    @XMLFieldPosition(2)
    @Expose
    public int payInNum = 0;

    @XMLFieldPosition(3)
    @Expose
    public BigDecimal payInAmnt = new BigDecimal("0.00");

    // Key to map
    @Override
    public String getKey() {
        return payInType;
    }
    
    /**
     * setKey writes payInType, so the key and the exported type stay the same string.
     */
    @Override
    public void setKey(String key) {

        payInType = key;
    }


}




/*
    <xs:complexType name="ReportPayIn_Type">
        <xs:sequence>
            <xs:element name="payinType" type="EventName_Type" minOccurs="1" maxOccurs="1" />
            <xs:element name="payinNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="payinAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
