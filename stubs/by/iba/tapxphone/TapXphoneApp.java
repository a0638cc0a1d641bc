// Stand-in for the TapXphone payment app (package by.iba.tapxphone), another program on the
// CHD-7A: it answers the activity intents that tapxphonepayment.ConnectionProtocol launches with
// the result Intent the app would return. Approval, decline or error follow from the request.
package by.iba.tapxphone;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class TapXphoneApp {
    /** Amounts (hundredths) above this are declined by the card issuer's server. */
    public static final int CARD_LIMIT = 50000;

    private final Set<String> transactions = new HashSet<>();
    private int nextTrxId = 1;

    public Instrumentation.ActivityResult answer(Intent request) {
        Intent data = new Intent();
        String merchantId = request.getStringExtra("merchant_id");
        String deviceId = request.getStringExtra("merchant_device_id");
        String type = String.valueOf(request.getStringExtra("transaction_type"));
        int amount = request.getIntExtra("amount", 0);
        boolean linked = deviceId != null && !deviceId.isEmpty();
        if (merchantId == null || merchantId.isEmpty()) {
            return result(data.putExtra("merchant_device_status_code", 4)
                    .putExtra("server_message", "Merchant not registered").putExtra("intent_result", "INTENT-903"));
        }
        if (linked) {
            data.putExtra("merchant_device_id", deviceId);
        }
        switch (type) {
            case "STATUS":
                return result(data.putExtra("merchant_device_status_code", linked ? 3 : 1)
                        .putExtra("server_message", linked ? "Device ready" : "Device setup required"));
            case "SETUP":
                return result(data.putExtra("merchant_device_id", "MD" + merchantId).putExtra("intent_result", "INTENT-909"));
            case "REBIND":
                String terminalId = request.getStringExtra("terminal_id");
                if (terminalId == null || terminalId.isEmpty()) {
                    return result(data.putExtra("intent_result", "INTENT-903"));
                }
                return result(data.putExtra("merchant_device_id", terminalId).putExtra("intent_result", "INTENT-909"));
            case "UNBIND":
                return result(new Intent().putExtra("intent_result", "INTENT-910"));
            case "SALE":
            case "REFUND":
            case "REVERSAL":
            case "DAY_CLOSE":
                break;
            default:
                return result(data.putExtra("intent_result", "INTENT-905"));
        }
        if (!linked) {
            return result(data.putExtra("intent_result", "INTENT-910"));
        }
        if (!type.equals("DAY_CLOSE") && amount <= 0) {
            return result(data.putExtra("intent_result", "INTENT-907"));
        }
        if (type.equals("REVERSAL") && !transactions.remove(request.getStringExtra("trxid"))) {
            return result(data.putExtra("intent_result", "INTENT-900")
                    .putExtra("server_message", "<b>Transaction not found</b>"));
        }
        if (type.equals("SALE") && amount > CARD_LIMIT) {
            return result(data.putExtra("intent_result", "INTENT-920"));
        }
        String trxId = String.valueOf(nextTrxId++);
        if (type.equals("SALE")) {
            transactions.add(trxId);
        }
        return result(data.putExtra("intent_result", "INTENT-0").putExtra("trn_receipt", receipt(type, trxId, amount, deviceId)));
    }

    private static String receipt(String type, String trxId, int amount, String deviceId) {
        return "{\"pmt_dest\":\"" + type + "\",\"pmt_name\":\"Shop\",\"trxid\":\"" + trxId + "\",\"terminal\":\"" + deviceId
                + "\",\"pmt_terminal\":\"" + deviceId + "\",\"date_time\":\"2026-01-01 12:00\",\"card_mask\":\"****0001\","
                + "\"aid\":\"A0000000031010\",\"rrn\":\"RRN" + trxId + "\",\"amt\":\"" + amount / 100 + "." + String.format("%02d", amount % 100)
                + "\",\"auth_code\":\"A" + trxId + "\"}";
    }

    private static Instrumentation.ActivityResult result(Intent data) {
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }
}
