package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Tip count and amount, held as one object rather than a keyed collection item.
 */
public class ReportTip  {

       /**
        * No initializer, so as an int it starts at 0.
        */
       @XMLFieldPosition(1)
       @Expose
       public int tipNum;
    
       @XMLFieldPosition(2)
       @Expose
       public BigDecimal tipAmnt = new BigDecimal("0.00");

  
}

/*

<xs:complexType name="ReportTip_Type">
        <xs:sequence>
            <xs:element name="tipNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="tipAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>


*/
