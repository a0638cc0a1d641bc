package com.belvinia.ecroandroid.BizLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector.Status;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector.TrnSigner;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.SAF_T_ReportGenerator;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAF_T_KeyExporter;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageConstants.FilePrefix;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageWriter;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalReportEventData;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;

/** Job 5: a fiscal report leaves the SAF-T audit file in the folder the PTMS sender reads; the signing key export. */
@RunWith(RobolectricTestRunner.class)
public class SafTReportTest {

    @Test
    public void fiscalReportStoresTheAuditFileForThePtmsSender() throws Exception {
        BizLogicMonitorServiceClient monitor = new BizLogicMonitorServiceClient(ApplicationProvider.getApplicationContext());
        FiscalReportEventData report = new FiscalReportEventData();
        report.companyIdent = "987654321";
        report.companyName = "Shop";
        report.machineNumber = "1";
        report.startDate = new Date(System.currentTimeMillis() - 86_400_000L);
        report.endDate = new Date();

        new SAF_T_ReportGenerator().onFiscalReport(report);

        File[] reports = new File(Environment.getExternalStorageDirectory(), "miniPOS/SAF_T_STORAGE/SAF_T/Reports").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().startsWith("SAF-T Cash Register_987654321_"));
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("Shop"));
    }

    @Test
    public void aLineWithoutItsTransactionLeavesTheOtherLinesOfTheDayInTheAuditFile() throws Exception {
        BizLogicMonitorServiceClient monitor = new BizLogicMonitorServiceClient(ApplicationProvider.getApplicationContext());
        Date day = new Date();
        // Line 4's transaction is not stored; it sorts before the lines of transactions 5 and 7.
        for (int nr : new int[]{4, 5, 7}) {
            CtLine line = new CtLine();
            line.nr = nr;
            line.lineType = "LineOf" + nr;
            XMLinJsonStorageWriter.appendFile(FilePrefix.TRANSACTIONS_LINES, day, line);
        }
        for (int nr : new int[]{5, 7}) {
            CashTransaction transaction = new CashTransaction();
            transaction.nr = nr;
            XMLinJsonStorageWriter.appendFile(FilePrefix.CASH_TRANSACTIONS, day, transaction);
        }
        FiscalReportEventData report = new FiscalReportEventData();
        report.companyIdent = "1";
        report.startDate = day;
        report.endDate = new Date(day.getTime() + 1000);

        new SAF_T_ReportGenerator().onFiscalReport(report);

        File[] reports = new File(Environment.getExternalStorageDirectory(), "miniPOS/SAF_T_STORAGE/SAF_T/Reports").listFiles();
        String xml = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(xml.contains("LineOf5"));
        assertTrue(xml.contains("LineOf7"));
    }

    @Test
    public void keyExportedByTheEngineWithoutAUsbDriveIsReportedAsFailed() {
        Context context = ApplicationProvider.getApplicationContext();
        BizLogicMonitorServiceClient monitor = new BizLogicMonitorServiceClient(context);
        new SAF_T_KeyExporter();

        monitor.onBizLogicEvent(new BizLogicEvent(BizLogicEvent.BIZNESS_LOGIC_EVENT_REPORTER, "FiscalMemoryKeyExport",
                "{\"signingKey\":\"K1\",\"signingKeyVersion\":1,\"ecrSerialNumber\":\"SN1\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // The key goes to the USB drive's folder; this machine has none.
        assertEquals(context.getString(R.string.saf_t_key_export_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transactionsThatDifferInTheirAmountGetDifferentSignatures() throws Exception {
        String[] signatures = new String[2];
        String[] amounts = {"10.00", "20.00"};
        for (int i = 0; i < 2; i++) {
            // Each transaction starts a new chain under the same key.
            Status status = new Status();
            status.setOrUpdateSigningKeyData(TrnSigner.getKey("K1"));
            Status.set(status);
            CashTransaction transaction = new CashTransaction();
            transaction.nr = 1;
            transaction.transAmntIn = new BigDecimal(amounts[i]);
            TrnSigner.sign(transaction);
            signatures[i] = transaction.signature;
        }
        assertNotEquals(signatures[0], signatures[1]);
    }
}
