/*
 * Wraps a single total cash sale amount, which starts at 0.00 with scale 2; EventReport creates
 * one with every report at its position 8.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class ReportTotalCashSale {
    
    @XMLFieldPosition(1)
    @Expose
    public BigDecimal totalCashSaleAmnt = new BigDecimal("0.00");  //MoNNInc_Type

}



/*
<xs:complexType name="ReportTotalCashSales_Type">
        <xs:sequence>
            <xs:element name="totalCashsaleAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
