package com.solralio.payment_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.solralio.standin.PaymentAppStandIn;
import com.solralio.utilities.BaseParcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaymentSdkTest {
    private final LinkedBlockingQueue<Status> events = new LinkedBlockingQueue<>();
    private final CommerceListenerAdapter listener = new CommerceListenerAdapter() {
        @Override public void handleStatus(Status s) { events.add(s); }
        @Override public void handleTransactionEvent(TransactionEvent e) { events.add(e); }
        @Override public void handlePaymentCompletedEvent(PaymentCompletedEvent e) { events.add(e); }
        @Override public void handleReconciliationEvent(ReconciliationEvent e) { events.add(e); }
        @Override public void handleTransactionQueryEvent(TransactionQueryEvent e) { events.add(e); }
    };
    private PaymentAppStandIn app;
    private PaymentSdk sdk;
    private final HashMap<String, String> params = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = new PaymentAppStandIn(0);
        sdk = PaymentSdk.create(ApplicationProvider.getApplicationContext());
        params.put("DEVICE_CONNECTION_TYPE_KEY", "tcpip");
        params.put("DEVICE_ADDRESS_KEY", "127.0.0.1");
        params.put("DEVICE_PORT_KEY", String.valueOf(app.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        sdk.tearDown();
        app.close();
    }

    private <T extends Status> T next(Class<T> type) throws InterruptedException {
        while (true) {
            Status s = events.poll(5, TimeUnit.SECONDS);
            if (s == null) throw new AssertionError("no " + type.getSimpleName());
            if (type.isInstance(s)) return type.cast(s);
        }
    }

    private Payment pay(TransactionType type, double amount, double cashback) throws InterruptedException {
        Payment p = Payment.create();
        p.getRequestedAmounts().setTotal(new Decimal(amount + cashback));
        p.getRequestedAmounts().setCashback(new Decimal(cashback));
        p.setTransactionType(type);
        p.setTotalsGroupId("4");
        sdk.getTransactionManager().startPayment(p);
        return next(PaymentCompletedEvent.class).getPayment();
    }

    @Test
    public void connectLoginSaleRefundVoidAndDayClose() throws Exception {
        assertEquals(0, sdk.initializeFromValues(listener, params).getStatus());
        assertEquals("275-000-001", sdk.getDeviceInformation().getSerialNumber());
        TransactionManager tm = sdk.getTransactionManager();
        tm.loginWithCredentials(LoginCredentials.createWith2("miniPOS", null, null, null));
        next(TransactionEvent.class);
        assertEquals(TransactionManagerState.LOGGED_IN, tm.getState());
        tm.startSession2(Transaction.create());
        next(TransactionEvent.class);
        assertEquals(TransactionManagerState.SESSION_OPEN, tm.getState());

        Payment sale = pay(TransactionType.PAYMENT, 10.00, 2.00);
        assertEquals(AuthorizationResult.AUTHORIZED, sale.getAuthResult());
        assertEquals("12.0", sale.getPaymentAmount().toBigDecimal().toPlainString());
        assertTrue(sale.getReceipts().get(ReceiptType.CUSTOMER).getAsPlainText().contains("12.0"));
        assertEquals(AuthorizationResult.REFUNDED, pay(TransactionType.REFUND, 3.5, 0).getAuthResult());

        Payment v = Payment.create();
        v.setAppSpecificData(sale.getAppSpecificData());
        tm.processVoid(v);
        assertEquals(AuthorizationResult.VOIDED, next(PaymentCompletedEvent.class).getPayment().getAuthResult());
        tm.processVoid(v);
        assertEquals(AuthorizationResult.VOID_DECLINED, next(PaymentCompletedEvent.class).getPayment().getAuthResult());

        ReportManager reports = tm.getReportManager();
        assertTrue(reports.isCapable("GET_GROUP_TOTALS_CAPABILITY"));
        reports.getTotalsForGroup("4");
        ReconciliationEvent totals = next(ReconciliationEvent.class);
        assertEquals("GroupTotalsEvent", totals.getType());
        assertTrue(totals.getReport().getAsPlainText().contains("COUNT 1\nSALES 0\nREFUNDS 3.5"));
        reports.closePeriodAndReconcile(null);
        assertEquals("ReconciliationEvent", next(ReconciliationEvent.class).getType());
    }

    @Test
    public void abortCancelsTheWaitingPayment() throws Exception {
        app.cardWaitMillis = 10_000;
        sdk.initializeFromValues(listener, params);
        TransactionManager tm = sdk.getTransactionManager();
        tm.loginWithCredentials(LoginCredentials.createWith2("miniPOS", null, null, null));
        tm.startSession2(Transaction.create());
        Payment p = Payment.create();
        p.getRequestedAmounts().setTotal(new Decimal(5.0));
        tm.startPayment(p);
        tm.abort();
        assertEquals(AuthorizationResult.USER_CANCELLED, next(PaymentCompletedEvent.class).getPayment().getAuthResult());
    }

    @Test
    public void noPaymentAppAndLostLinkAreReported() throws Exception {
        params.put("DEVICE_PORT_KEY", "1");
        assertEquals(-30, sdk.initializeFromValues(listener, params).getStatus());
        assertEquals(TransactionManagerState.UNKNOWN, sdk.getTransactionManager().getState());
        params.put("DEVICE_PORT_KEY", String.valueOf(app.getPort()));
        sdk.initializeFromValues(listener, params);
        sdk.getTransactionManager().loginWithCredentials(LoginCredentials.createWith2("", null, null, null));
        assertEquals(-1, next(TransactionEvent.class).getStatus());
        app.close();
        TransactionEvent lost = next(TransactionEvent.class);
        assertEquals(-5, lost.getStatus());
        assertEquals(TransactionManagerState.UNKNOWN, sdk.getTransactionManager().getState());
    }

    @Test
    public void eventsGoOnAfterAStateTheSdkDoesNotKnow() throws Exception {
        try (ServerSocket newerApp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                try (Socket s = newerApp.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                    in.readLine();
                    out.println("{\"serialNumber\":\"1\",\"state\":\"NOT_LOGGED_IN\"}");
                    out.println("{\"event\":\"Transaction\",\"type\":\"LOGIN_PENDING\",\"state\":\"LOGIN_IN_PROGRESS\"}");
                    out.println("{\"event\":\"Transaction\",\"type\":\"LOGIN_COMPLETED\",\"state\":\"LOGGED_IN\"}");
                    in.readLine();
                } catch (Exception ignored) {
                }
            });
            t.setDaemon(true);
            t.start();
            params.put("DEVICE_PORT_KEY", String.valueOf(newerApp.getLocalPort()));
            assertEquals(0, sdk.initializeFromValues(listener, params).getStatus());
            assertEquals("LOGIN_PENDING", next(TransactionEvent.class).getType());
            assertEquals("LOGIN_COMPLETED", next(TransactionEvent.class).getType());
            assertEquals(TransactionManagerState.LOGGED_IN, sdk.getTransactionManager().getState());
        }
    }

    /** A parcel with its own typed creator. */
    public static class Item extends BaseParcel {
        public static final ParcelCreator<Item> CREATOR = new ParcelCreator<>(Item.class);
        final String mText;

        Item(String text) {
            mText = text;
        }

        public Item(Parcel in, int parcelVersion) {
            super(in, parcelVersion);
            mText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(mText);
        }
    }

    @Test
    public void typedArrayOfParcelsReadsBack() {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(new Item[]{new Item("a"), new Item("b")}, 0);
        parcel.setDataPosition(0);
        Item[] items = parcel.createTypedArray(Item.CREATOR);
        parcel.recycle();
        assertEquals("b", items[1].mText);
    }

    /** A parcel that carries a transaction type by name. */
    public static class Typed extends BaseParcel {
        public static final ParcelCreator<Typed> CREATOR = new ParcelCreator<>(Typed.class);
        final TransactionType mType;

        public Typed(Parcel in, int parcelVersion) {
            super(in, parcelVersion);
            mType = TransactionType.valueOf(in.readString());
        }
    }

    @Test
    public void parcelOfATypeThisSideDoesNotKnowReadsAsNull() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(Typed.class.getName() + ":2");
        parcel.writeString("PRE_AUTH");
        parcel.setDataPosition(0);
        assertNull(Typed.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
