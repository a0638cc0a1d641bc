package com.solralio.payment_sdk;

public abstract class CommerceListenerAdapter {
    public void handleTransactionEvent(TransactionEvent event) { }
    public void handleCommerceEvent(CommerceEvent event) { }
    public void handlePrintEvent(PrintEvent event) { }
    public void handlePaymentCompletedEvent(PaymentCompletedEvent event) { }
    public void handleAmountAdjustedEvent(AmountAdjustedEvent event) { }
    public void handleStatus(Status status) { }
    public void handleReconciliationEvent(ReconciliationEvent event) { }
    public void handleNotificationEvent(NotificationEvent event) { }
    public void handleReconciliationsListEvent(ReconciliationsListEvent event) { }
    public void handleTransactionQueryEvent(TransactionQueryEvent event) { }
}
