package com.belvinia.ecroandroid.ui.grid.layouts;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Pm500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitorServiceClient;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellLogic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the grid layouts of one grid (read through GridLayoutsAccessor), the one on screen, the
 * grid size and the saved text, and tells its listeners of every layout change. It also holds the
 * checks every key press must pass.
 */
public abstract class GridLayoutsManagerBase implements GridLayoutsAccessor.Listener
{
    public interface Listener
    {
        void onGridLayoutsManagerAdded(GridLayoutsManagerBase gridLayoutsManager);
        void onBeforeLayoutChange(GridLayoutLogic currentLayout);
        void onAfterLayoutChange(GridLayoutLogic newLayout);
        void onLayoutUpdated();
        void onLayoutChangeFinished();
        void onGridLayoutError(String errorMessage);
    }

    private final int mId;
    private ECROClient mECROClient;
    private AppCompatActivity mActivity;
    private int mLayoutWidthInPixels;
    private int mLayoutHeightInPixels;
    private int mDensityDpi = DisplayMetrics.DENSITY_DEFAULT;
    private GridLayoutsAccessor mGridLayoutsAccessor;
    private HashMap<Integer, GridLayoutLogic> mGridLayouts = new HashMap<>();
    private GridLayoutLogic mCurrentLayout;
    private int mCurrentLayoutId;
    private String mText = "";
    private final ArrayList<Listener> mListeners = new ArrayList<>();

    protected GridLayoutsManagerBase(int id)
    {
        mId = id;
    }

    public int getId()
    {
        return mId;
    }

    public abstract boolean shouldCreateEmptyCells();

    /**
     * Sets the client and the grid size in pixels, then reads the layouts.
     */
    public void init(ECROClient ecroClient, int layoutWidthInPixels, int layoutHeightInPixels, int densityDpi)
    {
        mECROClient = ecroClient;
        mLayoutWidthInPixels = layoutWidthInPixels;
        mLayoutHeightInPixels = layoutHeightInPixels;
        mDensityDpi = densityDpi;
        if (mGridLayoutsAccessor == null)
        {
            mGridLayoutsAccessor = new GridLayoutsAccessor(this);
            mGridLayoutsAccessor.setLayoutType(DeviceSpecificsHelper.getLayoutType());
            mGridLayoutsAccessor.addListener(this);
        }
        loadLayouts();
    }

    private void loadLayouts()
    {
        HashMap<Integer, GridLayoutLogic> layouts = mGridLayoutsAccessor.getGridLayouts();
        mGridLayouts = layouts != null ? layouts : new HashMap<Integer, GridLayoutLogic>();
    }

    public ECROClient getECROClient()
    {
        return mECROClient;
    }

    public void setActivity(AppCompatActivity activity)
    {
        mActivity = activity;
    }

    public AppCompatActivity getActivity()
    {
        return mActivity;
    }

    public int getLayoutWidthInPixels()
    {
        return mLayoutWidthInPixels;
    }

    public int getLayoutHeightInPixels()
    {
        return mLayoutHeightInPixels;
    }

    /**
     * Text sizes in the layouts are given for a medium-density screen.
     */
    public float getScale()
    {
        return (float) DisplayMetrics.DENSITY_DEFAULT / mDensityDpi;
    }

    public void addListener(Listener listener)
    {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeListener(Listener listener)
    {
        mListeners.remove(listener);
    }

    public boolean layoutExists(int layoutId)
    {
        return mGridLayouts.containsKey(layoutId);
    }

    public int getCurrentLayoutId()
    {
        return mCurrentLayoutId;
    }

    public String getCurrentLayoutFilePath()
    {
        return mGridLayoutsAccessor != null ? mGridLayoutsAccessor.getLayoutFilePath() : null;
    }

    public void setLayoutFilePath(String layoutFilePath)
    {
        if (mGridLayoutsAccessor != null)
            mGridLayoutsAccessor.setLayoutFilePath(layoutFilePath);
    }

    /**
     * Id 0 takes the current layout off the screen. A layout of another file reads that file
     * first; an unknown id keeps the current layout.
     */
    public void switchToLayout(int layoutId, String layoutFilePath)
    {
        if (layoutId != 0 && layoutFilePath != null && !layoutFilePath.equals(getCurrentLayoutFilePath()))
        {
            mGridLayoutsAccessor.setLayoutFilePath(layoutFilePath);
            loadLayouts();
        }

        GridLayoutLogic newLayout = layoutId == 0 ? null : mGridLayouts.get(layoutId);
        if (layoutId != 0 && newLayout == null)
            return;

        if (mCurrentLayout != null)
        {
            for (Listener listener : new ArrayList<>(mListeners))
                listener.onBeforeLayoutChange(mCurrentLayout);
        }
        mCurrentLayout = newLayout;
        mCurrentLayoutId = layoutId;
        if (newLayout != null)
        {
            for (Listener listener : new ArrayList<>(mListeners))
                listener.onAfterLayoutChange(newLayout);
            for (Listener listener : new ArrayList<>(mListeners))
                listener.onLayoutChangeFinished();
        }
    }

    /**
     * The layout on screen hides the operator display when it has no operator display cell.
     */
    public boolean isOperatorDisplayHidden()
    {
        return mCurrentLayout == null || mCurrentLayout.getGridLayoutData().cellsOperatorDisplay.isEmpty();
    }

    /**
     * Clicks need nothing from the manager of a sales grid.
     */
    public void onClick(CellLogic cellLogic)
    {
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text != null ? text : "";
    }

    public void appendText(String text)
    {
        if (text != null)
            mText += text;
    }

    // ====================================================================================================
    // Checks made before a key press is accepted
    // ====================================================================================================

    public boolean checkLicenceValid()
    {
        if (CodeProtection.isLicenceValid(mActivity))
            return true;
        showMessage(R.string.licensing_noLicenceInstalled);
        return false;
    }

    public boolean checkDefaultLauncher()
    {
        if (KioskMode.isCorrectDefaultLauncher())
            return true;
        showMessage(R.string.defaultLauncherNotValid);
        return false;
    }

    /**
     * On the models that keep kiosk mode as lock task, a kiosk mode that is on but has been left
     * is entered again, and the key is refused.
     */
    public boolean checkAppInKioskMode()
    {
        if (mActivity == null || !KioskMode.isKioskModeEnabled(mActivity))
            return true;
        if (!(DeviceSpecificsHelper.isModelCHD6800Compatible() || DeviceSpecificsHelper.isModelPM500Compatible()
                || DeviceSpecificsHelper.isModelCHD7ACompatible()) || DeviceSpecificsHelper.isPm500PaymentAppInstalled(mActivity))
            return true;
        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE)
            return true;
        showMessage(R.string.notice_enable_kiosk_mode);
        KioskMode.setKioskModeEnabled(mActivity, true);
        return false;
    }

    public boolean checkPaymentAppIsConnected()
    {
        if (mActivity == null || !DeviceSpecificsHelper.isPm500PaymentAppInstalled(mActivity))
            return true;
        Pm500Client client = (Pm500Client) Pm500Client.getInstance();
        return client == null || client.isPaymentAppConnected();
    }

    public boolean checkUsbFiscalIsReady()
    {
        if (!(DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() || DeviceSpecificsHelper.isModelSunMi_P3Compatible()))
            return true;
        SystemMonitorServiceClient client = SystemMonitorServiceClient.getInstance();
        if (client == null || client.isFiscalStorageMount())
            return true;
        showMessage(R.string.fiscal_usb_storage_not_ready);
        return false;
    }

    private void showMessage(int stringId)
    {
        if (mActivity != null)
            Toaster.ShowLong(mActivity, mActivity.getString(stringId));
    }

    // ====================================================================================================
    // GridLayoutsAccessor.Listener
    // ====================================================================================================

    /**
     * The layouts are read again and the layout on screen is shown from the new data.
     */
    @Override
    public void onGridLayoutsChanged()
    {
        loadLayouts();
        for (Listener listener : new ArrayList<>(mListeners))
            listener.onLayoutUpdated();
        if (mCurrentLayout != null)
        {
            int layoutId = mCurrentLayoutId;
            if (!mGridLayouts.containsKey(layoutId) && !mGridLayouts.isEmpty())
                layoutId = mGridLayouts.keySet().iterator().next();
            switchToLayout(layoutId, null);
        }
    }

    @Override
    public void onGridLayoutError(String errorMessage)
    {
        for (Listener listener : new ArrayList<>(mListeners))
            listener.onGridLayoutError(errorMessage);
    }
}
