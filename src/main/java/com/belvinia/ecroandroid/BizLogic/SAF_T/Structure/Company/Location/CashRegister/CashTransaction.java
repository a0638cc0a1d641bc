/*
 * Models one cash transaction: header totals, who and when, then lists of lines, VAT, discounts,
 * roundings and payments, then signature and receipt counters. Callers fill the public fields
 * directly, and nothing here derives the header totals from the lines. The only behaviour is
 * getKey, which gives SAFTCollectionItem code the transID as this item's identifier.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Discount;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Payment;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Rounding;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Vat;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CashTransaction extends SAFTCollectionItem {
    @Expose
    @XMLFieldPosition(1)
    public int nr;
    @Expose
    @XMLFieldPosition(2)
    public int transID;
    @Expose
    @XMLFieldPosition(3)
    public String transType;    //Reference to Posting Group
    /**
     * Both totals start at zero rather than null, so a transaction built without amounts still
     * carries a number in each.
     */
    @Expose
    @XMLFieldPosition(4)
    public BigDecimal transAmntIn=new BigDecimal(0);   //Total transaction amount including all tax types
    @Expose
    @XMLFieldPosition(5)
    public BigDecimal transAmntEx=new BigDecimal(0);   //Total transaction amount excluding all tax types
    @Expose
    @XMLFieldPosition(6)
    public String amntTp;   //Amount Type
    @Expose
    @XMLFieldPosition(7)
    public int    empID;
    @Expose
    @XMLFieldPosition(8)
    public String custSupID;
    /**
     * Defaults to 1, as receiptNum does below; because the class has a no-argument constructor,
     * Gson runs these initializers before reading JSON, so an absent member keeps 1.
     */
    @Expose
    @XMLFieldPosition(9)
    public int periodNumber=1;   //Period Number
    @Expose
    @XMLFieldPosition(10)
    public String transDate;
    @Expose
    @XMLFieldPosition(11)
    public String transTime;

    /**
     * The five lists stay null until assigned, so code reading a transaction must check for null
     * before iterating.
     */
    @Expose
    @XMLFieldPosition(12)
    public ArrayList<CtLine>   ctLine;
    @Expose
    @XMLFieldPosition(13)
    public ArrayList<Vat>      vat;
    @Expose
    @XMLFieldPosition(14)
    public ArrayList<Discount> discount;
    @Expose
    @XMLFieldPosition(15)
    public ArrayList<Rounding> rounding;
    @Expose
    @XMLFieldPosition(16)
    public ArrayList<Payment>  payment;

    @Expose
    @XMLFieldPosition(17)
    public String signature;
    @Expose
    @XMLFieldPosition(18)
    public String keyVersion;
    @Expose
    @XMLFieldPosition(19)
    public int receiptNum=1;
    @Expose
    @XMLFieldPosition(20)
    public int receiptCopyNum;
    @Expose
    @XMLFieldPosition(21)
    public int receiptProformaNum;
    @Expose
    @XMLFieldPosition(22)
    public boolean voidTransaction;
    @Expose
    @XMLFieldPosition(23)
    public boolean trainingID;

    public CashTransaction() {

    }

    /**
     * The key is the decimal text of transID, e.g. transID 42 gives "42"; two transactions with
     * the same transID therefore get the same key.
     */
    @Override
    public String getKey() {
        return String.valueOf(transID);
    }
}
