// Stand-in for a payment terminal that connects in to the ECR's VIM listener over TCP: TIP
// identification (frame payload prefixed with int 1), then EPAS JSON messages in 4-byte big-endian
// length frames, empty frames as keep-alive. It keeps a login state and a journal of transactions,
// asks the cashier to confirm each amount (input), shows a display message and prints a merchant
// copy on the ECR (print), waits a card-presentation delay that an abort cancels, refunds,
// reverses journal entries, reports the last transaction, reconciles totals and prints X/Z reports.
package com.solralio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.MessageEnvelope;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.InfoQualify;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageClass;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TerminalEnvironment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputFormat;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputText;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.CardData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.EntryMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.display.DisplayRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputCommand;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.DocumentQualifier;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.ResponseMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.admin.AdminResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.ErrorCondition;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.GlobalStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.LoginResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POISoftware;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POIStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POISystemData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POITerminalData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.logout.LogoutResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.AmountsResp;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentAcquirerData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentReceipt;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.PaymentTotals;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.ReconciliationResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.TransactionTotals;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.TransactionType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal._vf_ReversalAcquirerData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status.RepeatedMessageResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status.RepeatedResponseMessageBody;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status.TransactionStatusResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EpasTerminalStandIn implements AutoCloseable {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create();
    private final String serial;
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService keepAlive = Executors.newSingleThreadScheduledExecutor();
    private final BlockingQueue<SaleToPOIResponse> deviceResponses = new LinkedBlockingQueue<>();
    private final List<SaleToPOIResponse> journal = new ArrayList<>();
    private final List<String> reversed = new ArrayList<>();
    public volatile boolean loggedIn;
    private volatile boolean aborted;
    private int nextTransaction = 1;
    private int nextDevice = 1;
    public volatile long cardWaitMillis = 100;
    public volatile boolean identified;

    public EpasTerminalStandIn(String serial, String host, int port) throws IOException {
        this.serial = serial;
        socket = new Socket(host, port);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        String tip = "{\"POIIdentificationRequest\":{\"Protocol\":{\"Name\":\"EPAS\",\"Version\":\"2.0\"},"
                + "\"POITerminal\":{\"POISerialNumber\":\"" + serial + "\"}}}";
        byte[] json = tip.getBytes(StandardCharsets.UTF_8);
        writeFrame(ByteBuffer.allocate(4 + json.length).putInt(1).put(json).array());
        Thread reader = new Thread(this::readLoop, "terminal-" + serial);
        reader.setDaemon(true);
        reader.start();
        keepAlive.scheduleAtFixedRate(() -> writeFrame(new byte[0]), 4, 4, TimeUnit.SECONDS);
    }

    private synchronized void writeFrame(byte[] payload) {
        try {
            out.write(ByteBuffer.allocate(4 + payload.length).putInt(payload.length).put(payload).array());
            out.flush();
        } catch (IOException ignored) {
        }
    }

    private void send(MessageEnvelope envelope) {
        writeFrame(GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void readLoop() {
        try {
            while (true) {
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (payload.length == 0) continue;
                if (!identified) {
                    identified = new String(payload, 4, payload.length - 4, StandardCharsets.UTF_8).contains("Success");
                    continue;
                }
                MessageEnvelope envelope = GSON.fromJson(new String(payload, StandardCharsets.UTF_8), MessageEnvelope.class);
                if (envelope.isResponse()) {
                    deviceResponses.add(envelope.getResponse());
                } else if (envelope.getRequest().AbortRequest != null) {
                    aborted = true;
                } else {
                    SaleToPOIRequest request = envelope.getRequest();
                    worker.execute(() -> handle(request));
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** The acquirer's id of a transaction: the terminal's id behind the acquirer's prefix. */
    private static TransactionIdentificationType acquirerId(String id) {
        TransactionIdentificationType t = new TransactionIdentificationType();
        t.TransactionID = "ACQ" + id;
        t.TimeStamp = new Date();
        return t;
    }

    private static Response result(boolean ok, ErrorCondition error, String reason) {
        Response r = new Response();
        r.Result = ok ? Result.Success : Result.Failure;
        r.ErrorCondition = ok ? null : error;
        r.AdditionalResponse = reason;
        return r;
    }

    private SaleToPOIResponse reply(SaleToPOIRequest request) {
        SaleToPOIResponse response = new SaleToPOIResponse();
        MessageHeader h = new MessageHeader();
        MessageHeader q = request.MessageHeader;
        h.MessageClass = q.MessageClass;
        h.MessageCategory = q.MessageCategory;
        h.MessageType = MessageType.Response;
        h.ServiceID = q.ServiceID;
        h.SaleID = q.SaleID;
        h.POIID = serial;
        response.MessageHeader = h;
        return response;
    }

    private void handle(SaleToPOIRequest request) {
        SaleToPOIResponse response = reply(request);
        switch (request.MessageHeader.MessageCategory) {
            case Login:
                loggedIn = true;
                response.LoginResponse = new LoginResponse();
                response.LoginResponse.Response = result(true, null, null);
                POISystemData data = new POISystemData();
                data.DateTime = new Date();
                data.POISoftware = new POISoftware();
                data.POISoftware.ManufacturerID = "stand-in";
                data.POISoftware.ApplicationName = "terminal stand-in";
                data.POISoftware.SoftwareVersion = "1.0";
                data.POIStatus = new POIStatus();
                data.POIStatus.GlobalStatus = GlobalStatus.OK;
                data.POITerminalData = new POITerminalData();
                data.POITerminalData.TerminalEnvironment = TerminalEnvironment.Attended;
                data.POITerminalData.POISerialNumber = serial;
                response.LoginResponse.POISystemData = data;
                break;
            case Logout:
                loggedIn = false;
                response.LogoutResponse = new LogoutResponse();
                response.LogoutResponse.Response = result(true, null, null);
                break;
            case Payment:
                response.PaymentResponse = pay(request);
                break;
            case Reversal:
                response.ReversalResponse = reverse(request);
                break;
            case TransactionStatus:
                response.TransactionStatusResponse = status();
                break;
            case Reconciliation:
                response.ReconciliationResponse = reconcile(request);
                break;
            case Admin:
                String service = request.AdminRequest.ServiceIdentification;
                boolean known = "PrintXReport".equals(service) || "PrintZReport".equals(service);
                boolean printed = known && print(request, DocumentQualifier.Document, (service.equals("PrintZReport") ? "Z" : "X")
                        + " REPORT\n" + totalsText());
                if (printed && service.equals("PrintZReport")) journal.clear();
                response.AdminResponse = new AdminResponse();
                response.AdminResponse.Response = result(printed, known ? ErrorCondition.Aborted : ErrorCondition.NotAllowed, service);
                break;
            default:
                return;
        }
        send(new MessageEnvelope(response));
    }

    private PaymentResponse pay(SaleToPOIRequest request) {
        PaymentResponse response = new PaymentResponse();
        response.SaleData = request.PaymentRequest.SaleData;
        BigDecimal amount = request.PaymentRequest.PaymentTransaction.AmountsReq.RequestedAmount;
        boolean refund = request.PaymentRequest.PaymentData != null && request.PaymentRequest.PaymentData.PaymentType == PaymentType.Refund;
        if (!loggedIn) {
            response.Response = result(false, ErrorCondition.LoggedOut, "Not logged in");
            return response;
        }
        aborted = false;
        if (!confirm(request, (refund ? "Refund " : "Pay ") + amount + "?")) {
            response.Response = result(false, ErrorCondition.Cancel, "Declined by cashier");
            return response;
        }
        display(request, "Present card");
        long end = System.currentTimeMillis() + cardWaitMillis;
        while (System.currentTimeMillis() < end && !aborted) sleep(10);
        if (aborted) {
            response.Response = result(false, ErrorCondition.Aborted, "Aborted");
            return response;
        }
        response.Response = result(true, null, null);
        response.POIData = new POIData();
        response.POIData.POITransactionID = new TransactionIdentificationType();
        response.POIData.POITransactionID.TransactionID = String.valueOf(nextTransaction++);
        response.POIData.POITransactionID.TimeStamp = new Date();
        response.POIData.POIReconciliationID = "1";
        PaymentResult result = new PaymentResult();
        result.PaymentType = refund ? PaymentType.Refund : PaymentType.Normal;
        result.PaymentInstrumentData = new PaymentInstrumentData();
        result.PaymentInstrumentData.PaymentInstrumentType = PaymentInstrumentType.Card;
        result.PaymentInstrumentData.CardData = new CardData();
        result.PaymentInstrumentData.CardData.PaymentBrand = "CARD";
        result.PaymentInstrumentData.CardData.MaskedPAN = "400000******0002";
        result.PaymentInstrumentData.CardData.EntryMode = EntryMode.ICC;
        result.AmountsResp = new AmountsResp();
        result.AmountsResp.AuthorizedAmount = amount;
        result.AmountsResp.CashBackAmount = request.PaymentRequest.PaymentTransaction.AmountsReq.CashBackAmount;
        result.OnlineFlag = true;
        result.PaymentAcquirerData = new PaymentAcquirerData();
        result.PaymentAcquirerData.ApprovalCode = "A" + response.POIData.POITransactionID.TransactionID;
        result.PaymentAcquirerData.AcquirerTransactionID = acquirerId(response.POIData.POITransactionID.TransactionID);
        String text = (refund ? "REFUND " : "PURCHASE ") + amount + "\nTRX " + response.POIData.POITransactionID.TransactionID + "\n";
        result.PaymentReceipt = new PaymentReceipt[]{receipt(DocumentQualifier.CustomerReceipt, text)};
        response.PaymentResult = result;
        print(request, DocumentQualifier.CashierReceipt, "MERCHANT COPY\n" + text);
        SaleToPOIResponse entry = reply(request);
        entry.PaymentResponse = response;
        journal.add(entry);
        return response;
    }

    private ReversalResponse reverse(SaleToPOIRequest request) {
        ReversalResponse response = new ReversalResponse();
        String id = request.ReversalRequest.OriginalPOITransaction.POITransactionID.TransactionID;
        SaleToPOIResponse original = null;
        for (SaleToPOIResponse entry : journal)
            if (entry.PaymentResponse.POIData.POITransactionID.TransactionID.equals(id) && !reversed.contains(id)) original = entry;
        if (original == null) {
            response.Response = result(false, ErrorCondition.NotFound, "No such transaction " + id);
            return response;
        }
        reversed.add(id);
        response.Response = result(true, null, null);
        response.POIData = original.PaymentResponse.POIData;
        response.SaleData = original.PaymentResponse.SaleData;
        response.ReversedAmount = original.PaymentResponse.PaymentResult.AmountsResp.AuthorizedAmount;
        response._vf_ReversalAcquirerData = new _vf_ReversalAcquirerData();
        response._vf_ReversalAcquirerData.AcquirerTransactionID = acquirerId("R" + id);
        response._vf_ReversalAcquirerData.OriginalAcquirerTransactionID = original.PaymentResponse.PaymentResult.PaymentAcquirerData.AcquirerTransactionID;
        SaleToPOIResponse entry = reply(request);
        entry.ReversalResponse = response;
        journal.add(entry);
        return response;
    }

    private TransactionStatusResponse status() {
        TransactionStatusResponse response = new TransactionStatusResponse();
        if (journal.isEmpty()) {
            response.Response = result(false, ErrorCondition.NotFound, "No transaction");
            return response;
        }
        SaleToPOIResponse last = journal.get(journal.size() - 1);
        response.Response = result(true, null, null);
        response.RepeatedMessageResponse = new RepeatedMessageResponse();
        response.RepeatedMessageResponse.MessageHeader = last.MessageHeader;
        response.RepeatedMessageResponse.RepeatedResponseMessageBody = new RepeatedResponseMessageBody();
        response.RepeatedMessageResponse.RepeatedResponseMessageBody.PaymentResponse = last.PaymentResponse;
        response.RepeatedMessageResponse.RepeatedResponseMessageBody.ReversalResponse = last.ReversalResponse;
        return response;
    }

    private ReconciliationResponse reconcile(SaleToPOIRequest request) {
        ReconciliationResponse response = new ReconciliationResponse();
        response.Response = result(true, null, null);
        response.ReconciliationType = request.ReconciliationRequest.ReconciliationType;
        response.POIReconciliationID = "1";
        List<PaymentTotals> totals = new ArrayList<>();
        for (boolean refund : new boolean[]{false, true}) {
            PaymentTotals t = new PaymentTotals();
            t.TransactionType = refund ? TransactionType.Credit : TransactionType.Debit;
            t.TransactionAmount = BigDecimal.ZERO;
            for (SaleToPOIResponse e : journal) {
                if (e.PaymentResponse == null || reversed.contains(e.PaymentResponse.POIData.POITransactionID.TransactionID)
                        || (e.PaymentResponse.PaymentResult.PaymentType == PaymentType.Refund) != refund) continue;
                t.TransactionCount++;
                t.TransactionAmount = t.TransactionAmount.add(e.PaymentResponse.PaymentResult.AmountsResp.AuthorizedAmount);
            }
            totals.add(t);
        }
        TransactionTotals tt = new TransactionTotals();
        tt.PaymentInstrumentType = PaymentInstrumentType.Card;
        tt.PaymentCurrency = "EUR";
        tt.PaymentTotals = totals.toArray(new PaymentTotals[0]);
        response.TransactionTotals = new TransactionTotals[]{tt};
        if (String.valueOf(response.ReconciliationType).equals("AcquirerReconciliation")) journal.clear();
        return response;
    }

    private String totalsText() {
        int count = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (SaleToPOIResponse e : journal) {
            if (e.PaymentResponse == null || reversed.contains(e.PaymentResponse.POIData.POITransactionID.TransactionID)) continue;
            count++;
            BigDecimal a = e.PaymentResponse.PaymentResult.AmountsResp.AuthorizedAmount;
            sum = e.PaymentResponse.PaymentResult.PaymentType == PaymentType.Refund ? sum.subtract(a) : sum.add(a);
        }
        return "COUNT " + count + "\nNET " + sum + "\n";
    }

    private static OutputContent text(String text) {
        OutputContent content = new OutputContent();
        content.OutputFormat = OutputFormat.Text;
        OutputText line = new OutputText();
        line.Text = text;
        content.OutputText = new OutputText[]{line};
        return content;
    }

    private static PaymentReceipt receipt(DocumentQualifier qualifier, String text) {
        PaymentReceipt receipt = new PaymentReceipt();
        receipt.DocumentQualifier = qualifier;
        receipt.OutputContent = text(text);
        return receipt;
    }

    private SaleToPOIRequest deviceRequest(SaleToPOIRequest service, MessageCategory category) {
        SaleToPOIRequest request = new SaleToPOIRequest();
        MessageHeader h = new MessageHeader();
        h.MessageClass = MessageClass.Device;
        h.MessageCategory = category;
        h.MessageType = MessageType.Request;
        h.ServiceID = service.MessageHeader.ServiceID;
        h.DeviceID = String.valueOf(nextDevice++);
        h.SaleID = service.MessageHeader.SaleID;
        h.POIID = serial;
        request.MessageHeader = h;
        return request;
    }

    private SaleToPOIResponse await(SaleToPOIRequest request) {
        send(new MessageEnvelope(request));
        try {
            SaleToPOIResponse response;
            do {
                response = deviceResponses.poll(20, TimeUnit.SECONDS);
            } while (response != null && !request.MessageHeader.DeviceID.equals(response.MessageHeader.DeviceID));
            return response;
        } catch (InterruptedException e) {
            return null;
        }
    }

    private void display(SaleToPOIRequest service, String message) {
        SaleToPOIRequest request = deviceRequest(service, MessageCategory.Display);
        DisplayOutput output = new DisplayOutput();
        output.Device = Device.CashierDisplay;
        output.InfoQualify = InfoQualify.Display;
        output.ResponseRequiredFlag = false;
        output.OutputContent = text(message);
        request.DisplayRequest = new DisplayRequest();
        request.DisplayRequest.DisplayOutput = new DisplayOutput[]{output};
        send(new MessageEnvelope(request));
    }

    private boolean confirm(SaleToPOIRequest service, String question) {
        SaleToPOIRequest request = deviceRequest(service, MessageCategory.Input);
        request.InputRequest = new InputRequest();
        request.InputRequest.DisplayOutput = new DisplayOutput();
        request.InputRequest.DisplayOutput.Device = Device.CashierDisplay;
        request.InputRequest.DisplayOutput.InfoQualify = InfoQualify.Input;
        request.InputRequest.DisplayOutput.OutputContent = text(question);
        request.InputRequest.InputData = new InputData();
        request.InputRequest.InputData.Device = Device.CashierInput;
        request.InputRequest.InputData.InfoQualify = InfoQualify.Input;
        request.InputRequest.InputData.InputCommand = InputCommand.GetConfirmation;
        request.InputRequest.InputData.MaxInputTime = 15;
        SaleToPOIResponse response = await(request);
        return response != null && response.InputResponse != null && response.InputResponse.InputResult.Input != null
                && Boolean.TRUE.equals(response.InputResponse.InputResult.Input.ConfirmedFlag);
    }

    private boolean print(SaleToPOIRequest service, DocumentQualifier qualifier, String text) {
        SaleToPOIRequest request = deviceRequest(service, MessageCategory.Print);
        request.PrintRequest = new PrintRequest();
        request.PrintRequest.PrintOutput = new PrintOutput();
        request.PrintRequest.PrintOutput.DocumentQualifier = qualifier;
        request.PrintRequest.PrintOutput.ResponseMode = ResponseMode.PrintEnd;
        request.PrintRequest.PrintOutput.OutputContent = text(text);
        SaleToPOIResponse response = await(request);
        return response != null && response.PrintResponse != null && response.PrintResponse.Response.Result == Result.Success;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        keepAlive.shutdownNow();
        worker.shutdownNow();
        socket.close();
    }
}
