// Stand-in for the native register engine (libecro): the electronic journal documents, from
// EcroEngine's journal.
package com.belvinia.ecroandroid.enginestandin;

import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.EjDocumentKey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.EjDocumentsDataSource")
public class ShadowEjDocumentsDataSource {
    private static final String JOURNAL = "ej";

    @Implementation
    protected static EjDocumentKey[] GetDocumentIndexDataBefore(EjDocumentKey documentKey, int numOfDocuments) {
        List<EjDocumentKey> keys = new ArrayList<>();
        for (int no = documentKey.receiptNo - 1; no >= 1 && keys.size() < numOfDocuments; no--) {
            keys.add(0, key(no));
        }
        return keys.toArray(new EjDocumentKey[0]);
    }

    @Implementation
    protected static EjDocumentKey[] GetDocumentIndexDataAfter(EjDocumentKey documentKey, int numOfDocuments) {
        List<EjDocumentKey> keys = new ArrayList<>();
        for (int no = documentKey.receiptNo + 1; no <= EcroEngine.journalSize() && keys.size() < numOfDocuments; no++) {
            keys.add(key(no));
        }
        return keys.toArray(new EjDocumentKey[0]);
    }

    @Implementation
    protected static EjDocumentKey GetLastDocumentIndexData() {
        int size = EcroEngine.journalSize();
        return size == 0 ? null : key(size);
    }

    @Implementation
    protected static String[] GetDocumentTextLines(EjDocumentKey documentKey) {
        return EcroEngine.journalDocument(documentKey.receiptNo);
    }

    private static EjDocumentKey key(int receiptNo) {
        String[] lines = EcroEngine.journalDocument(receiptNo);
        return new EjDocumentKey(receiptNo, 1, 1, lines == null ? 0 : lines.length, JOURNAL);
    }
}
