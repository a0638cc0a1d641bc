package com.belvinia.ecroandroid.ui.wifi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks in range and connects to the one picked, asking for its password when
 * it is secured. The menu's exit item closes the screen.
 */
public class WiFiActivity extends ECROUIActivity {
    private WifiManager mWifiManager;
    private final NetworkAdapter mAdapter = new NetworkAdapter();

    private final BroadcastReceiver mScanResultsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    };

    @Override
    protected String getClassName() {
        return getClassName_Static();
    }

    public static String getClassName_Static() {
        return WiFiActivity.class.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing())
            return;
        setContentView(R.layout.activity_wifi);

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            Toaster.ShowShort(this, getString(R.string.wifi_enabling));
            mWifiManager.setWifiEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.wifiRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.wifiScan).setOnClickListener(v -> mWifiManager.startScan());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWifiManager == null)
            return;
        registerReceiver(mScanResultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        showScanResults();
        mWifiManager.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWifiManager != null)
            unregisterReceiver(mScanResultsReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return onCreateOptionsMenu(R.menu.wifi_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exitWiFiSettings) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Networks without a name are left out, and each name is listed once.
     */
    private void showScanResults() {
        List<ScanResult> networks = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ScanResult result : mWifiManager.getScanResults()) {
            if (result.SSID != null && !result.SSID.isEmpty() && !names.contains(result.SSID)) {
                names.add(result.SSID);
                networks.add(result);
            }
        }
        mAdapter.setNetworks(networks);
    }

    private static boolean isSecured(ScanResult network) {
        return network.capabilities != null
                && (network.capabilities.contains("WEP") || network.capabilities.contains("PSK") || network.capabilities.contains("EAP"));
    }

    private void onNetworkSelected(final ScanResult network) {
        View view = getLayoutInflater().inflate(R.layout.menuwifi, null);
        ((TextView) view.findViewById(R.id.textViewSSID)).setText(network.SSID);
        ((TextView) view.findViewById(R.id.textViewSecurity)).setText(getString(R.string.wifi_security) + ": " + network.capabilities);
        final EditText password = view.findViewById(R.id.editTextPassword);
        int passwordVisibility = isSecured(network) ? View.VISIBLE : View.GONE;
        password.setVisibility(passwordVisibility);
        view.findViewById(R.id.textViewPassword).setVisibility(passwordVisibility);

        new AlertDialog.Builder(this)
                .setTitle(R.string.wifi_settings)
                .setView(view)
                .setPositiveButton(R.string.wifi_connect, (dialog, which) -> connect(network, password.getText().toString()))
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    private void connect(ScanResult network, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + network.SSID + "\"";
        if (!isSecured(network)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (network.capabilities.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = mWifiManager.addNetwork(config);
        if (networkId != -1) {
            mWifiManager.disconnect();
            mWifiManager.enableNetwork(networkId, true);
            mWifiManager.reconnect();
        }
        Toaster.ShowShort(this, getString(R.string.wifi_connecting_to) + " " + network.SSID);
    }

    private class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.Holder> {
        private List<ScanResult> mNetworks = new ArrayList<>();

        void setNetworks(List<ScanResult> networks) {
            mNetworks = networks;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.network_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final ScanResult network = mNetworks.get(position);
            holder.name.setText(network.SSID);
            holder.logo.setImageResource(signalIcon(network));
            holder.itemView.setOnClickListener(v -> onNetworkSelected(network));
        }

        @Override
        public int getItemCount() {
            return mNetworks.size();
        }

        private int signalIcon(ScanResult network) {
            WifiInfo connection = mWifiManager.getConnectionInfo();
            if (connection != null && connection.getBSSID() != null && connection.getBSSID().equals(network.BSSID))
                return R.drawable.ic_wifi_connected;
            switch (WifiManager.calculateSignalLevel(network.level, 4)) {
                case 0:
                    return R.drawable.ic_action_wifi_1;
                case 1:
                    return R.drawable.ic_action_wifi_2;
                case 2:
                    return R.drawable.ic_action_wifi_3;
                default:
                    return R.drawable.ic_action_wifi_4;
            }
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final ImageView logo;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.ssid_name);
                logo = itemView.findViewById(R.id.Wifilogo);
            }
        }
    }
}
