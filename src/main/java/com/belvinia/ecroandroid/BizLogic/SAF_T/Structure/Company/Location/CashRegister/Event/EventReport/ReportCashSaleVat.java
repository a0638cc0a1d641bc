/*
 * Describes one VAT line of the cash-sale totals: a VAT code, its percentage, the sale amount and
 * the VAT amount. The item is keyed by vatCode through getKey and setKey, so setKey("2") makes
 * vatCode "2". New items start with code "0" and zero amounts.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportCashSaleVat extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return vatCode;
    }

    @Override
    public void setKey(String key) {
        this.vatCode = key;
    }
    @Expose
    @XMLFieldPosition(1)
    public String vatCode = "0";//<VatCode>STRING</VatCode>
    @Expose
    @XMLFieldPosition(2)
    public BigDecimal vatPerc = new BigDecimal(0);//<VatPerc>BigDecimal</VatPerc>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal cashSaleAmnt = new BigDecimal(0);//<CashSaleAmnt>BigDecimal</CashSaleAmnt>
    @Expose
    @XMLFieldPosition(4)
    public BigDecimal vatAmnt = new BigDecimal(0);//<VatAmnt>BigDecimal</VatAmnt>
    /**
     * This is the only field in the item with no default, so it stays null until it is assigned.
     */
    @Expose
    @XMLFieldPosition(5)
    public String vatAmntTp;//<VatAmntTp>STRING</VatAmntTp>
}
