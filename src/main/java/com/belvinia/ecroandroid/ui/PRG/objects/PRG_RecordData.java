/*
 * One record, held as a fixed number of field values that all start empty.
 */
package com.belvinia.ecroandroid.ui.PRG.objects;

import java.util.ArrayList;

public class PRG_RecordData
{
    ArrayList<PRG_FieldData> fieldData = new ArrayList<>();

    public int getFieldCount() {
        return fieldData.size();
    }

    // Constructor
    public PRG_RecordData(int numberOfFields) {
        for (int i = 0; i < numberOfFields; i++) {
            fieldData.add(new PRG_FieldData());
        }
    }

    public PRG_FieldData getFieldDataById(int id) {
        // Ids are zero-based list positions; an id outside 0 to count-1 throws
        // IndexOutOfBoundsException.
        return fieldData.get(id);
    }
}
