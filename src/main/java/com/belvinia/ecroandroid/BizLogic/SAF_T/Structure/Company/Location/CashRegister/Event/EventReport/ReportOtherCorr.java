/*
 * Describes one total for other corrections, a type with a count and an amount. getKey and setKey
 * read and write otherCorrType, so changing the key changes the type.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportOtherCorr extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return otherCorrType;
    }

    @Override
    public void setKey(String key) {
        this.otherCorrType = key;
    }
    /**
     * New items start with the type "none" rather than null, so getKey always has a value unless
     * null is set explicitly.
     */
    @Expose
    @XMLFieldPosition(1)
    public String otherCorrType ="none";//<OtherCorrType>none</OtherCorrType>
    @Expose
    @XMLFieldPosition(2)
    public int otherCorrNum =0;//<OtherCorrNum>INT</OtherCorrNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal otherCorrAmnt = new BigDecimal(0);//<OtherCorrAmnt>BigDecimal</OtherCorrAmnt>
}
