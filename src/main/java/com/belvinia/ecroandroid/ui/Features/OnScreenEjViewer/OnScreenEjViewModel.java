/*
 * Holds a LiveData paged list built once from the DAO's factory, one document per page.
 * onDataSourceChanged builds a fresh PagedList over the factory's shared data source and submits
 * it to the given adapter. For that list, fetches run on the AsyncTask thread pool and
 * notifications are posted to the main thread.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;

public class OnScreenEjViewModel extends ViewModel {
    /**
     * The LiveData of paged ejDocuments.
     */
    public final LiveData<PagedList<EjDocument>> ejDocumentList;

    /**
     * Number of ejDocuments loaded in each page of data.
     */
    private final int DOCUMENTS_PER_PAGE = 1;

    private EjDocumentDao mEjDocumentDao;

    public OnScreenEjViewModel(EjDocumentDao ejDocumentDao) {
        mEjDocumentDao = ejDocumentDao;
        // Built once; later refreshes go through onDataSourceChanged rather than this LiveData.
        this.ejDocumentList = new LivePagedListBuilder<>(ejDocumentDao.getDocumentsByKey(), DOCUMENTS_PER_PAGE).build();
    }

    public void onDataSourceChanged(EjDocumentsAdapter ejDocumentsAdapter) {
        // create() returns the factory's single shared data source; the raw builder is cast to the
        // typed list below.
        PagedList.Builder ejDocumentsPagedListBuilder = new PagedList.Builder(mEjDocumentDao.getDocumentsByKey().create(), DOCUMENTS_PER_PAGE);
        ejDocumentsPagedListBuilder.setNotifyExecutor(new UiThreadExecutor());
        // Native loads run on pool threads; the data source's synchronized static methods
        // serialize them.
        ejDocumentsPagedListBuilder.setFetchExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ejDocumentsAdapter.submitList((PagedList<EjDocument>)ejDocumentsPagedListBuilder.build());
    }

    private class UiThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posts to the main Looper so list callbacks reach the adapter on the UI thread.
            handler.post(command);
        }
    }
}
