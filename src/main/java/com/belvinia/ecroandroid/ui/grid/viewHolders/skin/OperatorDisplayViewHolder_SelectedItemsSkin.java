/*
 * Draws the selected-items variant of the operator display inside a grid cell, mirroring the
 * register skin but fed from the client's skinSelectedItems fields and its selected-items line
 * adapter. The constructor caches the child views once; bindGridElement picks show() or hide()
 * from static flags on OperatorDisplayClient. show() writes the current texts and the clerk-state
 * bar colour, then refreshes the cloud, battery, signal and USB icons from REG_CloudStatusMonitor
 * and SystemMonitorServiceClient, while hide() changes only visibility.
 */
package com.belvinia.ecroandroid.ui.grid.viewHolders.skin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.ecroandroid.Data.ECRODB.ECRODbModel;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitorServiceClient;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.REG_CloudStatusMonitor;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

@Deprecated
public class OperatorDisplayViewHolder_SelectedItemsSkin extends OperatorDisplayViewHolderSkin {
    RecyclerView mLinesRecyclerView;
    LinearLayout mSelectedItemsSkin;
    LinearLayout mInfoViewHolder;
    TextView mInfoView;
    TextView mExtraInfoView;
    TextView mInputLineView;
    TextView mSubtotalLineView;
    TextView mPriceLevelView;
    TextView mClerkView;
    View mInputLineSubtotalView;
    ImageView mCloudImageView;

    TextView mBatteryTextView;
    ImageView mBatteryImageView;
    ImageView mSignalLevelImageView;
    ImageView mUsbSerialIsConnectedView;


    /**
     * itemView must hold every SelectedItems_ id looked up below; the views are found once so
     * show() can run on every bind without searching, and scrollToEnd() casts the layout manager
     * back to LinearLayoutManager.
     */
    public OperatorDisplayViewHolder_SelectedItemsSkin(final View itemView) {
        // Selected item lines

        LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false) {
            // Always answers true, so the selected-items list can always be moved to its last
            // line.
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        mLinesRecyclerView = itemView.findViewById(R.id.SelectedItems_lines_recycler_view);
        mLinesRecyclerView.setHasFixedSize(true);
        mLinesRecyclerView.setLayoutManager(llm);
        // The adapter belongs to the client singleton, so the lines shown are managed there;
        // setHasFixedSize above says their changes never resize the list view itself.
        mLinesRecyclerView.setAdapter(OperatorDisplayClient.getInstance().getSelectedItemsSkinLineAdapter());

        mSelectedItemsSkin = itemView.findViewById(R.id.SelectedItems_skin);

        mInfoViewHolder = itemView.findViewById(R.id.SelectedItems_op_display_info_view_holder);
        mInfoView = itemView.findViewById(R.id.SelectedItems_op_display_info_view);
        mExtraInfoView = itemView.findViewById(R.id.SelectedItems_op_display_extra_info_view);

        mInputLineView = itemView.findViewById(R.id.SelectedItems_op_display_input_line_view);
        mSubtotalLineView = itemView.findViewById(R.id.SelectedItems_op_display_subtotal_line_view);
        mPriceLevelView = itemView.findViewById(R.id.SelectedItems_op_display_price_level_view);
        mClerkView = itemView.findViewById(R.id.SelectedItems_op_display_clerk_view);
        mInputLineSubtotalView = itemView.findViewById(R.id.SelectedItems_op_display_input_line_subtotal_view);

        mCloudImageView = itemView.findViewById(R.id.SelectedItems_op_display_cloud_image);
        mBatteryTextView =  itemView.findViewById(R.id.SelectedItems_op_display_battery_text_view);
        mBatteryImageView =  itemView.findViewById(R.id.SelectedItems_op_display_battery_image);
        mSignalLevelImageView =  itemView.findViewById(R.id.SelectedItems_op_display_signal_image);
        mUsbSerialIsConnectedView =  itemView.findViewById(R.id.SelectedItems_op_display_usb_status_image);
    }

    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell) {
         // The cell is not consulted. If this skin should not be visible and canHideSkin() is
         // false, nothing is changed and the skin stays as it was.
         if (OperatorDisplayClient.isSelectedItemsSkinVisible())
            show();
        else if (OperatorDisplayClient.canHideSkin())
            hide();
    }

    @Override
    public void show() {
        mSelectedItemsSkin.setVisibility(View.VISIBLE);

        mInputLineView.setVisibility(View.VISIBLE);
        mSubtotalLineView.setVisibility(View.VISIBLE);

        // Scrolls to the newest line on every show; unlike the register skin, no background
        // resources are applied to the list or input area here.
        scrollToEnd();

        // Toolbar
        ECRODbModel ecrodbModel = (ECRODbModel) ModelLoader.getInstance().getModel(ECRODbModel.class);
        // Red bar when a model is loaded and a clerk is logged in or the clerk system is off; gray
        // otherwise, including when no model is loaded.
        mInfoViewHolder.setBackgroundResource((ecrodbModel != null && ecrodbModel.isClerkLoggedInOrClerkSystemOff() ? R.drawable.bg_bar_red : R.drawable.bg_bar_gray));

        mInfoView.setText(OperatorDisplayClient.getInstance().skinSelectedItems.info);

        // Input line and subtotal are set on every show, unchanged and untrimmed, and the input
        // line is never marked selected.
        mInputLineView.setText(OperatorDisplayClient.getInstance().skinSelectedItems.inputLine);
        mSubtotalLineView.setText(OperatorDisplayClient.getInstance().skinSelectedItems.subtotal);

        mPriceLevelView.setText(OperatorDisplayClient.getInstance().skinSelectedItems.priceLevel);

        updateCloudInfo();
        updateBatteryInfo();
        updateSignalLevelInfo();
        updateUsbSerialIsConnected();

        setExtraInfo(OperatorDisplayClient.getInstance().skinSelectedItems.extraInfo);
    }

    private void updateCloudInfo() {
        // A resource id of 0 means no cloud icon: the view turns invisible, keeping its space, and
        // its image is cleared; the status comes from the same monitor the register skin uses.
        int resourceId = REG_CloudStatusMonitor.getImageDrawableResourceId();
        mCloudImageView.setVisibility(resourceId == 0 ? View.INVISIBLE : View.VISIBLE);
        mCloudImageView.setImageResource(resourceId);
    }

    private void updateBatteryInfo() {
        int drawable;

        final int batteryChargeLevel = SystemMonitorServiceClient.getInstance().getBatteryChargeLevel();
        final boolean isBatteryCharging = SystemMonitorServiceClient.getInstance().isBatteryCharging();

        // Rounds the level down to a step of 10 starting from the empty icon: 83 gives battery_80,
        // 100 or more battery_100, below 10 (negative values too) battery_0; charging picks the
        // _charging variant.
        drawable = (isBatteryCharging ? R.drawable.battery_0_charging : R.drawable.battery_0);

        if (batteryChargeLevel >= 100)
            drawable = (isBatteryCharging ? R.drawable.battery_100_charging : R.drawable.battery_100);
        else if (batteryChargeLevel >= 90)
            drawable = (isBatteryCharging ? R.drawable.battery_90_charging : R.drawable.battery_90);
        else if (batteryChargeLevel >= 80)
            drawable = (isBatteryCharging ? R.drawable.battery_80_charging : R.drawable.battery_80);
        else if (batteryChargeLevel >= 70)
            drawable = (isBatteryCharging ? R.drawable.battery_70_charging : R.drawable.battery_70);
        else if (batteryChargeLevel >= 60)
            drawable = (isBatteryCharging ? R.drawable.battery_60_charging : R.drawable.battery_60);
        else if (batteryChargeLevel >= 50)
            drawable = (isBatteryCharging ? R.drawable.battery_50_charging : R.drawable.battery_50);
        else if (batteryChargeLevel >= 40)
            drawable = (isBatteryCharging ? R.drawable.battery_40_charging : R.drawable.battery_40);
        else if (batteryChargeLevel >= 30)
            drawable = (isBatteryCharging ? R.drawable.battery_30_charging : R.drawable.battery_30);
        else if (batteryChargeLevel >= 20)
            drawable = (isBatteryCharging ? R.drawable.battery_20_charging : R.drawable.battery_20);
        else if (batteryChargeLevel >= 10)
            drawable = (isBatteryCharging ? R.drawable.battery_10_charging : R.drawable.battery_10);

        // Both battery views hide together, keeping their space, when no battery is installed; the
        // label reads the level again, e.g. 83 shows as "83%".
        mBatteryTextView.setVisibility(SystemMonitorServiceClient.getInstance().isBatteryInstalled() ? View.VISIBLE : View.INVISIBLE);
        mBatteryImageView.setVisibility(SystemMonitorServiceClient.getInstance().isBatteryInstalled() ? View.VISIBLE : View.INVISIBLE);

        mBatteryTextView.setText(SystemMonitorServiceClient.getInstance().getBatteryChargeLevel() + "%");
        mBatteryImageView.setImageResource(drawable);
    }

    private void updateSignalLevelInfo() {
        final int wiFiLevel = SystemMonitorServiceClient.getInstance().getWiFiSignalLevel();
        final int mobileLevel = SystemMonitorServiceClient.getInstance().getMobileSignalLevel();
        // Hidden only when both levels are 0. Any positive Wi-Fi level wins and is capped at 4;
        // otherwise a positive mobile level is capped at 5, e.g. Wi-Fi 0 and mobile 7 gives
        // cellular_5. A negative level matches neither branch and leaves the previous image.
        mSignalLevelImageView.setVisibility(wiFiLevel == 0 && mobileLevel == 0 ? View.INVISIBLE : View.VISIBLE);

        if (wiFiLevel > 0) {
            if (wiFiLevel >= 4)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_wifi_4);
            else if (wiFiLevel == 3)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_wifi_3);
            else if (wiFiLevel == 2)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_wifi_2);
            else
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_wifi_1);
        } else if (mobileLevel > 0) {
            if (mobileLevel >= 5)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_cellular_5);
            else if (mobileLevel == 4)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_cellular_4);
            else if (mobileLevel == 3)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_cellular_3);
            else if (mobileLevel == 2)
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_cellular_2);
            else
                mSignalLevelImageView.setImageResource(R.drawable.ic_action_cellular_1);
        }
    }

    private void updateUsbSerialIsConnected() {
        final boolean usbSerialIsConnected = SystemMonitorServiceClient.getInstance().getUsbSerialIsOpened();
        // GONE lets the toolbar close the gap when the USB serial port is not open.
        mUsbSerialIsConnectedView.setVisibility(usbSerialIsConnected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hide() {
        // Texts and lines stay in place; only visibility changes, and the next show() rewrites
        // them.
        mSelectedItemsSkin.setVisibility(View.INVISIBLE);

        mInputLineView.setVisibility(View.INVISIBLE);
        mSubtotalLineView.setVisibility(View.INVISIBLE);
    }

    private void scrollToEnd() {
        LinearLayoutManager llm = (LinearLayoutManager) mLinesRecyclerView.getLayoutManager();
        // With no lines the target is -1, the value of RecyclerView.NO_POSITION.
        llm.scrollToPosition(mLinesRecyclerView.getAdapter().getItemCount() - 1);
    }

    private void setExtraInfo(String extraInfo) {
        if (extraInfo == null)
            extraInfo = "";

        // A null or empty value collapses the parent row with GONE; any text shows it again.
        mExtraInfoView.setText(extraInfo);

        // A failed cast or a null parent is swallowed; the text is still set but the row's
        // visibility stays as it was.
        try {
            // Parent may not be a LinearLayout
            LinearLayout ll = (LinearLayout) mExtraInfoView.getParent();
            ll.setVisibility(extraInfo.length() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }
}
