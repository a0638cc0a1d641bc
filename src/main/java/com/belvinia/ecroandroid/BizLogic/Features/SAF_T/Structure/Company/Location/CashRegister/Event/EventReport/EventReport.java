/*
 * Holds the data of one cash-register report event as a tree of public fields that callers fill in
 * directly and that gets serialized. Every field carries Gson's @Expose and an @XMLFieldPosition
 * number, running 1 to 38 at the top level and starting at 1 inside each nested type. Counters
 * start at 0, money fields at 0.00, and every nested object and list is created with the report,
 * so only the six String fields at positions 2 to 7 start out null. Repeating groups sit behind
 * small inner wrapper classes that each hold one ArrayList of item objects.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;

public class EventReport  {

       /**
        * A primitive int, so the ID has no unset state and reads 0 until assigned.
        */
       @XMLFieldPosition(1)
       @Expose
       public int reportID ;
    
       @XMLFieldPosition(2)
       @Expose
       public String reportType;
    
       @XMLFieldPosition(3)
       @Expose
       public String companyIdent;

       @XMLFieldPosition(4)
       @Expose
       public String companyName ;

       @XMLFieldPosition(5)
       @Expose
       public String reportDate ;
       
       @XMLFieldPosition(6)
       @Expose
       public String reportTime ;

       @XMLFieldPosition(7)
       @Expose
       public String registerID ;

       @XMLFieldPosition(8)
       @Expose
       public ReportTotalCashSale reportTotalCashSales = new ReportTotalCashSale();
    
       @XMLFieldPosition(9)
       @Expose
       public ReportArtGroups reportArtGroups = new ReportArtGroups();

       @XMLFieldPosition(10)
       @Expose
       public ReportPayments reportPayments = new ReportPayments();

       @XMLFieldPosition(11)
       @Expose
       public ReportEmpPayments reportEmpPayments = new ReportEmpPayments();

       @XMLFieldPosition(12)
       @Expose
       public ReportTip reportTip = new ReportTip();

       @XMLFieldPosition(13)
       @Expose
       public ReportCashSalesVat reportCashSalesVat = new ReportCashSalesVat();

       /**
        * Built from the string "0.00", which gives scale 2 so the value prints as 0.00; new
        * BigDecimal(0) would print as 0.
        */
       @XMLFieldPosition(14)
       @Expose
       public BigDecimal reportOpeningChangeFloat = new BigDecimal("0.00");
    
       @XMLFieldPosition(15)
       @Expose
       public int reportReceiptNum  = 0;
    
       @XMLFieldPosition(16)
       @Expose
       public int reportOpenCashBoxNum = 0;
    
       /**
        * Counts and amounts mostly come in pairs from here to position 33, for example copies at
        * 17 and 18 and returns at 21 and 22; nothing in this class keeps a pair in step, so code
        * that changes one must change the other.
        */
       @XMLFieldPosition(17)
       @Expose
       public int reportReceiptCopyNum = 0;
    
       @XMLFieldPosition(18)
       @Expose
       public BigDecimal reportReceiptCopyAmnt = new BigDecimal("0.00");

       @XMLFieldPosition(19)
       @Expose
       public int reportReceiptProformaNum = 0;
    
       @XMLFieldPosition(20)
       @Expose
       public BigDecimal reportReceiptProformaAmnt = new BigDecimal("0.00");

       @XMLFieldPosition(21)
       @Expose
       public int reportReturnNum = 0;

       @XMLFieldPosition(22)
       @Expose
       public BigDecimal reportReturnAmnt = new BigDecimal("0.00");
    
       @XMLFieldPosition(23)
       @Expose
       public int reportDiscountNum = 0;

       @XMLFieldPosition(24)
       @Expose
       public BigDecimal reportDiscountAmnt = new BigDecimal("0.00");
    
       @XMLFieldPosition(25)
       @Expose
       public int reportVoidTransNum = 0;
    
       @XMLFieldPosition(26)
       @Expose
       public BigDecimal reportVoidTransAmnt = new BigDecimal("0.00");

       @XMLFieldPosition(27)
       @Expose
       public ReportCorrLines reportCorrLines = new ReportCorrLines();

       @XMLFieldPosition(28)
       @Expose
       public ReportPriceInquiries reportPriceInquiries = new ReportPriceInquiries();

       @XMLFieldPosition(29)
       @Expose
       public ReportOtherCorrs reportOtherCorrs = new ReportOtherCorrs();
    
       @XMLFieldPosition(30)
       @Expose
       public int reportReceiptDeliveryNum = 0;

       @XMLFieldPosition(31)
       @Expose
       public BigDecimal reportReceiptDeliveryAmnt = new BigDecimal("0.00");
    
       @XMLFieldPosition(32)
       @Expose
       public int reportTrainingNum = 0;

       @XMLFieldPosition(33)
       @Expose
       public BigDecimal reportTrainingAmnt = new BigDecimal("0.00");

       @XMLFieldPosition(34)
       @Expose
       public ReportPayIns reportPayIns = new ReportPayIns();

       @XMLFieldPosition(35)
       @Expose
       public ReportPayOuts reportPayOuts = new ReportPayOuts();
          
       /**
        * The three grand totals are stored as they are set; the class computes none of them, so
        * the net total is not derived here from sales and returns.
        */
       @XMLFieldPosition(36)
       @Expose
       public BigDecimal reportGrandTotalSales  = new BigDecimal("0.00");
       
       @XMLFieldPosition(37)
       @Expose
       public BigDecimal reportGrandTotalReturn = new BigDecimal("0.00");
    
       @XMLFieldPosition(38)
       @Expose
       public BigDecimal reportGrandTotalSalesNet = new BigDecimal("0.00");

       
       // Sub-structures for collection
    
       public class ReportArtGroups
       {     
             /**
              * The wrappers are non-static inner classes, so each one is bound to the EventReport
              * that creates it in a field initializer; building one elsewhere takes an enclosing
              * report, as in report.new ReportArtGroups().
              */
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportArtGroup> reportArtGroup = new ArrayList<>();  
       }

       public class ReportPayments
       {
             /**
              * Each list starts empty rather than null, so a group with no lines is an empty list
              * that needs no null check before adding or looping.
              */
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportPayment> reportPayment = new ArrayList<>();  
       }

       public class ReportEmpPayments
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportEmpPayment> reportEmpPayment = new ArrayList<>(); 
       }
    
       public class ReportCashSalesVat
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportCashSaleVat> reportCashSaleVat = new ArrayList<>(); 
       }
    
       public class ReportCorrLines
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportCorrLine> reportCorrLine = new ArrayList<>(); 
       }
    
       public class ReportPriceInquiries
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportPriceInquiry> reportPriceInquiry = new ArrayList<>(); 
       }

       public class ReportOtherCorrs
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportOtherCorr> reportOtherCorr = new ArrayList<>(); 
       }
    
       public class ReportPayIns
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportPayIn> reportPayIn = new ArrayList<>(); 
       }
    
       public class ReportPayOuts
       {
             @XMLFieldPosition(1)
             @Expose
             public ArrayList<ReportPayOut> reportPayOut = new ArrayList<>(); 
       }
    
    

 }
