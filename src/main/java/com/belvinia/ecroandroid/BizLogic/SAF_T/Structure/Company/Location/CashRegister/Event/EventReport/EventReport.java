package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.a.b.a.a_2;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Header fields of one report event plus its grouped totals. Every nested section and amount is
 * created with the object, so callers can add to lists and accumulate without null checks. The
 * seven header strings stay null until set.
 */
public class EventReport {
    /**
     * The XMLFieldPosition numbers run 1 to 36 in declaration order with no gaps. A new field
     * needs a number of its own, and renumbering moves every later field.
     */
    @a_2
    @XMLFieldPosition(1)
    public int reportID;//<ReportID>INT</ReportID>
    @a_2
    @XMLFieldPosition(2)
    public String reportType;//<ReportType>STRING</ReportType>
    @a_2
    @XMLFieldPosition(3)
    public String companyIdent;//<CompanyIdent>STRING?</CompanyIdent>
    @a_2
    @XMLFieldPosition(4)
    public String companyName;//<CompanyName>STRING?</CompanyName>
    @a_2
    @XMLFieldPosition(5)
    public String reportDate;//<ReportDate>DATE</ReportDate>
    @a_2
    @XMLFieldPosition(6)
    public String reportTime;//<ReportTime>TIME</ReportTime>

    @a_2
    @XMLFieldPosition(7)
    public String registerID;//<RegisterID>STRING</RegisterID>

    /**
     * Created eagerly, so even an empty report carries this section with a zero total.
     */
    @a_2
    @XMLFieldPosition(8)
    public ReportTotalCashSale reportTotalCashSales = new ReportTotalCashSale();

    @a_2
    @XMLFieldPosition(9)
    public ReportArtGroups reportArtGroups = new ReportArtGroups();

    @a_2
    @XMLFieldPosition(10)
    public ReportPayments reportPayments = new ReportPayments();

    @a_2
    @XMLFieldPosition(11)
    public ReportCashSalesVat reportCashSalesVat = new ReportCashSalesVat();

    /**
     * new BigDecimal(0) has scale 0, so an untouched amount is zero, never null. The int counts
     * below likewise start at 0.
     */
    @a_2
    @XMLFieldPosition(12)
    public BigDecimal reportOpeningChangeFloat = new BigDecimal(0);//<ReportOpeningChangeFloat>BigDecimal?</ReportOpeningChangeFloat>

    @a_2
    @XMLFieldPosition(13)
    public int reportReceiptNum = 0;//<ReportReceiptNum>INT?</ReportReceiptNum>

    @a_2
    @XMLFieldPosition(14)
    public int reportOpenCashBoxNum = 0;//<ReportOpenCashBoxNum>INT?</ReportOpenCashBoxNum>

    @a_2
    @XMLFieldPosition(15)
    public int reportReceiptCopyNum = 0;//<ReportReceiptCopyNum>INT?</ReportReceiptCopyNum>
    @a_2
    @XMLFieldPosition(16)
    public BigDecimal reportReceiptCopyAmnt = new BigDecimal(0);//<ReportReceiptCopyAmnt>BigDecimal?</ReportReceiptCopyAmnt>

    @a_2
    @XMLFieldPosition(17)
    public int reportReceiptProformaNum = 0;//<ReportReceiptProformaNum>INT?</ReportReceiptProformaNum>
    @a_2
    @XMLFieldPosition(18)
    public BigDecimal reportReceiptProformaAmnt = new BigDecimal(0);//<ReportReceiptProformaAmnt>BigDecimal?</ReportReceiptProformaAmnt>

    @a_2
    @XMLFieldPosition(19)
    public int reportReturnNum = 0;//<ReportReturnNum>INT?</ReportReturnNum>
    @a_2
    @XMLFieldPosition(20)
    public BigDecimal reportReturnAmnt = new BigDecimal(0);//<ReportReturnAmnt>BigDecimal?</ReportReturnAmnt>

    @a_2
    @XMLFieldPosition(21)
    public int reportDiscountNum = 0;//<ReportDiscountNum>INT?</ReportDiscountNum>
    @a_2
    @XMLFieldPosition(22)
    public BigDecimal reportDiscountAmnt = new BigDecimal(0);//<ReportDiscountAmnt>BigDecimal?</ReportDiscountAmnt>

    @a_2
    @XMLFieldPosition(23)
    public int reportVoidTransNum = 0;//<ReportVoidTransNum>INT?</ReportVoidTransNum>
    @a_2
    @XMLFieldPosition(24)
    public BigDecimal reportVoidTransAmnt = new BigDecimal(0);//<ReportVoidTransAmnt>BigDecimal?</ReportVoidTransAmnt>

    /**
     * Like the other list sections, this starts with an empty list rather than null.
     */
    @a_2
    @XMLFieldPosition(25)
    public ReportCorrLines reportCorrLines = new ReportCorrLines();

    @a_2
    @XMLFieldPosition(26)
    public ReportPriceInquiries reportPriceInquiries = new ReportPriceInquiries();

    @a_2
    @XMLFieldPosition(27)
    public ReportOtherCorrs reportOtherCorrs = new ReportOtherCorrs();

    @a_2
    @XMLFieldPosition(28)
    public int reportReceiptDeliveryNum = 0;//<ReportReceiptDeliveryNum>INT?</ReportReceiptDeliveryNum>
    @a_2
    @XMLFieldPosition(29)
    public BigDecimal reportReceiptDeliveryAmnt = new BigDecimal(0);//<ReportReceiptDeliveryAmnt>BigDecimal?</ReportReceiptDeliveryAmnt>

    @a_2
    @XMLFieldPosition(30)
    public int reportTrainingNum = 0;//<ReportTrainingNum>INT?</ReportTrainingNum>
    @a_2
    @XMLFieldPosition(31)
    public BigDecimal reportTrainingAmnt = new BigDecimal(0);//<ReportTrainingAmnt>BigDecimal?</ReportTrainingAmnt>

    @a_2
    @XMLFieldPosition(32)
    public ReportPayIns reportPayIns = new ReportPayIns();

    @a_2
    @XMLFieldPosition(33)
    public ReportPayOuts reportPayOuts = new ReportPayOuts();

    @a_2
    @XMLFieldPosition(34)
    public BigDecimal reportGrandTotalSales = new BigDecimal(0);//<ReportGrandTotalSales>BigDecimal?</ReportGrandTotalSales>
    @a_2
    @XMLFieldPosition(35)
    public BigDecimal reportGrandTotalReturn = new BigDecimal(0);//<ReportGrandTotalReturn>BigDecimal?</ReportGrandTotalReturn>
    @a_2
    @XMLFieldPosition(36)
    public BigDecimal reportGrandTotalSalesNet = new BigDecimal(0);//<ReportGrandTotalSalesNet>BigDecimal?</ReportGrandTotalSalesNet>

    /**
     * The wrapper classes are non-static inner classes. Each instance is bound to an enclosing
     * EventReport and cannot be built without one. Each wrapper holds a single list, so its items
     * sit under their own parent element.
     */
    public class ReportPayments {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportPayment> reportPayment = new ArrayList<ReportPayment>();
    }

    public class ReportArtGroups {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportArtGroup> reportArtGroup = new ArrayList<ReportArtGroup>();
    }

    public class ReportCashSalesVat {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportCashSaleVat> reportCashSaleVat = new ArrayList<ReportCashSaleVat>();
    }

    public class ReportCorrLines {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportCorrLine> reportCorrLine = new ArrayList<ReportCorrLine>();
    }

    public class ReportPriceInquiries {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportPriceInquiry> reportPriceInquiry = new ArrayList<ReportPriceInquiry>();
    }

    public class ReportOtherCorrs {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportOtherCorr> reportOtherCorr = new ArrayList<ReportOtherCorr>();
    }

    public class ReportPayIns {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportPayIn> reportPayIn = new ArrayList<ReportPayIn>();
    }

    public class ReportPayOuts {
        @a_2
        @XMLFieldPosition(1)
        public ArrayList<ReportPayOut> reportPayOut = new ArrayList<ReportPayOut>();
    }
}
