/*
 * Captures the data printed for a daily financial Z report and saves it as a JSON file under the
 * external storage root. The constructor registers the instance with BizLogicMonitorServiceClient,
 * which then delivers report callbacks. onReportStarted opens a fresh DailyZreport only for the
 * daily financial report in Z mode; each later section callback fills that report, or does nothing
 * when none is open. onReportDataPrinted stores the report header and is the only trigger for
 * writeToFile, which serializes the whole object with Gson and writes it into ECRO/Reports between
 * a folder lock and unlock.
 */
package com.belvinia.ecroandroid.BizLogic;

import android.os.Environment;
import android.util.Log;

import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.ecroandroid.BizLogic.Reports.ReportsCommon;
import com.belvinia.ecroandroid.DataObjects.Structures.Activity;
import com.belvinia.ecroandroid.DataObjects.Structures.AmountActivity;
import com.belvinia.ecroandroid.ReportDataObjects.ModifierTotals;
import com.belvinia.ecroandroid.ReportDataObjects.TaxTotals;
import com.belvinia.ecroandroid.ReportDataObjects.TenderTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.GrandTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.InDrawerData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportBaseData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportTypeData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DailyZReportCollector extends BizLogicMonitorServiceClientAdapter {
    private static final String TAG = "DailyZReportCollector";
    private static final String ECRO_REPORTS_PATH = "/ECRO/Reports";
    private static final String ECRO_REPORTS_SENT_PATH = "/ECRO/SentReports";

    /**
     * The report being built; it is null whenever no daily financial Z report is in progress,
     * which turns every other callback into a no-op.
     */
    private DailyZreport mDailyZreport = null;

    @SuppressWarnings ("unused")
    public DailyZReportCollector() {
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onReportStarted(final ReportTypeData reportTypeData) {
        // Cleared on every report start, so a following report of another type or mode cannot
        // attach its sections to the earlier Z data.
        mDailyZreport = null;

        if ((reportTypeData.reportType == ReportsCommon.ReportType.ReportType_DailyFinancial)
            && (reportTypeData.reportMode == ReportsCommon.ReportMode.ReportMode_Z)) {
            mDailyZreport = new DailyZreport();
        }
    }

    @Override
    public void onReportDataPrinted(final ReportBaseData reportBaseData) {
        if (mDailyZreport == null) {
            return;
        }

        // mDailyZreport is not cleared after writing, so sections delivered later still land in
        // the same object, but they reach disk only if onReportDataPrinted fires again before the
        // next report start.
        mDailyZreport.report = reportBaseData;
        writeToFile(mDailyZreport);
    }

    @Override
    public void onReportTenderPrinted(final com.belvinia.ecroandroid.DataObjects.Tender tender, final TenderTotals tenderTotals) {
        if (mDailyZreport == null) {
            return;
        }

        Tender tenderElement = new Tender();
        tenderElement.tender = tender;
        tenderElement.tenderTotals = tenderTotals;

        // List sections grow by one element per callback, while single-value sections such as
        // netoSales are overwritten, so the last call wins.
        mDailyZreport.tender.add(tenderElement);
    }

    @Override
    public void onReportTaxPrinted(final com.belvinia.ecroandroid.DataObjects.Tax tax, final TaxTotals taxTotals) {
        if (mDailyZreport == null) {
            return;
        }

        Tax taxElement = new Tax();
        taxElement.tax = tax;
        taxElement.taxTotals = taxTotals;

        mDailyZreport.tax.add(taxElement);
    }

    @Override
    public void onReportNetoSalesPrinted(final AmountActivity netoSales) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.netoSales = netoSales;
    }

    @Override
    public void onReportPositiveSalesPrinted(final AmountActivity positiveSales) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.positiveSales = positiveSales;
    }

    @Override
    public void onReportNegativeSalesPrinted(final AmountActivity negativeSales) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.negativeSales = negativeSales;
    }

    @Override
    public void onReportNegativeTransactionsPrinted(final AmountActivity negativeTransactions) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.negativeTransactions = negativeTransactions;
    }

    @Override
    public void onDrawerOpenPrinted(final Activity drawerOpen) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.drawerOpen = drawerOpen;
    }

    @Override
    public void onInDrawerPrinted(InDrawerData inDrawerData) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.inDrawer.add(inDrawerData);
    }

    @Override
    public void onRefundsPrinted(final AmountActivity refunds) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.refunds = refunds;
    }

    @Override
    public void onCancelledTransactionsPrinted(final AmountActivity cancelledTransactions) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.cancelledTransactions = cancelledTransactions;
    }

    @Override
    public void onErrorCorrectionsPrinted(final AmountActivity errorCorrections) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.errorCorrect = errorCorrections;
    }

    @Override
    public void onPaidOutPrinted(final AmountActivity paidOut) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.paidOut = paidOut;
    }

    @Override
    public void onReceivedOnAccountPrinted(final AmountActivity receivedOnAccount) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.receivedOnAccount = receivedOnAccount;
    }

    @Override
    public void onGrandTotalsPrinted(final GrandTotals grandTotals) {
        if (mDailyZreport == null) {
            return;
        }
        mDailyZreport.grandTotals = grandTotals;
    }

    @Override
    public void onModifierPrinted(com.belvinia.ecroandroid.DataObjects.Modifier modifier, ModifierTotals modifierTotals) {
        if (mDailyZreport == null) {
            return;
        }

        Modifier modifierElement = new Modifier();
        modifierElement.modifier        = modifier;
        modifierElement.modifierTotals  = modifierTotals;

        mDailyZreport.modifier.add(modifierElement);
    }

    //@doc:a:cs=Helpers
    private void writeToFile(final DailyZreport dailyZreport) {
        Date currentTime = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII whatever the device locale. For report number 5 the
        // name becomes Report_<yyyy_MM_dd_HH_mm_ss>_5.json, so two writes of the same report
        // within one second share a file and the second write is appended.
        String strTime = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(currentTime);
        String fileName = "Report_" + strTime + "_"+ dailyZreport.report.reportNumber + ".json";

        // Date fields are written as dd.MM.yyyy HH:mm:ss, and HTML escaping is off, so characters
        // such as <, > and & appear literally instead of as unicode escapes; by Gson's default
        // null fields are left out, while the initialized lists always appear, as [] when empty.
        Gson gson = new GsonBuilder()
                .setDateFormat("dd.MM.yyyy HH:mm:ss")
                .disableHtmlEscaping()
                .create();

        String strAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String dirPath = strAbsolutePath + ECRO_REPORTS_PATH;

        // The file write sits between lockFolder and unlockFolder on the same path, and the
        // synchronized block keeps two writes from this instance from interleaving.
        SharedFolderAccessor.lockFolder(dirPath);
        synchronized (this) {
            write(gson.toJsonTree(dailyZreport).toString(), dirPath, fileName);
        }

        SharedFolderAccessor.unlockFolder(dirPath);
    }

    private void write(final String json, final String folderPath, final String fileName) {
        boolean isAppendMode = false;

        File dir = new File(folderPath);
        // Creates any missing parent directories; the result is not checked, so a failure only
        // surfaces as an exception when the stream is opened.
        dir.mkdirs();

        File file = new File(dir, fileName);
        // Records whether the file existed before this call; it is taken before createNewFile can
        // change the answer.
        boolean isFileNotEmpty = file.exists();

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter streamWriter = null;
        try
        {
            if(!file.exists())
            {

                file.createNewFile();
            }
            else
                isAppendMode = true;

            fileOutputStream = new FileOutputStream(file, isAppendMode);
            streamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");

            // A comma separates the new object from earlier content, so a repeated write to the
            // same name yields obj1,obj2 with no enclosing brackets; an empty json string adds
            // nothing.
            if(isAppendMode && isFileNotEmpty && !json.isEmpty())
                streamWriter.append(',');

            streamWriter.append(json);

            // The writer flush pushes buffered characters into the stream, and sync then asks the
            // OS to commit the file to storage so it survives a power loss.
            streamWriter.flush();
            fileOutputStream.flush();
            fileOutputStream.getFD().sync();

            Log.d(TAG, "Stored in '" + fileName+"'"+json);
        }
        catch (FileNotFoundException ex) {
            // Failures are printed and swallowed, so writeToFile and the report callbacks never
            // see an error.
            ex.printStackTrace();
        }
        catch (IOException exc) {
            exc.printStackTrace();
        } finally {
            // Each close is tried separately, so an exception from one still lets the other run.
            if (streamWriter != null) {
                try {
                    streamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //@doc:a:cs=Data Classes
    private class DailyZreport {
        /**
         * Gson turns each field name into a JSON key, so the file uses names such as report,
         * tender, netoSales and errorCorrect exactly as spelled here.
         */
        @Expose public ReportBaseData       report;

        @Expose public ArrayList<Tender>    tender                  = new ArrayList<>();
        @Expose public ArrayList<Tax>       tax                     = new ArrayList<>();
        @Expose public AmountActivity       netoSales;
        @Expose public AmountActivity       positiveSales;
        @Expose public AmountActivity       negativeSales;
        @Expose public AmountActivity       negativeTransactions;
        @Expose public Activity             drawerOpen;
        @Expose public ArrayList<InDrawerData> inDrawer = new ArrayList<>();
        @Expose public AmountActivity       refunds;
        @Expose public AmountActivity       cancelledTransactions;
        @Expose public AmountActivity       errorCorrect;
        @Expose public AmountActivity       paidOut;
        @Expose public AmountActivity       receivedOnAccount;
        @Expose public GrandTotals          grandTotals;
        @Expose public ArrayList<Modifier>  modifier                = new ArrayList<>();
    }

    /**
     * Pairs a tender with its totals, so each list entry serializes as {"tender": ...,
     * "tenderTotals": ...}; the name shadows the DataObjects Tender, which is why the callbacks
     * spell that type out in full.
     */
    private class Tender {
        @Expose public com.belvinia.ecroandroid.DataObjects.Tender   tender;
        @Expose public TenderTotals  tenderTotals;
    }

    /**
     * The same pairing as Tender, for a tax and its totals.
     */
    private class Tax {
        @Expose public com.belvinia.ecroandroid.DataObjects.Tax      tax;
        @Expose public TaxTotals     taxTotals;
    }

    private class Modifier {
        @Expose public com.belvinia.ecroandroid.DataObjects.Modifier modifier;
        @Expose public ModifierTotals modifierTotals;
    }
}
