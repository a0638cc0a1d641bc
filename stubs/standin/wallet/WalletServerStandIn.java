// Stand-in for the wallet web service (SOAP 1.1, namespace urn:pos:wallet) that the paymentDk
// wallet client calls, on 127.0.0.1 at a free port. It signs callers in with HTTP basic
// authentication and keeps wallets in memory, each with one card named by its NFC tag id (of
// type Card.type, Default unless a test sets another):
// GetWallet finds a wallet by tag id (an unknown tag is a WalletFaultException); Authorize takes
// the amount off the card, or answers a WalletFaultException "Insufficient funds" above the
// balance; Topup adds the amount and remembers the payment id, and a Topup with IsReversal takes a
// remembered top-up back once (else TopupResult false).
package standin.wallet;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

public class WalletServerStandIn extends NanoHTTPD {
    private static final String NS = "urn:pos:wallet";
    private static final String DC = "http://schemas.datacontract.org/2004/07/POS.WalletService";

    public static class Card {
        public final UUID walletId = UUID.randomUUID();
        public final UUID cardId = UUID.randomUUID();
        public final String tagId;
        public final String owner;
        public BigDecimal balance;
        public String type = "Default";

        Card(String tagId, String owner, BigDecimal balance) {
            this.tagId = tagId;
            this.owner = owner;
            this.balance = balance;
        }
    }

    /** The operations called, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final String authorization;
    private final Map<String, Card> cards = new ConcurrentHashMap<>();
    private final Map<String, BigDecimal> topups = new ConcurrentHashMap<>();

    public WalletServerStandIn(String userName, String password) throws IOException {
        super("127.0.0.1", 0);
        authorization = "Basic " + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8));
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/ws/pos/basic";
    }

    public Card addCard(String tagId, String owner, String balance) {
        Card card = new Card(tagId, owner, new BigDecimal(balance));
        cards.put(tagId, card);
        return card;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (!authorization.equals(session.getHeaders().get("authorization")))
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "Unauthorized");
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            Map<String, String> request = new HashMap<>();
            String operation = read(files.get("postData"), request);
            calls.add(operation);
            switch (operation) {
                case "GetWallet": return getWallet(request);
                case "Authorize": return authorize(request);
                case "Topup": return topup(request);
                default: return fault("Operation not supported: " + operation);
            }
        } catch (Exception e) {
            return fault(String.valueOf(e.getMessage()));
        }
    }

    /** The operation (the body's element) and the first text of each element below it by name. */
    private static String read(String xml, Map<String, String> values) throws Exception {
        XmlPullParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new StringReader(xml));
        String operation = null;
        String element = null;
        int bodyDepth = -1;
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                element = p.getName();
                if (element.equals("Body"))
                    bodyDepth = p.getDepth();
                else if (bodyDepth > 0 && p.getDepth() == bodyDepth + 1)
                    operation = element;
            } else if (e == XmlPullParser.TEXT && operation != null && element != null && !values.containsKey(element)) {
                values.put(element, p.getText());
            } else if (e == XmlPullParser.END_TAG) {
                element = null;
            }
        }
        return operation;
    }

    private Card cardOf(Map<String, String> request) {
        for (Card c : cards.values())
            if (c.walletId.toString().equals(request.get("WalletId")) && c.cardId.toString().equals(request.get("CardId")))
                return c;
        return null;
    }

    private Response getWallet(Map<String, String> request) {
        Card c = cards.get(String.valueOf(request.get("CardUID")));
        if (c == null)
            return walletFault(1, "Card not found");
        return ok("GetWallet", "<GetWalletResult xmlns:a=\"" + DC + "\"><a:Cards><a:Card>"
                + "<a:Balance>" + c.balance + "</a:Balance><a:CardId>" + esc(c.tagId) + "</a:CardId>"
                + "<a:CardType>" + c.type + "</a:CardType><a:Credit>0</a:Credit><a:Id>" + c.cardId + "</a:Id>"
                + "<a:Name>Card " + esc(c.tagId) + "</a:Name></a:Card></a:Cards><a:Id>" + c.walletId + "</a:Id>"
                + "<a:Name>" + esc(c.owner) + "</a:Name><a:PriceGroup>0</a:PriceGroup><a:Type>CPOS</a:Type></GetWalletResult>");
    }

    private synchronized Response authorize(Map<String, String> request) {
        Card c = cardOf(request);
        if (c == null)
            return walletFault(1, "Card not found");
        BigDecimal amount = new BigDecimal(request.get("Amount"));
        if (amount.compareTo(c.balance) > 0)
            return walletFault(2, "Insufficient funds");
        c.balance = c.balance.subtract(amount);
        return ok("Authorize", "<AuthorizeResult xmlns:a=\"" + DC + "\"><a:Amount>" + amount + "</a:Amount>"
                + "<a:AuthorizationId>" + request.get("AuthorizationId") + "</a:AuthorizationId><a:Authorized>true</a:Authorized>"
                + "<a:Captured>true</a:Captured><a:TransactionId>" + UUID.randomUUID() + "</a:TransactionId></AuthorizeResult>");
    }

    private synchronized Response topup(Map<String, String> request) {
        Card c = cardOf(request);
        if (c == null)
            return walletFault(1, "Card not found");
        String paymentId = request.get("PaymentId");
        boolean done;
        if (Boolean.parseBoolean(request.get("IsReversal"))) {
            BigDecimal loaded = paymentId == null ? null : topups.remove(paymentId);
            done = loaded != null;
            if (done)
                c.balance = c.balance.subtract(loaded);
        } else {
            BigDecimal amount = new BigDecimal(request.get("Amount"));
            c.balance = c.balance.add(amount);
            if (paymentId != null)
                topups.put(paymentId, amount);
            done = true;
        }
        return ok("Topup", "<TopupResult>" + done + "</TopupResult>");
    }

    private Response ok(String operation, String result) {
        return soap(Response.Status.OK, "<" + operation + "Response xmlns=\"" + NS + "\">" + result + "</" + operation + "Response>");
    }

    private Response walletFault(int code, String message) {
        return soap(Response.Status.INTERNAL_ERROR, "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + esc(message)
                + "</faultstring><detail><WalletFaultException xmlns=\"" + DC + "\"><Code>" + code + "</Code><Message>"
                + esc(message) + "</Message><Source>wallet</Source></WalletFaultException></detail></s:Fault>");
    }

    private Response fault(String message) {
        return soap(Response.Status.INTERNAL_ERROR, "<s:Fault><faultcode>s:Server</faultcode><faultstring>" + esc(message)
                + "</faultstring></s:Fault>");
    }

    private Response soap(Response.Status status, String body) {
        return newFixedLengthResponse(status, "text/xml; charset=utf-8",
                "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + body + "</s:Body></s:Envelope>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
