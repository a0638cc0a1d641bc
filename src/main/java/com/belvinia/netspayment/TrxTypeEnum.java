/*
 * Maps transaction types to single-character codes. The char literals widen to int, so getValue
 * returns the character code, for example 48 for '0' and 64 for '@'.
 */
package com.belvinia.netspayment;

public enum TrxTypeEnum {
    PURCHASE('0'),
    RETURN_OF_GOODS('1'),
    REVERSAL('2'),
    PURCHASE_WTIH_CASHBACK('3'),
    AUTHORIZATION('4'),
    BALANCE_INQUIRY('6'),
    DEPOSIT('8'),
    CASH_WITHDRAWAL('9'),
    FORCE_OFFLINE('@'),
    INCREMENT_PRE_AUTHORIZATION('A'),
    REVERSAL_PRE_AUTHORIZATION('B'),
    SALE_COMPLETION_PRE_AUTHORIZATION('C'),
    VAT('2'),
    UNUSED('0');

    private int value;

    TrxTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
