/*
 * Describes one correction-line total of the report, a type with a count and an amount. getKey and
 * setKey read and write corrLineType, so the type is the item's key.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportCorrLine extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return corrLineType;
    }

    @Override
    public void setKey(String key) {
        this.corrLineType = key;
    }
    /**
     * There is no default, so getKey returns null until a type is set.
     */
    @Expose
    @XMLFieldPosition(1)
    public String corrLineType;//<CorrLineType>STRING</CorrLineType>
    @Expose
    @XMLFieldPosition(2)
    public int corrLineNum =0;//<CorrLineNum>INT</CorrLineNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal corrLineAmnt = new BigDecimal(0);//<CorrLineAmnt>BigDecimal</CorrLineAmnt>
}
