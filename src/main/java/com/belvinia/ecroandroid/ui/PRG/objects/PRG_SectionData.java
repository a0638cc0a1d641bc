package com.belvinia.ecroandroid.ui.PRG.objects;

import android.util.LongSparseArray;

public class PRG_SectionData
{
    // This is a data store indexed by record number.
    // Record number has to be unique and can be anything, but will usually
    // be {1 .. Record count}
    LongSparseArray<PRG_RecordData> recordData = new LongSparseArray<>();

    public PRG_RecordData getRecordByNumber(long recordNumber)
    {
        return recordData.get(recordNumber);
    }

    public PRG_RecordData getRecordAtIndex(int id)
    {
        return recordData.get(recordData.keyAt(id));
    }

    public int getRecordCount()
    {
        return recordData.size();
    }

    public long getRecordNumberAtIndex(int index)
    {
        return recordData.keyAt(index);
    }

    public int getRecordIndexByNumber(long recordNumber)
    {
        return recordData.indexOfKey(recordNumber);
    }

    public void removeRecordAtIndex(int id)
    {
        recordData.removeAt(id);
    }

    public long addNewRecord(int numberOfFields)
    {
        PRG_RecordData newRecordData =
                new PRG_RecordData(numberOfFields);

        long newRecordNumber;

        if (recordData.size() == 0) {
            newRecordNumber = 1;
            recordData.put(newRecordNumber, newRecordData);
        } else {
            newRecordNumber = recordData.keyAt(recordData.size()-1) + 1;

            // New record number should be unique, so check in map
            while (recordData.indexOfKey(newRecordNumber) >= 0) {
                newRecordNumber++;
            }

            recordData.put(newRecordNumber, newRecordData);
        }

        return newRecordNumber;
    }
}
