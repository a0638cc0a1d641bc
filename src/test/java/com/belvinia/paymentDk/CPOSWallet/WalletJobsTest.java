package com.belvinia.paymentDk.CPOSWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClients.CPOSWallet.CPOSWalletClient;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.wallet.WalletServerStandIn;

/** The wallet's jobs through CPOSWalletClient and CPOSWalletService against the wallet web service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = WalletJobsTest.ShadowWalletClient.class)
public class WalletJobsTest {
    private static final String TAG = "04A1B2C3";

    /** What the client reports to the register engine through its native methods. */
    @Implements(CPOSWalletClient.class)
    public static class ShadowWalletClient {
        static final List<String> reported = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void ProcessMessage(String message) { reported.add("message:" + message); }

        @Implementation
        protected static void OperationCompleted(boolean isSuccess) { reported.add("completed:" + isSuccess); }
    }

    private Uri settings;
    private WalletServerStandIn server;
    private WalletServerStandIn.Card card;
    private CPOSWalletService service;
    private CPOSWalletClient client;

    @Before
    public void startClient() throws Exception {
        server = new WalletServerStandIn("pos", "secret");
        card = server.addCard(TAG, "Anna", "50.00");
        new File(Environment.getExternalStorageDirectory(), "ECRO").mkdirs();
        // The settings as the provider stores them.
        String authority = CPOSWalletProvider.class.getName();
        Robolectric.setupContentProvider(CPOSWalletProvider.class, authority);
        settings = Uri.parse("content://" + authority + "/Config");
        setting(R.string.Field_CPOSWallet_serviceUrl, server.url());
        setting(R.string.Field_CPOSWallet_userName, "pos");
        setting(R.string.Field_CPOSWallet_password, "secret");

        BoundServices.register(ECROService.class);
        service = BoundServices.register(CPOSWalletService.class);
        client = new CPOSWalletClient(Robolectric.buildActivity(Activity.class).setup().get());
        client.start();
        waitFor(() -> service.initialized && client.mECROClient.getService() != null);
    }

    private void setting(int name, String value) {
        ContentValues values = new ContentValues();
        values.put("Name", RuntimeEnvironment.getApplication().getString(name));
        values.put("Value", value);
        RuntimeEnvironment.getApplication().getContentResolver().insert(settings, values);
    }

    @After
    public void stop() {
        client.stop();
        server.stop();
        ShadowWalletClient.reported.clear();
        EcroEngine.clearInputEvents();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The cashier scans the customer's tag and confirms the customer the dialog shows. */
    private void scanAndConfirm() throws InterruptedException {
        client.nfcIdScanned(TAG);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(TAG, shadowOf(dialog).getTitle().toString());
        assertEquals("Anna\nCard " + TAG + ": 50.00", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.contains("IdOk," + TAG)));
    }

    @Test
    public void topupIsLoadedAndItsReversalTakesItBack() throws Exception {
        scanAndConfirm();
        client.topup(0, 1, 0, 2, 0, 20.0, TAG);
        waitFor(() -> ShadowWalletClient.reported.contains("completed:true"));
        assertEquals(new BigDecimal("70.00"), card.balance);

        ShadowWalletClient.reported.clear();
        client.topupReversal(0, 1, 0, 2, 0, 20.0, TAG);
        // The register gets its answer at once; the reversal is spooled and sent by the background
        // worker, here on its round after a settings update.
        waitFor(() -> ShadowWalletClient.reported.contains("completed:true"));
        File spool = new File(Environment.getExternalStorageDirectory(), "ECRO/TopupReversals");
        waitFor(() -> spool.list() != null && spool.list().length == 1 && !spool.list()[0].contains("current"));
        client.configurationUpdated();
        waitFor(() -> spool.list().length == 0);
        assertEquals(new BigDecimal("50.00"), card.balance);
    }

    @Test
    public void paymentIsAuthorizedOnTheScannedCard() throws Exception {
        scanAndConfirm();
        client.payment(0, 1, 0, 2, 0, 3, 12.5);
        waitFor(() -> ShadowWalletClient.reported.contains("completed:true"));
        assertEquals(new BigDecimal("37.50"), card.balance);
    }

    @Test
    public void paymentAboveTheBalanceIsDeclined() throws Exception {
        scanAndConfirm();
        client.payment(0, 1, 0, 2, 0, 3, 80.0);
        waitFor(() -> ShadowWalletClient.reported.contains("message:Insufficient funds"));
        assertFalse(ShadowWalletClient.reported.contains("completed:true"));
        assertEquals(new BigDecimal("50.00"), card.balance);
    }

    @Test
    public void paymentTheServiceRefusesIsSpooledAndSentLater() throws Exception {
        setting(R.string.Field_CPOSWallet_password, "wrong");
        client.configurationUpdated();
        waitFor(() -> service.initialized);
        client.nfcIdScanned(TAG);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        client.payment(0, 1, 0, 2, 0, 3, 12.5);
        // Completed for the register, kept in the spool for the background worker.
        waitFor(() -> ShadowWalletClient.reported.contains("completed:true"));
        File spool = new File(Environment.getExternalStorageDirectory(), "ECRO/OfflinePayments");
        assertEquals(1, spool.list().length);
        assertEquals(new BigDecimal("50.00"), card.balance);

        setting(R.string.Field_CPOSWallet_password, "secret");
        client.configurationUpdated();
        waitFor(() -> spool.list().length == 0);
        assertEquals(new BigDecimal("37.50"), card.balance);
    }

    @Test
    public void paymentOnAWalletWithNoCardForTheTagIsRefused() throws Exception {
        card.type = "Voucher";
        client.nfcIdScanned(TAG);
        waitFor(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.contains("IdError")));
        // The register's message text comes from the program's application context.
        ReflectionHelpers.setStaticField(MiniPosApplication.class, "mContext", new WeakReference<Context>(RuntimeEnvironment.getApplication()));
        try {
            client.payment(0, 1, 0, 2, 0, 3, 12.5);
            waitFor(() -> ShadowWalletClient.reported.contains("message:Customer not found"));
        } finally {
            ReflectionHelpers.setStaticField(MiniPosApplication.class, "mContext", new WeakReference<Context>(null));
        }
        assertEquals(new BigDecimal("50.00"), card.balance);
    }

    @Test
    public void unknownTagIsReportedToTheEngine() throws Exception {
        client.nfcIdScanned("FFFF0000");
        waitFor(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.contains("IdError")));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
