/*
 * Turns cash-register monitor callbacks into SAF-T style records and appends them to per-period
 * storage files through XMLinJsonStorageWriter. The records are cash transactions with their
 * lines, discounts, VATs and payments; events such as log-ins, drawer use, price changes and X/Z
 * reports; and master data (articles, basics, customers, employees), which is skipped when mPeriod
 * already holds it. The constructor restores mPeriod and registers the collector as a listener. A
 * sale is built in mTrn from onTrnStarted or onTrnResumed until onTrnFinished writes it or
 * onTrnSuspended drops it. Daily financial report figures are summed in mReport from
 * onReportStarted to onReportFinished. onBeforeEvent moves to a new period when the date has
 * changed.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollection;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorage;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageConstants;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageWriter;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Article;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Basic;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.CustomerSupplier;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Employee;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Discount;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Payment;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Rounding;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Vat;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.EventReport;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportArtGroup;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportCashSaleVat;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportCorrLine;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayIn;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayOut;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayment;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPriceInquiry;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Types.DebitCreditType;
import com.belvinia.ecroandroid.BizLogic.Reports.ReportsCommon;
import com.belvinia.ecroandroid.DataObjects.Clerk;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.DataObjects.Structures.Activity;
import com.belvinia.ecroandroid.DataObjects.Structures.AmountActivity;
import com.belvinia.ecroandroid.DataObjects.Tax;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.ReportDataObjects.DeptTotals;
import com.belvinia.ecroandroid.ReportDataObjects.ModifierTotals;
import com.belvinia.ecroandroid.ReportDataObjects.TaxTotals;
import com.belvinia.ecroandroid.ReportDataObjects.TenderTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CommentLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomerLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomerModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DayOpenedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DeptLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DeptLineWithName;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DrawerOpenOrClosed;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalMemoryData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalReportEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalizedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.GrandTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PluLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PregeneratedQRCodeLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PriceChange;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PriceLookUp;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportBaseData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportTypeData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SaleReturnLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SystemStartedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TaxLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TenderControlLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TenderLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TotalModifierDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Callbacks not overridden here fall back to BizLogicMonitorServiceClientAdapter, so only the
 * events handled below produce records.
 */
public class SAF_T_DataCollector extends BizLogicMonitorServiceClientAdapter {
    /**
     * Working state of the transaction in progress. onTrnStarted or onTrnResumed creates it.
     * onTrnFinished writes it to storage and onTrnSuspended discards it; both then set mTrn to
     * null.
     */
    private class Transaction {
        /**
         * Set from status.resumed when a transaction starts and cleared by onTrnResumed. Only
         * onPriceChange reads it, to hold back its price-change events while the flag is set.
         */
        private boolean ignoreEvents = false;
        /**
         * Gap between the current and the adjusted subtotal, taken from subtotal lines seen before
         * any payment. A non-zero value adds one Rounding entry when the transaction finishes.
         */
        private BigDecimal roundingAmount = new BigDecimal(0);
        private CashTransaction cashTransaction = new CashTransaction();
        /**
         * These lists fill while the transaction runs. Each is put on cashTransaction only if it
         * is non-empty at finish, so an empty list never replaces the transaction's own field.
         */
        private ArrayList<Discount> discounts = new ArrayList<>();
        private ArrayList<CtLine> ctLines = new ArrayList<>();
        private ArrayList<Payment> payments = new ArrayList<>();
        private ArrayList<Vat> vats = new ArrayList<>();
        /**
         * The latest sale or return line, which a following comment line or item modifier attaches
         * to. Every other line type resets it to null, so a modifier can never land on an older
         * item.
         */
        private CtLine saleReturnCtLine;
    }

    /**
     * Sums figures for one daily financial report. empID comes from the report header and becomes
     * the employee of the XREP/ZREP event.
     */
    private class Report {
        public int empID;
        EventReport eventReport = new EventReport();
    }

    /**
     * Holds the period date, which names the files that records are appended to, the day's taxes,
     * and the master-data collections used to skip duplicates.
     */
    private Period mPeriod = new Period();
    /**
     * Null between transactions; createEvent only links events to a transaction while this is set.
     */
    private Transaction mTrn;
    /**
     * Non-null only while a daily financial report runs. Every report print callback returns at
     * once when it is null, so other report types add nothing.
     */
    private Report mReport = null;

    /**
     * The period is restored before registering, so the first callback already sees recovered
     * master data and does not write it again.
     */
    public SAF_T_DataCollector() {
        mPeriod.recoverData();
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    /**
     * Articles are keyed by PLU number, and a negative indexOfKey means the key is absent. The
     * name comes from the PLU itself, and the record is stored in memory and appended to the
     * ARTICLES file of the current period.
     */
    private void addArticleIfMissing(PluLine plu) {
        if (mPeriod.articles.indexOfKey(plu.pluNumber) < 0) {
            Article article = getArticle(plu);
            article.artDesc = plu.plu.name;
            mPeriod.articles.append(plu.pluNumber, article);
            XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.ARTICLES, mPeriod.date, article);
        }
    }

    /**
     * A basic with an empty ID is dropped. This happens, for example, when getTransactionType
     * finds no type for a transaction.
     */
    private void addBasicIfMissing(Basic basic) {
        if (basic.basicID.isEmpty()) {
            return;
        }
        // The key joins type and ID, e.g. "13" + "DRAWOPEN" gives "13DRAWOPEN". Equal IDs under
        // different types are therefore kept apart.
        if (!mPeriod.basics.containsKey(basic.basicType + basic.basicID)) {
            mPeriod.basics.put(basic.basicType + basic.basicID, basic);
            XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.BASICS, mPeriod.date, basic);
        }
    }

    /**
     * Customers are keyed by customer number. The stored name is the customer's combined name, so
     * later name changes in the same period are not written.
     */
    private void addCustomerIfMissing(CustomerLine customerLine) {
        if (mPeriod.customers.indexOfKey(customerLine.customerNumber) < 0) {
            CustomerSupplier customer = new CustomerSupplier();
            customer.custSupID = customerLine.customerNumber;
            customer.custSupName = customerLine.customer.getCombinedName();
            mPeriod.customers.append(customerLine.customerNumber, customer);
            XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.CUSTOMERS, mPeriod.date, customer);
        }
    }

    /**
     * Only onClerkLogIn calls this, so a clerk becomes an employee record at the first log-in of
     * the period.
     */
    private void addEmployeeIfMissing(Employee employee) {
        if (mPeriod.employees.indexOfKey(employee.empID) < 0) {
            mPeriod.employees.append(employee.empID, employee);
            XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.EMPLOYEES, mPeriod.date, employee);
        }
    }

    /**
     * Stamps the file entry with the current time. The overload below lets POSEND and receipt-copy
     * events be filed under an earlier date.
     */
    private void addEvent(Event event) {
        addEvent(event, Calendar.getInstance().getTime());
    }

    private void addEvent(Event event, Date date) {
        // Events with no type are not written. getEvent(TenderControlLine) gives an empty type for
        // control lines that are neither paid-out nor received on account.
        if (event.eventType.isEmpty()) return;
        XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.EVENTS, date, event);
    }

    /**
     * Fills the type, the next persistent event number, and the transaction ID when a transaction
     * is open. Date and time are taken once from the same instant, so both always describe the
     * same moment.
     */
    private Event createEvent(String type) {
        Event event = new Event();
        event.eventType = type;
        event.eventID = getNextEventNumber();
        if (mTrn != null) {
            event.transID = String.valueOf(mTrn.cashTransaction.transID);
        }
        Date now = Calendar.getInstance().getTime();
        event.eventDate = DateTimeFormatter.getDateStr_SAF_T(now);
        event.eventTime = DateTimeFormatter.getTimeStr_SAF_T(now);
        return event;
    }

    /**
     * Clerk number 0 leaves empID unset, so the event carries no employee.
     */
    private Event createEvent(String type, int clerkNumber) {
        Event event = createEvent(type);
        if (clerkNumber != 0) {
            event.empID = String.valueOf(clerkNumber);
        }
        return event;
    }

    /**
     * The article group is the department of the PLU, which links each article to the basic
     * written for that department.
     */
    private Article getArticle(PluLine pluLine) {
        Article article = new Article();
        article.artGroupID = pluLine.deptNumber;
        article.artID = pluLine.pluNumber;
        return article;
    }

    /**
     * Payment basics share type "12", and the ID is the payment type string. Only cash and debit
     * card get a predefined ID and description; any other payment type leaves both unset.
     */
    private Basic getBasic(Payment payment) {
        Basic basic = new Basic();
        basic.basicType = "12";
        basic.basicID = payment.paymentType;
        if (payment.paymentType.equals(PeriodPayment.TenderType.Cash.getValue())) {
            basic.predefinedBasicID = "12001";
            basic.basicDesc = "Cash";
        } else if (payment.paymentType.equals(PeriodPayment.TenderType.DebitCard.getValue())) {
            basic.predefinedBasicID = "12002";
            basic.basicDesc = "Debit card";
        }
        return basic;
    }

    /**
     * The discount flag picks DISCOUNT/08001, otherwise SURCHARGE/08999. getDiscount uses the same
     * flag, so a Discount's dscTp always equals the ID of the basic written next to it.
     */
    private Basic getBasic(ModifierLine modifierLine) {
        Basic basic = new Basic();
        basic.basicType = "08";
        basic.basicID = modifierLine.modifierLineFlags.discount ? "DISCOUNT" : "SURCHARGE";
        basic.predefinedBasicID = modifierLine.modifierLineFlags.discount ? "08001" : "08999";
        basic.basicDesc = modifierLine.modifierLineFlags.discount ? "Discount" : "Surcharge";
        return basic;
    }

    /**
     * The ID is the transaction type string from getTransactionType. When that is empty, no case
     * matches and addBasicIfMissing drops the basic.
     */
    private Basic getBasic(TrnDataLine trnDataLine) {
        Basic basic = new Basic();
        basic.basicType = "11";
        basic.basicID = getTransactionType(trnDataLine);
        switch (basic.basicID) {
            case "CASHSALE":
                basic.predefinedBasicID = "11001";
                basic.basicDesc = "Cash sale";
                break;
            case "INPAYMENT":
                basic.predefinedBasicID = "11011";
                basic.basicDesc = "Received on account";
                break;
            case "OUTPAYMENT":
                basic.predefinedBasicID = "11010";
                basic.basicDesc = "Paid out";
                break;
            case "RETURN":
                basic.predefinedBasicID = "11013";
                basic.basicDesc = "Return product";
                break;
            case "RETURNPAYMENT":
                basic.predefinedBasicID = "11006";
                basic.basicDesc = "Return payment";
                break;
            case "OTHER":
                basic.predefinedBasicID = "11999";
                basic.basicDesc = "Other non-payment transaction";
                break;
        }
        return basic;
    }

    /**
     * Department basics use type "04" with the department number as ID. The caller passes the
     * description: the department name for dept and PLU lines, or the item name for named dept
     * lines.
     */
    private Basic getBasic(String basicDesc, SaleReturnLine saleReturnLine) {
        Basic basic = new Basic();
        basic.basicType = "04";
        basic.basicID = String.valueOf(saleReturnLine.deptNumber);
        basic.predefinedBasicID = "04999";
        basic.basicDesc = basicDesc;
        return basic;
    }

    /**
     * The type "13" builders below use the same ID as the eventType of the event their caller
     * writes next to them. Each event kind thus gets one matching basic in the period.
     */
    private Basic getBasicDrawerClose() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "DRAWCLOSE";
        basic.predefinedBasicID = "13006";
        basic.basicDesc = "Close cash drawer";
        return basic;
    }

    private Basic getBasicDrawerOpen() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "DRAWOPEN";
        basic.predefinedBasicID = "13005";
        basic.basicDesc = "Open cash drawer";
        return basic;
    }

    private Basic getBasicEmployeeEvent(boolean logIn) {
        Basic basic = new Basic();
        basic.basicType = "13";
        if (logIn) {
            basic.basicID = "EMPIN";
            basic.predefinedBasicID = "13003";
            basic.basicDesc = "Employee log in";
        } else {
            basic.basicID = "EMPOUT";
            basic.predefinedBasicID = "13004";
            basic.basicDesc = "Employee log out";
        }
        return basic;
    }

    private Basic getBasicFiscalReport() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "FISCALREPORT";
        basic.predefinedBasicID = "13020";
        basic.basicDesc = "Fiscal report";
        return basic;
    }

    private Basic getBasicPosEnd() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "POSEND";
        basic.predefinedBasicID = "13002";
        basic.basicDesc = "POS Application shut down";
        return basic;
    }

    private Basic getBasicPosStart() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "POSSTART";
        basic.predefinedBasicID = "13001";
        basic.basicDesc = "POS Application start";
        return basic;
    }

    private Basic getBasicPriceChange() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "PRICECHANGE";
        basic.predefinedBasicID = "13021";
        basic.basicDesc = "Price change";
        return basic;
    }

    private Basic getBasicPriceLookUp() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "PRICELOOKUP";
        basic.predefinedBasicID = "13022";
        basic.basicDesc = "Price look-up";
        return basic;
    }

    private Basic getBasicProFormaReceipt(TrnDataLine trnDataLine) {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "PROFORMAREC";
        basic.predefinedBasicID = "13015";
        basic.basicDesc = "Pro forma receipt";
        return basic;
    }

    private Basic getBasicReceiptCopy(TrnDataLine trnDataLine) {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "COPYREC";
        basic.predefinedBasicID = "13014";
        basic.basicDesc = "Copy receipt";
        return basic;
    }

    /**
     * Only "XREP" and "ZREP" are described. Any other code gives a basic with only type and ID;
     * onReportFinished only ever passes those two.
     */
    private Basic getBasicReports(String reportCode) {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = reportCode;
        switch (reportCode) {
            case "XREP":
                basic.predefinedBasicID = "13008";
                basic.basicDesc = "X report";
                break;
            case "ZREP":
                basic.predefinedBasicID = "13009";
                basic.basicDesc = "Z report";
                break;
        }
        return basic;
    }

    private Basic getBasicReturnReceipt() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "RETREC";
        basic.predefinedBasicID = "13013";
        basic.basicDesc = "Return receipt";
        return basic;
    }

    /**
     * The ID is the lineType set by getCtLine, so the three cases cover every value getCtLine can
     * produce.
     */
    private Basic getBasicSaleReturnLine(String lineType) {
        Basic basic = new Basic();
        basic.basicType = "11";
        basic.basicID = lineType;
        switch (lineType) {
            case "CASHSALE":
                basic.predefinedBasicID = "11001";
                basic.basicDesc = "Cash sale";
                break;
            case "CORRECTION":
                basic.predefinedBasicID = "11009";
                basic.basicDesc = "Void product";
                break;
            case "RETURN":
                basic.predefinedBasicID = "11013";
                basic.basicDesc = "Return product";
                break;
        }
        return basic;
    }

    private Basic getBasicSalesReceipt() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "SALREC";
        basic.predefinedBasicID = "13012";
        basic.basicDesc = "Sales receipt";
        return basic;
    }

    private Basic getBasicTrnResume() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "TRANRESUME";
        basic.predefinedBasicID = "13011";
        basic.basicDesc = "Resume transaction";
        return basic;
    }

    private Basic getBasicTrnSuspend() {
        Basic basic = new Basic();
        basic.basicType = "13";
        basic.basicID = "TRANSUSPEND";
        basic.predefinedBasicID = "13010";
        basic.basicDesc = "Suspend transaction";
        return basic;
    }

    /**
     * Builds one transaction line from a sale or return line, numbered by its position in
     * mTrn.ctLines and priced with the period's tax table. It assumes a transaction is open.
     */
    private CtLine getCtLine(SaleReturnLine saleReturnLine) {
        CtLine ctLine = new CtLine();
        ctLine.nr = mTrn.cashTransaction.nr;
        // The line ID is 1-based: the first line of a transaction gets 1, because ctLines is still
        // empty at that point.
        ctLine.lineID = mTrn.ctLines.size() + 1;
        boolean isVoidOrCorrection = saleReturnLine.flags.lineVoid || saleReturnLine.flags.errorCorrect;
        boolean isReturn = saleReturnLine.saleReturnLineFlags.itemReturn;
        // A return outranks a void or correction, so a voided return line is still typed RETURN.
        // Both returns and corrections are DEBIT; plain sales are CREDIT.
        ctLine.lineType = isReturn ? "RETURN" : isVoidOrCorrection ? "CORRECTION" : "CASHSALE";
        ctLine.amntTp = isVoidOrCorrection || isReturn ? DebitCreditType.DEBIT.getValue() : DebitCreditType.CREDIT.getValue();
        ctLine.artGroupID = saleReturnLine.deptNumber;
        // Department lines carry PLU number 0; in that case artID keeps its default and only the
        // article group is set.
        if (saleReturnLine.pluNumber != 0) {
            ctLine.artID = saleReturnLine.pluNumber;
        }
        ctLine.qnt = saleReturnLine.quantity;
        // Gross amount is quantity times price, rounded to cents half-up: 3 × 1.333 = 3.999
        // becomes 4.00.
        ctLine.lineAmntIn = ctLine.qnt.multiply(saleReturnLine.price).setScale(2, RoundingMode.HALF_UP);
        // The rate is looked up by the line's tax number in the taxes set by onDayOpened.
        ctLine.vat.vatPerc = mPeriod.periodTaxes.getTaxPercent(saleReturnLine.tax);
        // Net amount = gross / (1 + rate / 100)
        ctLine.lineAmntEx = ctLine.lineAmntIn.divide(ctLine.vat.vatPerc.add(new BigDecimal(100)).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP);
        // VAT is whatever remains after the net amount. At 25% the divisor is 1.2500, so 10.00
        // gross gives 8.00 net and 2.00 VAT; the net amount is also the VAT base.
        ctLine.vat.vatAmnt = ctLine.lineAmntIn.subtract(ctLine.lineAmntEx);
        ctLine.vat.vatCode = saleReturnLine.tax;
        ctLine.vat.vatBasAmnt = ctLine.lineAmntEx;
        ctLine.empID = saleReturnLine.clerk.number;
        // The line's date and time are when the callback ran, not the transaction start time.
        Date date = Calendar.getInstance().getTime();
        ctLine.lineDate = DateTimeFormatter.getDateStr_SAF_T(date);
        ctLine.lineTime = DateTimeFormatter.getTimeStr_SAF_T(date);
        addBasicIfMissing(getBasicSaleReturnLine(ctLine.lineType));
        return ctLine;
    }

    /**
     * The amount is stored as a positive value; whether it is a discount or a surcharge is carried
     * only by dscTp.
     */
    private Discount getDiscount(ModifierLine modifierLine) {
        Discount discount = new Discount();
        discount.dscTp = modifierLine.modifierLineFlags.discount ? "DISCOUNT" : "SURCHARGE";
        discount.empID = modifierLine.clerk.number;
        discount.dscAmnt = modifierLine.amount.abs();
        return discount;
    }

    private Employee getEmployee(Clerk clerk) {
        Employee employee = new Employee();
        employee.empID = clerk.number;
        employee.surName = clerk.name;
        return employee;
    }

    private Event getEvent(Clerk clerk, boolean logIn) {
        String type = logIn ? "EMPIN" : "EMPOUT";
        return createEvent(type, clerk.number);
    }

    /**
     * The event text is the covered date range, formatted as "start - end" in SAF-T date format.
     */
    private Event getEvent(FiscalReportEventData data) {
        Event event = createEvent("FISCALREPORT", data.clerkNumber);
        event.eventText = DateTimeFormatter.getDateStr_SAF_T(data.startDate) + " - " + DateTimeFormatter.getDateStr_SAF_T(data.endDate);
        return event;
    }

    /**
     * A PLU price change records article, group and new price; a department change records only
     * group and price. Locale.US keeps the digits of %d in ASCII whatever the device locale is.
     */
    private Event getEvent(PriceChange priceChange, boolean pluPriceChange) {
        Event event = createEvent("PRICECHANGE", priceChange.clerkNumber);
        event.eventText = pluPriceChange ?
                String.format(Locale.US, "artID %d; artGroupID %d; lineAmntIn %s", priceChange.plu.pluNumber, priceChange.plu.deptNumber, priceChange.newPrice.toString())
                : String.format(Locale.US, "artGroupID %d; lineAmntIn %s", priceChange.dept.number, priceChange.newPrice.toString());
        return event;
    }

    private Event getEvent(PriceLookUp priceLookUp) {
        Event event = createEvent("PRICELOOKUP", priceLookUp.clerkNumber);
        event.eventText = String.format(Locale.US, "artID %d; artGroupID %d; lineAmntIn %s", priceLookUp.plu.pluNumber, priceLookUp.plu.deptNumber, priceLookUp.price.toString());
        return event;
    }

    /**
     * Only paid-out and received-on-account lines get a type. An empty type makes addEvent skip
     * the event.
     */
    private Event getEvent(TenderControlLine tenderControlLine) {
        String type = "";
        if (tenderControlLine.type == Trn.TrnLineType.TrnLineType_PaidOut) {
            type = "OUTPAYMENT";
        } else if (tenderControlLine.type == Trn.TrnLineType.TrnLineType_ReceiveOnAcc) {
            type = "INPAYMENT";
        }
        return createEvent(type, tenderControlLine.clerk.number);
    }

    private Event getEventDrawerClosed(DrawerOpenOrClosed data) {
        return createEvent("DRAWCLOSE", data.clerkNumber);
    }

    private Event getEventDrawerOpened(DrawerOpenOrClosed data) {
        return createEvent("DRAWOPEN", data.clerkNumber);
    }

    /**
     * Overwrites the current time set by createEvent with the given date, so the shutdown is dated
     * at the last moment the system was known to be alive.
     */
    private Event getEventPosEnd(Date date) {
        Event event = createEvent("POSEND");
        event.eventDate = DateTimeFormatter.getDateStr_SAF_T(date);
        event.eventTime = DateTimeFormatter.getTimeStr_SAF_T(date);
        return event;
    }

    private Event getEventPosStart() {
        return createEvent("POSSTART");
    }

    /**
     * The counter lives in Status, is saved again before returning, and so continues across
     * restarts. An unset counter starts at 1; a stored 41 becomes 42.
     */
    private int getNextEventNumber() {
        Status status = Status.get();
        status.eventNumber = status.eventNumber == null ? 1 : status.eventNumber + 1;
        Status.set(status);
        return status.eventNumber;
    }

    private Event getOtherEvent(TrnDataLine trnDataLine) {
        return createEvent("OTHER", trnDataLine.clerk.number);
    }

    /**
     * Amounts are stored as positive values; currency name and exchange rate come from the line's
     * currency.
     */
    private Payment getPayment(TenderControlLine tenderControlLine) {
        Payment payment = new Payment();
        payment.empID = tenderControlLine.clerk.number;
        payment.paidAmnt = tenderControlLine.amount.abs();
        payment.curCode = tenderControlLine.currency.name;
        payment.exchRt = tenderControlLine.currency.rate;
        return payment;
    }

    private Payment getPayment(TenderLine tenderLine) {
        Payment payment = new Payment();
        payment.empID = tenderLine.clerk.number;
        payment.paidAmnt = tenderLine.salesAmount.abs();
        payment.curCode = tenderLine.currency.name;
        payment.exchRt = tenderLine.currency.rate;
        return payment;
    }

    private Event getProFormaReceiptEvent(TrnDataLine trnDataLine) {
        return createEvent("PROFORMAREC", trnDataLine.clerk.number);
    }

    /**
     * Needs mReport, so onReportFinished calls this before clearing it. The summed EventReport is
     * attached to the event as is.
     */
    private Event getReportEvent(String reportType) {
        Event event = createEvent(reportType, mReport.empID);
        event.eventText = reportType.compareTo("XREP") == 0 ? "X report" : "Z report";
        event.eventReport = mReport.eventReport;
        return event;
    }

    private Event getReturnReceiptEvent(TrnDataLine trnDataLine) {
        return createEvent("RETREC", trnDataLine.clerk.number);
    }

    private Event getSalesReceiptEvent(TrnDataLine trnDataLine) {
        return createEvent("SALREC", trnDataLine.clerk.number);
    }

    /**
     * Maps a transaction to a SAF-T type string. For example, an unfinished retail transaction
     * gives "OTHER", and a returned tender control gives "RETURNPAYMENT" whatever its control
     * type. Other tender control types, other retail types and unlisted transaction types give "",
     * which callers treat as unknown.
     */
    private String getTransactionType(TrnDataLine trnDataLine) {
        switch (trnDataLine.trnType) {
            case TrnType_TenderControl:
                if (trnDataLine.tenderControlTrnSettings.isReturned) {
                    return "RETURNPAYMENT";
                } else {
                    switch (trnDataLine.tenderControlTrnSettings.tenderControlType) {
                        case TenderControlType_ReceiveOnAcc:
                            return "INPAYMENT";
                        case TenderControlType_PaidOut:
                            return "OUTPAYMENT";
                    }
                }
                break;
            case TrnType_Retail:
                if (!trnDataLine.status.finished) {
                    return "OTHER";
                } else {
                    switch (trnDataLine.retailTrnSettings.retailType) {
                        case RetailType_SaleOnly:
                        case RetailType_SaleReturn:
                            return "CASHSALE";
                        case RetailType_ReturnOnly:
                            return "RETURN";
                    }
                }
                break;
            case TrnType_Bill:
            case TrnType_NoSale:
                return "OTHER";
        }
        return "";
    }

    /**
     * Refers to the printed transaction rather than the open one: transID and date/time come from
     * the copied transaction's sequence ID and end time.
     */
    private Event getTrnReceiptCopyEvent(TrnDataLine trnDataLine) {
        Event event = createEvent("COPYREC", trnDataLine.clerk.number);
        event.transID = String.valueOf(trnDataLine.trnSequentialId);
        event.eventDate = DateTimeFormatter.getDateStr_SAF_T(trnDataLine.endTime);
        event.eventTime = DateTimeFormatter.getTimeStr_SAF_T(trnDataLine.endTime);
        return event;
    }

    private Event getTrnResumeEvent(TrnDataLine trnDataLine) {
        return createEvent("TRANRESUME", trnDataLine.clerk.number);
    }

    private Event getTrnSuspendEvent(TrnDataLine trnDataLine) {
        return createEvent("TRANSUSPEND", trnDataLine.clerk.number);
    }

    /**
     * Writes a POSEND for the previous run, dated at the last-alive time in Status. The period is
     * first switched to that date if needed, so the event lands in the day the system was last
     * running. Nothing is written when no last-alive date is stored.
     */
    private void logSystemShutdownEvent() {
        Date lastAliveDate = Status.get().iAmAliveDate;
        if (lastAliveDate != null) {
            if (!mPeriod.lastActivityWasOnDate(lastAliveDate)) {
                mPeriod.startNew(lastAliveDate);
            }
            addEvent(getEventPosEnd(lastAliveDate), lastAliveDate);
            addBasicIfMissing(getBasicPosEnd());
        }
    }

    /**
     * Keeps the new line as the target for the comment or item-modifier lines that may follow it.
     */
    private void onSaleReturnLineAdded(SaleReturnLine line) {
        mTrn.saleReturnCtLine = getCtLine(line);
        mTrn.ctLines.add(mTrn.saleReturnCtLine);
    }

    /**
     * Shared by paid-out and received-on-account lines. amntTp is set even for a zero amount, but
     * a zero amount returns before any payment or event is recorded.
     */
    private void onTenderControlLineAdded(TenderControlLine tenderControlLine, DebitCreditType amntTp) {
        mTrn.saleReturnCtLine = null;
        mTrn.cashTransaction.amntTp = amntTp.getValue();
        if (tenderControlLine.amount.compareTo(new BigDecimal(0)) == 0) {
            return;
        }
        Payment payment = getPayment(tenderControlLine);
        payment.paymentType = PeriodPayment.getPaymentType(tenderControlLine.paymentType);
        // Only debit card payments carry the EFT transaction ID as a reference.
        if (payment.paymentType.equals(PeriodPayment.TenderType.DebitCard.getValue())) {
            payment.paymentRefID = tenderControlLine.eftTrnId;
        }
        mTrn.payments.add(payment);
        // Gross and net totals both start as the paid amount. onTrnFinished later subtracts any
        // VAT lines from the net total.
        mTrn.cashTransaction.transAmntIn = payment.paidAmnt;
        mTrn.cashTransaction.transAmntEx = payment.paidAmnt;
        addEvent(getEvent(tenderControlLine));
    }

    /**
     * Stores the current Status again after every handled event.
     */
    @Override
    public void onAfterEvent() {
        Status.set(Status.get());
    }

    /**
     * Only the listed events check the date. When the last activity was on another date, a new
     * period starts, so the day's files change at the first such event after midnight. Line events
     * within a transaction stay in the current period.
     */
    @Override
    public void onBeforeEvent(BizLogicMonitorServiceClient.EventType eventType) {
        boolean lastAliveDateRequired;
        switch (eventType) {
            case onFiscalized:
            case onFiscalReport:
            case onDayOpened:
            case onClerkLogIn:
            case onClerkLogOut:
            case onDrawerOpened:
            case onDrawerClosed:
            case onPriceLookUp:
            case onTrnStarted:
            case onTrnResumed:
            case onReportStarted:
            case onReportDataPrinted:
                lastAliveDateRequired = true;
                break;
            default:
                lastAliveDateRequired = false;
        }
        if (!lastAliveDateRequired) {
            return;
        }
        Date now = Calendar.getInstance().getTime();
        if (!mPeriod.lastActivityWasOnDate(now)) {
            mPeriod.startNew(now);
        }
    }

    /**
     * Only bill transactions produce a pro forma receipt event.
     */
    @Override
    public void onBillPrinted(TrnDataLine trnDataLine) {
        if (trnDataLine.trnType == Trn.TrnType.TrnType_Bill) {
            addEvent(getProFormaReceiptEvent(trnDataLine));
            addBasicIfMissing(getBasicProFormaReceipt(trnDataLine));
        }
    }

    /**
     * Report callbacks like this one add to the running totals of the open daily report and do
     * nothing when none is open.
     */
    @Override
    public void onCancelledTransactionsPrinted(AmountActivity cancelledTrnSales) {
        if (mReport == null) return;
        mReport.eventReport.reportVoidTransNum += cancelledTrnSales.count;
        mReport.eventReport.reportVoidTransAmnt = mReport.eventReport.reportVoidTransAmnt.add(cancelledTrnSales.amount);
    }

    /**
     * The employee is registered before the log-in event, so master data exists for the ID the
     * event references.
     */
    @Override
    public void onClerkLogIn(Clerk clerk) {
        addEmployeeIfMissing(getEmployee(clerk));
        addEvent(getEvent(clerk, true));
        addBasicIfMissing(getBasicEmployeeEvent(true));
    }

    @Override
    public void onClerkLogOut(Clerk clerk) {
        // Log-out writes only the event; the employee was registered at log-in.
        addEvent(getEvent(clerk, false));
        addBasicIfMissing(getBasicEmployeeEvent(false));
    }

    /**
     * Attaches the comment to the latest sale line. A second comment replaces the first, so only
     * the last text remains.
     */
    @Override
    public void onCommentLineAdded(CommentLine commentLine) {
        if (mTrn.saleReturnCtLine != null) {
            mTrn.saleReturnCtLine.cashTransLineDescr = commentLine.text;
        }
    }

    @Override
    public void onCustomerLineAdded(CustomerLine customerLine) {
        mTrn.saleReturnCtLine = null;
        // The customer number is stored on the transaction as text; addCustomerIfMissing keys its
        // records by the number itself.
        mTrn.cashTransaction.custSupID = String.valueOf(customerLine.customerNumber);
        addCustomerIfMissing(customerLine);
    }

    /**
     * A customer modifier both sets the customer and adds a transaction-level discount or
     * surcharge, with its basic.
     */
    @Override
    public void onCustomerModifierLineAdded(CustomerModifierLine customerModifierLine) {
        mTrn.saleReturnCtLine = null;
        mTrn.cashTransaction.custSupID = String.valueOf(customerModifierLine.customerNumber);
        mTrn.discounts.add(getDiscount(customerModifierLine));
        addBasicIfMissing(getBasic(customerModifierLine));
    }

    /**
     * The sequential ID is used as both nr and transID. The start time set here is later replaced
     * by the end time in onTrnFinished.
     */
    @Override
    public void onDataLineAdded(TrnDataLine trnDataLine) {
        mTrn.cashTransaction.nr = trnDataLine.trnSequentialId;
        mTrn.cashTransaction.transID = trnDataLine.trnSequentialId;
        mTrn.cashTransaction.empID = trnDataLine.clerk.number;
        mTrn.cashTransaction.transDate = DateTimeFormatter.getDateStr_SAF_T(trnDataLine.startTime);
        mTrn.cashTransaction.transTime = DateTimeFormatter.getTimeStr_SAF_T(trnDataLine.startTime);
        addBasicIfMissing(getBasic(trnDataLine));
    }

    @Override
    public void onDayOpened(DayOpenedEventData data) {
        // These taxes supply the rates used by getCtLine and onTaxLineAdded for the rest of the
        // period.
        mPeriod.setTaxes(data.taxArray);
    }

    /**
     * The department basic uses the department name as its description.
     */
    @Override
    public void onDeptLineAdded(DeptLine deptLine) {
        onSaleReturnLineAdded(deptLine);
        addBasicIfMissing(getBasic(deptLine.dept.name, deptLine));
    }

    @Override
    public void onDeptLineWithNameAdded(DeptLineWithName deptLineWithName) {
        // For named department lines the basic takes the item name instead of the department name.
        onSaleReturnLineAdded(deptLineWithName);
        addBasicIfMissing(getBasic(deptLineWithName.itemName, deptLineWithName));
    }

    @Override
    public void onDrawerClosed(DrawerOpenOrClosed data) {
        addEvent(getEventDrawerClosed(data));
        addBasicIfMissing(getBasicDrawerClose());
    }

    /**
     * Adds to the report's drawer-open count; only the count is recorded.
     */
    @Override
    public void onDrawerOpenPrinted(Activity drawerOpened) {
        if (mReport == null) return;
        mReport.eventReport.reportOpenCashBoxNum += drawerOpened.count;
    }

    @Override
    public void onDrawerOpened(DrawerOpenOrClosed data) {
        addEvent(getEventDrawerOpened(data));
        addBasicIfMissing(getBasicDrawerOpen());
    }

    /**
     * Corrections add to the report entry with the key "Correction", so repeated calls keep
     * summing into that one entry.
     */
    @Override
    public void onErrorCorrectionsPrinted(AmountActivity voids) {
        if (mReport == null) return;
        ReportCorrLine corrLine = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportCorrLines.reportCorrLine, "Correction", ReportCorrLine.class);
        corrLine.corrLineNum += voids.count;
        corrLine.corrLineAmnt = corrLine.corrLineAmnt.add(voids.amount);
    }

    /**
     * Updates the signing key in Status only when the decoded key differs from the stored one or
     * none is stored. A decoding failure is printed and leaves the key unchanged. Any non-zero
     * version is set and marks a change, even if it equals the stored one. Status is saved only
     * when something changed.
     */
    @Override
    public void onFiscalMemoryDataChanged(FiscalMemoryData fiscalMemoryData) {
        boolean changed = false;
        Status status = Status.get();
        if (fiscalMemoryData.signingKey != null && fiscalMemoryData.signingKey.length() > 0) {
            try {
                byte[] key = TrnSigner.getKey(fiscalMemoryData.signingKey);
                if ((status.signingKey == null || status.signingKey.data == null || !Arrays.equals(status.signingKey.data, key))) {
                    status.setOrUpdateSigningKeyData(key);
                    changed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fiscalMemoryData.signingKeyVersion != 0) {
            status.setOrUpdateSigningKeyVersion(fiscalMemoryData.signingKeyVersion);
            changed = true;
        }
        if (changed) {
            Status.set(status);
        }
    }

    @Override
    public void onFiscalReport(FiscalReportEventData data) {
        addEvent(getEvent(data));
        addBasicIfMissing(getBasicFiscalReport());
    }

    @Override
    public void onFiscalized(FiscalizedEventData data) {

    }

    /**
     * The return total is gross minus net: 1000.00 gross and 950.00 net give 50.00 returned.
     */
    @Override
    public void onGrandTotalsPrinted(GrandTotals data) {
        if (mReport == null) return;
        mReport.eventReport.reportGrandTotalSales = data.grossTotal;
        mReport.eventReport.reportGrandTotalReturn = data.grossTotal.subtract(data.netoTotal);
        mReport.eventReport.reportGrandTotalSalesNet = data.netoTotal;
    }

    /**
     * An item modifier is attached to the latest sale line, and the target is then cleared. A
     * second modifier on the same item is therefore not recorded.
     */
    @Override
    public void onItemModifierLineAdded(ModifierLine itemModifierLine) {
        if (mTrn.saleReturnCtLine != null) {
            mTrn.saleReturnCtLine.addDiscount(getDiscount(itemModifierLine));
            addBasicIfMissing(getBasic(itemModifierLine));
        }
        mTrn.saleReturnCtLine = null;
    }

    /**
     * Only discount modifiers are counted; surcharges add nothing to the report. Amounts are added
     * as positive values.
     */
    @Override
    public void onModifierPrinted(Modifier modifier, ModifierTotals totals) {
        if (mReport == null) return;
        if (modifier.modifierFlags.discount) {
            mReport.eventReport.reportDiscountNum += totals.totalsZ1.count;
            mReport.eventReport.reportDiscountAmnt = mReport.eventReport.reportDiscountAmnt.add(totals.totalsZ1.amount.abs());
        }
    }

    /**
     * Paid-out transactions are DEBIT; received-on-account ones, below, are CREDIT.
     */
    @Override
    public void onPaidOutLineAdded(TenderControlLine paidOutLine) {
        onTenderControlLineAdded(paidOutLine, DebitCreditType.DEBIT);
    }

    /**
     * Paid-out totals add to the report entry with the key "Drop".
     */
    @Override
    public void onPaidOutPrinted(AmountActivity paidOut) {
        if (mReport == null) return;
        ReportPayOut payOut = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportPayOuts.reportPayOut, "Drop", ReportPayOut.class);
        payOut.payOutNum += paidOut.count;
        payOut.payOutAmnt = payOut.payOutAmnt.add(paidOut.amount);
    }

    /**
     * A PLU line adds a transaction line, its article, and a department basic described by the
     * department name.
     */
    @Override
    public void onPluLineAdded(PluLine pluLine) {
        onSaleReturnLineAdded(pluLine);
        addArticleIfMissing(pluLine);
        addBasicIfMissing(getBasic(pluLine.dept.name, pluLine));
    }

    /**
     * A QR-code line only ends attachment to the latest sale line.
     */
    @Override
    public void onPregeneratedQRCodeLineAdded(PregeneratedQRCodeLine pregeneratedQRCodeLine) {
        mTrn.saleReturnCtLine = null;
    }

    /**
     * When both PLU and department are set, two events are written. While ignoreEvents is set the
     * events are held back, but the PRICECHANGE basic is still added.
     */
    @Override
    public void onPriceChange(PriceChange data) {
        if (data.plu != null) {
            if (mTrn == null || !mTrn.ignoreEvents) addEvent(getEvent(data, true));
            addBasicIfMissing(getBasicPriceChange());
        }
        if (data.dept != null) {
            if (mTrn == null || !mTrn.ignoreEvents) addEvent(getEvent(data, false));
            addBasicIfMissing(getBasicPriceChange());
        }
    }

    @Override
    public void onPriceLookUp(PriceLookUp priceLookUp) {
        addEvent(getEvent(priceLookUp));
        addBasicIfMissing(getBasicPriceLookUp());
    }

    @Override
    public void onReceiveOnAccountLineAdded(TenderControlLine receiveOnAccLine) {
        onTenderControlLineAdded(receiveOnAccLine, DebitCreditType.CREDIT);
    }

    /**
     * Received-on-account totals add to the report entry with the key "Cash refill".
     */
    @Override
    public void onReceivedOnAccountPrinted(AmountActivity receivedOnAcc) {
        if (mReport == null) return;
        ReportPayIn payIn = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportPayIns.reportPayIn, "Cash refill", ReportPayIn.class);
        payIn.payInNum += receivedOnAcc.count;
        payIn.payInAmnt = payIn.payInAmnt.add(receivedOnAcc.amount);
    }

    /**
     * Refund amounts are added as positive values.
     */
    @Override
    public void onRefundsPrinted(AmountActivity refunds) {
        if (mReport == null) return;
        mReport.eventReport.reportReturnNum += refunds.count;
        mReport.eventReport.reportReturnAmnt = mReport.eventReport.reportReturnAmnt.add(refunds.amount.abs());
    }

    @Override
    public void onReportBillTotalsPrinted(AmountActivity bills) {
        if (mReport == null) return;
        mReport.eventReport.reportReceiptProformaNum += bills.count;
        mReport.eventReport.reportReceiptProformaAmnt = mReport.eventReport.reportReceiptProformaAmnt.add(bills.amount);
    }

    /**
     * Fills the report header. reportType is set only for daily financial reports: X mode gives "X
     * report" and any other mode "Z report".
     */
    @Override
    public void onReportDataPrinted(ReportBaseData reportData) {
        if (mReport == null) return;
        mReport.eventReport.reportID = reportData.reportNumber;
        mReport.eventReport.companyIdent = reportData.companyIdent;
        mReport.eventReport.companyName = reportData.companyName;
        mReport.eventReport.registerID = reportData.machineNumber;
        mReport.empID = reportData.clerkNumber;
        switch (reportData.reportType) {
            case ReportType_DailyFinancial:
                mReport.eventReport.reportType = reportData.reportMode == ReportsCommon.ReportMode.ReportMode_X ? "X report" : "Z report";
                break;
        }
        mReport.eventReport.reportDate = DateTimeFormatter.getDateStr_SAF_T(reportData.reportDateTime);
        mReport.eventReport.reportTime = DateTimeFormatter.getTimeStr_SAF_T(reportData.reportDateTime);
    }

    /**
     * Net quantity and amount add to the article group keyed by department number. A price-inquiry
     * entry is created only when that department has a non-zero price-lookup count or amount.
     */
    @Override
    public void onReportDeptPrinted(Dept dept, DeptTotals deptTotals) {
        if (mReport == null) return;
        if (deptTotals.totalsZ1 == null) return;
        ReportArtGroup artGroup = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportArtGroups.reportArtGroup, String.valueOf(dept.number), ReportArtGroup.class);
        artGroup.artGroupNum = artGroup.artGroupNum.add(deptTotals.totalsZ1.neto.qnty);
        artGroup.artGroupAmnt = artGroup.artGroupAmnt.add(deptTotals.totalsZ1.neto.amount);
        if (deptTotals.totalsZ1.priceLookUps.amount.compareTo(new BigDecimal(0)) != 0 || deptTotals.totalsZ1.priceLookUps.count != 0) {
            ReportPriceInquiry reportPriceInquiry = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportPriceInquiries.reportPriceInquiry, String.valueOf(dept.number), ReportPriceInquiry.class);
            reportPriceInquiry.priceInquiryAmnt = reportPriceInquiry.priceInquiryAmnt.add(deptTotals.totalsZ1.priceLookUps.amount);
            reportPriceInquiry.priceInquiryNum += deptTotals.totalsZ1.priceLookUps.count;
        }
    }

    /**
     * Writes the report event and its basic, then clears mReport so that later print callbacks are
     * ignored until the next report starts.
     */
    @Override
    public void onReportFinished(ReportTypeData reportTypeData) {
        if (mReport == null) return;
        // Any mode other than ReportsCommon.ReportMode.ReportMode_X is treated as ZREP.
        String reportType = reportTypeData.reportMode == ReportsCommon.ReportMode.ReportMode_X ? "XREP" : "ZREP";
        addEvent(getReportEvent(reportType));
        addBasicIfMissing(getBasicReports(reportType));
        mReport = null;
    }

    @Override
    public void onReportNetoSalesPrinted(AmountActivity netoSales) {
        if (mReport == null) return;
        mReport.eventReport.reportReceiptNum += netoSales.count;
    }

    /**
     * Any previous report state is dropped. Only daily financial reports open a new one.
     */
    @Override
    public void onReportStarted(ReportTypeData reportTypeData) {
        mReport = null;
        if (reportTypeData.reportType == ReportsCommon.ReportType.ReportType_DailyFinancial) {
            mReport = new Report();
        }
    }

    /**
     * Taxable and tax amounts add up per tax number as positive values. The type is "C" while the
     * summed VAT is above zero and "D" otherwise, so a 0% tax stays "D".
     */
    @Override
    public void onReportTaxPrinted(Tax tax, TaxTotals taxTotals) {
        if (mReport == null) return;
        if (taxTotals.taxTotalsZ1 == null) return;
        ReportCashSaleVat cashSaleVat = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportCashSalesVat.reportCashSaleVat, String.valueOf(tax.number), ReportCashSaleVat.class);
        cashSaleVat.vatPerc = tax.rate;
        cashSaleVat.cashSaleAmnt = cashSaleVat.cashSaleAmnt.add(taxTotals.taxTotalsZ1.taxable.abs());
        cashSaleVat.vatAmnt = cashSaleVat.vatAmnt.add(taxTotals.taxTotalsZ1.tax.abs());
        cashSaleVat.vatAmntTp = cashSaleVat.vatAmnt.compareTo(BigDecimal.ZERO) > 0 ? "C" : "D";
    }

    /**
     * Every tender adds to the total cash sale amount. The payment entry is "cash" for cash
     * tenders and "credit card" for any other tender type.
     */
    @Override
    public void onReportTenderPrinted(Tender tender, TenderTotals tenderTotals) {
        if (mReport == null) return;
        if (tenderTotals.salesTotalZ1 == null) return;
        mReport.eventReport.reportTotalCashSales.totalCashSaleAmnt = mReport.eventReport.reportTotalCashSales.totalCashSaleAmnt.add(tenderTotals.salesTotalZ1.amountInLocalCurrency);
        String key = tender.type == Tender.Type.Type_Cash ? "cash" : "credit card";
        ReportPayment payment = SAFTCollection.getCollectionObjectByKey(mReport.eventReport.reportPayments.reportPayment, key, ReportPayment.class);
        payment.paymentAmnt = payment.paymentAmnt.add(tenderTotals.salesTotalZ1.amountInLocalCurrency);
        payment.paymentNum += tenderTotals.salesTotalZ1.count;
    }

    @Override
    public void onReportTrnReceiptCopiesPrinted(AmountActivity receiptCopies) {
        if (mReport == null) return;
        mReport.eventReport.reportReceiptCopyNum += receiptCopies.count;
        mReport.eventReport.reportReceiptCopyAmnt = mReport.eventReport.reportReceiptCopyAmnt.add(receiptCopies.amount);
    }

    /**
     * Totals and rounding are taken only before the first payment, so later subtotals do not
     * change them. Current 10.03 and adjusted 10.05 give a rounding of 0.02.
     */
    @Override
    public void onSubtotalLineAdded(SubtotalLine subtotalLine) {
        mTrn.saleReturnCtLine = null;
        if (mTrn.payments.size() == 0) {
            mTrn.cashTransaction.transAmntIn = subtotalLine.adjustedAmount.abs();
            mTrn.cashTransaction.transAmntEx = subtotalLine.adjustedAmount.abs();
            mTrn.roundingAmount = subtotalLine.currentAmount.abs().subtract(subtotalLine.adjustedAmount.abs()).abs();
        }
    }

    /**
     * Subtotal modifiers become transaction-level discounts or surcharges, each with its basic.
     */
    @Override
    public void onSubtotalModifierLineAdded(SubtotalModifierLine subtotalModifierLine) {
        mTrn.saleReturnCtLine = null;
        mTrn.discounts.add(getDiscount(subtotalModifierLine));
        addBasicIfMissing(getBasic(subtotalModifierLine));
    }

    /**
     * A cold start begins new storage and forgets the last activity. Any other start first logs
     * the previous shutdown, so POSEND gets a lower event number than the POSSTART written here.
     * The period is then moved to today, and fiscal memory data is applied last.
     */
    @Override
    public void onSystemStarted(SystemStartedEventData systemStartedEventData) {
        if (systemStartedEventData.systemStartType == SystemStartedEventData.SystemStartType.SystemStartType_Cold) {
            XMLinJsonStorage.startNew();
            mPeriod.deleteLastActivity();
        } else {
            Status.deleteFileIfCannotRecoverData();
            logSystemShutdownEvent();
        }
        Date now = Calendar.getInstance().getTime();
        if (!mPeriod.lastActivityWasOnDate(now)) {
            mPeriod.startNew(now);
        }
        addEvent(getEventPosStart());
        addBasicIfMissing(getBasicPosStart());
        onFiscalMemoryDataChanged(systemStartedEventData.fiscalMemoryData);
    }

    /**
     * VAT percent comes from the period's tax rates. Add-on taxes are DEBIT, VAT taxes CREDIT, and
     * any other tax type leaves vatAmntTp unset. Amounts and base are stored as positive values.
     */
    @Override
    public void onTaxLineAdded(TaxLine taxLine) {
        mTrn.saleReturnCtLine = null;
        Vat vat = new Vat();
        vat.vatPerc = mPeriod.periodTaxes.getRate(taxLine.taxNumber);
        vat.vatCode = taxLine.taxNumber;
        vat.vatAmnt = taxLine.tax.abs();
        DebitCreditType amntTp = DebitCreditType.DEBIT;
        if (taxLine.taxType == Tax.Type.Type_AddOn) {
            vat.vatAmntTp = amntTp.getValue();
        } else {
            if (taxLine.taxType == Tax.Type.Type_VAT) {
                amntTp = DebitCreditType.CREDIT;
                vat.vatAmntTp = amntTp.getValue();
            }
        }
        vat.vatBasAmnt = taxLine.taxable.abs();
        mTrn.vats.add(vat);
    }

    /**
     * Only payment tender lines become payments; other tender line types just end attachment to
     * the latest sale line.
     */
    @Override
    public void onTenderLineAdded(TenderLine tenderLine) {
        mTrn.saleReturnCtLine = null;
        if (tenderLine.tenderType == TenderLine.TenderType.Type_Payment) {
            Payment payment = getPayment(tenderLine);
            payment.paymentType = PeriodPayment.getPaymentType(tenderLine.tender.type);
            if (payment.paymentType.equals(PeriodPayment.TenderType.DebitCard.getValue())) {
                payment.paymentRefID = tenderLine.eftTrnId;
            }
            mTrn.payments.add(payment);
            addBasicIfMissing(getBasic(payment));
        }
    }

    @Override
    public void onTotalModifierDataLineAdded(TotalModifierDataLine totalModifierDataLine) {
        mTrn.saleReturnCtLine = null;
    }

    /**
     * Total modifiers become transaction-level discounts or surcharges, each with its basic.
     */
    @Override
    public void onTotalModifierLineAdded(TotalModifierLine totalModifierLine) {
        mTrn.saleReturnCtLine = null;
        mTrn.discounts.add(getDiscount(totalModifierLine));
        addBasicIfMissing(getBasic(totalModifierLine));
    }

    /**
     * An aborted transaction goes through the same finishing path; its aborted status marks it
     * void there.
     */
    @Override
    public void onTrnAborted(TrnDataLine trnDataLine) {
        onTrnFinished(trnDataLine);
    }

    /**
     * Finishes the open transaction and writes it: status flags, end time, type and amount
     * direction, the collected lists and rounding, then signing. Lines are written before the
     * transaction record.
     */
    @Override
    public void onTrnFinished(TrnDataLine trnDataLine) {
        if (mTrn == null) return;
        // Canceled, aborted and suspended transactions are written, but marked void.
        if (trnDataLine.status.canceled || trnDataLine.status.aborted || trnDataLine.status.suspended) {
            mTrn.cashTransaction.voidTransaction = true;
        }
        mTrn.cashTransaction.transDate = DateTimeFormatter.getDateStr_SAF_T(trnDataLine.endTime);
        mTrn.cashTransaction.transTime = DateTimeFormatter.getTimeStr_SAF_T(trnDataLine.endTime);
        mTrn.cashTransaction.trainingID = trnDataLine.status.trainingMode;
        // An unknown type is written as "OTHER" with CREDIT and its own OTHER event.
        String trnType = getTransactionType(trnDataLine);
        if (!trnType.isEmpty()) {
            mTrn.cashTransaction.transType = trnType;
        } else {
            mTrn.cashTransaction.transType = "OTHER";
            mTrn.cashTransaction.amntTp = DebitCreditType.CREDIT.getValue();
            addEvent(getOtherEvent(trnDataLine));
        }
        if (mTrn.cashTransaction.transType.equals("RETURN")) {
            mTrn.cashTransaction.amntTp = DebitCreditType.DEBIT.getValue();
            addBasicIfMissing(getBasicReturnReceipt());
            addEvent(getReturnReceiptEvent(trnDataLine));
        }
        // A returned tender control flips the direction set by its control line: a paid-out DEBIT
        // becomes CREDIT.
        if (mTrn.cashTransaction.transType.equals("RETURNPAYMENT")) {
            mTrn.cashTransaction.amntTp = DebitCreditType.getInvertedValue(mTrn.cashTransaction.amntTp);
            addBasicIfMissing(getBasicReturnReceipt());
            addEvent(getReturnReceiptEvent(trnDataLine));
        }
        if (mTrn.cashTransaction.transType.equals("CASHSALE")) {
            mTrn.cashTransaction.amntTp = DebitCreditType.CREDIT.getValue();
            addBasicIfMissing(getBasicSalesReceipt());
            addEvent(getSalesReceiptEvent(trnDataLine));
        }
        // INPAYMENT is forced to CREDIT; OUTPAYMENT keeps the DEBIT set when its paid-out line was
        // added.
        if (mTrn.cashTransaction.transType.equals("INPAYMENT")) {
            mTrn.cashTransaction.amntTp = DebitCreditType.CREDIT.getValue();
        }
        if (mTrn.discounts.size() > 0) {
            mTrn.cashTransaction.discount = mTrn.discounts;
        }
        // Net total is gross minus each VAT line: 125.00 with one VAT of 25.00 gives 100.00.
        if (mTrn.vats.size() > 0) {
            for (Vat vat : mTrn.vats) {
                mTrn.cashTransaction.transAmntEx = mTrn.cashTransaction.transAmntEx.subtract(vat.vatAmnt);
            }
            mTrn.cashTransaction.vat = mTrn.vats;
        }
        if (mTrn.payments.size() > 0) {
            mTrn.cashTransaction.payment = mTrn.payments;
        }
        if (mTrn.roundingAmount.compareTo(new BigDecimal(0)) != 0) {
            mTrn.cashTransaction.rounding = new ArrayList<>();
            mTrn.cashTransaction.rounding.add(new Rounding(mTrn.roundingAmount));
        }
        // Signing runs after every field is final, so later changes would not be covered. If
        // signing fails, the error is printed and the transaction is still written.
        try {
            TrnSigner.sign(mTrn.cashTransaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both records go to files of the current period date. Clearing mTrn means the next
        // onTrnStarted builds a fresh transaction.
        XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.TRANSACTIONS_LINES, mPeriod.date, mTrn.ctLines.toArray());
        XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.CASH_TRANSACTIONS, mPeriod.date, mTrn.cashTransaction);
        mTrn = null;
    }

    /**
     * Only retail receipt copies are logged, filed under the copied transaction's end time.
     */
    @Override
    public void onTrnReceiptCopyPrinted(TrnDataLine trnDataLine) {
        if (trnDataLine.trnType == Trn.TrnType.TrnType_Retail) {
            addEvent(getTrnReceiptCopyEvent(trnDataLine), trnDataLine.endTime);
            addBasicIfMissing(getBasicReceiptCopy(trnDataLine));
        }
    }

    /**
     * Reuses an open transaction or creates one, and lets events through again. Transactions with
     * sequence ID 0 get no resume event.
     */
    @Override
    public void onTrnResumed(TrnDataLine trnDataLine) {
        if (mTrn == null) {
            mTrn = new Transaction();
        }
        mTrn.ignoreEvents = false;
        if (trnDataLine.trnSequentialId != 0) {
            addEvent(getTrnResumeEvent(trnDataLine));
            addBasicIfMissing(getBasicTrnResume());
        }
    }

    /**
     * An existing transaction, e.g. one created by onTrnResumed, is kept as is. A new one
     * suppresses price-change events when it starts as resumed.
     */
    @Override
    public void onTrnStarted(TrnDataLine trnDataLine) {
        if (mTrn == null) {
            mTrn = new Transaction();
            mTrn.ignoreEvents = trnDataLine.status.resumed;
        }
    }

    /**
     * The transaction is dropped without being written. Only a non-zero sequence ID produces the
     * suspend event.
     */
    @Override
    public void onTrnSuspended(TrnDataLine trnDataLine) {
        if (trnDataLine.trnSequentialId != 0) {
            addEvent(getTrnSuspendEvent(trnDataLine));
            addBasicIfMissing(getBasicTrnSuspend());
        }
        mTrn = null;
    }
}
