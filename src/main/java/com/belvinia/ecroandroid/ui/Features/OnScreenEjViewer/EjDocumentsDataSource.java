/*
 * Item-keyed paging source backed by native index and text functions. The initial load returns at
 * most the latest document and ignores the requested key and size. loadBefore and loadAfter ask
 * native code for up to requestedLoadSize keys on either side of a key, then fetch each document's
 * lines. Documents with no text are dropped, so pages can be shorter than requested. The static
 * helpers are synchronized on the class, which serializes native access, and getLastEjDocument
 * exposes the same lookup outside paging.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import androidx.annotation.NonNull;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.Arrays;

public class EjDocumentsDataSource extends ItemKeyedDataSource<EjDocumentKey, EjDocument> {
    @Override
    public void loadInitial(@NonNull LoadInitialParams<EjDocumentKey> params, @NonNull LoadInitialCallback<EjDocument> callback) {
        ArrayList<EjDocument> ejDocuments = new ArrayList<>();
        // The result is either one document or none, so the first page has at most one item.
        EjDocument lastEjDocument = getEjDocument(GetLastDocumentIndexData());
        if (lastEjDocument != null) {
            ejDocuments.add(lastEjDocument);
        }
        // An empty list is delivered when there is no last document.
        callback.onResult(ejDocuments);
    }

    @Override
    public void loadBefore(@NonNull LoadParams<EjDocumentKey> params, @NonNull LoadCallback<EjDocument> callback) {
        callback.onResult(
                getEjDocuments(params.key, params.requestedLoadSize, false)
        );
    }

    @Override
    public void loadAfter(@NonNull LoadParams<EjDocumentKey> params, @NonNull LoadCallback<EjDocument> callback) {
        callback.onResult(
                getEjDocuments(params.key, params.requestedLoadSize, true)
        );
    }

    @NonNull
    @Override
    public EjDocumentKey getKey(@NonNull EjDocument item) {
        // Paging passes this key back as params.key to fetch the neighbours before or after this
        // item.
        return item.key;
    }

    /**
     * next picks the direction: true asks for keys after documentKey, false for keys before it.
     */
    static public synchronized ArrayList<EjDocument> getEjDocuments(final EjDocumentKey documentKey, final int numOfDocuments, final boolean next) {
        EjDocumentKey[] ejDocumentKeys = null;
        if (next) {
            ejDocumentKeys = GetDocumentIndexDataAfter(documentKey, numOfDocuments);
        }
        else {
            ejDocumentKeys = GetDocumentIndexDataBefore(documentKey, numOfDocuments);
        }

        ArrayList<EjDocument> ejDocuments = new ArrayList<>();

        // The native call must return an array, not null, for this loop.
        for (EjDocumentKey ejDocumentKey : ejDocumentKeys) {
            EjDocument ejDocument = getEjDocument(ejDocumentKey);
            if (ejDocument != null) {
                ejDocuments.add(ejDocument);
            }
        }

        return ejDocuments;
    }

    static private synchronized EjDocument getEjDocument(final EjDocumentKey ejDocumentKey) {
        if (ejDocumentKey == null)
            return null;

        String[] ejDocumentTextLines = GetDocumentTextLines(ejDocumentKey);
        if (ejDocumentTextLines == null)
            return null;

        // Add 1 document
        ArrayList<String> arrayListStrings = new ArrayList<>(Arrays.asList(ejDocumentTextLines));
        return new EjDocument(ejDocumentKey, arrayListStrings);
    }

    static public synchronized EjDocument getLastEjDocument() {
        return getEjDocument(GetLastDocumentIndexData());
    }

    /**
     * These resolve only once the native library providing them is loaded; otherwise the calls
     * throw UnsatisfiedLinkError.
     */
    static private native EjDocumentKey[] GetDocumentIndexDataBefore(EjDocumentKey documentKey, int numOfDocuments);
    static private native EjDocumentKey[] GetDocumentIndexDataAfter(EjDocumentKey documentKey, int numOfDocuments);
    static private native EjDocumentKey GetLastDocumentIndexData();
    static private native String[] GetDocumentTextLines(EjDocumentKey documentKey);
}
