/*
 * Runs the payment SDK's accessibility navigator screen. It swaps a main fragment and a training
 * fragment in one container and slides a help panel in and out, with the panel's content following
 * the current mode. A static PaymentSdkBase must be supplied before launch. onPostCreate gets the
 * AccessibilityManager from it, registers a listener and calls retrieveMode; statuses passed to
 * the listener are posted to the UI thread and handled in onHandleEvent. The fragments call back
 * through updateHelpView and onFragmentChange, and mCurrentFragment (0 main, 1 training) is the
 * shared state that decides whether a status switches fragments or is applied to the one already
 * shown.
 */
package com.solralio.payment_sdk.ui.navigator;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solralio.payment_sdk.AccessibilityListener;
import com.solralio.payment_sdk.AccessibilityManager;
import com.solralio.payment_sdk.AccessibilityModeStatus;
import com.solralio.payment_sdk.PaymentSdkBase;
import com.solralio.payment_sdk.R;
import com.solralio.payment_sdk.ui.navigator.fragments.BaseFragment;
import com.solralio.payment_sdk.ui.navigator.fragments.MainFragment;
import com.solralio.payment_sdk.ui.navigator.fragments.TrainingFragment;
import com.solralio.payment_sdk.ui.navigator.listeners.FragmentListener;
import com.solralio.payment_sdk.ui.navigator.listeners.HelpViewUpdateListener;

public class NavigatorActivity extends FragmentActivity implements HelpViewUpdateListener, FragmentListener {

    private static final String TAG = "NavigatorActivity";

    /**
     * Static, so it is shared by every instance and must be set through setPaymentSdk before the
     * activity starts; if it is still null, initAccessibilityManager finishes the activity.
     */
    private static PaymentSdkBase mPsdk;

    private AccessibilityManager mAccessibilityManager;
    private AccessibilityListener mAccessibilityListener;
    private FragmentManager mFragmentManager;
    private MainFragment mMainFragment;
    private TrainingFragment mTrainingFragment;

    /**
     * 0 means MainFragment is shown and 1 means TrainingFragment. It is written by
     * addMainFragment, updateFragment and onBackPressed, and read by onHandleEvent.
     */
    private int mCurrentFragment;
    //isShowingHelpMenu: help menu is shown
    private boolean isShowingHelpMenu = false;
    // view ids
    private LinearLayout mHelpMenuLayout;
    private LinearLayout mHideOneLayout;
    private LinearLayout mHideTwoLayout;
    private LinearLayout mShowInfoLayout;
    private RelativeLayout mMainContentLayout;

    private ImageView mHelpMenuIV;
    private ImageView mHelpCancelIV;

    //Layouts
    private LinearLayout mHelpMainLayout;
    private LinearLayout mHelpAccessibilityLayout;
    private LinearLayout mHelpAssistanceLayout;
    private LinearLayout mHelpTrainLayout;

    //views
    private TextView mHelpMainDisabledDesc;
    private TextView mHelpMainDescText;
    private TextView mHelpMainSubHeading2;

    /**
     * Needs to be called before the activity is launched, because initAccessibilityManager reads
     * the field in onPostCreate.
     */
    public static void setPaymentSdk(PaymentSdkBase psdk) {
        mPsdk = psdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_navigator);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs here rather than in onCreate so setContentView has already built the layout that
        // initViewIds searches; addMainFragment relies on mFragmentManager and mMainFragment set
        // by init. A finish() inside init does not stop this method, so the first fragment is
        // still added.
        init();
        addMainFragment();
    }

    /**
     * get an instance of the AccessibilityManager class
     */
    private void initAccessibilityManager() {
        // Without a PaymentSdkBase the manager stays null and the null branch below closes the
        // activity.
        if (mPsdk != null) {
            mAccessibilityManager = mPsdk.getAccessibilityManager();
        }

        if (mAccessibilityManager == null) {
            displayToast("Unable to get AccessibilityManager. Please try again");
            setLogMessage("AccessibilityManager is NULL. Closing NavigatorActivity.");
            finish();
            return;
        }

        // handleEvent hands work to runOnUiThread because onHandleEvent changes views and commits
        // fragment transactions.
        mAccessibilityListener = new AccessibilityListener() {
            @Override
            public void handleEvent(AccessibilityModeStatus accessibilityModeStatus) {
                setLogMessage("initAccessibilityManager:handleEvent: " + "AccessibilityModeStatus on terminal = " + accessibilityModeStatus);
                NavigatorActivity.this.runOnUiThread(() -> {
                    onHandleEvent(accessibilityModeStatus);
                });
            }
        };

        mAccessibilityManager.setListener(mAccessibilityListener);
        // The listener is registered before retrieveMode so that a status reported in reply can
        // reach handleEvent.
        mAccessibilityManager.retrieveMode();
    }

    private void init(){
        mFragmentManager = getSupportFragmentManager();
        // Must precede initFragments, which hands the manager obtained here to both fragments.
        initAccessibilityManager();

        initFragments();
        initViewIds();
        setViewListeners();
    }

    private void initFragments() {
        mMainFragment = new MainFragment();
        mTrainingFragment = new TrainingFragment();

        mMainFragment.setUpdateHelpListener(this);
        mMainFragment.setFragmentChangeListener(this);

        //did we get an instance of the AccessibilityManager?
        if(mAccessibilityManager != null){
            mMainFragment.setAccessibilityManager(mAccessibilityManager);
            mTrainingFragment.setAccessibilityManager(mAccessibilityManager);
        }
    }

    private void initViewIds() {
        mHideOneLayout = findViewById(R.id.on_hide_one_layout);
        mHideTwoLayout = findViewById(R.id.on_hide_two_layout);
        mShowInfoLayout = findViewById(R.id.on_show_info_layout);
        mHelpMenuLayout = findViewById(R.id.main_help_menu_layout);
        mMainContentLayout = findViewById(R.id.main_content_layout);
        mHelpMenuIV = findViewById(R.id.main_help_menu_button);
        mHelpCancelIV = findViewById(R.id.main_help_cancel_button);

        //Helper view ids

        //Main Disabled Layout
        mHelpMainDisabledDesc = findViewById(R.id.help_main_disabled_desc_text);

        //Main Active Layout
        mHelpMainLayout = findViewById(R.id.help_main_layout);
        mHelpMainDescText = findViewById(R.id.help_main_desc_text1);
        mHelpMainSubHeading2 = findViewById(R.id.help_main_subheading_text2);

        //Accessibility
        mHelpAccessibilityLayout = findViewById(R.id.help_accessibility_layout);
        //Assistance
        mHelpAssistanceLayout = findViewById(R.id.help_assistance_layout);
        //Training
        mHelpTrainLayout = findViewById(R.id.help_train_layout);
    }

    /**
     * add an instance of the MainFragment
     */
    private void addMainFragment(){
        // Added without a back stack entry, so pressing back while it is the only fragment falls
        // through to the default back handling.
        mCurrentFragment = 0;

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.main_fragment_root_layout, mMainFragment);
        transaction.commit();
    }

    /**
     * Swap the current fragment for the new requested fragment
     *
     * @param fragment 1 for {@link TrainingFragment}, any other value for {@link MainFragment}
     */
    public void updateFragment(int fragment){
        mCurrentFragment = fragment;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        BaseFragment f;

        // For example, updateFragment(1) shows TrainingFragment with the training help section,
        // while 0, 4 or any other value shows MainFragment with the disabled help text.
        if(fragment == 1){
            f = mTrainingFragment;
            showActiveTrainHelpScreen();
        } else {
            f = mMainFragment;
            showDisabledMainHelpScreen();
        }

        transaction.replace(R.id.main_fragment_root_layout, f);
        // Each swap adds an entry, so back returns to the previous fragment. mCurrentFragment is
        // updated from the shown fragment when an entry is popped.
        transaction.addToBackStack("navFragment");
        transaction.commit();
    }

    /**
     * Every show method calls this first, so exactly the sections it then makes visible are shown
     * and none from an earlier mode remain.
     */
    public void hideAllHelpLayout(){
        mHelpMainDisabledDesc.setVisibility(View.GONE);
        mHelpMainLayout.setVisibility(View.GONE);
        mHelpAccessibilityLayout.setVisibility(View.GONE);
        mHelpAssistanceLayout.setVisibility(View.GONE);
        mHelpTrainLayout.setVisibility(View.GONE);
    }

    public void showDisabledMainHelpScreen() {
        hideAllHelpLayout();
        mHelpMainDisabledDesc.setVisibility(View.VISIBLE);
    }

    /**
     * The shared main help layout is reused here and in showActiveAssistanceHelpScreen, each
     * setting its own description and second subheading before showing its extra section.
     */
    public void showActiveMainHelpScreen() {
        hideAllHelpLayout();
        mHelpMainLayout.setVisibility(View.VISIBLE);
        mHelpMainDescText.setText(R.string.tap_assistance_button);
        mHelpMainSubHeading2.setText(R.string.blind);

        mHelpAccessibilityLayout.setVisibility(View.VISIBLE);
    }

    public void showActiveAccessibilityHelpScreen() {
        hideAllHelpLayout();
        mHelpAccessibilityLayout.setVisibility(View.VISIBLE);
    }

    public void showActiveAssistanceHelpScreen() {
        hideAllHelpLayout();
        mHelpMainLayout.setVisibility(View.VISIBLE);
        mHelpMainDescText.setText(R.string.tap_keypad_colors_button);
        mHelpMainSubHeading2.setText(R.string.still_cant_see);

        mHelpAssistanceLayout.setVisibility(View.VISIBLE);
    }

    public void showActiveTrainHelpScreen() {
        hideAllHelpLayout();
        mHelpTrainLayout.setVisibility(View.VISIBLE);
    }

    private void setViewListeners() {
        mHelpMenuIV.setOnClickListener(v -> showHelpMenu());
        mHelpCancelIV.setOnClickListener(v -> hideHelpMenu());
    }

    private void showHelpMenu() {
        this.isShowingHelpMenu = true;
        // Two animations run together: slide_left moves the info panel in while slide_main_left
        // moves the main content.
        Animation slideInfo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        Animation mainSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_main_left);

        slideInfo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The help menu button area is hidden as soon as the panel starts sliding in, so
                // it cannot be tapped again during the slide.
                mHelpMenuLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        // The info panel is made visible before its animation starts; otherwise the slide-in would
        // play on a view that is gone.
        mHideOneLayout.setVisibility(View.GONE);
        mHideTwoLayout.setVisibility(View.GONE);
        mShowInfoLayout.setVisibility(View.VISIBLE);
        mShowInfoLayout.startAnimation(slideInfo);
        mMainContentLayout.startAnimation(mainSlide);
    }

    public void hideHelpMenu() {
        this.isShowingHelpMenu = false;
        // The reverse animations of showHelpMenu, run on the same two views.
        Animation mainSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_main_right);
        Animation helpSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);

        helpSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are restored only when the slide-out ends, so the info panel stays on
                // screen while it moves away.
                mHideOneLayout.setVisibility(View.VISIBLE);
                mHideTwoLayout.setVisibility(View.VISIBLE);
                mHelpMenuLayout.setVisibility(View.VISIBLE);
                mShowInfoLayout.setVisibility(View.GONE);
            }
        });

        mShowInfoLayout.startAnimation(helpSlide);
        mMainContentLayout.startAnimation(mainSlide);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close an open help menu, then pop a fragment swap, and only
        // then leave the activity.
        if (this.isShowingHelpMenu){
            this.hideHelpMenu();
        } else if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStackImmediate();
            // popBackStackImmediate runs the pop synchronously, so findFragmentById already sees
            // the restored fragment. For example, after main then training then main, one back
            // press leaves TrainingFragment shown and mCurrentFragment becomes 1.
            mCurrentFragment = mFragmentManager.findFragmentById(R.id.main_fragment_root_layout) == mTrainingFragment ? 1 : 0;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAccessibilityManager != null) {
            // Mode events stop reaching this activity once it is paused, until it resumes.
            mAccessibilityManager.setListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both can be null when the manager lookup failed, and then nothing is registered.
        if(mAccessibilityManager != null && mAccessibilityListener != null) {
            mAccessibilityManager.setListener(mAccessibilityListener);
        }
    }

    @Override
    public void updateHelpView(int accessibilityMode) {
        // Codes 0 to 4 select a help screen; any other value leaves the help panel as it is.
        switch (accessibilityMode) {
            case 0:
                showDisabledMainHelpScreen();
                break;
            case 1:
                showActiveMainHelpScreen();
                break;
            case 2:
                showActiveAccessibilityHelpScreen();
                break;
            case 3:
                showActiveAssistanceHelpScreen();
                break;
            case 4:
                showActiveTrainHelpScreen();
                break;
        }
    }

    @Override
    public boolean onNavigateUp() {
        // Closes the activity instead of navigating, and returning true marks the event as
        // handled.
        finish(); //exit current activity
        return true;
    }

    @Override
    public void onFragmentChange(int fragment) {
        // Fragments request swaps through this callback, with the same codes as updateFragment.
        updateFragment(fragment);
    }

    /**
     * Handles an {@link AccessibilityModeStatus} reported to the registered AccessibilityListener.
     *
     * @param accessibilityModeStatus {@link AccessibilityModeStatus}
     */
    protected void onHandleEvent(AccessibilityModeStatus accessibilityModeStatus) {

        // Both fragments get every status, whichever one is currently shown.
        mMainFragment.setAccessibilityModeStatus(accessibilityModeStatus);
        mTrainingFragment.setAccessibilityModeStatus(accessibilityModeStatus);

        // Any one of the seven training flags routes the status to the training branch.
        if(accessibilityModeStatus.isShortTrainingActive() ||
                accessibilityModeStatus.isExplorationTrainingActive() ||
                accessibilityModeStatus.isDoubleTapTrainingActive() ||
                accessibilityModeStatus.isEdgesTrainingActive() ||
                accessibilityModeStatus.isNavigationTrainingActive() ||
                accessibilityModeStatus.isSubmitDigitTrainingActive() ||
                accessibilityModeStatus.isEnterPinTrainingActive()) {

            // When TrainingFragment is not yet shown, this event only swaps to it; the specific
            // training starts on a later status that arrives while mCurrentFragment is 1.
            if (mCurrentFragment != 1) {
                updateFragment(1);
                setLogMessage("update training fragment");
            } else {
                // The checks give precedence in this order, so if exploration and edges are both
                // set, activateFullTraining(0) runs. Short training starts only when none of the
                // six other flags is set.
                if(accessibilityModeStatus.isExplorationTrainingActive()){
                    setLogMessage("ExplorationTrainingActive");
                    mTrainingFragment.activateFullTraining(0);
                } else if (accessibilityModeStatus.isDoubleTapTrainingActive()){
                    setLogMessage("DoubleTapTrainingActive");
                    mTrainingFragment.activateFullTraining(1);
                } else if (accessibilityModeStatus.isEdgesTrainingActive()){
                    setLogMessage("EdgesTrainingActive");
                    mTrainingFragment.activateFullTraining(2);
                } else if (accessibilityModeStatus.isNavigationTrainingActive()){
                    setLogMessage("NavigationTrainingActive");
                    mTrainingFragment.activateFullTraining(3);
                } else if (accessibilityModeStatus.isSubmitDigitTrainingActive()){
                    setLogMessage("SubmitDigitTrainingActive");
                    mTrainingFragment.activateFullTraining(4);
                } else if (accessibilityModeStatus.isEnterPinTrainingActive()){
                    setLogMessage("EnterPinTrainingActive");
                    mTrainingFragment.activateFullTraining(5);
                } else {
                    setLogMessage("ShortTrainingActive");
                    mTrainingFragment.onShortStartButton();
                }
            }

        } else if (mCurrentFragment != 0){
            updateFragment(0);
            setLogMessage("update main fragment");
        } else {

            // Accessibility mode is checked first, so when both it and assistance mode are set,
            // only accessibility is applied.
            if(accessibilityModeStatus.isAccessibilityModeActive()) {
                setLogMessage("AccessibilityModeActive");
                mMainFragment.setAccessibilityModeActive(true);
            } else if(accessibilityModeStatus.isAssistanceModeActive()) {
                setLogMessage("AssistanceModeActive");
                mMainFragment.setAssistanceModeActive(true);
                if(accessibilityModeStatus.isColorSelectionActive()){
                    // The fragment receives the negation of the status flag: a set color selection
                    // flag passes false, and an unset one passes true.
                    mMainFragment.setColorSelectionActive(false);
                    setLogMessage("ColorSelectionActive");
                } else {
                    mMainFragment.setColorSelectionActive(true);
                }

                if(accessibilityModeStatus.isVoiceActivationEnabled()) {
                    // Same inversion as color selection: an enabled voice activation flag passes
                    // false to setVoiceActive.
                    mMainFragment.setVoiceActive(false);
                    setLogMessage("VoiceActivationEnabled");
                } else {
                    mMainFragment.setVoiceActive(true);
                }
            } else {
                // Neither mode is active, so both are switched off on the main fragment.
                setLogMessage("StandardModeActive");
                mMainFragment.setAssistanceModeActive(false);
                mMainFragment.setAccessibilityModeActive(false);
            }
        }

    }

    final void setLogMessage(String message) {
        // Writes only when the DEBUG level is loggable for this tag, so these messages are
        // normally silent.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    private void displayToast(String message) {
        // Short toast shown on this activity; it is used when no AccessibilityManager can be
        // obtained.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
