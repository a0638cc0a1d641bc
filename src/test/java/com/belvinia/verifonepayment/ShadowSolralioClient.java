package com.belvinia.verifonepayment;

import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the engine hears from SolralioClient's natives. */
@Implements(SolralioClient.class)
public class ShadowSolralioClient {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void OperationSuccess(String referenceId, int tipAmount) {
        events.add("success:" + referenceId);
    }

    @Implementation
    protected static void OperationSuccessWithParams(int cardIssuerId, String referenceId, String responseCode) {
        events.add("success:" + cardIssuerId + " " + referenceId + " " + responseCode);
    }

    @Implementation
    protected static void OperationFailed() {
        events.add("failed");
    }

    @Implementation
    protected static void StartKeyboardInput(int maxLength) {
        events.add("input");
    }

    @Implementation
    protected static void PrintMessage(String text, boolean hasSignature) {
        events.add("print:" + text);
    }
}
