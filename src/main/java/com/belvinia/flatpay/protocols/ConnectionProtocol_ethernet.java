/*
 * Implements IConnectionProtocol over HTTPS by posting JSON to a remote socket service and turning
 * its JSON replies into printer text and transaction outcomes. connect starts a login on a
 * background thread that posts the configured user name and password, stores the returned text as
 * guid, and only then reports the terminal ready. Later sales, refunds, cancels and reports send
 * that guid together with the serial number from settings. Each operation builds its request body
 * on a new thread, and postRequest sends the asynchronous reply by RequestType to the transaction
 * handler, the report handler, or neither.
 */
package com.belvinia.flatpay.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.belvinia.androidlib.CommonFunctions.Format;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocol;
import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.flatpay.R;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionProtocol_ethernet implements IConnectionProtocol {

    /**
     * Assigned in setup; every handler and error path calls it, so setup must come before connect.
     */
    protected IConnectionProtocolCallback connectionProtocolCallback;
    protected Context context;
    protected Resources resources;
    protected String TAG;

    /**
     * Tells the shared postRequest listener which handler should receive the reply.
     */
    enum RequestType {
        Transaction_request,
        Cancel_Transaction_request,
        Report_request
    }

    /**
     * Keys read here are user_name, password and serial_number; a missing key yields null from
     * getProperty.
     */
    private Properties settings;
    final public char LF = 10;

    /**
     * Session token taken from the login reply. It stays null until fetchGuid succeeds, and
     * putting null into a JSONObject removes the key, so earlier requests carry no guid field.
     */
    private String guid = null;
    public final char SO = 14;
    public final char FF = 12;


    public ConnectionProtocol_ethernet(Context context, Properties serverConfig) {
        this.context = context;
        settings = serverConfig;
        resources = context.getResources();
        TAG = getClass().getCanonicalName();
    }

    @Override
    public void setup(IConnectionProtocolCallback connectionProtocolCallback) {
        this.connectionProtocolCallback = connectionProtocolCallback;
    }

    /**
     * A new client is built for each request, with 120-second connect, read and write timeouts.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * The try covers only starting the thread; failures inside login are reported by login's own
     * handlers.
     */
    private void initialize() {
        try {
            new Thread(() -> login()).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Initialize error");
        }
    }

    @Override
    public void connect() {
        // Readiness is reported later from fetchGuid, not from here.
        initialize();
    }

    @Override
    public void close() {

    }

    @Override
    public void reconciliation() {

    }

    @Override
    public void reversal(String TTID) {
    }

    @Override
    public void reversal(int amount) {
        Log.d(TAG, "Reversal transaction");
    }

    @Override
    public void purchase(int amount, int useQr) {
        try {
            new Thread(() -> sendSale(amount)).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    @Override
    public void purchaseWithCashBack(int amount, int useQr, int amountCashback) {

    }

    @Override
    public void purchaseOffline(int amount, int useQr, String tag) {

    }

    @Override
    public void returnOfGoods(int amount) {
        Log.d(TAG, "Refund transaction");
        try {
            new Thread(() -> sendRefund(amount)).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    @Override
    public void cancel() {
        Log.d(TAG, "Cancel Transaction");
        try {
            new Thread(() -> sendCancel()).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in cancel transaction");
        }
    }

    @Override
    public void administration(int administrationType) {
        Log.d(TAG, "administration");
        if (administrationType == 50 || administrationType == 51) {
            String objectType = (administrationType == 50 ? "xreport" : "zreport");
            try {
                new Thread(() -> sendReport(objectType)).start();
            } catch (Exception ex) {
                ex.printStackTrace();
                connectionProtocolCallback.onErrorCallback(-1,"Error in Reports");
            }
        }
    }

    /**
     * The reply goes to printReportResponse; only a JSON build error is reported from here.
     */
    private void sendReport(String objectType) {
        try {
            JSONObject reportObject = new JSONObject();
            reportObject.put("disableTerminalPrints", true);
            reportObject.put("guid", guid);
            reportObject.put("objectType", objectType);
            reportObject.put("terminalId", settings.getProperty("serial_number"));
            postRequest("https://socket.flatpay.dk/socket/" + objectType, reportObject, RequestType.Report_request);
        } catch (JSONException e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in Reports");
        }

    }

    /**
     * Posts a cancel for the current guid and terminal serial number.
     */
    private void sendCancel() {
        try {
            JSONObject reportObject = new JSONObject();
            reportObject.put("disableTerminalPrints", true);
            reportObject.put("guid", guid);
            reportObject.put("objectType", "cancel");
            reportObject.put("terminalId", settings.getProperty("serial_number"));
            postRequest("https://socket.flatpay.dk/socket/cancel", reportObject, RequestType.Cancel_Transaction_request);
        } catch (JSONException e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in cancel transaction");
        }

    }

    /**
     * Credentials come from settings; a missing key gives null, which leaves that field out of the
     * JSON.
     */
    private void login() {
        try {
            JSONObject loginObject = new JSONObject();
            JSONObject loginDtoObject = new JSONObject();
            loginObject.put("username", settings.getProperty("user_name"));
            loginObject.put("password", settings.getProperty("password"));
            loginDtoObject.put("loginDto", loginObject);
            fetchGuid("https://socket.flatpay.dk/socket/guid", loginObject);
        } catch (JSONException e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Initialize error");
        }
    }

    /**
     * The amount is sent as a decimal string and the language is fixed at da_DK. Putting a null
     * reference removes that key, so the body has no reference field.
     */
    private void sendSale(int amount) {
        try {
            JSONObject transactionObject = new JSONObject();
            transactionObject.put("amount", String.valueOf(amount));
            transactionObject.put("disableTerminalPrints", true);
            transactionObject.put("guid", guid);
            transactionObject.put("language", "da_DK");
            transactionObject.put("transactionType", "SALE");
            transactionObject.put("reference", null);
            transactionObject.put("terminalId", settings.getProperty("serial_number"));
            postRequest("https://socket.flatpay.dk/socket/transactionlistener", transactionObject, RequestType.Transaction_request);
        } catch (JSONException e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }

    }

    /**
     * Same body as sendSale except that transactionType is REFUND.
     */
    private void sendRefund(int amount) {
        try {
            JSONObject transactionObject = new JSONObject();
            transactionObject.put("amount", String.valueOf(amount));
            transactionObject.put("disableTerminalPrints", true);
            transactionObject.put("guid", guid);
            transactionObject.put("language", "da_DK");
            transactionObject.put("transactionType", "REFUND");
            transactionObject.put("reference", null);
            transactionObject.put("terminalId", settings.getProperty("serial_number"));
            postRequest("https://socket.flatpay.dk/socket/transactionlistener", transactionObject, RequestType.Transaction_request);
        } catch (JSONException e) {
            e.printStackTrace();
            connectionProtocolCallback.onErrorCallback(-1,"Error in transaction");
        }
    }

    private void getRequest(String url, String queryParameterName, String queryParameterValue) {
        try {
            AndroidNetworking.get(url)
                    .setPriority(Priority.MEDIUM)
                    .addQueryParameter(queryParameterName, queryParameterValue)
                    .setOkHttpClient(createHttpClient())
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleGetResponse(response);
                        }

                        @Override
                        public void onError(ANError error) {
                            connectionProtocolCallback.onErrorCallback(-1,"Network Error: " + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The body is the JSON printed with an indent of 3 spaces, which does not change its parsed
     * content. The catch covers only the JSONException from toString; server and connection
     * failures reach onError with code -1.
     */
    private void postRequest(String url, JSONObject jsonObject, RequestType requestType) {
        try {
            AndroidNetworking.post(url)
                    .setContentType("application/json; charset=utf-8")
                    .addStringBody(jsonObject.toString(3))
                    .setPriority(Priority.MEDIUM)
                    .setOkHttpClient(createHttpClient())
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A successful cancel reply falls into an empty case, so no callback
                            // fires for it.
                            switch (requestType) {
                                case Transaction_request:
                                    handleTransactionResponse(response);
                                    break;
                                case Cancel_Transaction_request:
                                    break;
                                case Report_request:
                                    printReportResponse(response);
                                    break;
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            connectionProtocolCallback.onErrorCallback(-1,"Network Error: " + error.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The login reply is read as plain text rather than JSON and stored whole as guid;
     * enableLogging switches on request logging for the networking library.
     */
    private void fetchGuid(String url, JSONObject jsonObject) {
        try {
            AndroidNetworking.enableLogging();
            AndroidNetworking.post(url)
                    .setContentType("application/json; charset=utf-8")
                    .addStringBody(jsonObject.toString(3))
                    .setPriority(Priority.MEDIUM)
                    .setOkHttpClient(createHttpClient())
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    guid = response;
                    Log.d(TAG, "GUID received");
                    // onTerminalReady is called only here, so a failed login reports the network
                    // error and the terminal is never marked ready.
                    connectionProtocolCallback.onTerminalReady();
                }

                @Override
                public void onError(ANError anError) {
                    connectionProtocolCallback.onErrorCallback(-1,"Network Error: " + anError.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void handleGetResponse(JSONObject response) {

    }

    /**
     * Amounts are in minor units and are divided by 100.0 for display, so 12550 becomes 125.5
     * before formatting. The total count is sale + refund + completion. The total amount is sale −
     * refund + completion, for example 10000 − 2000 + 500 = 8500. Cashback and gratuity are listed
     * but left out of the totals. A missing key is logged and reported through trxFailed.
     */
    private void printReportResponse(JSONObject response) {
        try {
            // A false reportResponse reports failure without printing anything.
            if (response.getBoolean("reportResponse")) {

                // Both totals are computed in int arithmetic from getInt values and then stored as
                // long.
                long outstandingTransactionCount = response.getInt("saleCount") + response.getInt("refundCount") + response.getInt("completionCount");
                long outstandingTransactionAmount = ((response.getInt("saleAmount") - response.getInt("refundAmount")) + response.getInt("completionAmount"));


                StringBuilder buffer = new StringBuilder();
                buffer.append(String.format(context.getString(R.string.sale_count), response.getInt("saleCount")));
                buffer.append(LF);
                // Dividing by 100.0 yields a double, so this format resource needs a
                // floating-point specifier, while the count lines pass ints.
                buffer.append(String.format(context.getString(R.string.sale_amount), response.getInt("saleAmount") / 100.0));
                buffer.append(LF);

                buffer.append(String.format(context.getString(R.string.refund_count), response.getInt("refundCount")));
                buffer.append(LF);
                buffer.append(String.format(context.getString(R.string.refund_amount), response.getInt("refundAmount") / 100.0));
                buffer.append(LF);

                buffer.append(String.format(context.getString(R.string.completion_count), response.getInt("completionCount")));
                buffer.append(LF);
                buffer.append(String.format(context.getString(R.string.completion_amount), response.getInt("completionAmount") / 100.0));
                buffer.append(LF);

                // The total count is passed as a long, so its format resource needs an integer
                // specifier.
                buffer.append(String.format(context.getString(R.string.total_count), outstandingTransactionCount));
                buffer.append(LF);
                buffer.append(String.format(context.getString(R.string.total_amount), outstandingTransactionAmount / 100.0));
                buffer.append(LF);

                buffer.append(String.format(context.getString(R.string.cashback_count), response.getInt("cashbackCount")));
                buffer.append(LF);
                buffer.append(String.format(context.getString(R.string.cashback_amount), response.getInt("cashbackAmount") / 100.0));
                buffer.append(LF);

                buffer.append(String.format(context.getString(R.string.gratuity_count), response.getInt("gratuityCount")));
                buffer.append(LF);
                buffer.append(String.format(context.getString(R.string.gratuity_amount), response.getInt("gratuityAmount") / 100.0));
                buffer.append(LF);

                buffer.append(FF);

                connectionProtocolCallback.printerTextCallback(Format.FormatTextByWidth(buffer.toString(), 32), false);
                // Completion is signalled with an empty reference and zero gratuity, which closes
                // the report request.
                connectionProtocolCallback.trxComplete("", 0);

            } else {
                connectionProtocolCallback.trxFailed("Report creation failed");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            connectionProtocolCallback.trxFailed("Report creation failed");
        }

    }

    /**
     * receiptText is expected in JSON-array form. The first two and last two characters are
     * stripped, and the rest is split on the quote-comma-quote separator: ["A","B"] becomes A","B
     * and then the lines A and B. An input shorter than four characters prints nothing.
     */
    private void printReceiptText(String receiptText, boolean isCustomerReceipt, boolean isSignatureRequired) {
        StringBuilder buffer = new StringBuilder();
        if (receiptText.length() < 4)
            return;
        String filteredText = receiptText.substring(2, receiptText.length() - 2);
        String[] lines = filteredText.split("\",\"");

        for (String line : lines) {
            // Leading underscores are stripped only while the line is longer than 32 characters,
            // so a run of 40 underscores shrinks to 32, and a shorter line keeps all of them.
            while (line.startsWith("_") && line.length() > 32) {
                line = line.substring(1);
            }
            // Each line is trimmed of surrounding whitespace before LF is appended.
            buffer.append(line.trim());
            buffer.append(LF);
        }
        if (buffer.length() > 0)
            connectionProtocolCallback.printerTextCallback(Format.FormatTextByWidth(isCustomerReceipt ? buffer.append(FF).toString() : buffer.append(SO).toString(), 32), isSignatureRequired);

    }

    /**
     * Both receipts print before the outcome is reported: the merchant copy first, ending in SO,
     * then the cardholder copy, ending in FF. cvmSigRequired is passed to both. A missing field
     * throws JSONException, which is logged and reported through trxFailed.
     */
    private void handleTransactionResponse(JSONObject response) {
        try {
            printReceiptText(response.getString("merchantReceipt"), false, response.getBoolean("cvmSigRequired"));
            printReceiptText(response.getString("cardholderReceipt"), true, response.getBoolean("cvmSigRequired"));
            // A declined transaction still prints both receipts before trxFailed reports its
            // responseCode.
            if (response.getBoolean("transApproved")) {
                // On approval both retrievalReferenceNumber and amountGratuity must be present;
                // otherwise the catch below reports the generic failure.
                connectionProtocolCallback.trxComplete(response.getString("retrievalReferenceNumber"), response.getInt("amountGratuity"));
            } else {
                connectionProtocolCallback.trxFailed("Transaction failed, response code: " + response.getString("responseCode"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // If a field is missing after the receipts have printed, they stay printed and only
            // this generic failure is reported.
            connectionProtocolCallback.trxFailed("Transaction failed");
        }
    }

}
