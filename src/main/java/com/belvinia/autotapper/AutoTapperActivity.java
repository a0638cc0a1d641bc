package com.belvinia.autotapper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Settings screen of the auto tapper: the point to tap, the interval, start and stop.
 */
public class AutoTapperActivity extends Activity {

    private AutoTapperService mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((AutoTapperService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tapper_activity_main);
        bindService(new Intent(this, AutoTapperService.class), mConnection, BIND_AUTO_CREATE);
        findViewById(R.id.startButton).setOnClickListener(v -> {
            if (mService != null) {
                mService.startTapping(number(R.id.xCoord), number(R.id.yCoord), (long) number(R.id.interval));
            }
        });
        findViewById(R.id.stopButton).setOnClickListener(v -> {
            if (mService != null) {
                mService.stopTapping();
            }
        });
    }

    /** The field's number, or 0 when it holds none. */
    private float number(int id) {
        try {
            return Float.parseFloat(((EditText) findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unbindService(mConnection);
        super.onDestroy();
    }
}
