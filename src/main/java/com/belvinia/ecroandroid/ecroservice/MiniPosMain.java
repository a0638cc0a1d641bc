/*
 * A startup activity that shows a loading status while a MiniPosPersistentFragment, stored under
 * its class name as the tag, is kept attached. On each create it reuses an existing fragment found
 * by that tag instead of adding a second one, and it hands the fragment its status TextView. On
 * destroy it detaches that view so the fragment keeps no reference to a destroyed activity's view.
 * A static flag reports whether an instance has passed onCreate and not yet reached onDestroy.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.KioskMode.KioskMode;

public class MiniPosMain extends Activity {
    /**
     * Static, so it is shared by all instances and readable without one through isStarted.
     */
    private static boolean mIsStarted = false;
    TextView mLoadingStatus;
    MiniPosPersistentFragment mEcroMainFragment;

    public static boolean isStarted() {
        return mIsStarted;
    }

    static final String PERSISTENCE_FRAGMENT = MiniPosPersistentFragment.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MiniPosMain", "Started");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ecromain);
        mLoadingStatus = findViewById(R.id.loading_status);
        // The status view is attached on a fresh start and when recreated from saved state.
        startMainFragment(true);
        mIsStarted = true;
    }

    @Override
    protected void onResume() {
        Log.d("MiniPosMain", "Resumed");
        super.onResume();
        // Kiosk mode is only applied once the fragment has been set up in onCreate.
        if (mEcroMainFragment != null) {
            KioskMode.enableKioskModeIfNecessary(this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("MiniPosMain", "Destroyed");
        super.onDestroy();
        if (mEcroMainFragment != null) {
            // The status view belongs to this activity, so the fragment must drop it before the
            // activity goes away.
            mEcroMainFragment.setStatusTextView(null);
            mEcroMainFragment = null;
        }
        mIsStarted = false;
    }

    private void startMainFragment(boolean attachStatusTextView) {
        FragmentManager fragmentManager = getFragmentManager();
        // After a recreation, the FragmentManager can already hold the fragment under this tag, so
        // the lookup avoids adding a duplicate.
        mEcroMainFragment = (MiniPosPersistentFragment) fragmentManager.findFragmentByTag(PERSISTENCE_FRAGMENT);
        if (mEcroMainFragment == null) {
            mEcroMainFragment = new MiniPosPersistentFragment();
            // commit is asynchronous, but the field already points at the new instance, so the
            // view can be attached at once.
            getFragmentManager().beginTransaction().add(mEcroMainFragment, PERSISTENCE_FRAGMENT).commit();
        }
        if (attachStatusTextView)
            mEcroMainFragment.setStatusTextView(mLoadingStatus);
    }
}
