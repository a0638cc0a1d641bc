/*
 * Starts an external app named by a "LaunchExternalApp" app event, and starts it again after each
 * finished transaction that was not aborted. Three sources drive it: app events set the package
 * name, biz-logic monitor events trigger the relaunch, and grid layout updates send a broadcast
 * asking the app to move its task to the back. The package name and a system-started flag are the
 * state these callbacks share. No relaunch can happen until an app event has named a package.
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText.MiniPOSEvent;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SystemStartedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.grid.GridLayoutManagers;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutLogic;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManagerBase;

import java.util.EventObject;
import java.util.List;

// Launches an external app on request and again when a transaction is finished
// Asks the launched app to move its task to back when the grid layout is updated

public class LaunchAppLogic extends BizLogicMonitorServiceClientAdapter
        implements ServiceMonitorClient.Listener, GridLayoutsManagerBase.Listener {
    /**
     * Set true by a system start and cleared by a transaction start. While it is true, a finished
     * transaction does not relaunch the app.
     */
    private boolean mSystemStarted = false;
    /**
     * Null until the first "LaunchExternalApp" event. It is kept afterwards, so later transaction
     * ends and layout updates act on the same package.
     */
    private String mLaunchPackageName = null;
    private Context mContext;

    public LaunchAppLogic(Context context) {
        mContext = context;
        BizLogicMonitorServiceClient.getInstance().addListener(this);
        ServiceMonitorClient.getInstance().addListener(this);
        // Registering with the managers registry lets onGridLayoutsManagerAdded subscribe this
        // object to each layout manager added later.
        GridLayoutManagers.getInstance().addListener(this);
    }

    @Override
    public void onSystemStarted(SystemStartedEventData systemStartedEventData) {
        mSystemStarted = true;
    }


    @Override
    public void onTrnStarted(TrnDataLine TrnDataLine) {
        mSystemStarted = false;
    }

    @Override
    public void onTrnFinishedAndTotalsUpdated(TrnDataLine TrnDataLine)
    // from BizLogicMonitorServiceClientAdapter
    {
        // A relaunch needs a transaction that was not aborted and a transaction start seen since
        // the last system start.
        if (!TrnDataLine.status.aborted && !mSystemStarted) {
            if (mLaunchPackageName != null && DeviceSpecificsHelper.isPackageInstalled(mLaunchPackageName)) {
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mLaunchPackageName);
                // getLaunchIntentForPackage returns null for a package with no launchable
                // activity, and then nothing is started.
                if (launchIntent != null) {
                    ContextCompat.startActivity(mContext, launchIntent, null);
                }
            }
        }
    }

    @Override
    public void onAppEvent(EventObject EvtObj) {
        if (EvtObj instanceof MiniPOSEvent) {
            MiniPOSEvent miniPOSEvent = (MiniPOSEvent) EvtObj;
            String eventName = miniPOSEvent.getEventName();
            if (eventName.equals("LaunchExternalApp")) {
                // The name is stored even when the package is not installed. The transaction-end
                // path checks installation again each time, so a later install still gets
                // launched.
                mLaunchPackageName = miniPOSEvent.Text;
                if (DeviceSpecificsHelper.isPackageInstalled(mLaunchPackageName) == true) {
                    Intent launchIntent =
                            mContext.getPackageManager().getLaunchIntentForPackage(mLaunchPackageName);
                    if (launchIntent != null) {
                        Log.d("LaunchAppLogic", "Launch activity");
                        ContextCompat.startActivity(mContext, launchIntent, null);
                    }
                }
            }
        }
    }

    @Override
    public void onServiceEvent(EventObject EvtObj)
    // from ServiceMonitorClient
    {
    }

    /**
     * Compares each running process name to packageName as an exact string match. Returns false
     * when the activity manager service is unavailable.
     */
    public boolean isAppRunning(String packageName) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                if (process.processName.equals(packageName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    @Override
    public void onLayoutUpdated() {
        Log.d("LaunchAppLogic", "Layout change updated");
        if (DeviceSpecificsHelper.isPackageInstalled(mLaunchPackageName) == false) {
            return;
        }
        // Sent as a broadcast with a custom action, so any receiver registered for that action
        // gets it, with "moveTaskToBack" in the "message" extra.
        Intent intent = new Intent("intent.action.MOVE_TASK_TO_BACK");
        intent.putExtra("message", "moveTaskToBack");
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onLayoutChangeFinished() {
    }

    @Override
    public void onGridLayoutError(String msg) {
    }

    @Override
    public void onGridLayoutsManagerAdded(GridLayoutsManagerBase GridLayoutsManager) {
        // Each newly added layout manager takes this object as a listener, which is how
        // onLayoutUpdated gets called.
        GridLayoutsManager.addListener(this);
    }

    @Override
    public void onBeforeLayoutChange(GridLayoutLogic CurrentGridLayout) {

    }

    @Override
    public void onAfterLayoutChange(GridLayoutLogic newGridLayout) {

    }
}
