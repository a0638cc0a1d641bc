/*
 * Shows the on-screen printer's receipt in a vertical RecyclerView whose adapter comes from the
 * OnScreenPrinterHandler singleton, so the receipt data outlives this fragment's views.
 */
package com.belvinia.ecroandroid.ui.grid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.grid.OnScreenPrinter.OnScreenPrinterHandler;

/**
 * Fragment to display printer receipt
 */
public class OnScreenPrinterFragment extends Fragment {

    RecyclerView recyclerView;

    /**
     * Creates view for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onscreen_printer,
                container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean i() {
                return true;
            }
        };

        recyclerView = (RecyclerView) v.findViewById(R.id.printer_lines_recycler_view);
        // Fixed size lets RecyclerView skip re-measuring itself when receipt lines are inserted or
        // removed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Each new view reuses the same adapter from the handler instead of building a new one for
        // each fragment.
        recyclerView.setAdapter(OnScreenPrinterHandler.getInstance().getPager());
        // With no item animator, inserted and evicted lines appear and disappear at once.
        recyclerView.setItemAnimator(null);
        return v;
    }
}
