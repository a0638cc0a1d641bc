/*
 * Numeric table kinds; SectionData.tableType holds these values and is compared through
 * getValue().
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public enum TableType {
    SingleRecord(1),
    MultiRecord(2),
    MultiRecordExt(3),
    None(4);

    TableType(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }
}
