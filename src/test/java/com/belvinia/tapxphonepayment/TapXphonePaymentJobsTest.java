package com.belvinia.tapxphonepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.belvinia.ecroandroid.Services.ServiceClients.TapXphoneClient;
import com.belvinia.ecroandroid.app.AppStarter;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.TapXphoneTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.ecroandroid.ui.grid.GridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CHD-7A from the program's start, with its TapXphone setting stored in the peripherals screen: the
 * engine's jobs through TapXphoneClient, TapXphonePaymentService and the device's TapXphone app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapXphonePaymentJobsTest.ShadowTapXphoneClient.class)
public class TapXphonePaymentJobsTest {

    /** Where the engine hears the client's results (its native callbacks). */
    @Implements(TapXphoneClient.class)
    public static class ShadowTapXphoneClient {
        static final List<String> engine = new CopyOnWriteArrayList<>();
        static final List<String> printed = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void OperationCompleted(boolean success, String referenceId) {
            engine.add((success ? "success:" : "failed:") + referenceId);
        }

        @Implementation
        protected static void DisplayMessage(String text) {
            engine.add("display:" + text);
        }

        @Implementation
        protected static void PrintMessage(String text) {
            printed.add(text);
        }
    }

    private TapXphoneClient client;

    /**
     * Starts the program on a CHD-7A whose TapXphone setting the peripherals screen stored; returns
     * once the device's TapXphone app has linked the terminal, which the program shows.
     */
    public static GridActivity startLinked() throws Exception {
        GridActivity grid = start(DeviceSpecificsHelper.DeviceSpecifics.MODEL_CHD7A);
        AppStarter.until(() -> ShadowToast.showedToast("TapXPhone terminal setup completed."));
        return grid;
    }

    private static GridActivity start(String model) throws Exception {
        EcroEngine.addDevice(TapXphoneTerminalPortConfig.TAPXPHONE_DEVICE_NAME, "DEVICE_TERMINAL_INTERNAL");
        DeviceConfig setting = new DeviceConfig();
        setting.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        setting.comConfig = new TapXphoneTerminalPortConfig("shop@example.com", "merchant_email", "", "");
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptor(
                DeviceDescriptorEcro.Type.DEVICE_TERMINAL_INTERNAL, TapXphoneTerminalPortConfig.TAPXPHONE_DEVICE_NAME), setting);
        ((PER_Model) ModelLoader.getInstance().getModel(PER_Model.class)).setDeviceConfigs(changes);
        return AppStarter.startToSalesScreen(model);
    }

    @Before
    public void start() throws Exception {
        ShadowTapXphoneClient.engine.clear();
        ShadowTapXphoneClient.printed.clear();
        start(DeviceSpecificsHelper.DeviceSpecifics.MODEL_CHD7A);
        client = (TapXphoneClient) TapXphoneClient.getInstance();
    }

    @After
    public void stop() {
        AppStarter.stop();
        EcroEngine.clearDevices();
    }


    /** What the engine hears of a job, up to its success or failure; cleared for the next job. */
    private static String outcome() throws InterruptedException {
        AppStarter.until(() -> ShadowTapXphoneClient.engine.stream().anyMatch(e -> e.startsWith("success:") || e.startsWith("failed:")));
        String heard = String.join(" ", ShadowTapXphoneClient.engine);
        ShadowTapXphoneClient.engine.clear();
        return heard;
    }

    /** A failure as the engine hears it: the message shown, then the failure. */
    private static String failed(int message) {
        return "display:" + RuntimeEnvironment.getApplication().getString(message) + " failed:";
    }

    @Test
    public void purchasesAreApprovedAndPrintedAndNoneOrOverTheCardLimitRefused() throws Exception {
        client.purchase(12.34); // as the app links the device
        assertEquals("success:RRN1", outcome());
        assertEquals(2, ShadowTapXphoneClient.printed.size());
        assertTrue(ShadowTapXphoneClient.printed.get(0), ShadowTapXphoneClient.printed.get(0).contains("RRN: RRN1"));
        client.purchase(7.89);
        assertEquals("success:RRN2", outcome());
        client.purchase(0.00);
        assertEquals(failed(R.string.Message_Invalid_Amount), outcome());
        client.purchase(600.00);
        assertEquals(failed(R.string.Message_Transaction_Declined_By_Server), outcome());
    }

    @Test
    public void refundIsApprovedAndAReversalVoidsTheLastSaleOnlyOnce() throws Exception {
        AppStarter.until(() -> ShadowToast.showedToast("TapXPhone terminal setup completed."));
        client.refund(3.00);
        assertEquals("success:RRN1", outcome());
        client.purchase(5.00);
        assertEquals("success:RRN2", outcome());
        client.reversal(5.00);
        assertEquals("success:RRN3", outcome());
        client.reversal(5.00);
        assertEquals("display:Transaction not found failed:", outcome());
    }

    @Test
    public void dayCloseRunsAndReportsAreRefused() throws Exception {
        AppStarter.until(() -> ShadowToast.showedToast("TapXPhone terminal setup completed."));
        client.administration(48);
        assertEquals("success:null", outcome());
        client.administration(50);
        assertEquals(failed(R.string.Message_Eft_Report_Not_Implemented), outcome());
    }
}
