/*
 * Shows a grid layout in a RecyclerView inside a container sized to three quarters of the real
 * display, with a presenter driving it. onCreate sets up the list, gets the presenter, registers
 * it with GridLayoutRegistry, hands it this activity, and then passes the display width, height
 * and density. Results come back through the GridLayoutListener methods showLayout and showError.
 * onPause and onResume forward lifecycle changes, the save button forwards clicks, and onDestroy
 * undoes the registration in reverse order.
 */
package com.belvinia.ecroandroid.ui.grid.edit;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.EcroServiceMessage;
import com.belvinia.ecroandroid.ui.BaseActivity;
import com.belvinia.ecroandroid.ui.grid.GridLayoutRegistry;
import com.belvinia.ecroandroid.ui.grid.layouts.FixedGridLayoutManager;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutModel;
import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsCallbacks;

public class GridPrgActivity extends BaseActivity implements GridLayoutsCallbacks.GridLayoutListener {
    View rootView;
    RecyclerView recyclerView;
    private GridEditPresenter presenter;

    /**
     * Whatever metrics holds is overwritten with the full real display size, so this does not
     * depend on what the caller filled in.
     */
    private void sizeLayoutToScreen(DisplayMetrics metrics) {
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        PercentRelativeLayout layout = (PercentRelativeLayout) findViewById(R.id.activity_prg_grid);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();

        // The casts truncate. A 1080x1920 display gives width 810 and height 1440.
        layoutParams.height = (int) (metrics.heightPixels * 0.75);
        layoutParams.width = (int) (metrics.widthPixels * 0.75);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Class.toString prefixes "class ", giving "class
     * com.belvinia.ecroandroid.ui.grid.edit.GridPrgActivity".
     */
    public static String getClassTag(){
        return GridPrgActivity.class.toString();
    }

    @Override
    public void onLayoutChanged(GridLayoutModel layoutModel) {
        layoutModel.b(null);
    }

    @Override
    public void showError(String error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.a(getString(R.string.dlg_title_grid_layout_error));
        builder.b(error);
        // The listener is empty, so the button only dismisses the dialog.
        builder.a("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.b().show();
    }

    @Override
    public void showLayout(GridLayoutModel layoutModel) {
        // backgroundColor must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise
        // it throws IllegalArgumentException.
        recyclerView.setBackgroundColor(Color.parseColor(layoutModel.a().backgroundColor));
        // The first layout attaches an adapter. Later layouts use swapAdapter with false, which
        // does not force every current view to be recycled.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(layoutModel.b());
        } else {
            recyclerView.swapAdapter(layoutModel.b(), false);
        }
        layoutModel.a((EcroServiceMessage) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prg_grid);

        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager() {
            @Override
            public boolean i() {
                return false;
            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_prg);
        // Fixed size lets adapter changes skip resizing the RecyclerView itself. A null animator
        // turns off item change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        // The presenter is registered and given this activity before the screen values are passed.
        // onDestroy removes both in the opposite order.
        presenter = GridEditPresenter.a();
        GridLayoutRegistry.a().a(presenter);
        presenter.a((GridLayoutsCallbacks.GridLayoutListener) this);
        presenter.a((AppCompatActivity) this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        sizeLayoutToScreen(metrics);

        /* Get grid layout */
        presenter.a(null, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);

        Button saveLayout = (Button) findViewById(R.id.button_save_layouts);
        saveLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.d();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // The activity is detached before the presenter is unregistered, mirroring onCreate.
        presenter.b(this);
        GridLayoutRegistry.a().b(presenter);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with onResume, which passes 1 where this passes 0.
        presenter.a(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.a(1);
    }

    @Override
    protected String getScreenTag() {
        return getClassTag();
    }
}
