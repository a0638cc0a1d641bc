// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// a card transaction (sale, refund, cancel of an earlier one, instalments or credit) and, once the
// terminal has answered, its result, references and receipts.
package il.co.modularity.spi;

import org.json.JSONArray;
import org.json.JSONObject;

public class AshraitEMVTransaction {
    final int amount;
    final String transactionId;
    final Currency currency;
    String type = "SALE";
    int cashback;
    String originalUid;
    int payments;
    int credits;
    int resultCode = -1;
    String resultMessage = "";
    String rrn = "";
    String uid = "";
    ReceiptLine[] customerReceipt = new ReceiptLine[0];
    ReceiptLine[] merchantReceipt = new ReceiptLine[0];

    public AshraitEMVTransaction(int amount, String transactionId, Currency currency) {
        this.amount = amount;
        this.transactionId = transactionId;
        this.currency = currency;
    }

    public void SetAsCashback(int cashback) {
        this.cashback = cashback;
    }

    public void SetAsCancelTransaction(String originalUid) {
        type = "CANCEL";
        this.originalUid = originalUid;
    }

    public void SetAsRefund() {
        type = "REFUND";
    }

    public void SetAsPaymentsTransaction(int payments, long firstPayment, PaymentLinked linked) {
        this.payments = payments;
    }

    public void SetAsCreditTransaction(int credits) {
        this.credits = credits;
    }

    public int GetTransactionResultCode() {
        return resultCode;
    }

    public String GetTransactionResultMessage() {
        return resultMessage;
    }

    public String GetRRN() {
        return rrn;
    }

    public String GetUID() {
        return uid;
    }

    public ReceiptLine[] GetCustomerRecipt() {
        return customerReceipt;
    }

    public ReceiptLine[] GetMerchentRecipt() {
        return merchantReceipt;
    }

    JSONObject request() {
        return Service.json("cmd", "TRX", "type", type, "amount", amount, "id", transactionId, "currency", currency.name(),
                "cashback", cashback, "uid", originalUid, "payments", payments, "credits", credits);
    }

    void answer(JSONObject response) {
        resultCode = response.optInt("code", -1);
        resultMessage = response.optString("message");
        rrn = response.optString("rrn");
        uid = response.optString("uid");
        customerReceipt = lines(response.optJSONArray("customer"));
        merchantReceipt = lines(response.optJSONArray("merchant"));
    }

    private static ReceiptLine[] lines(JSONArray array) {
        ReceiptLine[] lines = new ReceiptLine[array == null ? 0 : array.length()];
        for (int i = 0; i < lines.length; i++) {
            JSONArray line = array.optJSONArray(i);
            lines[i] = new ReceiptLine(line.optString(0), line.optString(1));
        }
        return lines;
    }
}
