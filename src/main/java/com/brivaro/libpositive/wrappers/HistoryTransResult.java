/*
 * Holds one entry of a transaction history list and carries it across Android components as a
 * Parcelable. Callers build an entry with the no-argument constructor and its setters.
 * writeToParcel then flattens the ten fields into a Parcel, and CREATOR rebuilds an entry through
 * the Parcel constructor, which reads them back. Both methods must handle the same fields in the
 * same order, since a Parcel stores no field names.
 */
package com.brivaro.libpositive.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that represents  transaction actions in History List
 */
public class HistoryTransResult implements Parcelable {

    /**
     * These defaults apply only to objects built with the no-argument constructor; the Parcel
     * constructor replaces both with whatever was written, including null.
     */
    String transType = "SALE_AUTO";
    String transApproved = "APPROVED";
    String transDate;
    String transPan;
    String rnn;
    String pid;
    long transAmount;
    int receiptNo;
    String cvmMethod;
    String currency;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCvmMethod(String cvmMethod) {
        this.cvmMethod = cvmMethod;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReceiptNo(int receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setRnn(String rnn) {
        this.rnn = rnn;
    }

    public void setTransAmount(long transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransApproved(String transApproved) {
        this.transApproved = transApproved;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransPan(String transPan) {
        this.transPan = transPan;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Reads in exactly the writeToParcel order, with the amount as a long and the receipt number
     * as an int. Adding, removing or reordering a field on one side but not the other shifts every
     * later read onto the wrong value.
     */
    public HistoryTransResult(Parcel in) {
        transType = in.readString();
        transApproved = in.readString();
        transAmount = in.readLong();
        transDate = in.readString();
        transPan = in.readString();
        rnn = in.readString();
        receiptNo = in.readInt();
        pid = in.readString();
        cvmMethod = in.readString();
        currency = in.readString();
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild a single entry and
     * newArray to size arrays of entries, for example when a list is unparcelled.
     */
    public static final Creator<HistoryTransResult> CREATOR = new Creator<HistoryTransResult>() {
        @Override
        public HistoryTransResult createFromParcel(Parcel in) {
            return new HistoryTransResult(in);
        }

        @Override
        public HistoryTransResult[] newArray(int size) {
            return new HistoryTransResult[size];
        }
    };

    public HistoryTransResult() {
    }

    public String getTransType() {
        return transType;
    }

    public String getTransApproved() {
        return transApproved;
    }

    public long getTransAmount() {
        return transAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransPan() {
        return transPan;
    }

    public String getRnn() {
        return rnn;
    }

    public int getReceiptNo() {
        return receiptNo;
    }

    public String getPid() {
        return pid;
    }

    public String getCvmMethod() {
        return cvmMethod;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transType);
        dest.writeString(transApproved);
        dest.writeLong(transAmount);
        dest.writeString(transDate);
        dest.writeString(transPan);
        dest.writeString(rnn);
        dest.writeInt(receiptNo);
        dest.writeString(pid);
        dest.writeString(cvmMethod);
        dest.writeString(currency);
    }
}
