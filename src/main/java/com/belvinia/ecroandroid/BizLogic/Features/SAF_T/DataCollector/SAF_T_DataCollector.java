/*
 * Listens to cash-register business events and turns them into SAF-T cash-register records, which
 * it appends through XMLinJsonStorageWriter to files grouped by date. A Period holds the
 * per-period lookup sets (articles, basics, customers, employees, taxes), so each master record is
 * written once per period. onBeforeEvent and onSystemStarted move to a new period when the
 * calendar date changes. A sale is built in a Transaction between onTrnStarted or onTrnResumed and
 * onTrnFinished: line callbacks fill its lines, discounts, payments and VAT, and only
 * onTrnFinished writes them. Daily financial report callbacks fill a Report that onReportFinished
 * emits as one XREP or ZREP event, while event numbering and signing-key data live in Status.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollection;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorage;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageConstants;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageWriter;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Article;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Basic;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.CustomerSupplier;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Employee;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Discount;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Payment;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Rounding;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.Vat;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.EventReport;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportArtGroup;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportCashSaleVat;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportCorrLine;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportEmpPayment;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayIn;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayOut;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayment;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPriceInquiry;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Types.DebitCreditType;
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
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ClerkTenderData;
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

public class SAF_T_DataCollector extends BizLogicMonitorServiceClientAdapter
{
	/**
	 * Accumulator for one daily financial report; empID takes the clerk number from the report
	 * header and later becomes the employee of the XREP or ZREP event.
	 */
	private class Report
	{
		public int empID;
		EventReport eventReport;

		Report()
		{
			eventReport = new EventReport();
		}
	}

	/**
	 * Working state of the sale in progress. Line callbacks add to the lists, and onTrnFinished
	 * copies the non-empty ones into cashTransaction before writing it.
	 */
	private class Transaction
	{
		private CashTransaction cashTransaction;
		private ArrayList<Discount> discounts;
		private ArrayList<CtLine> ctLines;
		private ArrayList<Payment> payments;
		private ArrayList<Vat> vats;
		/**
		 * Absolute gap between the subtotal and its adjusted amount, taken from the last subtotal
		 * seen before any payment; it is written as a Rounding entry only when nonzero.
		 */
		private BigDecimal roundingAmount;
		/**
		 * Set when onTrnStarted reports a resumed transaction; while true, onPriceChange skips its
		 * events until onTrnResumed clears the flag.
		 */
		private boolean ignoreEvents;
		/**
		 * Sign of the last subtotal seen before payment; it makes CASHSALE and OTHER transactions
		 * DEBIT instead of CREDIT.
		 */
		private boolean negativeTransaction;
		/**
		 * Most recent sale or return line that is still open for an item modifier or a comment;
		 * almost every other line callback resets it to null.
		 */
		private CtLine saleReturnCtLine;

		Transaction()
		{
			ignoreEvents = false;
			negativeTransaction = false;
			roundingAmount = new BigDecimal("0.00");
			cashTransaction = new CashTransaction();
			discounts = new ArrayList<Discount>();
			ctLines = new ArrayList<CtLine>();
			payments = new ArrayList<Payment>();
			vats = new ArrayList<Vat>();
		}
	}

	/**
	 * Null outside a transaction. The line callbacks dereference it without a check, so they rely
	 * on onTrnStarted or onTrnResumed having run first.
	 */
	private Transaction mTrn;
	/**
	 * Supplies the date used for most file appends and the sets that keep master records unique
	 * within a period.
	 */
	private Period mPeriod;
	/**
	 * Null unless a daily financial report is in progress; every report callback returns early on
	 * null, so other report types leave no trace.
	 */
	private Report mReport;
	private RSASignatureData rsaSignatureData;

	/**
	 * Recovers the stored period before registering as a listener, so the first delivered event
	 * already works against the recovered period state.
	 */
	public SAF_T_DataCollector()
	{
		mPeriod = new Period();
		mReport = null;
		rsaSignatureData = null;

		mPeriod.recoverData();
		BizLogicMonitorServiceClient.getInstance().addListener(this);
	}

	/**
	 * Moves to a new period before the listed events when the last recorded activity was not on
	 * today's date. Line callbacks, onTrnFinished and onReportFinished are not listed, so a sale
	 * or report that crosses midnight is written under the period in which it started.
	 */
	@Override
	public void onBeforeEvent(BizLogicMonitorServiceClient.EventType eventType)
	{
		switch (eventType)
		{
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
			{
				Date d = Calendar.getInstance().getTime();
				if (!mPeriod.lastActivityWasOnDate(d))
					mPeriod.startNew(d);
			}
			break;
		}
	}

	/**
	 * Hands the current Status back to Status.set after every event, whether or not a handler
	 * changed it.
	 */
	@Override
	public void onAfterEvent()
	{
		Status.set(Status.get());
	}

	/**
	 * Writes POSEND dated at the iAmAliveDate kept in Status. The period is moved to that date
	 * first, so the POSEND basic lands in the period of the shutdown. When no date is stored,
	 * nothing is written.
	 */
	private void logSystemShutdownEvent()
	{
		Date d = Status.get().iAmAliveDate;
		if (d != null)
		{
			if (!mPeriod.lastActivityWasOnDate(d))
				mPeriod.startNew(d);

			addEvent(getEventPosEnd(d), d);

			addBasicIfMissing(getBasicPosEnd());
		}
	}

    /**
     * A cold start begins new storage and forgets the last activity; any other start keeps the
     * stored data and first logs the earlier shutdown. Only then does the period move to the
     * current date and POSSTART get written, so POSEND and POSSTART can fall into different
     * periods. The fiscal memory data carried by the start event is applied last.
     */
    @Override
	public void onSystemStarted(final SystemStartedEventData systemStartedEventData)
	{
		if (systemStartedEventData.systemStartType == SystemStartedEventData.SystemStartType.SystemStartType_Cold)
		{
			XMLinJsonStorage.startNew();
			mPeriod.deleteLastActivity();
		}
		else
		{
			// Runs before logSystemShutdownEvent reads iAmAliveDate from Status.
			Status.deleteFileIfCannotRecoverData();
			logSystemShutdownEvent();
		}

		Date d = Calendar.getInstance().getTime();
		if (!mPeriod.lastActivityWasOnDate(d))
			mPeriod.startNew(d);

		addEvent(getEventPosStart());
		addBasicIfMissing(getBasicPosStart());

		onFiscalMemoryDataChanged(systemStartedEventData.fiscalMemoryData);
	}

	/**
	 * Replaces the signing key only when the decoded bytes differ from the stored ones, or when
	 * none are stored. The key version is replaced whenever a nonzero one is supplied, and
	 * Status.set runs only if one of the two changed.
	 */
	@Override
	public void onFiscalMemoryDataChanged(final FiscalMemoryData fiscalMemoryDataChanged)
	{
		boolean needToUpdateStatus = false;

		Status s = Status.get();
		String signingKeyString = fiscalMemoryDataChanged.signingKey;
		if (signingKeyString != null && signingKeyString.length() > 0)
		{
			try
			{
				// A decoding failure is printed and swallowed, so the key version below is still
				// applied.
				byte[] signingKeyData = TrnSigner.getKey(fiscalMemoryDataChanged.signingKey);
				Status.SigningKey signingKey = s.signingKey;
				if (signingKey == null)
				{
					s.setOrUpdateSigningKeyData(signingKeyData);
					needToUpdateStatus = true;
				}
				else if (signingKey.data == null || !Arrays.equals(signingKey.data, signingKeyData))
				{
					s.setOrUpdateSigningKeyData(signingKeyData);
					needToUpdateStatus = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		int signingKeyVersion = fiscalMemoryDataChanged.signingKeyVersion;
		// Zero leaves the stored version as it is.
		if (signingKeyVersion != 0)
		{
			s.setOrUpdateSigningKeyVersion(signingKeyVersion);
			needToUpdateStatus = true;
		}

		if (needToUpdateStatus)
			Status.set(s);
	}

	/**
	 * Keeps the day's tax table in the period; onTaxLineAdded and getCtLine read rates from it.
	 */
	@Override
	public void onDayOpened(final DayOpenedEventData dayOpenedEventData)
	{
		mPeriod.setTaxes(dayOpenedEventData.taxArray);
	}

	/**
	 * The employee record is written only on the clerk's first login in the period, while an EMPIN
	 * event is written on every login.
	 */
	@Override
	public void onClerkLogIn(final Clerk clerk)
	{
		addEmployeeIfMissing(getEmployee(clerk));
		addEvent(getEvent(clerk, true));

		addBasicIfMissing(getBasicEmployeeEvent(true));
	}

	@Override
	public void onFiscalReport(FiscalReportEventData fiscalReportEventData)
	{
		addEvent(getEvent(fiscalReportEventData));

		addBasicIfMissing(getBasicFiscalReport());
	}

	@Override
	public void onClerkLogOut(final Clerk clerk)
	{
		addEvent(getEvent(clerk, false));

		addBasicIfMissing(getBasicEmployeeEvent(false));
	}

	/**
	 * Any earlier unfinished report is dropped here; only daily financial reports get an
	 * accumulator.
	 */
	@Override
	public void onReportStarted(final ReportTypeData reportTypeData)
	{
		mReport = null;

		if (reportTypeData.reportType == ReportsCommon.ReportType.ReportType_DailyFinancial)
			mReport = new Report();
	}

	/**
	 * Copies the header data into the pending report. The date and time come from the report
	 * itself, not from the moment the callback runs.
	 */
	@Override
	public void onReportDataPrinted(final ReportBaseData reportBaseData)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportID = reportBaseData.reportNumber;
		mReport.eventReport.companyIdent = reportBaseData.companyIdent;
		mReport.eventReport.companyName = reportBaseData.companyName;
		mReport.eventReport.registerID = reportBaseData.machineNumber;
		mReport.empID = reportBaseData.clerkNumber;

		switch (reportBaseData.reportType)
		{
			case ReportType_DailyFinancial:
				// Mode X gives "X report"; every other mode is labelled "Z report".
				mReport.eventReport.reportType = reportBaseData.reportMode == ReportsCommon.ReportMode.ReportMode_X ? "X report" : "Z report";
				break;
		}

		mReport.eventReport.reportDate = DateTimeFormatter.getDateStr_SAF_T(reportBaseData.reportDateTime);
		mReport.eventReport.reportTime = DateTimeFormatter.getTimeStr_SAF_T(reportBaseData.reportDateTime);
	}

	@Override
	public void onReportFinished(final ReportTypeData reportTypeData)
	{
		if (mReport == null)
			return;

		// The type follows the mode of the finishing call: mode X gives XREP for both the event
		// and its basic, and any other mode gives ZREP.
		String eventType = reportTypeData.reportMode == ReportsCommon.ReportMode.ReportMode_X ? "XREP" : "ZREP";
		addEvent(getReportEvent(eventType));

		addBasicIfMissing(getBasicReports(eventType));

		// Cleared so that report callbacks arriving outside a report are ignored.
		mReport = null;
	}

	/**
	 * Tenders without Z1 totals are skipped. Totals are grouped under two keys only: cash tenders
	 * under "cash" and every other tender type under "credit card". For example, two different
	 * non-cash tenders add into the same entry.
	 */
	@Override
	public void onReportTenderPrinted(final Tender tender, final TenderTotals tenderTotals)
	{
		if (mReport == null || tenderTotals.salesTotalZ1 == null)
			return;

		String tenderType = tender.type == Tender.Type.Type_Cash ? "cash" : "credit card";
		ReportPayment rp = SAFTCollection.<ReportPayment>getCollectionObjectByKey(mReport.eventReport.reportPayments.reportPayment, tenderType, ReportPayment.class);
		rp.paymentAmnt = rp.paymentAmnt.add(tenderTotals.salesTotalZ1.amountInLocalCurrency);
		rp.paymentNum += tenderTotals.salesTotalZ1.count;
	}

	/**
	 * The key joins the clerk number and the payment group, so clerk 7 paying cash gives "7cash".
	 * Each clerk therefore has at most two entries.
	 */
	@Override
	public void onReportClerkTenderPrinted(final ClerkTenderData clerkTenderData, final TenderTotals tenderTotals)
	{
		if (mReport == null || tenderTotals.salesTotalZ1 == null)
			return;

		String empID = String.valueOf(clerkTenderData.clerkNumber);
		String paymentType = Tender.Type.fromValue(clerkTenderData.tenderType) == Tender.Type.Type_Cash ? "cash" : "credit card";
		String key = empID + paymentType;
		ReportEmpPayment rep = SAFTCollection.<ReportEmpPayment>getCollectionObjectByKey(mReport.eventReport.reportEmpPayments.reportEmpPayment, key, ReportEmpPayment.class);
		rep.empID = empID;
		rep.paymentType = paymentType;
		rep.paymentAmnt = rep.paymentAmnt.add(tenderTotals.salesTotalZ1.amountInLocalCurrency);
		rep.paymentNum += tenderTotals.salesTotalZ1.count;
	}

	/**
	 * The net-sales count is used as the number of receipts, and its amount adds to the total cash
	 * sales.
	 */
	@Override
	public void onReportNetoSalesPrinted(final AmountActivity netoTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportReceiptNum += netoTotals.count;
		mReport.eventReport.reportTotalCashSales.totalCashSaleAmnt = mReport.eventReport.reportTotalCashSales.totalCashSaleAmnt.add(netoTotals.amount);
	}

	@Override
	public void onReportTipTotalsPrinted(final AmountActivity tipTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportTip.tipAmnt = mReport.eventReport.reportTip.tipAmnt.add(tipTotals.amount);
		mReport.eventReport.reportTip.tipNum += tipTotals.count;
	}

	/**
	 * Adds the absolute taxable and tax amounts, so the entry for a tax number only grows.
	 * vatAmntTp is recomputed after each addition: it is "C" once the accumulated VAT is above
	 * zero and "D" while it is still zero.
	 */
	@Override
	public void onReportTaxPrinted(final Tax tax, final TaxTotals taxTotals)
	{
		if (mReport == null || taxTotals.taxTotalsZ1 == null)
			return;

		ReportCashSaleVat rcs = SAFTCollection.<ReportCashSaleVat>getCollectionObjectByKey(mReport.eventReport.reportCashSalesVat.reportCashSaleVat, String.valueOf(tax.number), ReportCashSaleVat.class);
		rcs.vatPerc = tax.rate;
		rcs.cashSaleAmnt = rcs.cashSaleAmnt.add(taxTotals.taxTotalsZ1.taxable.abs());
		rcs.vatAmnt = rcs.vatAmnt.add(taxTotals.taxTotalsZ1.tax.abs());
		rcs.vatAmntTp = (rcs.vatAmnt.compareTo(BigDecimal.ZERO) > 0) ? "C" : "D";
	}

	@Override
	public void onReportDeptPrinted(final Dept dept, final DeptTotals deptTotals)
	{
		// Entries are keyed by department number and collect the net quantity and amount. A
		// price-inquiry entry is created only when the department has a lookup amount or count, so
		// departments without lookups get none.
		if (mReport == null || deptTotals.totalsZ1 == null)
			return;

		ReportArtGroup rag = SAFTCollection.<ReportArtGroup>getCollectionObjectByKey(mReport.eventReport.reportArtGroups.reportArtGroup, String.valueOf(dept.number), ReportArtGroup.class);
		rag.artGroupNum = rag.artGroupNum.add(deptTotals.totalsZ1.neto.qnty);
		rag.artGroupAmnt = rag.artGroupAmnt.add(deptTotals.totalsZ1.neto.amount);

		if (deptTotals.totalsZ1.priceLookUps.amount.compareTo(new BigDecimal(0)) != 0 || deptTotals.totalsZ1.priceLookUps.count != 0)
		{
			ReportPriceInquiry pi = SAFTCollection.<ReportPriceInquiry>getCollectionObjectByKey(mReport.eventReport.reportPriceInquiries.reportPriceInquiry, String.valueOf(dept.number), ReportPriceInquiry.class);
			pi.priceInquiryAmnt = pi.priceInquiryAmnt.add(deptTotals.totalsZ1.priceLookUps.amount);
			pi.priceInquiryNum += deptTotals.totalsZ1.priceLookUps.count;
		}
	}

	@Override
	public void onDrawerOpenPrinted(final Activity activity)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportOpenCashBoxNum += activity.count;
	}

	/**
	 * Counts refunds and adds their absolute amount. The cash-sale total then receives the
	 * accumulated return amount, so with a single refunds callback it grows by exactly that
	 * refund's absolute value.
	 */
	@Override
	public void onRefundsPrinted(final AmountActivity refundsTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportReturnNum += refundsTotals.count;
		mReport.eventReport.reportReturnAmnt = mReport.eventReport.reportReturnAmnt.add(refundsTotals.amount.abs());

		mReport.eventReport.reportTotalCashSales.totalCashSaleAmnt = mReport.eventReport.reportTotalCashSales.totalCashSaleAmnt.add(mReport.eventReport.reportReturnAmnt);
	}

	@Override
	public void onCancelledTransactionsPrinted(final AmountActivity cancelledTransactionsTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportVoidTransNum += cancelledTransactionsTotals.count;
		mReport.eventReport.reportVoidTransAmnt = mReport.eventReport.reportVoidTransAmnt.add(cancelledTransactionsTotals.amount);
	}

	/**
	 * All error corrections go into one entry keyed "Correction".
	 */
	@Override
	public void onErrorCorrectionsPrinted(final AmountActivity errorCorrectionTotals)
	{
		if (mReport == null)
			return;

		ReportCorrLine rcl = SAFTCollection.<ReportCorrLine>getCollectionObjectByKey(mReport.eventReport.reportCorrLines.reportCorrLine, "Correction", ReportCorrLine.class);
		rcl.corrLineNum += errorCorrectionTotals.count;
		rcl.corrLineAmnt = rcl.corrLineAmnt.add(errorCorrectionTotals.amount);
	}

	/**
	 * All paid-out totals go into one entry keyed "Drop".
	 */
	@Override
	public void onPaidOutPrinted(final AmountActivity paidOutTotals)
	{
		if (mReport == null)
			return;

		ReportPayOut rpo = SAFTCollection.<ReportPayOut>getCollectionObjectByKey(mReport.eventReport.reportPayOuts.reportPayOut, "Drop", ReportPayOut.class);
		rpo.payOutNum += paidOutTotals.count;
		rpo.payOutAmnt = rpo.payOutAmnt.add(paidOutTotals.amount);
	}

	/**
	 * All received-on-account totals go into one entry keyed "Cash refill".
	 */
	@Override
	public void onReceivedOnAccountPrinted(final AmountActivity receivedOnAccountTotals)
	{
		if (mReport == null)
			return;

		ReportPayIn rpi = SAFTCollection.<ReportPayIn>getCollectionObjectByKey(mReport.eventReport.reportPayIns.reportPayIn, "Cash refill", ReportPayIn.class);
		rpi.payInNum += receivedOnAccountTotals.count;
		rpi.payInAmnt = rpi.payInAmnt.add(receivedOnAccountTotals.amount);
	}

	/**
	 * These fields are overwritten, not accumulated. The return total is derived as gross minus
	 * net: gross 1000.00 and net 950.00 give 50.00.
	 */
	@Override
	public void onGrandTotalsPrinted(final GrandTotals grandTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportGrandTotalSales = grandTotals.grossTotal;
		mReport.eventReport.reportGrandTotalSalesNet = grandTotals.netoTotal;
		mReport.eventReport.reportGrandTotalReturn = grandTotals.grossTotal.subtract(grandTotals.netoTotal);
	}

	/**
	 * Only modifiers flagged as discounts are counted, so surcharges are skipped; amounts are
	 * added as absolute values.
	 */
	@Override
	public void onModifierPrinted(Modifier modifier, ModifierTotals modifierTotals)
	{
		if (mReport == null || !modifier.modifierFlags.discount)
			return;

		mReport.eventReport.reportDiscountNum += modifierTotals.totalsZ1.count;
		mReport.eventReport.reportDiscountAmnt = mReport.eventReport.reportDiscountAmnt.add(modifierTotals.totalsZ1.amount.abs());
	}

	@Override
	public void onReportTrnReceiptCopiesPrinted(final AmountActivity trnReceiptCopiesTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportReceiptCopyNum += trnReceiptCopiesTotals.count;
		mReport.eventReport.reportReceiptCopyAmnt = mReport.eventReport.reportReceiptCopyAmnt.add(trnReceiptCopiesTotals.amount);
	}

	@Override
	public void onReportBillTotalsPrinted(final AmountActivity billTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportReceiptProformaNum += billTotals.count;
		mReport.eventReport.reportReceiptProformaAmnt = mReport.eventReport.reportReceiptProformaAmnt.add(billTotals.amount);
	}

	@Override
	public void onReportTrainingModeReceiptsTotalsPrinted(final AmountActivity trainingModeReceiptsTotals)
	{
		if (mReport == null)
			return;

		mReport.eventReport.reportTrainingNum += trainingModeReceiptsTotals.count;
		mReport.eventReport.reportTrainingAmnt = mReport.eventReport.reportTrainingAmnt.add(trainingModeReceiptsTotals.amount);
	}

	/**
	 * Each price lookup writes a PRICELOOKUP event describing the item and its price, whether or
	 * not a transaction is open.
	 */
	@Override
	public void onPriceLookUp(final PriceLookUp priceLookUp)
	{
		addEvent(getEvent(priceLookUp));
		addBasicIfMissing(getBasicPriceLookUp());
	}

	/**
	 * A change may carry both a PLU and a department, and each one present gives its own
	 * PRICECHANGE event. Events are skipped while ignoreEvents is set on the open transaction, but
	 * the basic is still recorded.
	 */
	@Override
	public void onPriceChange(final PriceChange priceChange)
	{
		if (priceChange.plu != null)
		{
			if (mTrn == null || !mTrn.ignoreEvents)
				addEvent(getEvent(priceChange, true));
			addBasicIfMissing(getBasicPriceChange());
		}

		if (priceChange.dept != null)
		{
			if (mTrn == null || !mTrn.ignoreEvents)
				addEvent(getEvent(priceChange, false));
			addBasicIfMissing(getBasicPriceChange());
		}
	}

	/**
	 * Each drawer opening or closing writes an event stamped with the current time and the clerk
	 * number.
	 */
	@Override
	public void onDrawerOpened(final DrawerOpenOrClosed drawerOpen)
	{
		addEvent(getEventDrawerOpened(drawerOpen));
		addBasicIfMissing(getBasicDrawerOpen());
	}

	@Override
	public void onDrawerClosed(final DrawerOpenOrClosed drawerClosed)
	{
		addEvent(getEventDrawerClosed(drawerClosed));
		addBasicIfMissing(getBasicDrawerClose());
	}

	/**
	 * An existing Transaction is kept, so a start that follows onTrnResumed continues the same
	 * one. A start flagged as resumed sets ignoreEvents until onTrnResumed clears it.
	 */
	@Override
	public void onTrnStarted(final TrnDataLine trnDataLine)
	{
		if (mTrn == null)
		{
			mTrn = new Transaction();
			mTrn.ignoreEvents = trnDataLine.status.resumed;
		}
	}

	/**
	 * Completes the pending Transaction and writes it. The type, date and debit/credit side are
	 * settled here, and SALREC or RETREC events are logged for sales and returns.
	 */
	@Override
	public void onTrnFinished(final TrnDataLine trnDataLine)
	{
		if (mTrn == null)
			return;

		// Canceled, aborted and suspended transactions are still written, but marked void.
		if (trnDataLine.status.canceled || trnDataLine.status.aborted || trnDataLine.status.suspended)
			mTrn.cashTransaction.voidTransaction = true;

		// The end time replaces the start time that onDataLineAdded set.
		mTrn.cashTransaction.transDate = DateTimeFormatter.getDateStr_SAF_T(trnDataLine.endTime);
		mTrn.cashTransaction.transTime = DateTimeFormatter.getTimeStr_SAF_T(trnDataLine.endTime);
		mTrn.cashTransaction.trainingID = trnDataLine.status.trainingMode;

		// An empty type, such as a tender control that is neither received on account nor paid
		// out, is written as OTHER.
		String transType = getTransactionType(trnDataLine);
		if (!transType.isEmpty())
			mTrn.cashTransaction.transType = transType;
		else
			mTrn.cashTransaction.transType = "OTHER";

		// OTHER and CASHSALE are DEBIT when the pre-payment subtotal was negative and CREDIT
		// otherwise. RETURN is always DEBIT and INPAYMENT always CREDIT. RETURNPAYMENT passes the
		// value set by the tender-control line through DebitCreditType.getInvertedValue, and
		// OUTPAYMENT keeps that value unchanged.
		if (mTrn.cashTransaction.transType.equals("OTHER"))
			mTrn.cashTransaction.amntTp = (mTrn.negativeTransaction ? DebitCreditType.DEBIT : DebitCreditType.CREDIT).getValue();
		if (mTrn.cashTransaction.transType.equals("RETURN"))
		{
			mTrn.cashTransaction.amntTp = DebitCreditType.DEBIT.getValue();
			addBasicIfMissing(getBasicReturnReceipt());
			addEvent(getReturnReceiptEvent(trnDataLine));
		}
		if (mTrn.cashTransaction.transType.equals("RETURNPAYMENT"))
		{
			mTrn.cashTransaction.amntTp = DebitCreditType.getInvertedValue(mTrn.cashTransaction.amntTp);
			addBasicIfMissing(getBasicReturnReceipt());
			addEvent(getReturnReceiptEvent(trnDataLine));
		}
		if (mTrn.cashTransaction.transType.equals("CASHSALE"))
		{
			mTrn.cashTransaction.amntTp = (mTrn.negativeTransaction ? DebitCreditType.DEBIT : DebitCreditType.CREDIT).getValue();
			addBasicIfMissing(getBasicSalesReceipt());
			addEvent(getSalesReceiptEvent(trnDataLine));
		}
		if (mTrn.cashTransaction.transType.equals("INPAYMENT"))
		{
			mTrn.cashTransaction.amntTp = DebitCreditType.CREDIT.getValue();
		}

		// Lists are attached only when non-empty; otherwise the fields of cashTransaction keep
		// their defaults.
		if (mTrn.discounts.size() > 0)
			mTrn.cashTransaction.discount = mTrn.discounts;

		if (mTrn.vats.size() > 0)
		{
			// transAmntEx starts at the gross amount and loses each VAT amount. For example, a
			// 125.00 subtotal with one 25.00 VAT line gives 100.00.
			for(Vat vat : mTrn.vats)
				mTrn.cashTransaction.transAmntEx = mTrn.cashTransaction.transAmntEx.subtract(vat.vatAmnt);

			mTrn.cashTransaction.vat = mTrn.vats;
		}

		if (mTrn.payments.size() > 0)
			mTrn.cashTransaction.payment = mTrn.payments;

		if (mTrn.roundingAmount.compareTo(new BigDecimal(0)) != 0)
		{
			mTrn.cashTransaction.rounding = new ArrayList<Rounding>();
			mTrn.cashTransaction.rounding.add(new Rounding(mTrn.roundingAmount));
		}

		// Lines are appended before the transaction that owns them, both under the period date.
		// mTrn is then cleared so the next onTrnStarted builds a fresh Transaction.
		XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.TRANSACTIONS_LINES, mPeriod.date, mTrn.ctLines.toArray());
		XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.CASH_TRANSACTIONS, mPeriod.date, mTrn.cashTransaction);

		mTrn = null;
	}

	/**
	 * A suspended transaction is dropped without being written. The suspend event is logged only
	 * for a nonzero sequential id.
	 */
	@Override
	public void onTrnSuspended(final TrnDataLine trnDataLine)
	{
		if (trnDataLine.trnSequentialId != 0)
		{
			addEvent(getTrnSuspendEvent(trnDataLine));
			addBasicIfMissing(getBasicTrnSuspend());
		}

		mTrn = null;
	}

	/**
	 * Creates the Transaction if onTrnStarted has not, and clears ignoreEvents so price-change
	 * events are recorded again. The resume event is logged only for a nonzero sequential id.
	 */
	@Override
	public void onTrnResumed(final TrnDataLine trnDataLine)
	{
		if (mTrn == null)
			mTrn = new Transaction();

		mTrn.ignoreEvents = false;

		if (trnDataLine.trnSequentialId != 0)
		{
			addEvent(getTrnResumeEvent(trnDataLine));
			addBasicIfMissing(getBasicTrnResume());
		}
	}

	/**
	 * Handled as a finish: the aborted status makes onTrnFinished mark the transaction void.
	 */
	@Override
	public void onTrnAborted(final TrnDataLine trnDataLine)
	{
		onTrnFinished(trnDataLine);
	}

	/**
	 * Only copies of retail receipts are logged. The event is filed under the copied transaction's
	 * end date.
	 */
	@Override
	public void onTrnReceiptCopyPrinted(final TrnDataLine trnDataLine)
	{
		if (trnDataLine.trnType == Trn.TrnType.TrnType_Retail)
		{
			addEvent(getTrnReceiptCopyEvent(trnDataLine), trnDataLine.endTime);
			addBasicIfMissing(getBasicReceiptCopy(trnDataLine));
		}
	}

	/**
	 * Only bill transactions produce a pro forma receipt event.
	 */
	@Override
	public void onBillPrinted(final TrnDataLine trnDataLine)
	{
		if (trnDataLine.trnType == Trn.TrnType.TrnType_Bill)
		{
			addEvent(getProFormaReceiptEvent(trnDataLine));
			addBasicIfMissing(getBasicProFormaReceipt(trnDataLine));
		}
	}

	/**
	 * Builds the SAF-T line and keeps it as the open line, so a following item modifier or comment
	 * attaches to it.
	 */
	private void onSaleReturnLineAdded(final SaleReturnLine saleReturnLine)
	{
		mTrn.saleReturnCtLine = getCtLine(saleReturnLine);
		mTrn.ctLines.add(mTrn.saleReturnCtLine);
	}

	/**
	 * Copies header data on every data line. At finish the end time overwrites this start date and
	 * time. The TRANSACTION basic uses the type the transaction has at this point, which can
	 * differ from the final one.
	 */
	@Override
	public void onDataLineAdded(final TrnDataLine trnDataLine)
	{
		mTrn.cashTransaction.nr = trnDataLine.trnSequentialId;
		mTrn.cashTransaction.transID = trnDataLine.trnSequentialId;
		mTrn.cashTransaction.empID = trnDataLine.clerk.number;
		mTrn.cashTransaction.transDate = DateTimeFormatter.getDateStr_SAF_T(trnDataLine.startTime);
		mTrn.cashTransaction.transTime = DateTimeFormatter.getTimeStr_SAF_T(trnDataLine.startTime);

		addBasicIfMissing(getBasic(trnDataLine));
	}

	@Override
	public void onDeptLineAdded(final DeptLine deptLine)
	{
		onSaleReturnLineAdded(deptLine);
		addBasicIfMissing(getBasic(deptLine.dept.name, deptLine));
	}

	/**
	 * The line's item name, not the department name, describes the article-group basic. Because
	 * basics are unique by department number, whichever line reaches a department first sets its
	 * description for the period.
	 */
	@Override
	public void onDeptLineWithNameAdded(final DeptLineWithName deptLineWithName)
	{
		onSaleReturnLineAdded(deptLineWithName);
		addBasicIfMissing(getBasic(deptLineWithName.itemName, deptLineWithName));
	}

	/**
	 * PLU lines also register their article once per period; the basic is the department's,
	 * described by the department name.
	 */
	@Override
	public void onPluLineAdded(final PluLine pluLine)
	{
		onSaleReturnLineAdded(pluLine);
		addArticleIfMissing(pluLine);
		addBasicIfMissing(getBasic(pluLine.dept.name, pluLine));
	}

	/**
	 * Attaches the modifier to the open line and then closes it, so a second modifier on the same
	 * item attaches to no line.
	 */
	@Override
	public void onItemModifierLineAdded(final ModifierLine modifierLine)
	{
		if (mTrn.saleReturnCtLine != null)
		{
			mTrn.saleReturnCtLine.addDiscount(getDiscount(modifierLine));

			addBasicIfMissing(getBasic(modifierLine));
		}

		mTrn.saleReturnCtLine = null;
	}

	/**
	 * Subtotal modifiers apply to the whole sale and are collected as transaction-level discounts.
	 */
	@Override
	public void onSubtotalModifierLineAdded(final SubtotalModifierLine subtotalModifierLine)
	{
		mTrn.saleReturnCtLine = null;

		mTrn.discounts.add(getDiscount(subtotalModifierLine));

		addBasicIfMissing(getBasic(subtotalModifierLine));
	}

	/**
	 * Besides adding a transaction discount, a customer modifier sets the customer of the
	 * transaction.
	 */
	@Override
	public void onCustomerModifierLineAdded(final CustomerModifierLine customerModifierLine)
	{
		mTrn.saleReturnCtLine = null;
		mTrn.cashTransaction.custSupID = String.valueOf(customerModifierLine.customerNumber);

		mTrn.discounts.add(getDiscount(customerModifierLine));

		addBasicIfMissing(getBasic(customerModifierLine));
	}

	@Override
	public void onTotalModifierLineAdded(final TotalModifierLine totalModifierLine)
	{
		mTrn.saleReturnCtLine = null;

		mTrn.discounts.add(getDiscount(totalModifierLine));

		addBasicIfMissing(getBasic(totalModifierLine));
	}

	@Override
	public void onSubtotalLineAdded(final SubtotalLine subtotalLine)
	{
		mTrn.saleReturnCtLine = null;

		// Only a subtotal reported before any payment sets the transaction amounts
		if (mTrn.payments.size() == 0)
		{
			mTrn.negativeTransaction = subtotalLine.currentAmount.compareTo(BigDecimal.ZERO) < 0;
			mTrn.cashTransaction.transAmntIn = subtotalLine.currentAmount.abs();
			mTrn.cashTransaction.transAmntEx = subtotalLine.currentAmount.abs();
			mTrn.roundingAmount = subtotalLine.currentAmount.abs().subtract(subtotalLine.adjustedAmount.abs()).abs();
		}
	}

	/**
	 * Only tenders of payment type are recorded. Debit-card payments carry the EFT transaction id
	 * as their reference.
	 */
	@Override
	public void onTenderLineAdded(final TenderLine tenderLine)
	{
		mTrn.saleReturnCtLine = null;

		if (tenderLine.tenderType == TenderLine.TenderType.Type_Payment)
		{
			Payment payment = getPayment(tenderLine);
			payment.paymentType = PeriodPayment.getPaymentType(tenderLine.tender.type);
			if (payment.paymentType.equals(PeriodPayment.TenderType.DebitCard.getValue()))
			{
				payment.paymentRefID = tenderLine.eftTrnId;
			}

			mTrn.payments.add(payment);

			addBasicIfMissing(getBasic(payment));
		}
	}

	/**
	 * Sets the description of the open line without closing it, so a later comment replaces an
	 * earlier one.
	 */
	@Override
	public void onCommentLineAdded(final CommentLine commentLine)
	{
		if (mTrn.saleReturnCtLine != null)
			mTrn.saleReturnCtLine.cashTransLineDescr = commentLine.text;
	}

	/**
	 * Sets the debit/credit side of the transaction from the caller; a zero amount adds no
	 * payment. A nonzero amount becomes both the gross and the net transaction amount, so when
	 * there are several control lines the last one wins.
	 */
	private void onTenderControlLineAdded(final TenderControlLine tenderControlLine, final DebitCreditType amntTp)
	{
		mTrn.saleReturnCtLine = null;
		mTrn.cashTransaction.amntTp = amntTp.getValue();

		if (tenderControlLine.amount.compareTo(new BigDecimal(0.0)) != 0)
		{
			Payment payment = getPayment(tenderControlLine);
			payment.paymentType = PeriodPayment.getPaymentType(tenderControlLine.paymentType);
			if (payment.paymentType.equals(PeriodPayment.TenderType.DebitCard.getValue()))
			{
				payment.paymentRefID = tenderControlLine.eftTrnId;
			}

			mTrn.payments.add(payment);

			mTrn.cashTransaction.transAmntIn = payment.paidAmnt;
			mTrn.cashTransaction.transAmntEx = payment.paidAmnt;
		}
	}

	/**
	 * Money received on account is recorded as CREDIT.
	 */
	@Override
	public void onReceiveOnAccountLineAdded(final TenderControlLine tenderControlLine)
	{
		onTenderControlLineAdded(tenderControlLine, DebitCreditType.CREDIT);
	}

	/**
	 * Money paid out is recorded as DEBIT.
	 */
	@Override
	public void onPaidOutLineAdded(final TenderControlLine tenderControlLine)
	{
		onTenderControlLineAdded(tenderControlLine, DebitCreditType.DEBIT);
	}

	/**
	 * Sets the customer of the transaction and writes the customer record once per period.
	 */
	@Override
	public void onCustomerLineAdded(final CustomerLine customerLine)
	{
		mTrn.saleReturnCtLine = null;
		mTrn.cashTransaction.custSupID = String.valueOf(customerLine.customerNumber);

		addCustomerIfMissing(customerLine);
	}

	/**
	 * The rate comes from the period tax table by tax number, and amounts are stored as absolute
	 * values. Add-on taxes are DEBIT and VAT taxes CREDIT; any other tax type leaves vatAmntTp as
	 * the Vat object created it.
	 */
	@Override
	public void onTaxLineAdded(final TaxLine taxLine)
	{
		mTrn.saleReturnCtLine = null;

		Vat vat = new Vat();
		vat.vatPerc = mPeriod.periodTaxes.getRate(taxLine.taxNumber);
		vat.vatCode = taxLine.taxNumber;
		vat.vatAmnt = taxLine.tax.abs();

		if (taxLine.taxType == Tax.Type.Type_AddOn)
			vat.vatAmntTp = DebitCreditType.DEBIT.getValue();
		else if (taxLine.taxType == Tax.Type.Type_VAT)
			vat.vatAmntTp = DebitCreditType.CREDIT.getValue();

		vat.vatBasAmnt = taxLine.taxable.abs();

		mTrn.vats.add(vat);
	}

	/**
	 * This line carries no SAF-T data; it only closes the open line.
	 */
	@Override
	public void onPreGeneratedQRCodeLineAdded(final PregeneratedQRCodeLine pregeneratedQRCodeLine)
	{
		mTrn.saleReturnCtLine = null;
	}

	/**
	 * This line carries no SAF-T data; it only closes the open line.
	 */
	@Override
	public void onTotalModifierDataLineAdded(final TotalModifierDataLine TotalModifierDataLine)
	{
		mTrn.saleReturnCtLine = null;
	}

	/**
	 * Articles are keyed by PLU number within the period, so the first line for a PLU fixes its
	 * group and description in the period's file.
	 */
	private void addArticleIfMissing(final PluLine pluLine)
	{
		if (mPeriod.articles.indexOfKey(pluLine.pluNumber) < 0)
		{
			Article a = getArticle(pluLine);
			a.artDesc = pluLine.plu.name;
			mPeriod.articles.append(pluLine.pluNumber, a);

			XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.ARTICLES, mPeriod.date, a);
		}
	}

	/**
	 * A basic with an empty id is never stored. The key is the type followed by the id, so the
	 * same id under two types gives two entries. Only the first basic per key is written to the
	 * period file.
	 */
	private void addBasicIfMissing(final Basic b)
	{
		if (!b.basicID.isEmpty() && !mPeriod.basics.containsKey(b.basicType + b.basicID))
		{
			mPeriod.basics.put(b.basicType + b.basicID, b);

			XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.BASICS, mPeriod.date, b);
		}
	}

	/**
	 * Customers are keyed by number within the period; the first sighting writes the record with
	 * the customer's combined name.
	 */
	private void addCustomerIfMissing(final CustomerLine customerLine)
	{
		if (mPeriod.customers.indexOfKey(customerLine.customerNumber) < 0)
		{
			CustomerSupplier c = new CustomerSupplier();
			c.custSupID = customerLine.customerNumber;
			c.custSupName = customerLine.customer.getCombinedName();
			mPeriod.customers.append(customerLine.customerNumber, c);

			XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.CUSTOMERS, mPeriod.date, c);
		}
	}

	/**
	 * Employees are keyed by clerk number within the period; later logins of the same clerk write
	 * nothing.
	 */
	private void addEmployeeIfMissing(final Employee employee)
	{
		if (mPeriod.employees.indexOfKey(employee.empID) < 0)
		{
			mPeriod.employees.append(employee.empID, employee);

			XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.EMPLOYEES, mPeriod.date, employee);
		}
	}

	/**
	 * Files the event under the current time.
	 */
	private void addEvent(final Event e)
	{
		addEvent(e, Calendar.getInstance().getTime());
	}

	/**
	 * Events with an empty type are dropped. Events are filed by their own date rather than the
	 * period date, which lets POSEND go under the shutdown date.
	 */
	private void addEvent(final Event e, final Date eventDate)
	{
		if (!e.eventType.isEmpty())
			XMLinJsonStorageWriter.appendFile(XMLinJsonStorageConstants.FilePrefix.EVENTS, eventDate, e);
	}

	/**
	 * Each event basic uses as its basicID the same string that the matching createEvent call uses
	 * as the event type; that shared string is what links an event to its basic.
	 */
	private Basic getBasicPosStart()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "POSSTART";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_POS_APPLICATION_START);
		b.basicDesc = "POS Application start";
		return b;
	}

	private Basic getBasicPosEnd()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "POSEND";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_POS_APPLICATION_SHUT_DOWN);
		b.basicDesc = "POS Application shut down";
		return b;
	}

	private Basic getBasicSalesReceipt()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "SALREC";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_SALE_RECEIPT);
		b.basicDesc = "Sales receipt";
		return b;
	}

	private Basic getBasicReturnReceipt()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "RETREC";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_RETURN_RECEIPT);
		b.basicDesc = "Return receipt";
		return b;
	}

	/**
	 * Article-group basic keyed by department number, described by the caller's text.
	 */
	private Basic getBasic(final String description, final SaleReturnLine lineData)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.ARTICLE_GROUP);
		b.basicID = String.valueOf(lineData.deptNumber);
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.ARTICLE_GROUP_OTHER);
		b.basicDesc = description;
		return b;
	}

	/**
	 * Covers the three line types that getCtLine produces; the line type string also serves as the
	 * basicID.
	 */
	private Basic getBasicSaleReturnLine(final String lineType)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.TRANSACTION);
		b.basicID = lineType;
		switch (lineType)
		{
			case "CASHSALE":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_CASHSALE);
				b.basicDesc = "Cash sale";
				break;
			case "CORRECTION":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_LINE_CORRECTION);
				b.basicDesc = "Void product";
				break;
			case "RETURN":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_RETURN_PRODUCT);
				b.basicDesc = "Return product";
				break;
		}
		return b;
	}

	/**
	 * Tender basic keyed by payment type. Types other than cash, debit card and mobile pay get an
	 * id but no predefined id or description.
	 */
	private Basic getBasic(final Payment payment)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.TENDER);
		b.basicID = payment.paymentType;

		if (payment.paymentType.equals(PeriodPayment.TenderType.Cash.getValue()))
		{
			Basic.Type type = Basic.Type.TENDER_CASH;
			b.predefinedBasicID = Basic.GetTypeStr(Basic.GetTypeStr(type) == "" ? Basic.Type.TENDER_OTHER : type);
			b.basicDesc = "Cash";
		}
		else if (payment.paymentType.equals(PeriodPayment.TenderType.DebitCard.getValue()))
		{
			b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TENDER_DEBIT_CARD);
			b.basicDesc = "Debit card";
		}
		else if (payment.paymentType.equals(PeriodPayment.TenderType.MobilePay.getValue()))
		{
			b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TENDER_MOBILE_APP);
			b.basicDesc = "Mobile phone apps";
		}

		return b;
	}

	private Basic getBasicEmployeeEvent(final boolean logIn)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		if (logIn)
		{
			b.basicID = "EMPIN";
			b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_EMPLOYEE_LOGIN);
			b.basicDesc = "Employee log in";
		}
		else
		{
			b.basicID = "EMPOUT";
			b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_EMPLOYEE_LOGOUT);
			b.basicDesc = "Employee log out";
		}
		return b;
	}

	/**
	 * Uses the same classification as onTrnFinished, but at data-line time; an empty type yields a
	 * basic that addBasicIfMissing drops.
	 */
	private Basic getBasic(final TrnDataLine trnDataLine)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.TRANSACTION);

		String transType = getTransactionType(trnDataLine);
		b.basicID = transType;

		switch (transType)
		{
			case "CASHSALE":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_CASHSALE);
				b.basicDesc = "Cash sale";
				break;
			case "INPAYMENT":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_IN_PAYMENT);
				b.basicDesc = "Received on account";
				break;
			case "OUTPAYMENT":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_OUT_PAYMENT);
				b.basicDesc = "Paid out";
				break;
			case "RETURN":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_RETURN_PRODUCT);
				b.basicDesc = "Return product";
				break;
			case "RETURNPAYMENT":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_RETURN_PAYMENT);
				b.basicDesc = "Return payment";
				break;
			case "OTHER":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.TRANSACTION_OTHER);
				b.basicDesc = "Other non-payment transaction";
				break;
		}
		return b;
	}

	private Basic getBasicReceiptCopy(final TrnDataLine trnDataLine)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "COPYREC";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_RECEIPT_COPY);
		b.basicDesc = "Copy receipt";
		return b;
	}

	private Basic getBasicProFormaReceipt(final TrnDataLine trnDataLine)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "PROFORMAREC";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.ECENT_PRO_FORMA_RECEIPT);
		b.basicDesc = "Pro forma receipt";
		return b;
	}

	private Basic getBasicPriceLookUp()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "PRICELOOKUP";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_PRICE_LOOK_UP);
		b.basicDesc = "Price look-up";
		return b;
	}

	private Basic getBasicReports(String type)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = type;
		switch (type)
		{
			case "XREP":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_X_REPORT);
				b.basicDesc = "X report";
				break;
			case "ZREP":
				b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_Z_REPORT);
				b.basicDesc = "Z report";
				break;
		}
		return b;
	}

	private Basic getBasicPriceChange()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "PRICECHANGE";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_PRICE_CHANGE);
		b.basicDesc = "Price change";
		return b;
	}

	private Basic getBasicDrawerOpen()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "DRAWOPEN";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_OPEN_CASH_DRAWER);
		b.basicDesc = "Open cash drawer";
		return b;
	}

	private Basic getBasicDrawerClose()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "DRAWCLOSE";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_CLOSE_CASH_DRAWER);
		b.basicDesc = "Close cash drawer";
		return b;
	}


	private Basic getBasicTrnSuspend()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "TRANSUSPEND";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_SUSPEND_TRANSACTION);
		b.basicDesc = "Suspend transaction";
		return b;
	}

	/**
	 * The discount flag chooses between DISCOUNT and SURCHARGE for the id, the predefined type and
	 * the description alike.
	 */
	private Basic getBasic(final ModifierLine modifierLine)
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.DISCOUNT);

		b.basicID = modifierLine.modifierLineFlags.discount ? "DISCOUNT" : "SURCHARGE";
		b.predefinedBasicID = Basic.GetTypeStr(modifierLine.modifierLineFlags.discount ? Basic.Type.DISCOUNT_REGULAR : Basic.Type.DISCOUNT_OTHER);
		b.basicDesc = modifierLine.modifierLineFlags.discount ? "Discount" : "Surcharge";

		return b;
	}

	private Basic getBasicTrnResume()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "TRANRESUME";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_RESUME_TRANSACTION);
		b.basicDesc = "Resume transaction";
		return b;
	}

	private Basic getBasicFiscalReport()
	{
		Basic b = new Basic();
		b.basicType = Basic.GetTypeStr(Basic.Type.EVENT);
		b.basicID = "FISCALREPORT";
		b.predefinedBasicID = Basic.GetTypeStr(Basic.Type.EVENT_FISCAL_REPORT);
		b.basicDesc = "Fiscal report";
		return b;
	}

	/**
	 * Shared by item, subtotal, customer and total modifiers. The amount is stored as an absolute
	 * value, and dscTp tells discount from surcharge; the clerk of the modifier line becomes the
	 * employee.
	 */
	private Discount getDiscount(final ModifierLine modifierLine)
	{
		Discount d = new Discount();
		d.dscTp = modifierLine.modifierLineFlags.discount ? "DISCOUNT" : "SURCHARGE";
		d.empID = modifierLine.clerk.number;
		d.dscAmnt = modifierLine.amount.abs();
		return d;
	}

	private Article getArticle(final PluLine pluLine)
	{
		Article a = new Article();
		a.artGroupID = pluLine.deptNumber;
		a.artID = pluLine.pluNumber;
		return a;
	}

	/**
	 * The clerk name is split at the first space: a three-word name gives its first word as
	 * firstName and the other two as surName. A one-word name fills both fields with that word.
	 */
	private Employee getEmployee(final Clerk clerk)
	{
		Employee e = new Employee();
		e.empID = clerk.number;
		e.firstName = e.surName = clerk.name;
		String[] names = e.surName.split(" ", 2);
		if (names.length > 1)
		{
			e.firstName = names[0];
			e.surName = names[1];
		}
		return e;
	}

	/**
	 * Takes the next event number even if addEvent later drops the event. The transaction id is
	 * attached whenever a transaction is open, and the time is taken at creation.
	 */
	private Event createEvent(final String type)
	{
		Event e = new Event();
		e.eventType = type;
		e.eventID = getNextEventNumber();

		if (mTrn != null)
			e.transID = String.valueOf(mTrn.cashTransaction.transID);

		Date d = Calendar.getInstance().getTime();

		e.eventDate = DateTimeFormatter.getDateStr_SAF_T(d);
		e.eventTime = DateTimeFormatter.getTimeStr_SAF_T(d);

		return e;
	}

	/**
	 * Clerk number 0 leaves empID unset.
	 */
	private Event createEvent(final String type, int clerkNumber)
	{
		Event e = createEvent(type);
		if (clerkNumber != 0)
			e.empID = String.valueOf(clerkNumber);
		return e;
	}

	private Event getSalesReceiptEvent(final TrnDataLine trnDataLine)
	{
		return createEvent("SALREC", trnDataLine.clerk.number);
	}

	private Event getReturnReceiptEvent(final TrnDataLine trnDataLine)
	{
		return createEvent("RETREC", trnDataLine.clerk.number);
	}

	private Event getOtherEvent(final TrnDataLine trnDataLine)
	{
		return createEvent("OTHER", trnDataLine.clerk.number);
	}

	private Event getTrnSuspendEvent(final TrnDataLine trnDataLine)
	{
		return createEvent("TRANSUSPEND", trnDataLine.clerk.number);
	}
	private Event getTrnResumeEvent(final TrnDataLine trnDataLine)
	{
		return createEvent("TRANRESUME", trnDataLine.clerk.number);
	}

	/**
	 * Overrides the transaction id and time with those of the copied transaction, because the copy
	 * is printed after that transaction has closed.
	 */
	private Event getTrnReceiptCopyEvent(final TrnDataLine trnDataLine)
	{
		Event e = createEvent("COPYREC", trnDataLine.clerk.number);
		e.transID = String.valueOf(trnDataLine.trnSequentialId);
		e.eventDate = DateTimeFormatter.getDateStr_SAF_T(trnDataLine.endTime);
		e.eventTime = DateTimeFormatter.getTimeStr_SAF_T(trnDataLine.endTime);
		return e;
	}

	private Event getProFormaReceiptEvent(final TrnDataLine trnDataLine)
	{
		return createEvent("PROFORMAREC", trnDataLine.clerk.number);
	}

	private Event getEventPosStart()
	{
		return createEvent("POSSTART");
	}

	/**
	 * Overrides the creation time with the shutdown time passed in.
	 */
	private Event getEventPosEnd(final Date d)
	{
		Event e = createEvent("POSEND");

		e.eventDate = DateTimeFormatter.getDateStr_SAF_T(d);
		e.eventTime = DateTimeFormatter.getTimeStr_SAF_T(d);

		return e;
	}

	private Event getEvent(final Clerk clerk, boolean isLogin)
	{
		return createEvent(isLogin ? "EMPIN" : "EMPOUT", clerk.number);
	}

	/**
	 * Locale.US keeps the number format fixed, producing text such as "artID 12; artGroupID 3;
	 * lineAmntIn 4.50".
	 */
	private Event getEvent(final PriceLookUp priceLookUp)
	{
		Event e = createEvent("PRICELOOKUP", priceLookUp.clerkNumber);
		e.eventText = String.format(Locale.US, "artID %d; artGroupID %d; lineAmntIn %s",
				priceLookUp.plu.pluNumber,
				priceLookUp.plu.deptNumber,
				priceLookUp.price.toString());
		return e;
	}

	/**
	 * The text is the covered date range, start and end joined by " - ".
	 */
	private Event getEvent(final FiscalReportEventData fiscalReportEventData)
	{
		Event e = createEvent("FISCALREPORT", fiscalReportEventData.clerkNumber);
		e.eventText = DateTimeFormatter.getDateStr_SAF_T(fiscalReportEventData.startDate) + " - " + DateTimeFormatter.getDateStr_SAF_T(fiscalReportEventData.endDate);
		return e;
	}

	private Event getEventDrawerOpened(final DrawerOpenOrClosed drawerOpen)
	{
		return createEvent("DRAWOPEN", drawerOpen.clerkNumber);
	}

	private Event getEventDrawerClosed(final DrawerOpenOrClosed drawerClosed)
	{
		return createEvent("DRAWCLOSE", drawerClosed.clerkNumber);
	}

	/**
	 * A PLU change names both the article and its group; a department change names only the group.
	 */
	private Event getEvent(final PriceChange priceChange, final boolean isPlu)
	{
		Event e = createEvent("PRICECHANGE", priceChange.clerkNumber);
		if (isPlu)
			e.eventText = String.format(Locale.US, "artID %d; artGroupID %d; lineAmntIn %s",
					priceChange.plu.pluNumber,
					priceChange.plu.deptNumber,
					priceChange.newPrice.toString());
		else
			e.eventText = String.format(Locale.US, "artGroupID %d; lineAmntIn %s",
					priceChange.dept.number,
					priceChange.newPrice.toString());
		return e;
	}

	/**
	 * Paid-out lines map to OUTPAYMENT and receive-on-account lines to INPAYMENT. Any other line
	 * type yields an empty type, which addEvent discards after an event number has already been
	 * taken.
	 */
	private Event getEvent(final TenderControlLine tenderControlLine)
	{
		String eventType = "";
		if (tenderControlLine.type == Trn.TrnLineType.TrnLineType_PaidOut)
			eventType = "OUTPAYMENT";
		else if (tenderControlLine.type == Trn.TrnLineType.TrnLineType_ReceiveOnAcc)
			eventType = "INPAYMENT";

		return createEvent(eventType, tenderControlLine.clerk.number);
	}

	/**
	 * The event carries the accumulated EventReport; its text follows the type, with anything
	 * other than XREP labelled "Z report".
	 */
	private Event getReportEvent(final String type)
	{
		Event e = createEvent(type, mReport.empID);
		e.eventText = type.compareTo("XREP") == 0 ? "X report" : "Z report";
		e.eventReport = mReport.eventReport;
		return e;
	}

	/**
	 * Stores the absolute sales amount together with the currency name and rate of the tender
	 * line.
	 */
	private Payment getPayment(final TenderLine tenderLine)
	{
		Payment p = new Payment();
		p.empID = tenderLine.clerk.number;
		p.paidAmnt = tenderLine.salesAmount.abs();
		p.curCode = tenderLine.currency.name;
		p.exchRt = tenderLine.currency.rate;
		return p;
	}

	/**
	 * Stores the absolute control amount together with the currency name and rate of the
	 * tender-control line.
	 */
	private Payment getPayment(final TenderControlLine tenderControlLine)
	{
		Payment p = new Payment();
		p.empID = tenderControlLine.clerk.number;
		p.paidAmnt = tenderControlLine.amount.abs();
		p.curCode = tenderControlLine.currency.name;
		p.exchRt = tenderControlLine.currency.rate;
		return p;
	}

	/**
	 * Builds one SAF-T line from a sale or return line, taking its number from the transaction and
	 * its VAT rate from the period tax table. It also records the matching line-type basic.
	 */
	private CtLine getCtLine(final SaleReturnLine salesReturnLine)
	{
		CtLine c = new CtLine();
		c.nr = mTrn.cashTransaction.nr;
		// Line ids are 1-based in arrival order, so the third line added gets id 3.
		c.lineID = mTrn.ctLines.size() + 1;

		boolean isVoid = salesReturnLine.flags.lineVoid || salesReturnLine.flags.errorCorrect;
		boolean isReturn = salesReturnLine.saleReturnLineFlags.itemReturn;

		// A returned item is RETURN even if it is also voided; otherwise a void or error
		// correction is CORRECTION.
		if (isReturn)
			c.lineType = "RETURN";
		else
			c.lineType = isVoid ? "CORRECTION" : "CASHSALE";

		// Only a plain sale line is CREDIT; corrections and returns are DEBIT.
		c.amntTp = (!isVoid && !isReturn) ? DebitCreditType.CREDIT.getValue() : DebitCreditType.DEBIT.getValue();
		c.artGroupID = salesReturnLine.deptNumber;

		if (salesReturnLine.pluNumber != 0)
			c.artID = salesReturnLine.pluNumber;

		c.qnt = salesReturnLine.quantity;
		// The gross amount is rounded half up to cents: quantity 3 at price 1.995 gives 5.985,
		// stored as 5.99.
		c.lineAmntIn = c.qnt.multiply(salesReturnLine.price).setScale(2, RoundingMode.HALF_UP);
		c.vat.vatPerc = mPeriod.periodTaxes.getTaxPercent(salesReturnLine.tax);
		// Net amount: gross divided by (1 + rate / 100)
		c.lineAmntEx = c.lineAmntIn.divide(c.vat.vatPerc.add(new BigDecimal(100)).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP);
		// With rate 25 the divisor is 1.2500, so a gross of 125.00 gives a net of 100.00 and VAT
		// of 25.00. The divisor is rounded to four places first, so rate 7.125 uses 1.0713. VAT is
		// taken as the difference, so net plus VAT always equals gross exactly.
		c.vat.vatAmnt = c.lineAmntIn.subtract(c.lineAmntEx);
		c.vat.vatCode = salesReturnLine.tax;
		c.vat.vatBasAmnt = c.lineAmntEx;
		c.empID = salesReturnLine.clerk.number;

		// The line is stamped with the time it is built, not with the transaction's start or end.
		Date d = Calendar.getInstance().getTime();

		c.lineDate = DateTimeFormatter.getDateStr_SAF_T(d);
		c.lineTime = DateTimeFormatter.getTimeStr_SAF_T(d);

		addBasicIfMissing(getBasicSaleReturnLine(c.lineType));

		return c;
	}

	/**
	 * Starts at 1 when Status holds no number and otherwise increments it. Status is set at once,
	 * so the new number is handed back to Status before the event that uses it is written.
	 */
	private int getNextEventNumber()
	{
		Status s = Status.get();
		if (s.eventNumber == null)
			s.eventNumber = 1;
		else
			++s.eventNumber;
		Status.set(s);
		return s.eventNumber;
	}

	/**
	 * Maps a transaction to its SAF-T type. A returned tender control is RETURNPAYMENT; otherwise
	 * received on account gives INPAYMENT and paid out gives OUTPAYMENT. A finished retail sale,
	 * or a sale with returns, gives CASHSALE, a finished return-only transaction gives RETURN, and
	 * bills and no-sales give OTHER.
	 */
	private String getTransactionType(final TrnDataLine trnDataLine)
	{
		String transType = "";

		switch (trnDataLine.trnType)
		{
			case TrnType_TenderControl:
				if (trnDataLine.tenderControlTrnSettings.isReturned)
				{
					transType = "RETURNPAYMENT";
				}
				else
				{
					switch (trnDataLine.tenderControlTrnSettings.tenderControlType)
					{
						case TenderControlType_ReceiveOnAcc:
							transType = "INPAYMENT";
						break;
						case TenderControlType_PaidOut:
							transType = "OUTPAYMENT";
						break;
						default:
							transType = "";
					}
				}
				break;
			// An unfinished retail transaction is OTHER; a finished one with an unlisted retail
			// type stays empty.
			case TrnType_Retail:
				if (trnDataLine.status.finished)
				{
					switch (trnDataLine.retailTrnSettings.retailType)
					{
						case RetailType_SaleOnly:
						case RetailType_SaleReturn:
							transType = "CASHSALE";
							break;
						case RetailType_ReturnOnly:
							transType = "RETURN";
							break;
					}
				}
				else
				{
					transType = "OTHER";
				}
				break;
			case TrnType_Bill:
			case TrnType_NoSale:
				transType = "OTHER";
				break;
		}

		return transType;
	}

	/**
	 * Fiscalization records nothing here; its only effect is the period check in onBeforeEvent.
	 */
	@Override
	public void onFiscalized(final FiscalizedEventData fiscalizedEventData)
	{
	}
}
