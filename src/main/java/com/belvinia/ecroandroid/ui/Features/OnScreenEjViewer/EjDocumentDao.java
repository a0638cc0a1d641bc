/*
 * Lazily creates one data source factory and returns it on every call, so all callers share that
 * factory and the data source it hands out.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import androidx.paging.DataSource;

public class EjDocumentDao {
    EjDocumentsDataSourceFactory mEjDocumentsDataSourceFactory;
    public DataSource.Factory<EjDocumentKey, EjDocument> getDocumentsByKey() {
        if (mEjDocumentsDataSourceFactory == null)
            mEjDocumentsDataSourceFactory = new EjDocumentsDataSourceFactory();
        return mEjDocumentsDataSourceFactory;
    }
}
