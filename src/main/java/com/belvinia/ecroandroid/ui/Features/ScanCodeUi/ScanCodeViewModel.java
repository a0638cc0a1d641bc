/*
 * Turns ScanCodeUi callbacks into LiveData for the UI: a one-time event that opens a dialog on
 * scan, plus the latest ScanState. Each instance registers itself as ScanCodeUi's listener when
 * created.
 */
package com.belvinia.ecroandroid.ui.Features.ScanCodeUi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ScanCodeViewModel extends ViewModel implements ScanCodeUi.Listener {
    private static final String TAG = "ScanCodeViewModel";

    private final MutableLiveData<Event<String>> mOpenDialogEvent = new MutableLiveData<>();
    private final MutableLiveData<ScanState> mState = new MutableLiveData<>();
    /**
     * The most recently created instance, which is the one registered with ScanCodeUi.
     */
    private static ScanCodeViewModel sCurrentListener;

    public ScanCodeViewModel() {
        ScanCodeUi.getInstance().setListener(this);
        sCurrentListener = this;
    }

    public LiveData<Event<String>> getOpenDialogEvent() { return mOpenDialogEvent; }
    @SuppressWarnings("unused")
    public LiveData<ScanState> getState() { return mState; }

    @Override
    public void onScan(String code) {
        // Wrapped in Event so an observer that subscribes again gets the code only once and does
        // not reopen the dialog.
        mOpenDialogEvent.setValue(new Event<>(code));

        mState.setValue(new ScanState.Scanned(code));
    }

    @Override
    public void onProcessing(String code) {
        mState.setValue(new ScanState.Processing(code));
    }

    @Override
    public void onFinish(boolean dataReceived) {
        // postValue hands the value to the main thread, so this callback, reached from service
        // events, may run on any thread; the other callbacks use setValue, which must run on the
        // main thread.
        mState.postValue(new ScanState.Finish(dataReceived));
    }

    @Override
    public void onError(String code, ScanState.Error.ScanCodeUiError error) {
        mState.setValue(new ScanState.Error(code, error));
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Clearing an older instance leaves the newer instance's registration in place.
        if (sCurrentListener == this) {
            ScanCodeUi.getInstance().removeListener();
            sCurrentListener = null;
        }
    }
}
