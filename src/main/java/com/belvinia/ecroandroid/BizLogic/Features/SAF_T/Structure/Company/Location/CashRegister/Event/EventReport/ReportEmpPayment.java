package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Payment count and amount per employee and payment type.
 */
public class ReportEmpPayment extends SAFTCollectionItem {
    
    /**
     * Defaults "1" and "cash" hold until overwritten. They are independent of the map key.
     */
    @XMLFieldPosition(1)
    @Expose
    public String empID = "1"  ;

    @XMLFieldPosition(2)
    @Expose
    public String paymentType = "cash" ;
   
    // Not in document
    public String empIDPaymentType;
    
    @XMLFieldPosition(3)
    @Expose
    public int paymentNum = 0;

    @XMLFieldPosition(4)
    @Expose
    public BigDecimal paymentAmnt = new BigDecimal("0.00");



    
    @Override
    public String getKey() {
         return empIDPaymentType;
    }
    
    @Override
    public void setKey(String key) {

        empIDPaymentType = key;
    }
    
}





/*

<xs:complexType name="ReportEmpPayment_Type">
        <xs:sequence>
            <xs:element name="empID" type="CodeNumTXT_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="paymentType" type="EventName_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="paymentNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="paymentAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
