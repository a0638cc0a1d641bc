/*
 * Training screen with a short-training row, a RecyclerView of six full-training chapters and an
 * exit button. Tapping a start button asks the AccessibilityManager to start that training, then
 * marks it started on screen: the chosen chapter row gets rowState STARTED and a disabled button
 * while every other row resets to START, and starting the short training resets all chapter rows,
 * so one training at most appears active. onResume repaints the same state from
 * AccessibilityModeStatus without calling the manager, and the exit button returns the manager to
 * standard mode, resets every row and goes back.
 */
package com.solralio.payment_sdk.ui.navigator.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solralio.payment_sdk.R;
import com.solralio.payment_sdk.ui.navigator.adapters.TrainButtonData;
import com.solralio.payment_sdk.ui.navigator.adapters.TrainRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen displaying Training options
 */
public class TrainingFragment extends BaseFragment implements TrainRecyclerViewAdapter.ItemClickListener {
    /**
     * Matches no row index, so updateButtonData with it puts every row back to START.
     */
    public static final int DEFAULT_ACTIVE_POSITION = -1;

    /**
     * Positions are row indices in the order getButtonData builds its chapter list, and the
     * adapter reports taps by the same index, so the two orders must stay in step.
     */
    public static final int EXPLORATION_POSITION = 0;
    public static final int DOUBLE_TAP_POSITION = 1;
    public static final int EDGES_POSITION = 2;
    public static final int NAVIGATE_POSITION = 3;
    public static final int SUBMIT_DIGIT_POSITION = 4;
    public static final int ENTER_PIN_POSITION = 5;

    /**
     * Row states stored in TrainButtonData.rowState; the adapter enables a row only for START (0).
     */
    public static final int START = 0;
    public static final int STARTED = 1;

    private TextView mShortStartButton;
    private TextView mActivateTV;
    private Button mExitButton;
    private TrainRecyclerViewAdapter mAdapter;
    private List<TrainButtonData> mButtonDataList;

    private RelativeLayout mShortTrainLayout;

    @Override
    protected void init() {
        if(getActivity() == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater == null) {
            return;
        }

        // The adapter is built before inflating because initViewIds attaches mAdapter to the
        // RecyclerView; a rebuild on configuration change makes a new list with every chapter at
        // START.
        initRecyclerViewAdapter(inflater);
        View trainingFragmentLayout = inflater.inflate(R.layout.training_fragment_layout, mFrameLayout);
        initViewIds(trainingFragmentLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAccessibilityModeStatus == null) {
            return;
        }

        // Short training is checked first, and only the first active training found is shown.
        if (mAccessibilityModeStatus.isShortTrainingActive()) {
            setLogMessage("ShortTrainingActive");
            onShortStartButton();
        } else if (mAccessibilityModeStatus.isExplorationTrainingActive()) {
            setLogMessage("ExplorationTrainingActive");
            activateFullTraining(EXPLORATION_POSITION);
        } else if (mAccessibilityModeStatus.isDoubleTapTrainingActive()) {
            setLogMessage("DoubleTapTrainingActive");
            activateFullTraining(DOUBLE_TAP_POSITION);
        } else if (mAccessibilityModeStatus.isEdgesTrainingActive()) {
            setLogMessage("EdgesTrainingActive");
            activateFullTraining(EDGES_POSITION);
        } else if (mAccessibilityModeStatus.isNavigationTrainingActive()) {
            setLogMessage("NavigationTrainingActive");
            activateFullTraining(NAVIGATE_POSITION);
        } else if (mAccessibilityModeStatus.isSubmitDigitTrainingActive()) {
            setLogMessage("SubmitDigitTrainingActive");
            activateFullTraining(SUBMIT_DIGIT_POSITION);
        } else if (mAccessibilityModeStatus.isEnterPinTrainingActive()) {
            setLogMessage("EnterPinTrainingActive");
            activateFullTraining(ENTER_PIN_POSITION);
        } else {
            setLogMessage("No training mode is active");
        }
    }

    private void initRecyclerViewAdapter(LayoutInflater inflater) {
        // The same list object is given to the adapter, so updateButtonData's in-place edits are
        // what the rows display.
        mButtonDataList = getButtonData();
        mAdapter = new TrainRecyclerViewAdapter(mButtonDataList, inflater);
        mAdapter.setClickListener(this);
    }

    private void initViewIds(View trainingFragmentView) {
        mActivateTV = trainingFragmentView.findViewById(R.id.train_double_tap_tv);

        mShortTrainLayout = trainingFragmentView.findViewById(R.id.short_train_row_layout);
        mExitButton = trainingFragmentView.findViewById(R.id.train_exit_button);
        // The manager is reset first, then every row and the activate text, before the activity
        // handles back.
        mExitButton.setOnClickListener(v -> {
            if(mAccessibilityManager != null) {
                mAccessibilityManager.returnToStandardMode();
            }
            resetFullTrainButtons();
            resetShortStartButton();
            displayActivateText(false);
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        mShortStartButton = trainingFragmentView.findViewById(R.id.short_train_row_start_button);
        mShortStartButton.setOnClickListener(v -> {
            if(mAccessibilityManager != null) {
                mAccessibilityManager.startShortTraining();
            }
            onShortStartButton();
        });

        RecyclerView recyclerView = trainingFragmentView.findViewById(R.id.full_train_recycler_view);
        // A LinearLayoutManager built this way lists the chapters vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Public so the host can show short training as started; it changes only the screen, not the
     * manager.
     */
    public void onShortStartButton() {
        resetFullTrainButtons();

        mShortTrainLayout.setEnabled(false);
        mShortStartButton.setText(R.string.started);
        mShortStartButton.setEnabled(false);
        displayActivateText(true);
    }

    private void resetFullTrainButtons() {
        // Items are changed in place, so the adapter must be told for the rows to redraw.
        updateButtonData(DEFAULT_ACTIVE_POSITION);
        mAdapter.notifyDataSetChanged();
    }

    private void resetShortStartButton() {
        mShortTrainLayout.setEnabled(true);
        mShortStartButton.setText(R.string.start);
        mShortStartButton.setEnabled(true);
    }

    // data to populate the RecyclerView with
    private List<TrainButtonData> getButtonData() {
        List<TrainButtonData> data = new ArrayList<>();
        // This order fixes each chapter's position: exploration is 0 and the training PIN is 5.
        List<String> chapterList = Arrays.asList(getString(R.string.exploration), getString(R.string.double_tap), getString(R.string.corners),
                getString(R.string.navigation), getString(R.string.submit_digit), getString(R.string.enter_training_pin));
        for (String chapter: chapterList) {
            TrainButtonData trainButtonData = new TrainButtonData();
            trainButtonData.chapter = chapter;
            trainButtonData.rowState = START;
            trainButtonData.buttonState = getResources().getString(R.string.start);
            data.add(trainButtonData);
        }
        return data;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The manager is asked first, then the screen; for a position outside 0 to 5 only a log
        // line is written, yet activateFullTraining still runs and leaves every row at START with
        // the activate text shown.
        startTrainingMode(position);
        activateFullTraining(position);
    }

    private void startTrainingMode(int position) {
        // Without a manager no training starts, though onItemClick still marks the row as started.
        if (mAccessibilityManager == null) {
            return;
        }

        switch (position) {
            case EXPLORATION_POSITION:
                mAccessibilityManager.startExplorationTraining();
                break;
            case DOUBLE_TAP_POSITION:
                mAccessibilityManager.startDoubleTapTraining();
                break;
            case EDGES_POSITION:
                mAccessibilityManager.startEdgesTraining();
                break;
            case NAVIGATE_POSITION:
                mAccessibilityManager.startNavigationTraining();
                break;
            case SUBMIT_DIGIT_POSITION:
                mAccessibilityManager.startSubmitDigitTraining();
                break;
            case ENTER_PIN_POSITION:
                mAccessibilityManager.startEnterPinTraining();
                break;
            default:
                setLogMessage("Not a valid chapter");
        }
    }

    /**
     * Public so onResume and the host can select a chapter; clearing the short row first keeps
     * short and full training from both appearing started.
     */
    public void activateFullTraining(int selectedChapter){
        resetShortStartButton();
        setSelectedChapter(selectedChapter);
    }

    private void displayActivateText(boolean shouldShow) {
        mActivateTV.setVisibility(shouldShow? View.VISIBLE: View.GONE);
    }

    private void setSelectedChapter(int selectedChapter) {
        displayActivateText(true);
        updateButtonData(selectedChapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For example, with six rows and selectedChapter 2, rows 0, 1, 3, 4 and 5 get START and the
     * start label, while row 2 gets STARTED and the started label, so the adapter disables only
     * that row.
     */
    private void updateButtonData(int selectedChapter) {
        for (int i = 0; i < mButtonDataList.size(); i++) {
            if (i != selectedChapter) {
                mButtonDataList.get(i).rowState = START;
                mButtonDataList.get(i).buttonState = getResources().getString(R.string.start);
            } else {
                mButtonDataList.get(i).rowState = STARTED;
                mButtonDataList.get(i).buttonState = getResources().getString(R.string.started);
            }
        }
    }
}
