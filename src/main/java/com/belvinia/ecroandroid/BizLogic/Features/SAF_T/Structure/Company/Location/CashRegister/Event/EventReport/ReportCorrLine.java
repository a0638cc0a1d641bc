package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Count and amount of one correction line type, keyed by corrLineType.
 */
public class ReportCorrLine extends SAFTCollectionItem  {
    
    /**
     * No default, so getKey returns null until it is set. The schema below requires this element.
     */
    @XMLFieldPosition(1)
    @Expose
    public String corrLineType ;

    @XMLFieldPosition(2)
    @Expose
    public int corrLineNum = 0;

    @XMLFieldPosition(3)
    @Expose
    public BigDecimal corrLineAmnt = new BigDecimal("0.00");


    // Key to map
    @Override
    public String getKey() {
        return corrLineType;
    }

    /**
     * setKey writes corrLineType directly, so the key and the exported type are one value.
     */
    @Override
    public void setKey(String key) {

        corrLineType = key;
    }
}


/*
    <xs:complexType name="ReportCorrLine_Type">
        <xs:sequence>
            <xs:element name="corrlineType" type="EventName_Type" minOccurs="1" maxOccurs="1" />
            <xs:element name="corrlineNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="corrlineAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
