/*
 * Shows the operator display by keeping track of which skin the ECRO service is showing and
 * feeding its events to the matching skin object. The constructor stores the instance in a static
 * field, and the static visibility checks read that field. start() binds OperatorDisplayService
 * and registers content observers on six provider URIs. Once the binding connects, the service
 * pushes skin events into onSkinEvent. Listeners are told to refresh on "Show" events and whenever
 * an observed URI changes, and touches and clicks go back to the service as keyboard events.
 * stop() undoes both the binding and the observers.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverManager;
import com.belvinia.ecroandroid.Data.ContentProviders.RegBatteryLevelProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegCloudStatusProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegSignalLevelProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegSubtotalLineBackgroundProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegTrnLinesBackgroundProvider;
import com.belvinia.ecroandroid.Data.ContentProviders.RegUsbSerialStatusProvider;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_ERRskin;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_LSTskin;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_MSGskin;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_PRGSectionSkin;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_PRGskin;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_REGskin;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.CellOperatorDisplay_SelectedItemsSkin;
import com.belvinia.ecroandroid.ui.grid.adapters.LSTSkinLinesAdapter;
import com.belvinia.ecroandroid.ui.grid.adapters.PRGSkinLinesAdapter;
import com.belvinia.ecroandroid.ui.grid.adapters.REGSkinTransactionLineAdapter;
import com.belvinia.ecroandroid.ui.grid.adapters.SelectedItemsSkinLinesAdapter;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellSubElement;

import java.util.ArrayList;

public class OperatorDisplayClient extends ServiceClient implements OperatorDisplayService.Listener {

    /**
     * Marker classes, each giving CellSubElement a distinct number; code here only tests them by
     * type to record which skin is active.
     */
    public class SkinPRG        extends        CellSubElement{public SkinPRG(){super(1);}}
    public class SkinPRGSection extends        CellSubElement{public SkinPRGSection(){super(2);}}
    public class SkinREG        extends        CellSubElement{public SkinREG(){super(3);}}
    public class SkinMSG        extends        CellSubElement{public SkinMSG(){super(4);}}
    public class SkinERR        extends        CellSubElement{public SkinERR(){super(5);}}
    public class SkinLST        extends        CellSubElement{public SkinLST(){super(6);}}
    public class SkinSelectedItems extends        CellSubElement{public SkinSelectedItems(){super(7);}}

    /**
     * Set by every constructor call, so the most recently built instance wins; getInstance()
     * returns null until one is built, and the static is*Visible checks need it.
     */
    private static OperatorDisplayClient mSkinHolder;
    private OperatorDisplayService mService;
    private boolean mBound;
    /**
     * Until onServiceConnected runs, mService is null and every method that forwards to the
     * service does nothing.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override            // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Casts the binder to ECROClientBinder, then its service to OperatorDisplayService,
            // and registers this client so skin events reach onSkinEvent.
            mService = (OperatorDisplayService) ( (ECROClientService.ECROClientBinder) service ).getService();
            mService.setListener(OperatorDisplayClient.this);
        }

        @Override            // Called when the connection with the service disconnects unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    /**
     * Listener of this holder.
     */
    public interface Listener{
        void onDataChanged();
    }
    /**
     * An ArrayList, so adding one listener twice makes it run twice per notification, and remove
     * drops only one occurrence.
     */
    ArrayList<Listener> mListeners = new ArrayList<Listener>();

    /**
     * Starts as REG, so isRegSkinVisible() is true before any event arrives; "REP_Skin" sets it to
     * null, after which every visibility check is false.
     */
    CellSubElement mActiveSkin = new SkinREG();

    /**
     * The skin objects are built once and updated in place by onSkinEvent, and the adapters below
     * wrap their line lists.
     */
    public final CellOperatorDisplay_PRGskin        skinPRG = new CellOperatorDisplay_PRGskin();
    public final CellOperatorDisplay_PRGSectionSkin skinPRGSection = new CellOperatorDisplay_PRGSectionSkin();;
    public final CellOperatorDisplay_REGskin        skinREG = new CellOperatorDisplay_REGskin();
    public final CellOperatorDisplay_MSGskin        skinMSG = new CellOperatorDisplay_MSGskin();
    public final CellOperatorDisplay_ERRskin        skinERR = new CellOperatorDisplay_ERRskin();
    public final CellOperatorDisplay_LSTskin        skinLST = new CellOperatorDisplay_LSTskin();
    public final CellOperatorDisplay_SelectedItemsSkin        skinSelectedItems = new CellOperatorDisplay_SelectedItemsSkin();

    private NotificationObserver mCloudStatusUpdater;
    private NotificationObserver mBatteryLevelUpdater;
    private NotificationObserver mTrnLineBackgroundChanger;
    private NotificationObserver mSubtotalLineBackgroundChanger;
    private NotificationObserver mSignalLevelUpdater;
    private NotificationObserver mUsbSerialIsConnectedUpdater;

    private PRGSkinLinesAdapter mPrgSkinLinesAdapter = new PRGSkinLinesAdapter(skinPRG.skinLines);
    private PRGSkinLinesAdapter mPrgSectionSkinLinesAdapter = new PRGSkinLinesAdapter(skinPRGSection.skinLines);
    /**
     * Field initializers run after super(context) returns, so this uses whatever mContext the
     * ServiceClient constructor left.
     */
    private LSTSkinLinesAdapter mLstSkinLinesAdapter = new LSTSkinLinesAdapter(skinLST.skinLines, mContext);

    private REGSkinTransactionLineAdapter mRegSkinTransactionLineAdapter = new REGSkinTransactionLineAdapter(skinREG.trnLines);
    private SelectedItemsSkinLinesAdapter mSelectedItemsSkinLinesAdapter = new SelectedItemsSkinLinesAdapter(skinSelectedItems.trnLines);
    //------------------------------------------------------------------------------------------------
    // Constructor
    public OperatorDisplayClient(Context context) {super(context);mSkinHolder = this;};
    public static OperatorDisplayClient getInstance(){return mSkinHolder;}
    //-------------------------------------------------------------------------------------------------
    public void subscribeOutputEvents(){
        if(mService!=null) mService.subscribeOutputEvents();
    }
    //-------------------------------------------------------------------------------------------------
    public void unsubscribeOutputEvents(){
        if(mService!=null) mService.unsubscribeOutputEvents();
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    public void start() {
        // mBound keeps bindService's result so stop() unbinds only a binding that succeeded.
        Intent intent = new Intent(mContext, OperatorDisplayService.class);
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        // Each observer registers itself in its constructor; stop() unregisters these same
        // references.
        mCloudStatusUpdater = new NotificationObserver(RegCloudStatusProvider.getUri());
        mBatteryLevelUpdater = new NotificationObserver(RegBatteryLevelProvider.getUri());
        mTrnLineBackgroundChanger = new NotificationObserver(RegTrnLinesBackgroundProvider.getUri());
        mSubtotalLineBackgroundChanger = new NotificationObserver(RegSubtotalLineBackgroundProvider.getUri());
        mSignalLevelUpdater = new NotificationObserver(RegSignalLevelProvider.getUri());
        mUsbSerialIsConnectedUpdater = new NotificationObserver(RegUsbSerialStatusProvider.getUri());
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    public void stop() {
        // The service reads its listener only when a posted event runs, so clearing it first drops
        // events still queued after stop().
        if(mService!=null) {
            mService.setListener(null);
        }
        if(mBound) {
            mContext.unbindService(mConnection);
            mBound=false;
        }
        mService=null;

        ContentObserverManager.unregister(mContext, mCloudStatusUpdater);
        ContentObserverManager.unregister(mContext, mBatteryLevelUpdater );
        ContentObserverManager.unregister(mContext, mTrnLineBackgroundChanger  );
        ContentObserverManager.unregister(mContext, mSubtotalLineBackgroundChanger  );
        ContentObserverManager.unregister(mContext, mSignalLevelUpdater  );
        ContentObserverManager.unregister(mContext, mUsbSerialIsConnectedUpdater  );
    }
    //-------------------------------------------------------------------------------------------------
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }
    //-------------------------------------------------------------------------------------------------
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
    //-------------------------------------------------------------------------------------------------
    @Override
    //-------------------------------------------------------------------------------------------------
    public void onSkinEvent(SkinOutputEvent ev) {

        // The device name picks the skin. A known name replaces mActiveSkin and passes the event
        // to that skin. "REP_Skin" only clears the active skin. Any other name returns without
        // notifying. For example, "MSG_Skin" with action "Show" makes the message skin active,
        // updates skinMSG and notifies listeners. With any other action the skin still changes,
        // but no listener hears of it.
        switch (ev.getDevice()){
            case "PRG_Skin"          : mActiveSkin = new SkinPRG(); skinPRG.onSkinEvent(ev);break;
            case "PRG_Section_Skin"  : mActiveSkin = new SkinPRGSection(); skinPRGSection.onSkinEvent(ev);break;
            case "REG_Skin"          : mActiveSkin = new SkinREG(); skinREG.onSkinEvent(ev);break;
            case "MSG_Skin"          : mActiveSkin = new SkinMSG(); skinMSG.onSkinEvent(ev);break;
            case "LST_Skin"          : mActiveSkin = new SkinLST(); skinLST.onSkinEvent(ev);break;
            case "ERR_Skin"          : mActiveSkin = new SkinERR(); skinERR.onSkinEvent(ev);break;
            case "SelectedItems_Skin": mActiveSkin = new SkinSelectedItems(); skinSelectedItems.onSkinEvent(ev);break;

            case "REP_Skin"          : mActiveSkin = null;break;
            default: return;
        }

        // Only "Show" triggers a refresh; other actions update skin state silently.
        if(ev.getAction().equals("Show"))
            for(Listener listener : mListeners) listener.onDataChanged();
    }

    private boolean isSkinVisible(Class<? extends CellSubElement> skinClass) {
        // Class.isInstance returns false for null, so no skin counts as visible while mActiveSkin
        // is null.
        return skinClass.isInstance(mActiveSkin);
    }

    /**
     * Each static check goes through getInstance(), so it reflects the last constructed client.
     */
    public static boolean isErrorSkinVisible() {
        return getInstance().isSkinVisible(SkinERR.class);
    }

    public static boolean isRegSkinVisible() {
        return getInstance().isSkinVisible(SkinREG.class);
    }

    public static boolean isPrgSkinVisible() { return getInstance().isSkinVisible(SkinPRG.class); }

    public static boolean isPrgSectionSkinVisible() { return getInstance().isSkinVisible(SkinPRGSection.class); }

    public static boolean isMsgSkinVisible() { return getInstance().isSkinVisible(SkinMSG.class); }

    public static boolean isLstSkinVisible() { return getInstance().isSkinVisible(SkinLST.class); }

    public static boolean isSelectedItemsSkinVisible() { return getInstance().isSkinVisible(SkinSelectedItems.class); }

    /**
     * Hiding is refused only while the error skin is active; any other state, including none,
     * allows it.
     */
    public static boolean canHideSkin() {
        return isErrorSkinVisible() ? false : true;
    }

    public void onTouch(){
        if(mService != null){
            // A touch becomes a KeyDown with code 0 and its release a KeyUp; both are dropped when
            // no service is connected.
            KeyboardEvent ev = new KeyboardEvent(0, "KeyDown");
            mService.enqueueEvent(ev);
        }
    }

    public void onRelease(){
        if(mService != null){
            KeyboardEvent ev = new KeyboardEvent(0, "KeyUp");
            mService.enqueueEvent(ev);
        }
    }

    /**
     * Clicks on any skin other than ERR are ignored, as are clicks before the service connects.
     */
    public void onSubElementClick()
    {
        //если текущий скин это ERR_Skin,
        //то по клику на интерфейсе симулируем нажатие на кнопку Clear
        if(mService != null && mActiveSkin instanceof SkinERR)
            mService.enqueueEvent(new KeyboardEvent(new KeyFuncCode("KEY_CLEAR"), "0"));
    }


    /**
     * Each getter returns the single adapter built at construction, which stays bound to that
     * skin's line list.
     */
    public PRGSkinLinesAdapter getPRGskinLineAdapter(){
        return mPrgSkinLinesAdapter;
    }

    public PRGSkinLinesAdapter getPRGSectionSkinLineAdapter(){
        return mPrgSectionSkinLinesAdapter;
    }

    public LSTSkinLinesAdapter getLSTSkinLineAdapter(){
        return mLstSkinLinesAdapter;
    }
    public REGSkinTransactionLineAdapter getREGskinTransactionLineAdapter(){return mRegSkinTransactionLineAdapter;}
    public SelectedItemsSkinLinesAdapter getSelectedItemsSkinLineAdapter(){return mSelectedItemsSkinLinesAdapter;}

    /**
     * Observes one provider URI and, on any change, tells every listener to refresh, whichever of
     * the six URIs fired.
     */
    private class NotificationObserver extends ContentObserver {

        NotificationObserver(Uri mNotificationUri){
            // new Handler() binds to the Looper of the thread that runs start(), so onChange is
            // delivered on that thread.
            super(new Handler());
            ContentObserverManager.register(mContext,mNotificationUri, NotificationObserver.this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            for(Listener listener : mListeners) listener.onDataChanged();
        }
    }
}
