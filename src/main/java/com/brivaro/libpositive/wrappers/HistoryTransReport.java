/*
 * Plain data holder for one transaction's summary: type, approval state, amount, date-time, card
 * number, retrieval reference and receipt number. The fields are public and also have setters and
 * getters that store and return values unchanged, so callers may use either route. Type and
 * approval start as "SALE" and "APPROVED"; every other field starts as null or zero.
 */
package com.brivaro.libpositive.wrappers;

public class HistoryTransReport {

    /**
     * These defaults hold until setTransType or setTransApproved replaces them, so an object
     * filled with only amount and card data still reports an approved sale.
     */
    public String transType                = "SALE";
    public String transApproved            = "APPROVED";
    public long totalAmountTrans;
    public String transDateTime;
    public String cardPan;
    public String retrievalReferenceNumber;
    public int receiptNumber;

    public void setCardPan(String cardPan) {
        this.cardPan = cardPan;
    }

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public void setTotalAmountTrans(long totalAmountTrans) {
        this.totalAmountTrans = totalAmountTrans;
    }

    public void setTransApproved(String transApproved) {
        this.transApproved = transApproved;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransApproved() {
        return transApproved;
    }

    public long getTotalAmountTrans() {
        return totalAmountTrans;
    }

    public String getTransDateTime() {
        return transDateTime;
    }

    public String getCardPan() {
        return cardPan;
    }

    public String getRetrievalReferenceNumber() {
        return retrievalReferenceNumber;
    }

    public int getReceiptNumber() {
        return receiptNumber;
    }
}
