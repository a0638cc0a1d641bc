package com.belvinia.ecroandroid.ui.REG;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.BaseActivity;
import com.belvinia.ecroandroid.helpers.PreferenceStore;

/**
 * Keeps the system bars hidden, hides them again a short time after they reappear, and shows them
 * while the window lacks focus.
 */
public class REGActivity extends BaseActivity implements View.OnSystemUiVisibilityChangeListener {

    public static String getClassName() {
        return REGActivity.class.toString();
    }

    View decorView;
    Handler handler;
    /**
     * The same instance is always posted and removed, so removeCallbacks in onWindowFocusChanged
     * cancels every pending hide.
     */
    Runnable hideUiRunnable = new HideUiRunnable(this);

    // This snippet hides the system bars.
    final void hideSystemUi() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.setSystemUiVisibility(
                //Normal
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                //Full screen
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                //Pseudo Immersive full screen
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }
    /**
     * Keeps the LAYOUT flags and drops only the hide flags, so the content keeps its size when the
     * bars return.
     */
    private void showSystemUi() {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    protected String getActivityTag(){
        return getClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        super.setPageMode(1);
        // Created before the listener is registered, because the visibility and focus callbacks
        // post to it.
        handler = new Handler();

        // Set up a Listener for all possible System UI visibility changes:
        decorView = getWindow().getDecorView();
        // decorView must be assigned first, because hideSystemUi uses it.
        hideSystemUi();
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.inflateMenu(R.menu.reg, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isUserOperator = "dk".equals("dk");
        if(!isUserOperator) {
            if (item.getItemId() == R.id.action_ui_config) {
                //Set the preference
                PreferenceStore.getInstance().putBoolean("1", Boolean.valueOf(true));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A value of 0 means no hide flag is set, so the bars are showing. Each such change queues
        // another post, and all of them share one runnable.
        if (visibility == 0) {
            // The system bars are visible: hide them again after a delay
            handler.postDelayed(hideUiRunnable, 3000); // 3000 ms
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // A shorter delay than the 3000 ms used after a visibility change, so the bars hide
            // soon after focus returns.
            handler.postDelayed(hideUiRunnable, 300);
        } else {
            //Stop pending hiding and show the system bars when the window loses focus
            handler.removeCallbacks(hideUiRunnable);
            showSystemUi(); // Immediate show
        }
    }

}
