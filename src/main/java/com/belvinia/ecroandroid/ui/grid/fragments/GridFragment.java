/*
 * Hosts the register grid in a RecyclerView and ties it to the shared GridLayoutsManager, which
 * loads layouts and reports back through listener callbacks. onCreateView registers this fragment
 * with the manager, sizes the grid from the display height, and restores the saved layout id and
 * file path. onPause records the current layout and switches to layout 0; onResume switches back
 * to the recorded one. On each layout change the old layout stops receiving ECRO output events and
 * the new adapter is attached and subscribed. Progress and scanned-code callbacks drive overlay
 * views.
 */
package com.belvinia.ecroandroid.ui.grid.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ui.ECROClientActivity;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeViewModel;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.fragments.ScanCodeProcessingDialogFragment;
import com.belvinia.ecroandroid.ui.grid.GridLayoutManagers;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;
import com.belvinia.ecroandroid.ui.grid.ProgressBarManager;
import com.belvinia.ecroandroid.ui.grid.layouts.FixedGridLayoutManager;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutLogic;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManager;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManagerBase;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_ERRskin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skin.OperatorDisplayViewHolder_MSGskin;

public class GridFragment extends Fragment implements GridLayoutsManagerBase.Listener,
                                                      OperatorDisplayClient.Listener,
                                                      ProgressBarManager.Listener
{
    RecyclerView                    mRecyclerView;
    GridLayoutsManager              mGridLayoutsManager;
    OperatorDisplayViewHolder_MSGskin mMSGskinHolder;
    OperatorDisplayViewHolder_ERRskin mERRskinHolder;
    ViewGroup mProgressBarLayout;
    TextView mProgressBarText;

    private static final String CURRENT_LAYOUT_ID_TAG = "currentLayoutId";
    private static final String CURRENT_LAYOUT_FILE_PATH_TAG = "currentLayoutFilePath";
    /**
     * Layout restored on resume. It is set to the saved value or 1 in onCreateView, and updated in
     * onPause just before the grid is switched to layout 0.
     */
    private int mCurrentLayoutId;
    private String mCurrentLayoutFilePath;

    private ECROClient getECROClient()
    {
        // The host activity must be an ECROClientActivity; any other host makes this cast throw
        // ClassCastException.
        return ((ECROClientActivity) getActivity()).mECROClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_reg_grid, container, false);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager()
        {
            @Override
            public boolean canScrollVertically()
            {
                // Vertical scrolling is disabled so the grid stays at the height computed below
                // instead of extending past the screen.
                return false;
            }
        };

        // The shared manager is registered globally, receives this fragment as listener and gets
        // the activity before init runs. onDestroy removes the listener and the registration
        // again.
        mGridLayoutsManager = GridLayoutsManager.getInstance();
        GridLayoutManagers.getInstance().add(mGridLayoutsManager);
        mGridLayoutsManager.addListener(this);
        mGridLayoutsManager.setActivity(((AppCompatActivity)getActivity()));


        // Grid's RecyclerView
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Without an item animator, cells are not animated when layouts are swapped or rebound.
        mRecyclerView.setItemAnimator(null);

        // System Message overlay OperatorDisplay with "ERR" skin
        mERRskinHolder = new OperatorDisplayViewHolder_ERRskin(view);

        // System Message overlay OperatorDisplay with "MSG" skin
        mMSGskinHolder = new OperatorDisplayViewHolder_MSGskin(view);
        
        mProgressBarLayout = view.findViewById(R.id.progress_bar_layout);
        mProgressBarText = view.findViewById(R.id.progress_bar_text);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        ViewGroup.LayoutParams layoutParams;
        View topFillerView;

        // The Grid height is the real Display height minus the Top Filler height
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        topFillerView = view.findViewById(R.id.top_filler);
        // The filler's height is used as pixels, so the layout must give it a fixed size rather
        // than a match or wrap value.
        layoutParams = topFillerView.getLayoutParams();

        mGridLayoutsManager.init(getECROClient(), displayMetrics.widthPixels,
                displayMetrics.heightPixels - layoutParams.height, displayMetrics.densityDpi);

        if(savedInstanceState != null)
        {
            // A saved bundle without the key falls back to layout 1, the same as a fresh start.
            mCurrentLayoutId = savedInstanceState.getInt(CURRENT_LAYOUT_ID_TAG, 1);
        }
        else
        {
            mCurrentLayoutId = 1;
        }

        // Read only after init, so the manager already reports its current layout path.
        String defaultLayoutFilePath = mGridLayoutsManager.getCurrentLayoutFilePath();

        if(savedInstanceState != null)
        {
            mCurrentLayoutFilePath = savedInstanceState.getString(CURRENT_LAYOUT_FILE_PATH_TAG, defaultLayoutFilePath);
        }
        else
        {
            mCurrentLayoutFilePath = defaultLayoutFilePath;
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        // The scan observer is attached here because it needs the view lifecycle owner, which
        // exists only once the view is created.
        setScanCodeObserver();
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a fragment destroyed before onCreateView ever ran.
        if(mGridLayoutsManager != null)
        {
            mGridLayoutsManager.removeListener(this);
            GridLayoutManagers.getInstance().remove(mGridLayoutsManager);
        }

        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The listener is set again on every start, so the progress overlay follows whichever
        // instance started last.
        ProgressBarManager.getInstance().setListener(GridFragment.this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mCurrentLayoutId = mGridLayoutsManager.getCurrentLayoutId();
        mCurrentLayoutFilePath = mGridLayoutsManager.getCurrentLayoutFilePath();
        // Parks the grid on layout 0 with no file while paused. The id and path captured above let
        // onResume return to the same layout.
        mGridLayoutsManager.switchToLayout(0, null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mGridLayoutsManager.switchToLayout(mCurrentLayoutId, mCurrentLayoutFilePath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the values captured in onPause or onCreateView rather than reading the manager,
        // which sits on layout 0 while paused.
        outState.putInt(CURRENT_LAYOUT_ID_TAG, mCurrentLayoutId);
        outState.putString(CURRENT_LAYOUT_FILE_PATH_TAG, mCurrentLayoutFilePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onGridLayoutsManagerAdded(GridLayoutsManagerBase gridLayoutsManager)
    {
    }

    @Override
    public void onBeforeLayoutChange(final GridLayoutLogic currentLayout)
    {
        // Unsubscribing here, before the switch, keeps the outgoing layout from handling ECRO
        // output events. Removing the display listener is also done here; onAfterLayoutChange adds
        // it back only when the new layout needs it.
        currentLayout.unsubscribeOutputEvents(getECROClient());
        OperatorDisplayClient.getInstance().removeListener(GridFragment.this);
    }

    @Override
    public void onAfterLayoutChange(GridLayoutLogic newLayout)
    {
        String color = newLayout.getGridLayoutData().backgroundColor;

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example one missing the leading '#'.
        mRecyclerView.setBackgroundColor(Color.parseColor(color));

        if(mRecyclerView.getAdapter() == null)
        {
            // The first layout sets the adapter; later layouts swap it as the comment below
            // describes.
            mRecyclerView.setAdapter(newLayout.getAdapter());
        }
        else
        {
            // This method avoids additional calls to onCreateViewHolder for faster items rebinding:
            mRecyclerView.swapAdapter(newLayout.getAdapter(), false);
        }

        newLayout.subscribeOutputEvents(getECROClient());

        // The overlays follow the operator display client only while the layout hides its own
        // display. Otherwise both overlays are hidden and left unbound.
        if(mGridLayoutsManager.isOperatorDisplayHidden())
        {
            OperatorDisplayClient.getInstance().addListener(GridFragment.this);
        }
        else
        {
            mERRskinHolder.hide();
            mMSGskinHolder.hide();
        }
    }

    @Override
    public void onLayoutChangeFinished()
    {
    }

    @Override
    public void onGridLayoutError(final String errorMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dlg_title_grid_layout_error));
        builder.setMessage(errorMessage);
        // The OK handler is empty because the alert dialog dismisses itself when the button is
        // pressed.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDataChanged()
    {
        // Each operator display data change rebinds both overlays, passing null as the grid
        // element.
        mERRskinHolder.bindGridElement(null);
        mMSGskinHolder.bindGridElement(null);
    }

    @Override
    public void onLayoutUpdated()
    {
    }

    @Override
    public void onShowProgressBar(String statusText)
    {
        try
        {
            // Progress callbacks may arrive off the main thread, so the view changes are posted to
            // the UI thread. If the fragment is detached, getActivity returns null and the
            // resulting exception is only printed.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mProgressBarLayout.setVisibility(View.VISIBLE);

                    // An unknown status string still shows the bar but leaves whatever text it
                    // showed last.
                    switch (statusText)
                    {
                        case "SendingData":
                            mProgressBarText.setText(R.string.progress_bar_text_sending_data);
                            break;
                        case "WritingToDatabase":
                            mProgressBarText.setText(R.string.progress_bar_text_writing_to_database);
                            break;
                        case "ProcessingData":
                            mProgressBarText.setText(R.string.progress_bar_text_processing_data);
                            break;
                        case "UsbStorageNotConnected":
                            mProgressBarText.setText(R.string.progress_bar_text_usb_storage_disconnected);
                            break;
                        case "ConnectingToPaymentApp":
                            mProgressBarText.setText(R.string.progress_bar_text_connecting_to_payment_app);
                            break;
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onHideProgressBar()
    {
        try
        {

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The bar is set to GONE rather than INVISIBLE, so it no longer takes up space
                    // in the layout.
                    mProgressBarLayout.setVisibility(View.GONE);

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setScanCodeObserver()
    {
        SharedPreferencesAccess config = BizLogicFeaturesManager.getInstance()
                .getConfigAccess(ScanCodeUi.class.getSimpleName(), true);

        // A missing config leaves the scanned-code dialog enabled; an existing config must set
        // ShowScannedCode to true.
        if(config != null)
        {
            boolean isActive = config.getConfigBooleanValue("ShowScannedCode", false);

            if(!isActive)
            {
                return;
            }
        }

        // The view model is scoped to the activity, so scan events posted elsewhere in that
        // activity reach this observer.
        ScanCodeViewModel viewModel = new ViewModelProvider(requireActivity()).get(ScanCodeViewModel.class);
        viewModel.getOpenDialogEvent().observe(getViewLifecycleOwner(), event -> {

            // Only a non-null code opens the dialog.
            String scannedCode = event.getIfNotConsumed();

            if(scannedCode != null)
            {
                FragmentManager fragmentManager = getParentFragmentManager();

                // A code could be scanned while the processing dialog is already shown.
                Fragment processDialogFragment = fragmentManager.findFragmentByTag("ScanCodeProcessingDialog");

                // The tag lookup keeps a single processing dialog on screen however many codes
                // arrive while it is open.
                if(processDialogFragment == null)
                {
                    ScanCodeProcessingDialogFragment.newInstance().show(fragmentManager, "ScanCodeProcessingDialog");
                }
            }
        });
    }
}
