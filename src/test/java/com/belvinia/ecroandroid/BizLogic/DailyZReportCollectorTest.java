package com.belvinia.ecroandroid.BizLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.BizLogic.Reports.ReportsCommon;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportBaseData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportTypeData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Job 4: the daily Z report is collected into the folder the cloud report sender reads; X reports are not. */
@RunWith(RobolectricTestRunner.class)
public class DailyZReportCollectorTest {

    private static ReportTypeData report(final ReportsCommon.ReportMode mode) {
        ReportTypeData type = new ReportTypeData();
        type.reportType = ReportsCommon.ReportType.ReportType_DailyFinancial;
        type.reportMode = mode;
        return type;
    }

    @Test
    public void dailyZReportIsWrittenForTheReportSender() throws Exception {
        BizLogicMonitorServiceClient monitor = new BizLogicMonitorServiceClient(ApplicationProvider.getApplicationContext());
        DailyZReportCollector collector = new DailyZReportCollector();
        File folder = new File(Environment.getExternalStorageDirectory(), "ECRO/Reports");

        collector.onReportStarted(report(ReportsCommon.ReportMode.ReportMode_X));
        collector.onReportDataPrinted(new ReportBaseData());
        assertFalse(folder.exists());

        collector.onReportStarted(report(ReportsCommon.ReportMode.ReportMode_Z));
        ReportBaseData data = new ReportBaseData();
        data.reportNumber = 15;
        collector.onReportDataPrinted(data);

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertEquals(15, new JSONObject(new String(Files.readAllBytes(files[0].toPath())))
                .getJSONObject("report").getInt("reportNumber"));
    }
}
