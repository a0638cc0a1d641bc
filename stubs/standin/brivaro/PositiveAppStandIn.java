// Stand-in for the on-device payment application that com.brivaro.libpositive (PosIntegrate)
// drives by broadcasts: it takes com.brivaro.TRANSACTION_REQUEST and answers with
// com.brivaro.TRANSACTION_RESULT. It approves sales up to CARD_LIMIT and refunds, keeps them in its
// journal, and reports the journal's totals (X), or reports and clears them (Z).
package standin.brivaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivaro.libpositive.events.PositiveEvent;
import com.brivaro.libpositive.events.PositiveTransEvent;

import java.util.ArrayList;
import java.util.List;

public class PositiveAppStandIn extends BroadcastReceiver {
    public static final String REQUEST = "com.brivaro.TRANSACTION_REQUEST";
    /** Sales above this amount (in cents) are declined by the issuer. */
    public static final long CARD_LIMIT = 50000;
    private final List<long[]> journal = new ArrayList<>();
    private int receiptNumber;

    @Override
    public void onReceive(Context context, Intent request) {
        PositiveTransEvent event = request.getParcelableExtra("ServiceEvent");
        if (event == null) {
            return;
        }
        Intent result = new Intent("com.brivaro.TRANSACTION_RESULT").putExtra("ServiceEvent", event);
        PositiveEvent.EventType type = event.getType();
        if (type == PositiveEvent.EventType.X_REPORT || type == PositiveEvent.EventType.Z_REPORT) {
            long[] totals = new long[4];
            for (long[] entry : journal) {
                totals[(int) entry[0] * 2] += 1;
                totals[(int) entry[0] * 2 + 1] += entry[1];
            }
            if (type == PositiveEvent.EventType.Z_REPORT) {
                journal.clear();
            }
            result.putExtra("ReceiverResultType", "Reports").putExtra("TransResponse", true).putExtra("ReportType", type.name())
                    .putExtra("SaleCount", totals[0]).putExtra("SaleAmount", totals[1])
                    .putExtra("RefundCount", totals[2]).putExtra("RefundAmount", totals[3]);
        } else {
            boolean sale = "SaleAuto".equals(event.getTransType());
            boolean approved = !sale || event.getAmount() <= CARD_LIMIT;
            if (approved) {
                journal.add(new long[]{sale ? 0 : 1, event.getAmount()});
            }
            receiptNumber++;
            result.putExtra("TransResponse", true).putExtra("TransactionDetails", true)
                    .putExtra("TransType", sale ? "SALE_AUTO" : "REFUND_AUTO")
                    .putExtra("Approved", approved).putExtra("Amount", event.getAmount()).putExtra("Currency", "DKK")
                    .putExtra("UTI", String.format("%08d-0000-0000-0000-000000000000", receiptNumber))
                    .putExtra("Tid", "10000001").putExtra("Mid", "200001").putExtra("ReceiptNumber", receiptNumber)
                    .putExtra("RRN", String.format("%012d", receiptNumber)).putExtra("ResponseCode", approved ? "00" : "05")
                    .putExtra("CardType", "CTLS").putExtra("Scheme", "VISA").putExtra("PAN", "************0119")
                    .putExtra("AID", "A0000000031010");
        }
        context.sendBroadcast(result);
    }
}
