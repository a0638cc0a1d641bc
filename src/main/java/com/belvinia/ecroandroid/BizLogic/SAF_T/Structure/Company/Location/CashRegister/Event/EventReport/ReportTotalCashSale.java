/*
 * Wraps the report's single total cash-sale amount as one exposed BigDecimal field that starts at
 * zero.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportTotalCashSale {
    @Expose
    @XMLFieldPosition(1)
    public BigDecimal totalCashSaleAmnt =new BigDecimal(0);
}
