package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * One VAT line of the cash sales, keyed by vatCode, which defaults to "0".
 */
public class ReportCashSaleVat extends SAFTCollectionItem {
    
    @XMLFieldPosition(1)
    @Expose
    public String vatCode = "0"  ;

    /**
     * Scale 0 here, so the default prints "0", while the amounts below use scale 2 and print
     * "0.00".
     */
    @XMLFieldPosition(2)
    @Expose
    public BigDecimal vatPerc = new BigDecimal(0); //Percent_Type
    
    @XMLFieldPosition(3)
    @Expose
    public BigDecimal cashSaleAmnt = new BigDecimal("0.00"); //MoNNInc_Type

    @XMLFieldPosition(4)
    @Expose
    public BigDecimal vatAmnt = new BigDecimal("0.00"); //MoNNInc_Type

    /**
     * Starts null. The schema below lists vatAmntTp with minOccurs 1, so it needs a value before
     * output.
     */
    @XMLFieldPosition(5)
    @Expose
    public String vatAmntTp; //CodeAlpNNTXT3_Type
    
    // Key to map
    @Override
    public String getKey() {
        return vatCode;
    }

    /**
     * Changing the key rewrites vatCode, the same field that is exported.
     */
    @Override
    public void setKey(String key) {

        vatCode = key;
    }

}



/*
<xs:complexType name="ReportCSalesVat_Type">
        <xs:sequence>
            <xs:element name="vatCode" type="CodeNumTXT_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="vatPerc" type="Percent_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="cashsaleAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="vatAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
           <xs:element name="vatAmntTp" type="CodeAlpNNTXT3_Type" minOccurs="1" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>
*/
