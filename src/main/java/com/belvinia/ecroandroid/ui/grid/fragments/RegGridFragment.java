/*
 * Hosts the register grid. On view creation it takes the shared DefaultGridLayout controller,
 * records it in LayoutCache, listens to it and initializes it with the screen size; the controller
 * then calls applyLayout to put a layout's grid adapter into the RecyclerView. In register mode
 * the fragment also listens to OperatorDisplayController and refreshes its error and message skins
 * on each change. The current layout id is kept through the saved-state bundle; W switches to
 * layout 0 and V switches back, while X undoes the listener and cache registration.
 */
package com.belvinia.ecroandroid.ui.grid.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyCode;
import com.belvinia.ecroandroid.ecroservice.ni.events.KeyInputEvent;
import com.belvinia.ecroandroid.helpers.ClientConfig;
import com.belvinia.ecroandroid.ui.BaseActivity;
import com.belvinia.ecroandroid.ui.grid.LayoutCache;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayController;
import com.belvinia.ecroandroid.ui.grid.layouts.DefaultGridLayout;
import com.belvinia.ecroandroid.ui.grid.layouts.FixedGridLayoutManager;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayout;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutLogic;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skins.ErrorSkin;
import com.belvinia.ecroandroid.ui.grid.viewHolders.skins.MsgSkin;

/**
 * Fragment to display REG GUI
 */
public class RegGridFragment extends Fragment implements OperatorDisplayController.DataChangeListener, GridLayout.GridLayoutListener {
    /**
     * Bundle key under which e stores the layout id and onCreateView reads it back.
     */
    private static final String LAYOUT_ID_KEY = "currentLayoutId";

    RecyclerView recyclerView;
    DefaultGridLayout layoutController;
    ErrorSkin overlayHolder;
    MsgSkin summaryHolder;

    /**
     * Layout shown by V. It starts as 1 unless a saved value was restored.
     */
    private int currentLayoutId;

    private ECROServiceConnector getEcroService() {
        // Assumes the hosting activity is a BaseActivity; any other host fails with a
        // ClassCastException.
        return ((BaseActivity) getActivity()).ecroServiceConnector;
    }

    @Override
    public void V() {
        super.V();
        layoutController.showLayout(currentLayoutId);
    }

    @Override
    public void W() {
        super.W();
        // Remembers the active layout before switching to layout 0, so that V can return to it.
        currentLayoutId = layoutController.getCurrentLayoutId();
        layoutController.showLayout(0);
    }

    @Override
    public void X() {
        // layoutController is set only in onCreateView, so this check covers a fragment whose view
        // was never created.
        if (layoutController != null) {
            layoutController.removeListener(this);
            LayoutCache.getInstance().removeLayout(layoutController);
        }
        super.X();
    }

    /**
     * Creates view for this fragment and initializes relevant parameters
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_reg_grid,
                container, false);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager() {
            @Override
            public boolean i() {
                return false;
            }
        };

        // A shared instance is used, so the cache entry and listener added here must be removed
        // again in X.
        layoutController = DefaultGridLayout.getInstance();
        LayoutCache.getInstance().putLayout(layoutController);
        layoutController.addListener(this);
        layoutController.setActivity((AppCompatActivity) getActivity());

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        View repOverlay = v.findViewById(R.id.rep_overlay);
        repOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press that starts in register mode sends KEY_CLEAR to the service's input
                // stream. Both paths return false, so the touch is not consumed.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && layoutController.isRegMode()) {
                    getEcroService().getService().getUserInputStream()
                            .write(new KeyInputEvent(new KeyCode("KEY_CLEAR"), ""));
                    return false;
                }
                return false;
            }
        });

        overlayHolder = new ErrorSkin(v);
        summaryHolder = new MsgSkin(v);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        @SuppressWarnings("ConstantConditions")
        int screenHeight = metrics.heightPixels - v.findViewById(R.id.top_filler).getLayoutParams().height;
        layoutController.initialize(getEcroService(), metrics.widthPixels, screenHeight, metrics.densityDpi);

        // Falls back to layout 1 when there is no saved state or the saved state lacks the key.
        currentLayoutId = (savedInstanceState != null) ? savedInstanceState.getInt(LAYOUT_ID_KEY, 1) : 1;
        return v;
    }

    @Override
    public void onLayoutReady(GridLayoutLogic layout) {
        layout.detach(getEcroService());
        OperatorDisplayController.getInstance().removeListener(this);
    }

    @Override
    public void showError(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.a(b(R.string.dlg_title_clear_configuration_id)+
                " [" + ClientConfig.getClientId() + "] error:");
        alertDialogBuilder
                .b(errorMessage);
        alertDialogBuilder.a("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.b();
        alertDialog.show();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    /**
     * Replaces RecyclerView adapter to display the given layout
     */
    @Override
    public void applyLayout(GridLayoutLogic layout) {
        // Color.parseColor throws IllegalArgumentException if backgroundColor is not a color
        // string such as #RRGGBB.
        recyclerView.setBackgroundColor(Color.parseColor(layout.getLayoutData().backgroundColor));
        // The first layout's adapter is set directly. Later ones go through swapAdapter with
        // false, which tells RecyclerView not to remove and recycle every existing view first.
        if(recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(layout.getGridController());
        } else {
            recyclerView.swapAdapter(layout.getGridController(), false);
        }
        layout.attach(getEcroService());

        // Outside register mode, the error and message skins are hidden and no display listener is
        // added.
        if (layoutController.isRegMode()) {
            OperatorDisplayController.getInstance().addListener(this);
        } else {
            overlayHolder.hide();
            summaryHolder.hide();
        }
    }

    @Override
    public void e(Bundle outState) {
        // Saves the remembered id rather than asking the controller, whose current layout W may
        // have set to 0.
        outState.putInt(LAYOUT_ID_KEY, currentLayoutId);
        super.e(outState);
    }

    @Override
    public void onDataChanged() {
        // Passes null to both skins on every operator display change; this method supplies no data
        // to them.
        overlayHolder.update(null);
        summaryHolder.update(null);
    }
}
