/*
 * Carries one payment transaction request between Android components as a Parcelable: amounts,
 * transaction type, reversal receipt number, terminal and merchant identifiers, user details,
 * references and a message version. Values come from one of the constructors and the setters.
 * writeToParcel then flattens them, and CREATOR rebuilds them through the Parcel constructor,
 * which must read fields in exactly the order they were written, after the PositiveEvent
 * superclass has handled its own part. Language, the Amex and accessibility flags, the
 * silent-submit flag, the last preauth code and the sleep delay are never written, so a rebuilt
 * event always holds their defaults.
 */
package com.brivaro.libpositive.events;

import android.os.Parcel;
import android.os.Parcelable;

public class PositiveTransEvent extends PositiveEvent implements Parcelable {

    /**
     * Version from which gratuityAmount is appended to the parcel; it is also the value new events
     * start with, so by default every written event carries the gratuity long.
     */
    static final int POSITIVE_DEFAULT_VERSION_NUMBER = 4;

    //Parcelable methods
    public static final Parcelable.Creator<PositiveTransEvent> CREATOR = new Parcelable.Creator<PositiveTransEvent>() {
        // Android finds this CREATOR field by name when unmarshalling and hands the parcel,
        // positioned at this object, to the Parcel constructor below.
        public PositiveTransEvent createFromParcel(Parcel in) {
            return new PositiveTransEvent(in);
        }

        // Lets the framework allocate a typed array when several of these events are read from a
        // parcel.
        public PositiveTransEvent[] newArray(int size) {
            return new PositiveTransEvent[size];
        }
    };

    // transaction data

    private long     amount;
    private String   transType;
    private long     receiptNumberForReversal;
    private String   originatingAppName;
    private String   virtualTid;
    private String   virtualMid;
    private String   virtualName;
    private boolean  disablePrinting = false;
    private boolean  legacy = false;
    /**
     * Signed byte on the wire; a value below 4 makes writeToParcel omit gratuityAmount and makes
     * the Parcel constructor skip reading it.
     */
    private byte     msgVersion = POSITIVE_DEFAULT_VERSION_NUMBER;
    private boolean  accessibilityMode = false;
    private String language;
    /**
     * Has no initializer, so it starts false; like language, it is not written to the parcel.
     */
    private boolean silentSubmitTrans;
    private String lastPreauthCode;  //used only for EFT commands, not to be send over AIDL
    /**
     * Public, and also reachable through setAmex and isAmex; either route changes the same field,
     * which is never parcelled.
     */
    public boolean isAmex = false;
    private int delayStartAfterSleep = 0; //used only for EFT commands, not to be send over AIDL
    /**
     * Written and read as one raw byte, so any of its 256 values survives a round trip unchanged.
     */
    public byte sendReceipt;
    /**
     * Carried only when msgVersion is at least 4; otherwise a rebuilt event holds 0.
     */
    private long gratuityAmount;

    public String currencyCode;  //ISO 4217 currency code
    /**
     * These four doubles are held apart from the long amount; this class never computes one from
     * the other.
     */
    public double txAmount;
    public double cbAmount;
    public double vatAmount;
    public double extraAmount;

    /**
     * Kept as text exactly as supplied, with no parsing or format check.
     */
    private String dateTimeyyyyMMddhhmmss;
    private String uti;
    private String departmentId;
    private String userId;
    private String userPwd;
    private String reference;
    private String rrn;
    private long   cancelTime;

    // Getters / Setters

    public void setDisablePrinting(final boolean disablePrinting) {
        this.disablePrinting = disablePrinting;
    }

    public void setLegacy(final boolean legacy) {
        this.legacy = legacy;
    }

    /**
     * Lowering this below 4 before writeToParcel drops gratuityAmount from the output; with 3, the
     * legacy byte becomes the last value written.
     */
    public void setMsgVersion(final byte msgVersion) {
        this.msgVersion = msgVersion;
    }

    public void setAccessibilityMode(final boolean accessibilityMode) {
        this.accessibilityMode = accessibilityMode;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setSilentSubmitTrans(final boolean silentSubmitTrans) {
        this.silentSubmitTrans = silentSubmitTrans;
    }

    public void setLastPreauthCode(final String lastPreauthCode) {
        this.lastPreauthCode = lastPreauthCode;
    }

    public void setAmex(final boolean amex) {
        isAmex = amex;
    }

    public void setDelayStartAfterSleep(final int delayStartAfterSleep) {
        this.delayStartAfterSleep = delayStartAfterSleep;
    }

    public void setSendReceipt(final byte sendReceipt) {
        this.sendReceipt = sendReceipt;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTxAmount(final double txAmount) {
        this.txAmount = txAmount;
    }

    public void setCbAmount(final double cbAmount) {
        this.cbAmount = cbAmount;
    }

    public void setVatAmount(final double vatAmount) {
        this.vatAmount = vatAmount;
    }

    public void setExtraAmount(final double extraAmount) {
        this.extraAmount = extraAmount;
    }

    public void setAmount(final long amount) {
        this.amount = amount;
    }

    public void setReceiptNumberForReversal(final long receiptNumberForReversal) {
        this.receiptNumberForReversal = receiptNumberForReversal;
    }

    public void setTransType(final String transType) {
        this.transType = transType;
    }

    public void setOriginatingAppName(final String originatingAppName) {
        this.originatingAppName = originatingAppName;
    }

    public void setVirtualTid(final String virtualTid) {
        this.virtualTid = virtualTid;
    }

    public void setVirtualMid(final String virtualMid) {
        this.virtualMid = virtualMid;
    }

    public void setVirtualName(final String virtualName) {
        this.virtualName = virtualName;
    }

    public void setDateTimeyyyyMMddhhmmss(final String dateTimeyyyyMMddhhmmss) {
        this.dateTimeyyyyMMddhhmmss = dateTimeyyyyMMddhhmmss;
    }

    public void setUti(final String uti) {
        this.uti = uti;
    }

    public void setDepartmentId(final String departmentId) {
        this.departmentId = departmentId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setUserPwd(final String userPwd) {
        this.userPwd = userPwd;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

    public void setRrn(final String rrn) {
        this.rrn = rrn;
    }

    public void setCancelTime(final long cancelTime) {
        this.cancelTime = cancelTime;
    }

    /**
     * Reaches the receiving side only if msgVersion is 4 or more when the event is written.
     */
    public void setGratuityAmount(final long value) {
        this.gratuityAmount = value;
    }

    public byte getSendReceipt() {
        return sendReceipt;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public double getTxAmount() {
        return txAmount;
    }

    public double getCbAmount() {
        return cbAmount;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    public long getAmount() {
        return amount;
    }

    public long getReceiptNumberForReversal() {
        return receiptNumberForReversal;
    }

    public String getTransType() {
        return transType;
    }

    public String getOriginatingAppName() {
        return originatingAppName;
    }

    public String getVirtualTid() {
        return virtualTid;
    }

    public String getVirtualMid() {
        return virtualMid;
    }

    public String getVirtualName() {
        return virtualName;
    }

    //Constructors
    public PositiveTransEvent(final Parcel in) {
        // The superclass must consume its own fields first, matching writeToParcel, which writes
        // the superclass part before anything here.
        super(in);

        // Fields that never travel in the parcel keep these values; msgVersion also keeps 4 if
        // reading fails before it is reached.
        disablePrinting = false;
        legacy = false;
        msgVersion = POSITIVE_DEFAULT_VERSION_NUMBER;
        accessibilityMode = false;
        isAmex = false;
        delayStartAfterSleep = 0;

        // Every read below must mirror the write order in writeToParcel one for one; an exception
        // ends reading early, and fields not yet reached keep their defaults or zero.
        try {
            amount = in.readLong();
            transType = in.readString();
            receiptNumberForReversal = in.readLong();

            originatingAppName = in.readString();
            virtualTid = in.readString();
            virtualMid = in.readString();
            virtualName = in.readString();

            sendReceipt = in.readByte();

            currencyCode = in.readString();
            txAmount = in.readDouble();
            cbAmount = in.readDouble();
            vatAmount = in.readDouble();
            extraAmount = in.readDouble();

            msgVersion = in.readByte();
            // Any nonzero byte counts as true, so only 0 gives false.
            disablePrinting = (in.readByte() != 0);

            dateTimeyyyyMMddhhmmss = in.readString();
            uti = in.readString();
            departmentId = in.readString();
            userId = in.readString();
            userPwd = in.readString();
            reference = in.readString();
            rrn = in.readString();
            cancelTime = in.readLong();

            legacy = (in.readByte() != 0);

            // Reads the trailing gratuity only if the sender declared version 4 or more and bytes
            // remain; for example, msgVersion 3 skips it, and version 4 with nothing left also
            // leaves gratuityAmount at 0.
            if (msgVersion >= POSITIVE_DEFAULT_VERSION_NUMBER && in.dataAvail() > 0) {
                gratuityAmount = in.readLong();
            }
        } catch (final Exception ignored) {

        }
    }

    /**
     * Builds an event of the given type with all transaction data unset (0, null or false) until
     * the setters fill it.
     */
    public PositiveTransEvent(final PositiveEvent.EventType eventType) {
        super(eventType);

        disablePrinting = false;
        legacy = false;
        msgVersion = POSITIVE_DEFAULT_VERSION_NUMBER;
        accessibilityMode = false;
        isAmex = false;
        delayStartAfterSleep = 0;
    }

    /**
     * Same as the next constructor, with rrn passed as null.
     */
    public PositiveTransEvent(final PositiveEvent.EventType eventType, final boolean handleSameEventTypeSent,
                              final int amount, final String transType, final long receiptNumberForReversal,
                              final String originatingAppName, final String virtualTid, final String virtualMid,
                              final String virtualName) {
        this(eventType, handleSameEventTypeSent, amount, transType, receiptNumberForReversal,
             originatingAppName, virtualTid, virtualMid, virtualName, null);
    }

    /**
     * The int amount is widened into the long field, so only values in int range can be given
     * here; larger amounts need setAmount.
     */
    public PositiveTransEvent(final PositiveEvent.EventType eventType,
                              final boolean handleSameEventTypeSent, final int amount,
                              final String transType, final long receiptNumberForReversal,
                              final String originatingAppName, final String virtualTid, final String virtualMid,
                              final String virtualName, final String rrn) {
        super(eventType, handleSameEventTypeSent);

        disablePrinting = false;
        legacy = false;
        msgVersion = POSITIVE_DEFAULT_VERSION_NUMBER;
        accessibilityMode = false;
        isAmex = false;
        delayStartAfterSleep = 0;

        this.amount = amount;
        this.transType = transType;
        this.receiptNumberForReversal = receiptNumberForReversal;
        this.originatingAppName = originatingAppName;
        this.virtualTid = virtualTid;
        this.virtualMid = virtualMid;
        this.virtualName = virtualName;
        this.rrn = rrn;
    }

    public boolean isDisablePrinting() {
        return disablePrinting;
    }

    public String getDateTimeyyyyMMddhhmmss() {
        return dateTimeyyyyMMddhhmmss;
    }

    public String getUti() {
        return uti;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getReference() {
        return reference;
    }

    public String getRrn() {
        return rrn;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public boolean isLegacy() {
        return legacy;
    }

    public byte getMsgVersion() {
        return msgVersion;
    }

    public long getGratuityAmount() {
        return gratuityAmount;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSilentSubmitTrans() {
        return silentSubmitTrans;
    }

    public String getLastPreauthCode() {
        return lastPreauthCode;
    }

    public boolean isAccessibilityMode() {
        return accessibilityMode;
    }

    public boolean isAmex() {
        return isAmex;
    }

    public int getDelayStartAfterSleep() {
        return delayStartAfterSleep;
    }

    //Parcelable methods - required
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors.
        return 0;
    }

    public void writeToParcel(final Parcel out, final int flags) {
        // Superclass data goes first, so the Parcel constructor, which calls super(in) before its
        // own reads, finds it at the start.
        super.writeToParcel(out, flags);
        // Each write here pairs with a read at the same position in the Parcel constructor, so
        // adding, removing or reordering a field must be done in both places.
        try {
            out.writeLong(amount);
            out.writeString(transType);
            out.writeLong(receiptNumberForReversal);
            out.writeString(originatingAppName);
            out.writeString(virtualTid);
            out.writeString(virtualMid);
            out.writeString(virtualName);

            out.writeByte(sendReceipt);

            out.writeString(currencyCode);
            out.writeDouble(txAmount);
            out.writeDouble(cbAmount);
            out.writeDouble(vatAmount);
            out.writeDouble(extraAmount);

            out.writeByte(msgVersion);
            // Booleans go out as one byte, 1 or 0.
            out.writeByte((byte) (disablePrinting ? 1 : 0));
            out.writeString(dateTimeyyyyMMddhhmmss);
            out.writeString(uti);
            out.writeString(departmentId);
            out.writeString(userId);
            out.writeString(userPwd);
            out.writeString(reference);
            out.writeString(rrn);
            out.writeLong(cancelTime);
            out.writeByte((byte) (legacy ? 1 : 0));

            // Uses the same version test as the reader; with msgVersion 3 nothing follows the
            // legacy byte, and the reader, seeing 3, does not look for more.
            if (msgVersion >= POSITIVE_DEFAULT_VERSION_NUMBER) {
                out.writeLong(gratuityAmount);
            }

        } catch (final Exception ignored) {

        }
    }
}
