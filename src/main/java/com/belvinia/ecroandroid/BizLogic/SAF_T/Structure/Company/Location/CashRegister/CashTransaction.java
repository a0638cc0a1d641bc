package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Discount;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Payment;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Rounding;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Vat;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Numeric defaults matter: both amounts start at zero and periodNumber and receiptNum at 1. Other
 * ints start at 0, flags at false, and lists and strings at null.
 */
public class CashTransaction extends SAFTCollectionItem {
    @a_2
    @XMLFieldPosition(1)
    public int nr;
    @a_2
    @XMLFieldPosition(2)
    public int transID;
    @a_2
    @XMLFieldPosition(3)
    public String transType;    //Reference to Posting Group
    @a_2
    @XMLFieldPosition(4)
    public BigDecimal transAmntIn=new BigDecimal(0);   //Total transaction amount including all tax types
    @a_2
    @XMLFieldPosition(5)
    public BigDecimal transAmntEx=new BigDecimal(0);   //Total transaction amount excluding all tax types
    @a_2
    @XMLFieldPosition(6)
    public String amntTp;   //Amount Type
    @a_2
    @XMLFieldPosition(7)
    public int    empID;
    @a_2
    @XMLFieldPosition(8)
    public String custSupID;
    /**
     * Starts at 1, not 0, so a transaction that never sets it still carries period 1.
     */
    @a_2
    @XMLFieldPosition(9)
    public int periodNumber=1;   //Period Number
    @a_2
    @XMLFieldPosition(10)
    public String transDate;
    @a_2
    @XMLFieldPosition(11)
    public String transTime;

    @a_2
    @XMLFieldPosition(12)
    public ArrayList<CtLine>   ctLine;
    @a_2
    @XMLFieldPosition(13)
    public ArrayList<Vat>      vat;
    @a_2
    @XMLFieldPosition(14)
    public ArrayList<Discount> discount;
    @a_2
    @XMLFieldPosition(15)
    public ArrayList<Rounding> rounding;
    @a_2
    @XMLFieldPosition(16)
    public ArrayList<Payment>  payment;

    @a_2
    @XMLFieldPosition(17)
    public String signature;
    @a_2
    @XMLFieldPosition(18)
    public String keyVersion;
    /**
     * Starts at 1 while receiptCopyNum and receiptProformaNum start at 0.
     */
    @a_2
    @XMLFieldPosition(19)
    public int receiptNum=1;
    @a_2
    @XMLFieldPosition(20)
    public int receiptCopyNum;
    @a_2
    @XMLFieldPosition(21)
    public int receiptProformaNum;
    @a_2
    @XMLFieldPosition(22)
    public boolean voidTransaction;
    @a_2
    @XMLFieldPosition(23)
    public boolean trainingID;

    public CashTransaction() {

    }

    /**
     * The key is transID in decimal text, so transID 42 gives "42". Two transactions with the same
     * transID share a key.
     */
    @Override
    public String getKey() {
        return String.valueOf(transID);
    }
}
