/*
 * create() builds the data source lazily and then returns the same instance on every call.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;

public class EjDocumentsDataSourceFactory extends DataSource.Factory<EjDocumentKey, EjDocument> {
    private EjDocumentsDataSource mEjDocumentsDataSource;

    @NonNull
    @Override
    public DataSource<EjDocumentKey, EjDocument> create() {
        if (mEjDocumentsDataSource == null)
            mEjDocumentsDataSource = new EjDocumentsDataSource();
        return mEjDocumentsDataSource;
    }
}
