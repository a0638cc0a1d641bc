/*
 * Keeps the saved text of the grid layout manager returned by getManager(1) in step with app
 * events, and tells the saved-text content provider's observers when a layout change finishes. The
 * constructor subscribes this object to the service monitor client and to the registry of grid
 * layout managers. The registry then reports each added manager, and this object subscribes to
 * that manager too, so the manager's layout callbacks reach this class.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText;

import android.content.ContentResolver;

import com.belvinia.ecroandroid.Data.ContentProviders.ActiveCellShowSavedTextProvider;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.ui.grid.GridLayoutManagers;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutLogic;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManagerBase;

import java.util.EventObject;

public class GridLayoutSavedTextMonitor extends BizLogicMonitorServiceClientAdapter
        implements GridLayoutsManagerBase.Listener, ServiceMonitorClient.Listener {

    public GridLayoutSavedTextMonitor() {
        ServiceMonitorClient.getInstance().addListener(this);
        GridLayoutManagers.getInstance().addListener(this);
    }

    @Override
    public void onServiceEvent(EventObject eventObject) {

    }

    /**
     * Only MiniPOSEvent objects are acted on. SAVE_TEXT_APPEND adds the event text to what the
     * manager already holds, and SAVE_TEXT replaces it. Any other name, such as
     * LAUNCH_EXTERNAL_APP, and any other event type is ignored.
     */
    @Override
    public void onAppEvent(final EventObject eventObject) {
        //note that we can receive several events of different type, so we need to check event's instances separately
        if (eventObject instanceof MiniPOSEvent) {
            final MiniPOSEvent miniPOSEvent = (MiniPOSEvent) eventObject;
            switch (miniPOSEvent.getEventName()) {
                case MiniPOSEvent.SAVE_TEXT_APPEND:
                    GridLayoutManagers.getInstance().getManager(1).appendText(miniPOSEvent.Text);
                    break;
                case MiniPOSEvent.SAVE_TEXT:
                    GridLayoutManagers.getInstance().getManager(1).setText(miniPOSEvent.Text);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGridLayoutsManagerAdded(GridLayoutsManagerBase gridLayoutsManager) {
        // Subscribing each announced manager is what lets this object receive
        // onLayoutChangeFinished for that manager's layouts.
        gridLayoutsManager.addListener(this);
    }

    @Override
    public void onAfterLayoutChange(GridLayoutLogic gridLayoutLogic) {
    }

    @Override
    public void onBeforeLayoutChange(GridLayoutLogic gridLayoutLogic) {
    }

    @Override
    public void onLayoutUpdated() {
    }

    @Override
    public void onLayoutChangeFinished() {
        // After a layout change the provider's URI is notified with no observer excluded, so
        // anything watching the active cell's saved text learns that it may have changed.
        final ContentResolver resolver = GlobalContextHelper.getContext().getContentResolver();
        resolver.notifyChange(ActiveCellShowSavedTextProvider.getUri(), null);
    }

    @Override
    public void onGridLayoutError(String s) {
    }
}
