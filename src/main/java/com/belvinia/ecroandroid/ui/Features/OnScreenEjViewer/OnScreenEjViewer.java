/*
 * Lazily created holder that ties the adapter, DAO and view model together. When native index
 * access is on, onEjWasUpdated gives the adapter a freshly built paged list. isEnabled returns
 * false when the native method is not linked.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

public class OnScreenEjViewer {
    public EjDocumentsAdapter mEjDocumentsAdapter;
    public OnScreenEjViewModel onScreenEjViewModel;
    private EjDocumentDao mEjDocumentDao;

    private static OnScreenEjViewer mInstance = null;
    public static OnScreenEjViewer getInstance() {
        // Lazy creation without locking; the public constructor also allows separate instances.
        if (mInstance == null)
            mInstance = new OnScreenEjViewer();
        return mInstance;
    }
    public OnScreenEjViewer() {
        mEjDocumentsAdapter = new EjDocumentsAdapter();
        mEjDocumentDao = new EjDocumentDao();
        onScreenEjViewModel = new OnScreenEjViewModel(mEjDocumentDao);
    }
    public void onEjWasUpdated() {
        if (isEnabled())
            onScreenEjViewModel.onDataSourceChanged(mEjDocumentsAdapter);
    }
    public boolean isEnabled() {
        try {
            return IsDocumentIndexAccessOn();
        }
        catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return false;

    }

    static private native boolean IsDocumentIndexAccessOn();
}
