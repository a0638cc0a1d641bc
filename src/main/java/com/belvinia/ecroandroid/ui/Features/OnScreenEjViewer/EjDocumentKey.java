/*
 * Identifies one EJ document by receipt number, file number, first and last line, and file path.
 * equals and hashCode use all five fields, so two keys built from the same values match in
 * DiffUtil and in hashed collections. The fields are public and mutable.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import java.util.Objects;

public class EjDocumentKey {
    public int receiptNo;
    public int fileNo;
    public int firstLineNo;
    public int lastLineNo;
    public String filePath;

    public EjDocumentKey(final int newReceiptNo, final int newFileNo, final int newFirstLineNo, final int newLastLineNo, final String newFilePath) {
        receiptNo = newReceiptNo;
        fileNo = newFileNo;
        firstLineNo = newFirstLineNo;
        lastLineNo = newLastLineNo;
        filePath = newFilePath;
    }

    public int hashCode()
    {
        // filePath must be non-null here and in equals; equal keys have equal path strings, so
        // their hashes agree.
        return Objects.hash(receiptNo, fileNo, firstLineNo, lastLineNo, filePath.hashCode());
    }

    public boolean equals (Object object)
    {
        if (this == object) return true;
        if (!(object instanceof EjDocumentKey)) return false;

        EjDocumentKey ejDocumentKey = (EjDocumentKey)object;

        // All five fields must match; for example, the same receipt in another file path is a
        // different key.
        return (receiptNo == ejDocumentKey.receiptNo &&
                fileNo == ejDocumentKey.fileNo &&
                firstLineNo == ejDocumentKey.firstLineNo &&
                lastLineNo == ejDocumentKey.lastLineNo &&
                filePath.equals(ejDocumentKey.filePath));
    }

    public int getReceiptNo() { return receiptNo; }
    public int getFileNo() { return fileNo; }
    public int getFirstLineNo() { return firstLineNo; }
    public int getLastLineNo() { return lastLineNo; }
    public String getFilePath() { return filePath; }
}
