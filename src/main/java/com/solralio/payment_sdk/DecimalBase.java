package com.solralio.payment_sdk;

public class DecimalBase {
    protected int mScale;
    protected long mValue;

    protected DecimalBase(int scale, long value) {
        mScale = scale;
        mValue = value;
    }

    public int getScale() { return mScale; }

    public long getValue() { return mValue; }

    @Override
    public String toString() { return new java.math.BigDecimal(java.math.BigInteger.valueOf(mValue), mScale).toPlainString(); }
}
