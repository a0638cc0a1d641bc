package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.model;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitoringServiceClient;

public class BatteryBackground {
    public static int getBackground() {
        // Checked in this order; 0 is returned when not charging and the network is connected.
        if (SystemMonitoringServiceClient.getInstance().isCharging())
            return R.drawable.bg_battery_low_yellow;
        else if (!SystemMonitoringServiceClient.getInstance().isNetworkConnected())
            return R.drawable.bg_offline;
        else
            return 0;
    }
}
