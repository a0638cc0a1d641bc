/*
 * Draws the register-style operator display inside a grid cell and keeps it in step with state
 * held elsewhere. The constructor caches every child view once and attaches the transaction-line
 * adapter owned by the OperatorDisplayClient singleton, so the list content lives in that client
 * rather than here. On each bind, static flags on the client pick show() or hide(). show() copies
 * the client's skinREG text fields, two background resource ids, the clerk state from the loaded
 * ECRODbModel and SystemMonitorServiceClient readings into the cached views, while hide() only
 * changes visibility.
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
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.REG_SubtotalLineBackgroundManager;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin.REG_TrnLinesBackgroundManager;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellOperatorDisplayLogic;

import java.util.Objects;

@Deprecated
public class OperatorDisplayViewHolder_REGskin extends OperatorDisplayViewHolderSkin{
    RecyclerView mTransactionRecyclerView;
    LinearLayout mREGskin;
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
     * itemView must hold every REG_ id looked up below; the views are found once so show() can run
     * on every bind without searching the tree, and scrollToEnd() casts the layout manager back to
     * LinearLayoutManager.
     */
    public OperatorDisplayViewHolder_REGskin(final View itemView) {
        // TransactionLines

        LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false) {
            // Always answers true, so the transaction list can always be scrolled vertically to
            // reach its last line.
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        mTransactionRecyclerView = itemView.findViewById(R.id.transaction_lines_recycler_view);
        // Declares that item changes never resize the RecyclerView itself, so it need not measure
        // itself again when the client's adapter reports new lines.
        mTransactionRecyclerView.setHasFixedSize(true);
        mTransactionRecyclerView.setLayoutManager(llm);
        mTransactionRecyclerView.setAdapter(OperatorDisplayClient.getInstance().getREGskinTransactionLineAdapter());

        mREGskin = itemView.findViewById(R.id.REG_skin);

        mInfoViewHolder = itemView.findViewById(R.id.REG_op_display_info_view_holder);
        mInfoView = itemView.findViewById(R.id.REG_op_display_info_view);
        mExtraInfoView = itemView.findViewById(R.id.REG_op_display_extra_info_view);

        mInputLineView = itemView.findViewById(R.id.REG_op_display_input_line_view);
        mSubtotalLineView = itemView.findViewById(R.id.REG_op_display_subtotal_line_view);
        mPriceLevelView = itemView.findViewById(R.id.REG_op_display_price_level_view);
        mClerkView = itemView.findViewById(R.id.REG_op_display_clerk_view);
        mInputLineSubtotalView = itemView.findViewById(R.id.REG_op_display_input_line_subtotal_view);

        mCloudImageView = itemView.findViewById(R.id.REG_op_display_cloud_image);
        mBatteryTextView =  itemView.findViewById(R.id.REG_op_display_battery_text_view);
        mBatteryImageView =  itemView.findViewById(R.id.REG_op_display_battery_image);
        mSignalLevelImageView =  itemView.findViewById(R.id.REG_op_display_signal_image);
        mUsbSerialIsConnectedView =  itemView.findViewById(R.id.REG_op_display_usb_status_image);
    }

    @Override
    public void bindGridElement(final CellOperatorDisplayLogic cell) {
        // The cell argument is not read: visibility comes only from the client's static flags.
        // When the skin should not be visible and canHideSkin() is false, neither branch runs and
        // the skin keeps its current visibility and content.
        if (OperatorDisplayClient.isRegSkinVisible())
            show();
        else if (OperatorDisplayClient.canHideSkin())
            hide();
    }

    @Override
    public void show() {
        mREGskin.setVisibility(View.VISIBLE);

        mInputLineView.setVisibility(View.VISIBLE);
        mSubtotalLineView.setVisibility(View.VISIBLE);

        // Jumps to the newest line on each show, then reapplies the backgrounds chosen by the two
        // background managers so a change there appears on the next bind.
        scrollToEnd();
        mTransactionRecyclerView.setBackgroundResource(REG_TrnLinesBackgroundManager.getImageDrawableResourceId());

        mInputLineSubtotalView.setBackgroundResource(REG_SubtotalLineBackgroundManager.getBackgroundDrawableResourceId());

        // Toolbar
        ECRODbModel ecrodbModel = (ECRODbModel) ModelLoader.getInstance().getModel(ECRODbModel.class);
        // Red bar when the model is loaded and either a clerk is logged in or the clerk system is
        // off; gray otherwise, including when getModel returns null.
        mInfoViewHolder.setBackgroundResource((ecrodbModel != null && ecrodbModel.isClerkLoggedInOrClerkSystemOff() ? R.drawable.bg_bar_red : R.drawable.bg_bar_gray));

        mInfoView.setText(OperatorDisplayClient.getInstance().skinREG.info);

        String prevInputLine = mInputLineView.getText().toString();
        final String newInputLine = OperatorDisplayClient.getInstance().skinREG.inputLine;

        // Text is written only when it differs from what is shown; the view is then marked
        // selected, which a TextView needs before it runs a marquee when its ellipsize mode is
        // marquee.
        if (!Objects.equals(prevInputLine, newInputLine)) {
            mInputLineView.setText(newInputLine);
            if (!mInputLineView.isSelected())
                mInputLineView.setSelected(true);
        }

        final String newSubtotal = OperatorDisplayClient.getInstance().skinREG.subtotal;
        // Surrounding spaces are dropped before display, e.g. "  12.50 " shows as "12.50"; a null
        // subtotal stays null and empties the view.
        final String trimmedSubtotal = newSubtotal != null ? newSubtotal.trim() : null;
        mSubtotalLineView.setText(trimmedSubtotal);

        mPriceLevelView.setText(OperatorDisplayClient.getInstance().skinREG.priceLevel);

        mClerkView.setText(OperatorDisplayClient.getInstance().skinREG.clerkInfo);

        updateCloudInfo();
        updateBatteryInfo();
        updateSignalLevelInfo();
        updateUsbSerialIsConnected();
        setExtraInfo(OperatorDisplayClient.getInstance().skinREG.extraInfo);
    }

    private void updateCloudInfo() {
        int resourceId = REG_CloudStatusMonitor.getImageDrawableResourceId();
        // A resource id of 0 from the monitor means no icon: the view turns invisible, keeping its
        // space in the toolbar, and its image is cleared.
        mCloudImageView.setVisibility(resourceId == 0 ? View.INVISIBLE : View.VISIBLE);
        mCloudImageView.setImageResource(resourceId);
    }

    private void updateBatteryInfo() {
        int drawable;

        final int batteryChargeLevel = SystemMonitorServiceClient.getInstance().getBatteryChargeLevel();
        final boolean isBatteryCharging = SystemMonitorServiceClient.getInstance().isBatteryCharging();

        // Starts from the empty icon and steps down in tens, so the level is rounded down to a
        // multiple of 10: 57 gives battery_50, 100 or more gives battery_100, and anything below
        // 10, negative values included, keeps battery_0; charging picks the _charging variant.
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

        // Text and icon hide together, keeping their space, when no battery is installed; the
        // label reads the level again, e.g. 57 shows as "57%".
        mBatteryTextView.setVisibility(SystemMonitorServiceClient.getInstance().isBatteryInstalled() ? View.VISIBLE : View.INVISIBLE);
        mBatteryImageView.setVisibility(SystemMonitorServiceClient.getInstance().isBatteryInstalled() ? View.VISIBLE : View.INVISIBLE);

        mBatteryTextView.setText(SystemMonitorServiceClient.getInstance().getBatteryChargeLevel() + "%");
        mBatteryImageView.setImageResource(drawable);
    }

    private void updateSignalLevelInfo() {
        final int wiFiLevel = SystemMonitorServiceClient.getInstance().getWiFiSignalLevel();
        final int mobileLevel = SystemMonitorServiceClient.getInstance().getMobileSignalLevel();
        // Hidden only when both levels are exactly 0. A positive Wi-Fi level wins and is capped at
        // 4; otherwise a positive mobile level is capped at 5, e.g. Wi-Fi 0 and mobile 3 gives
        // cellular_3. A negative level matches neither branch and leaves the previous image.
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
        // GONE rather than INVISIBLE lets the rest of the toolbar close up when the USB serial
        // port is not open.
        mUsbSerialIsConnectedView.setVisibility(usbSerialIsConnected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hide() {
        // Only visibility changes; the text fields and list are left as they are and show()
        // rewrites them on the next visible bind.
        mREGskin.setVisibility(View.INVISIBLE);

        mInputLineView.setVisibility(View.INVISIBLE);
        mSubtotalLineView.setVisibility(View.INVISIBLE);
    }

    private void scrollToEnd() {
        LinearLayoutManager llm = (LinearLayoutManager) mTransactionRecyclerView.getLayoutManager();
        // Targets the last adapter position; with an empty list this is -1, the value of
        // RecyclerView.NO_POSITION.
        llm.scrollToPosition(mTransactionRecyclerView.getAdapter().getItemCount() - 1);
    }

    private void setExtraInfo(String extraInfo) {
        if (extraInfo == null)
            extraInfo = "";

        // A null or empty value hides the whole parent row with GONE so it takes no space; any
        // text makes the row visible again.
        mExtraInfoView.setText(extraInfo);

        // A failed cast or a null parent is swallowed, leaving the parent's visibility unchanged
        // while the text is still set.
        try {
            // Parent may not be a LinearLayout
            LinearLayout ll = (LinearLayout) mExtraInfoView.getParent();
            ll.setVisibility(extraInfo.length() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }
}
