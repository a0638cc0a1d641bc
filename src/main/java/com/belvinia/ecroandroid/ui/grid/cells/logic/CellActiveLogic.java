/*
 * Keeps an active menu cell's label live. Depending on the cell's activity type, it watches either
 * the system clock content URI or the saved-text content URI. On each change it rewrites the cell
 * name with the current time or the layout manager's saved text, then notifies the cell's
 * listener. Updates flow only between subscribeEvents and unsubscribeEvents. Both rely on
 * getGridLayoutManager() for the activity the observer is registered against. Layout switching and
 * touch handling come unchanged from CellMenuLogic.
 */
package com.belvinia.ecroandroid.ui.grid.cells.logic;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverManager;
import com.belvinia.ecroandroid.Data.ContentProviders.ActiveCellShowSavedTextProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.SystemClockProvider;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitorServiceClient;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellActive;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CellActiveLogic extends CellMenuLogic {

    /**
     * Content observer that registers itself in its constructor and forwards each change
     * notification to onDataChanged of the enclosing cell.
     */
    private class NotificationObserver extends ContentObserver {

        NotificationObserver(Uri notificationUri) {
            // The no-argument Handler binds to the looper of the constructing thread, so onChange
            // runs on that thread.
            super(new Handler());
            ContentObserverManager.register(getGridLayoutManager().getActivity(), notificationUri, this);
        }

        public void unregisterObserver()
        {
            ContentObserverManager.unregister(getGridLayoutManager().getActivity(), this);
        }

        @Override
        protected void finalize() throws Throwable {
            try {
                ContentObserverManager.unregister(getGridLayoutManager().getActivity(), this);
            } finally {
                super.finalize();
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onDataChanged();
        }

    }

    /**
     * Holds the one observer for the URI the activity type selects; null after unsubscribing or
     * when the type is neither ShowTime nor ShowSavedText.
     */
    private NotificationObserver mSystemClockUpdater;

    public CellActiveLogic(CellActive cellData, int managerId) {
        super(cellData, managerId);
    }

    @Override
    public void subscribeEvents() {
        CellActive.ActivityType activityType = ((CellActive) mCellData).activityType;
        if (activityType == CellActive.ActivityType.ActivityType_ShowTime) {
            mSystemClockUpdater = new NotificationObserver(SystemClockProvider.getUri());
        } else if (activityType == CellActive.ActivityType.ActivityType_ShowSavedText) {
            mSystemClockUpdater = new NotificationObserver(ActiveCellShowSavedTextProvider.getUri());
        }
    }

    @Override
    public void unsubscribeEvents()
    {
        if (mSystemClockUpdater != null)
            mSystemClockUpdater.unregisterObserver();
        mSystemClockUpdater = null;
    }

    public void onDataChanged() {
        CellActive.ActivityType activityType = ((CellActive) mCellData).activityType;
        switch (activityType) {
            case ActivityType_ShowTime:
                SetCellNameToSystemTime();
                break;
            case ActivityType_ShowSavedText:
                SetCellNameToSavedText();
                break;
            default:
                // Other activity types leave the name as it is and skip the listener notification.
                return;
        }

        contentsChanged();
    }

    private void SetCellNameToSystemTime() {
        Date systemClock = SystemMonitorServiceClient.getInstance().getSystemClock();
        // When the service has no clock value the name keeps its old text, though onDataChanged
        // still notifies the listener; e.g. 9:05:03 in the evening is written as 21:05:03.
        if (systemClock != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            ((CellMenu) mCellData).name = formatter.format(systemClock);
        }
    }

    private void SetCellNameToSavedText() {
        ((CellMenu) mCellData).name = getGridLayoutManager().getText();
    }
}
