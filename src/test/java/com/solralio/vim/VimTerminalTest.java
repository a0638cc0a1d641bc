package com.solralio.vim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solralio.standin.EpasTerminalStandIn;
import com.solralio.vim.api.Vim;
import com.solralio.vim.api.VimApi;
import com.solralio.vim.api.VimFactory;
import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.EcrCapabilitiesType;
import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.LanguageType;
import com.solralio.vim.api.common.ReconciliationType;
import com.solralio.vim.api.common.ServiceIdentificationType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionStatusType;
import com.solralio.vim.api.configuration.VimConfig;
import com.solralio.vim.api.configuration.VimConfigException;
import com.solralio.vim.api.configuration.VimLogLevel;
import com.solralio.vim.api.device_requests.display.DisplayRequestData;
import com.solralio.vim.api.device_requests.input.ConfirmType;
import com.solralio.vim.api.device_requests.input.InputReceiver;
import com.solralio.vim.api.device_requests.input.InputRequestData;
import com.solralio.vim.api.device_requests.print.PrintReceiver;
import com.solralio.vim.api.device_requests.print.PrintRequestData;
import com.solralio.vim.api.events.TerminalReadyEvent;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.api.listeners.VimListener;
import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.api.results.AdminResult;
import com.solralio.vim.api.results.LoginResult;
import com.solralio.vim.api.results.ReconciliationResult;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;
import com.solralio.vim.api.results.TransactionStatusResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** VIM against the terminal stand-in on loopback, the way verifonepayment's VIM protocol drives it. */
@RunWith(RobolectricTestRunner.class)
public class VimTerminalTest {
    private static final String ECR = "ECR1";
    private static final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private static EpasTerminalStandIn terminal;
    private static VimApi api;
    private static Vim vim;
    private static int port;

    /** Every callback of the listener interfaces lands in the queue; input is confirmed and print succeeds. */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(events, args);
            for (Object a : args) {
                if (a instanceof InputReceiver) ((InputReceiver) a).inputConfirmation(ConfirmType.Yes);
                if (a instanceof PrintReceiver) ((PrintReceiver) a).printSuccess();
            }
            events.add(args[0]);
            return null;
        });
    }

    private static <T> T next(Class<T> type) throws InterruptedException {
        while (true) {
            Object o = events.poll(20, TimeUnit.SECONDS);
            if (o == null) throw new AssertionError("no " + type.getSimpleName());
            if (type.isInstance(o)) return type.cast(o);
        }
    }

    /** One VIM and one terminal for the class: VIM's context and logging are process-wide. */
    @Before
    public void connect() throws Exception {
        if (api != null) return;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        VimConfig config = new VimConfig.Builder().logLocation(Files.createTempDirectory("vim").toString())
                .logLevel(VimLogLevel.DEBUG).defaultCurrency(CurrencyType.EUR).defaultEcrLanguage(LanguageType.English)
                .terminalListeningPort(port).build();
        vim = VimFactory.createVim(config);
        vim.setTerminalConnectListener(event -> event.acceptTerminal());
        vim.addVimListener(listener(VimListener.class));
        vim.initialise();
        attachTerminal();
    }

    /** The terminal connects to VIM's port; the ECR logs in on it. */
    private static void attachTerminal() throws Exception {
        terminal = new EpasTerminalStandIn("T-275", "127.0.0.1", port);
        api = next(TerminalReadyEvent.class).getTerminal().getVimApi(listener(VimApiListener.class));
        api.login(new LoginParameters.Builder().ecrId(ECR).softwareName("miniPOS").softwareManufacturer("CHD")
                .softwareVersion("1").ecrSerial("S1").ecrLanguage(LanguageType.English)
                .addEcrCapability(EcrCapabilitiesType.CashierInput).addEcrCapability(EcrCapabilitiesType.PrinterReceipt)
                .ecrPrinterLineLength(32).build(), listener(LoginResultListener.class));
        assertEquals("T-275", next(LoginResult.class).getTerminalSerialNumber());
    }

    @AfterClass
    public static void disconnect() throws Exception {
        if (terminal != null) terminal.close();
        if (vim != null) vim.unInitialise();
    }

    private static TransactionResult purchase(String amount) throws InterruptedException {
        api.startTransaction(new TransactionParameters.PurchaseBuilder().ecrId(ECR)
                .ecrTransactionId(new TransactionId("7", new Date())).amount(new BigDecimal(amount)).build(),
                listener(TransactionResultListener.class));
        next(InputRequestData.class);
        next(DisplayRequestData.class);
        next(PrintRequestData.class);
        return next(TransactionResult.class);
    }

    @Test
    public void purchaseRefundReversalReconciliationAndReports() throws Exception {
        TransactionResult sale = purchase("12.50");
        assertEquals(0, new BigDecimal("12.50").compareTo(sale.getAuthorizedAmount()));

        api.startTransaction(new TransactionParameters.RefundBuilder().ecrId(ECR)
                .ecrTransactionId(new TransactionId("8", new Date())).amount(new BigDecimal("2.00")).build(),
                listener(TransactionResultListener.class));
        assertEquals(0, new BigDecimal("2.00").compareTo(next(TransactionResult.class).getAuthorizedAmount()));

        purchase("5.00");
        api.transactionStatus(new TransactionStatusParameters.Builder().ecrId(ECR)
                .transactionStatusType(TransactionStatusType.Payment).build(), listener(TransactionStatusResultListener.class));
        TransactionResult last = next(TransactionStatusResult.class).getTransactionResult();
        api.startTransaction(new TransactionParameters.ReversalBuilder().ecrId(ECR).terminalId(last.getTerminalId())
                .terminalTransactionId(last.getTerminalTransactionId()).amount(last.getAuthorizedAmount()).build(),
                listener(TransactionResultListener.class));
        assertEquals(0, new BigDecimal("5.00").compareTo(next(TransactionResult.class).getAuthorizedAmount()));

        api.startAdmin(new AdminParameters.Builder().ecrId(ECR).serviceIdentification(ServiceIdentificationType.PrintXReport)
                .build(), listener(AdminResultListener.class));
        assertTrue(next(PrintRequestData.class).getContent().getText().getPlainText().contains("COUNT 2"));
        next(AdminResult.class);

        api.startReconciliation(new ReconciliationParameters.Builder().ecrId(ECR)
                .reconciliationType(ReconciliationType.AcquirerReconciliation).build(), listener(ReconciliationResultListener.class));
        ReconciliationResult totals = next(ReconciliationResult.class);
        assertEquals(ReconciliationType.AcquirerReconciliation, totals.getReconciliationType());
        assertEquals(1, totals.getTransactionTotals().get(0).getPaymentTotals().get(0).getTransactionCount());

        api.startAdmin(new AdminParameters.Builder().ecrId(ECR).serviceIdentification(ServiceIdentificationType.PrintZReport)
                .build(), listener(AdminResultListener.class));
        assertTrue(next(PrintRequestData.class).getContent().getText().getPlainText().startsWith("Z REPORT\nCOUNT 0"));
        next(AdminResult.class);
    }

    @Test
    public void abortAndUnknownReversalFail() throws Exception {
        terminal.cardWaitMillis = 10_000;
        api.startTransaction(new TransactionParameters.PurchaseBuilder().ecrId(ECR)
                .ecrTransactionId(new TransactionId("9", new Date())).amount(new BigDecimal("3.00")).build(),
                listener(TransactionResultListener.class));
        next(DisplayRequestData.class);
        api.abort(new AbortParameters.Builder().ecrId(ECR).build());
        assertEquals(FailureErrorType.Aborted, next(TransactionFailureResult.class).getError());
        terminal.cardWaitMillis = 100;

        api.startTransaction(new TransactionParameters.ReversalBuilder().ecrId(ECR).terminalId("T-275")
                .terminalTransactionId(new TransactionId("999", new Date())).amount(BigDecimal.ONE).build(),
                listener(TransactionResultListener.class));
        assertEquals(FailureErrorType.NotFound, next(TransactionFailureResult.class).getError());
    }

    @Test
    public void theTerminalConnectsAgainAfterVimIsInitialisedAgain() throws Exception {
        terminal.close();
        vim.unInitialise();
        vim.initialise();
        // VIM binds its port on its own thread.
        for (int tries = 1; ; tries++) {
            try {
                attachTerminal();
                return;
            } catch (ConnectException e) {
                if (tries == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Test(expected = VimConfigException.class)
    public void configRejectsPortOutOfRange() throws Exception {
        new VimConfig.Builder().logLocation("x").logLevel(VimLogLevel.DEBUG).terminalListeningPort(70000).build();
    }
}
