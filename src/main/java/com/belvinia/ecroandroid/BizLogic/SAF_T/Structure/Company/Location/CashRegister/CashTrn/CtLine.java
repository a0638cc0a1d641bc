/*
 * One line of a cash transaction, with quantity, amounts with and without tax, its own VAT entry
 * and an optional discount list that addDiscount grows on demand.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CtLine {
    @Expose
    @XMLFieldPosition(1)
    public long    nr;
    @Expose
    @XMLFieldPosition(2)
    public int     lineID;
    @Expose
    @XMLFieldPosition(3)
    public String  lineType;
    @Expose
    @XMLFieldPosition(4)
    public int     artGroupID;
    /**
     * artID is a boxed Long, so a line without an article can leave it null, unlike artGroupID,
     * which defaults to 0.
     */
    @Expose
    @XMLFieldPosition(5)
    public Long    artID;
    @Expose
    @XMLFieldPosition(6)
    public BigDecimal qnt=new BigDecimal(0);
    @Expose
    @XMLFieldPosition(7)
    public BigDecimal lineAmntIn=new BigDecimal(0);
    @Expose
    @XMLFieldPosition(8)
    public BigDecimal lineAmntEx=new BigDecimal(0);
    @Expose
    @XMLFieldPosition(9)
    public String  amntTp;
    @Expose
    @XMLFieldPosition(10)
    public int     empID;
    @Expose
    @XMLFieldPosition(11)
    public String  cashTransLineDescr;
    @Expose
    @XMLFieldPosition(12)
    public String  lineDate;
    @Expose
    @XMLFieldPosition(13)
    public String  lineTime;
    /**
     * vat starts as a fresh Vat instance rather than null, so callers can set its fields directly.
     */
    @Expose
    @XMLFieldPosition(14)
    public Vat          vat=new Vat();
    @Expose
    @XMLFieldPosition(15)
    public ArrayList<Discount> discount;

    /**
     * Creates the list on the first call, so discount stays null for lines with no discounts, and
     * each later call appends in call order.
     */
    public void addDiscount(Discount dc){
        if (discount==null) discount=new ArrayList<>();
        discount.add(dc);
    }
}
