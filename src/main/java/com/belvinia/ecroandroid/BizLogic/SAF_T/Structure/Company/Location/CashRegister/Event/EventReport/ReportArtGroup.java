/*
 * Describes one article-group line of the report: an ID plus a quantity and an amount, keyed by
 * artGroupID. getKey and setKey read and write that same field, and new items start with ID "0"
 * and zero totals.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;

public class ReportArtGroup extends SAFTCollectionItem {

    @Override
    public String getKey() {
        return artGroupID;
    }

    @Override
    public void setKey(String key) {
        this.artGroupID = key;
    }
    @Expose
    @XMLFieldPosition(1)
    public String artGroupID = "0";//<ArtGroupID>STRING</ArtGroupID>
    /**
     * Unlike the int counts in the sibling items, artGroupNum is a BigDecimal, so it can carry a
     * non-whole quantity.
     */
    @Expose
    @XMLFieldPosition(2)
    public BigDecimal artGroupNum = new BigDecimal(0);//<ArtGroupNum>BigDecimal</ArtGroupNum>
    @Expose
    @XMLFieldPosition(3)
    public BigDecimal artGroupAmnt = new BigDecimal(0);//<ArtGroupAmnt>BigDecimal</ArtGroupAmnt>
}
