/*
 * Base for the navigator screens: it builds an empty FrameLayout as the fragment's view and calls
 * init(), which subclasses override to inflate their layout into mFrameLayout. On a configuration
 * change the frame is cleared and init() runs again, so subclasses rebuild their views and re-find
 * their view references there. Listeners, the accessibility manager and the mode status come in
 * through setters and stay null until set, so subclasses check them before use.
 */
package com.solralio.payment_sdk.ui.navigator.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solralio.payment_sdk.AccessibilityManager;
import com.solralio.payment_sdk.AccessibilityModeStatus;
import com.solralio.payment_sdk.ui.navigator.listeners.FragmentListener;
import com.solralio.payment_sdk.ui.navigator.listeners.HelpViewUpdateListener;

public class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    protected FragmentListener mFragmentListener;
    protected HelpViewUpdateListener mHelpViewUpdateListener;
    protected FrameLayout mFrameLayout;
    protected AccessibilityManager mAccessibilityManager;
    protected AccessibilityModeStatus mAccessibilityModeStatus = null;

    public void setUpdateHelpListener(HelpViewUpdateListener listener) {
        this.mHelpViewUpdateListener = listener;
    }

    public void setFragmentChangeListener(FragmentListener listener) {
        this.mFragmentListener = listener;
    }

    public void setAccessibilityManager(AccessibilityManager accessibilityManager) {
        this.mAccessibilityManager = accessibilityManager;
    }

    public void setAccessibilityModeStatus(AccessibilityModeStatus accessibilityModeStatus) {
        this.mAccessibilityModeStatus = accessibilityModeStatus;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity there is no context to build the frame, so no view is created.
        if (getActivity() == null) {
            return null;
        }
        mFrameLayout = new FrameLayout(getActivity());
        init();
        return mFrameLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null) {
            return;
        }

        // Clearing the existing frame, rather than replacing it, keeps the view that onCreateView
        // returned; a new frame is only made if none was built yet.
        if (mFrameLayout == null) {
            mFrameLayout = new FrameLayout(getActivity());
        } else {
            mFrameLayout.removeAllViews();
        }

        init();
    }

    protected void setLogMessage(String message) {
        // Messages are only written when the tag's log level allows DEBUG.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    /**
     * Hook that subclasses override to fill mFrameLayout; empty here.
     */
    protected void init() {

    }
}
