package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * artID is a nullable Long, while the other ids are primitives that default to 0.
 */
public class CtLine {
    @a_2
    @XMLFieldPosition(1)
    public long    nr;
    @a_2
    @XMLFieldPosition(2)
    public int     lineID;
    @a_2
    @XMLFieldPosition(3)
    public String  lineType;
    @a_2
    @XMLFieldPosition(4)
    public int     artGroupID;
    @a_2
    @XMLFieldPosition(5)
    public Long    artID;
    @a_2
    @XMLFieldPosition(6)
    public BigDecimal qnt=new BigDecimal(0);
    @a_2
    @XMLFieldPosition(7)
    public BigDecimal lineAmntIn=new BigDecimal(0);
    @a_2
    @XMLFieldPosition(8)
    public BigDecimal lineAmntEx=new BigDecimal(0);
    @a_2
    @XMLFieldPosition(9)
    public String  amntTp;
    @a_2
    @XMLFieldPosition(10)
    public int     empID;
    @a_2
    @XMLFieldPosition(11)
    public String  cashTransLineDescr;
    @a_2
    @XMLFieldPosition(12)
    public String  lineDate;
    @a_2
    @XMLFieldPosition(13)
    public String  lineTime;
    /**
     * Created with the line, so vat is never null on a new CtLine.
     */
    @a_2
    @XMLFieldPosition(14)
    public Vat          vat=new Vat();
    /**
     * Null until addDiscount is called, so readers must allow for a line with no discount list.
     */
    @a_2
    @XMLFieldPosition(15)
    public ArrayList<Discount> discount;

    public void addDiscount(Discount dc){
        if (discount==null) discount=new ArrayList<>();
        discount.add(dc);
    }
}
