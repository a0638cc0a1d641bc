/*
 * Builds the report screen from two presenter and view pairs, report and display, sharing one
 * inflated layout and the service of the hosting EcroActivity. Each presenter gets its view
 * attached before the saved Bundle is handed to it. The fragment lifecycle is forwarded: pause and
 * resume go to both presenters, then the host's refreshOnResume runs, and saveState writes into
 * the shared outgoing Bundle.
 */
package com.belvinia.ecroandroid.ui.REP.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.EcroActivity;
import com.belvinia.ecroandroid.ecroservice.EcroService;
import com.belvinia.ecroandroid.ui.REP.c.ReportPresenter;
import com.belvinia.ecroandroid.ui.REP.d.ReportView;
import com.belvinia.ecroandroid.ui.REP.d.ReportViewBase;
import com.belvinia.ecroandroid.ui.b.DisplayPresenter;
import com.belvinia.ecroandroid.ui.b.DisplayView;
import com.belvinia.ecroandroid.ui.b.DisplayViewBase;

public class REP_Fragment extends Fragment {

    ViewGroup container;
    ReportPresenter reportPresenter;
    ReportViewBase reportView;
    DisplayPresenter displayPresenter;
    DisplayViewBase displayView;

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment.
     */
    public REP_Fragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup fragContainer, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_rep, fragContainer, false);
        // The host must be an EcroActivity, or this cast throws a ClassCastException.
        EcroService ecroService = ((EcroActivity) getActivity()).ecroService;

        reportPresenter = new ReportPresenter(getActivity(), ecroService);
        reportView = new ReportView(getActivity(), container);
        reportPresenter.attachView(reportView);
        // savedInstanceState is null on first creation.
        reportPresenter.restoreState(savedInstanceState);

        displayPresenter = new DisplayPresenter(getActivity(), ecroService);
        displayView = new DisplayView(getActivity(), container);
        displayPresenter.attachView(displayView);
        displayPresenter.restoreState(savedInstanceState);
        return container;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null checks cover callbacks that run before onCreateView has assigned the presenters.
        if (reportPresenter != null) {
            reportPresenter.pause();
        }
        if (displayPresenter != null) {
            displayPresenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reportPresenter != null) {
            reportPresenter.resume();
        }
        if (displayPresenter != null) {
            displayPresenter.resume();
        }
        ((EcroActivity) getActivity()).refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Both presenters write into the same Bundle, so a shared key would keep only the display
        // presenter's value.
        if (reportPresenter != null) {
            reportPresenter.saveState(outstate);
        }
        if (displayPresenter != null) {
            displayPresenter.saveState(outstate);
        }
    }

}
