/*
 * Holds one payment line of the report, a payment type with a count and an amount, keyed by the
 * payment type.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class ReportPayment extends SAFTCollectionItem {
    
    @XMLFieldPosition(1)
    @Expose
    public String paymentType = "cash";

    @XMLFieldPosition(2)
    @Expose
    public int paymentNum = 0;

    @XMLFieldPosition(3)
    @Expose
    public BigDecimal paymentAmnt = new BigDecimal("0.00");

    
    @Override
    public String getKey() {
         // Returns the type field itself, so items differ only by payment type, and a new item
         // that is never given a key has the key "cash".
         return paymentType;
    }
    
    @Override
    public void setKey(String key) {

        // Changes the type written at position 1, since key and type are the same field.
        paymentType = key;
    }
}




/*
    <xs:complexType name="ReportPayment_Type">
        <xs:sequence>
            <xs:element name="paymentType" type="EventName_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="paymentNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="paymentAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
