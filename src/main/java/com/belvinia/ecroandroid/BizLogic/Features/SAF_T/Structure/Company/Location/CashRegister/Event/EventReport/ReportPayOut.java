package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Pay-out count and amount per pay-out type, keyed by payOutType.
 */
public class ReportPayOut extends SAFTCollectionItem {
    
    /**
     * No default, so getKey returns null for a fresh item. The schema below requires this element.
     */
    @XMLFieldPosition(1)
    @Expose
    public String payOutType ;

    @XMLFieldPosition(2)
    @Expose
    public int payOutNum = 0;

    @XMLFieldPosition(3)
    @Expose
    public BigDecimal payOutAmnt = new BigDecimal("0.00");


    // Key to map
    @Override
    public String getKey() {
        return payOutType;
    }
    
    /**
     * setKey writes payOutType, so the key and the exported type stay the same string.
     */
    @Override
    public void setKey(String key) {

        payOutType = key;
    }

}




/*

<xs:complexType name="ReportPayOut_Type">
        <xs:sequence>
            <xs:element name="payoutType" type="EventName_Type" minOccurs="1" maxOccurs="1" />
            <xs:element name="payoutNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="payoutAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
