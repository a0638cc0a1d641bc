package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Count and amount of one other-correction type, keyed by otherCorrType.
 */
public class ReportOtherCorr extends SAFTCollectionItem {
    
    /**
     * Defaults to "none", so a fresh item has a non-null key. The schema requires this element.
     */
    @XMLFieldPosition(1)
    @Expose
    public String otherCorrType = "none";

    @XMLFieldPosition(2)
    @Expose
    public int otherCorrNum = 0; 

    @XMLFieldPosition(3)
    @Expose
    public BigDecimal otherCorrAmnt = new BigDecimal("0.00");

    
     // Key to map
     @Override
     public String getKey() {
         return otherCorrType;
     }
 
     /**
      * setKey replaces otherCorrType, the same field that is exported.
      */
     @Override
     public void setKey(String key) {
 
         otherCorrType = key;
     }
 
}





/*
<xs:complexType name="ReportOtherCorr_Type">
        <xs:sequence>
            <xs:element name="otherCorrType" type="EventName_Type" minOccurs="1" maxOccurs="1" />
            <xs:element name="otherCorrNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="otherCorrAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
