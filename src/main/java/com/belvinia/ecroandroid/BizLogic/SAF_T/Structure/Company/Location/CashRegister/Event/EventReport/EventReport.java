/*
 * Holds one cash-register event report as a flat record of header strings, counters and amounts,
 * plus eight wrapper objects that each own one ArrayList of keyed line items defined in the
 * sibling files. Every field carries Gson's @Expose and an XMLFieldPosition number. The top-level
 * numbers run 1 to 36 with no gaps or repeats, and each wrapper's single list is numbered 1.
 * Counters start at 0, amounts at BigDecimal zero, and wrappers and lists exist from construction,
 * so callers can add items and read totals without null checks.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * All fields are public and mutable with no setters or checks, so whoever builds the report writes
 * them directly, and nothing here verifies that totals agree with the line items.
 */
public class EventReport {
    /**
     * reportID is a primitive int, so an unfilled report carries 0 here, while the header strings
     * below stay null until assigned.
     */
    @Expose
    @XMLFieldPosition(1)
    public int reportID;//<ReportID>INT</ReportID>
    @Expose
    @XMLFieldPosition(2)
    public String reportType;//<ReportType>STRING</ReportType>
    @Expose
    @XMLFieldPosition(3)
    public String companyIdent;//<CompanyIdent>STRING?</CompanyIdent>
    @Expose
    @XMLFieldPosition(4)
    public String companyName;//<CompanyName>STRING?</CompanyName>
    @Expose
    @XMLFieldPosition(5)
    public String reportDate;//<ReportDate>DATE</ReportDate>
    @Expose
    @XMLFieldPosition(6)
    public String reportTime;//<ReportTime>TIME</ReportTime>

    @Expose
    @XMLFieldPosition(7)
    public String registerID;//<RegisterID>STRING</RegisterID>

    /**
     * Unlike the other wrappers, this one holds a single amount rather than a list of items.
     */
    @Expose
    @XMLFieldPosition(8)
    public ReportTotalCashSale reportTotalCashSales = new ReportTotalCashSale();

    @Expose
    @XMLFieldPosition(9)
    public ReportArtGroups reportArtGroups = new ReportArtGroups();

    @Expose
    @XMLFieldPosition(10)
    public ReportPayments reportPayments = new ReportPayments();

    @Expose
    @XMLFieldPosition(11)
    public ReportCashSalesVat reportCashSalesVat = new ReportCashSalesVat();

    /**
     * new BigDecimal(0) has scale 0, and BigDecimal.add keeps the larger scale, so adding 12.50 to
     * an untouched amount gives 12.50, while an amount never added to prints as 0.
     */
    @Expose
    @XMLFieldPosition(12)
    public BigDecimal reportOpeningChangeFloat = new BigDecimal(0);//<ReportOpeningChangeFloat>BigDecimal?</ReportOpeningChangeFloat>

    /**
     * Counts and amounts come in int and BigDecimal pairs, such as reportReceiptCopyNum with
     * reportReceiptCopyAmnt, and each pair is updated separately because no code here links the
     * two.
     */
    @Expose
    @XMLFieldPosition(13)
    public int reportReceiptNum = 0;//<ReportReceiptNum>INT?</ReportReceiptNum>

    @Expose
    @XMLFieldPosition(14)
    public int reportOpenCashBoxNum = 0;//<ReportOpenCashBoxNum>INT?</ReportOpenCashBoxNum>

    @Expose
    @XMLFieldPosition(15)
    public int reportReceiptCopyNum = 0;//<ReportReceiptCopyNum>INT?</ReportReceiptCopyNum>
    @Expose
    @XMLFieldPosition(16)
    public BigDecimal reportReceiptCopyAmnt = new BigDecimal(0);//<ReportReceiptCopyAmnt>BigDecimal?</ReportReceiptCopyAmnt>

    @Expose
    @XMLFieldPosition(17)
    public int reportReceiptProformaNum = 0;//<ReportReceiptProformaNum>INT?</ReportReceiptProformaNum>
    @Expose
    @XMLFieldPosition(18)
    public BigDecimal reportReceiptProformaAmnt = new BigDecimal(0);//<ReportReceiptProformaAmnt>BigDecimal?</ReportReceiptProformaAmnt>

    @Expose
    @XMLFieldPosition(19)
    public int reportReturnNum = 0;//<ReportReturnNum>INT?</ReportReturnNum>
    @Expose
    @XMLFieldPosition(20)
    public BigDecimal reportReturnAmnt = new BigDecimal(0);//<ReportReturnAmnt>BigDecimal?</ReportReturnAmnt>

    @Expose
    @XMLFieldPosition(21)
    public int reportDiscountNum = 0;//<ReportDiscountNum>INT?</ReportDiscountNum>
    @Expose
    @XMLFieldPosition(22)
    public BigDecimal reportDiscountAmnt = new BigDecimal(0);//<ReportDiscountAmnt>BigDecimal?</ReportDiscountAmnt>

    @Expose
    @XMLFieldPosition(23)
    public int reportVoidTransNum = 0;//<ReportVoidTransNum>INT?</ReportVoidTransNum>
    @Expose
    @XMLFieldPosition(24)
    public BigDecimal reportVoidTransAmnt = new BigDecimal(0);//<ReportVoidTransAmnt>BigDecimal?</ReportVoidTransAmnt>

    @Expose
    @XMLFieldPosition(25)
    public ReportCorrLines reportCorrLines = new ReportCorrLines();

    @Expose
    @XMLFieldPosition(26)
    public ReportPriceInquiries reportPriceInquiries = new ReportPriceInquiries();

    @Expose
    @XMLFieldPosition(27)
    public ReportOtherCorrs reportOtherCorrs = new ReportOtherCorrs();

    @Expose
    @XMLFieldPosition(28)
    public int reportReceiptDeliveryNum = 0;//<ReportReceiptDeliveryNum>INT?</ReportReceiptDeliveryNum>
    @Expose
    @XMLFieldPosition(29)
    public BigDecimal reportReceiptDeliveryAmnt = new BigDecimal(0);//<ReportReceiptDeliveryAmnt>BigDecimal?</ReportReceiptDeliveryAmnt>

    @Expose
    @XMLFieldPosition(30)
    public int reportTrainingNum = 0;//<ReportTrainingNum>INT?</ReportTrainingNum>
    @Expose
    @XMLFieldPosition(31)
    public BigDecimal reportTrainingAmnt = new BigDecimal(0);//<ReportTrainingAmnt>BigDecimal?</ReportTrainingAmnt>

    @Expose
    @XMLFieldPosition(32)
    public ReportPayIns reportPayIns = new ReportPayIns();

    @Expose
    @XMLFieldPosition(33)
    public ReportPayOuts reportPayOuts = new ReportPayOuts();

    /**
     * The three grand totals are independent fields; nothing here derives reportGrandTotalSalesNet
     * from sales and returns, so all three must be set together to stay consistent.
     */
    @Expose
    @XMLFieldPosition(34)
    public BigDecimal reportGrandTotalSales = new BigDecimal(0);//<ReportGrandTotalSales>BigDecimal?</ReportGrandTotalSales>
    @Expose
    @XMLFieldPosition(35)
    public BigDecimal reportGrandTotalReturn = new BigDecimal(0);//<ReportGrandTotalReturn>BigDecimal?</ReportGrandTotalReturn>
    @Expose
    @XMLFieldPosition(36)
    public BigDecimal reportGrandTotalSalesNet = new BigDecimal(0);//<ReportGrandTotalSalesNet>BigDecimal?</ReportGrandTotalSalesNet>

    /**
     * The wrappers are non-static inner classes, so each instance is tied to an enclosing
     * EventReport, and creating one elsewhere needs the form report.new ReportPayments(). Their
     * ArrayLists accept duplicates, so nothing stops two items from sharing the same key.
     */
    public class ReportPayments {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportPayment> reportPayment = new ArrayList<ReportPayment>();
    }

    public class ReportArtGroups {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportArtGroup> reportArtGroup = new ArrayList<ReportArtGroup>();
    }

    public class ReportCashSalesVat {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportCashSaleVat> reportCashSaleVat = new ArrayList<ReportCashSaleVat>();
    }

    public class ReportCorrLines {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportCorrLine> reportCorrLine = new ArrayList<ReportCorrLine>();
    }

    public class ReportPriceInquiries {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportPriceInquiry> reportPriceInquiry = new ArrayList<ReportPriceInquiry>();
    }

    public class ReportOtherCorrs {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportOtherCorr> reportOtherCorr = new ArrayList<ReportOtherCorr>();
    }

    public class ReportPayIns {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportPayIn> reportPayIn = new ArrayList<ReportPayIn>();
    }

    public class ReportPayOuts {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<ReportPayOut> reportPayOut = new ArrayList<ReportPayOut>();
    }
}
