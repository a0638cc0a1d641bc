/*
 * Hosts three presenter and view pairs for the register screen (operator display, main display and
 * secondary display), all built on the same inflated layout and the same service taken from the
 * hosting EcroActivity. onCreateView creates each pair, attaches the view, then hands the
 * presenter the saved Bundle. The later lifecycle callbacks forward pause, resume and saveState to
 * every presenter that exists, and onDestroy tears down the operator presenter.
 */
package com.belvinia.ecroandroid.ui.REG.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.EcroActivity;
import com.belvinia.ecroandroid.ecroservice.EcroService;
import com.belvinia.ecroandroid.ui.REG.d.OperatorDisplayPresenter;
import com.belvinia.ecroandroid.ui.REG.d.OperatorDisplayPresenterBase;
import com.belvinia.ecroandroid.ui.REG.view.OperatorDisplayView;
import com.belvinia.ecroandroid.ui.b.DisplayPresenter;
import com.belvinia.ecroandroid.ui.b.DisplayView;
import com.belvinia.ecroandroid.ui.b.DisplayViewBase;
import com.belvinia.ecroandroid.ui.c.SecondaryPresenter;
import com.belvinia.ecroandroid.ui.c.SecondaryView;
import com.belvinia.ecroandroid.ui.c.SecondaryViewBase;

public class REG_OpDisplayFragment extends Fragment {

    /**
     * Root of the inflated layout; each view wrapper is built on it.
     */
    ViewGroup container;
    DisplayPresenter displayPresenter;
    DisplayViewBase displayView;
    OperatorDisplayPresenterBase operatorPresenter;
    OperatorDisplayView operatorDisplayView;
    SecondaryPresenter secondaryPresenter;
    SecondaryViewBase secondaryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup fragContainer, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to
        // fragContainer itself.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_reg_operator_display, fragContainer, false);

        // Get a handle to the middleware service
        EcroService ecroService = ((EcroActivity) getActivity()).ecroService;

        //Operator display
        operatorPresenter = new OperatorDisplayPresenter(getActivity(), ecroService);
        operatorDisplayView = new OperatorDisplayView(getActivity(), container);
        operatorPresenter.attachView(operatorDisplayView);
        // savedInstanceState is null on first creation and holds what onSaveInstanceState wrote
        // when the fragment is re-created.
        operatorPresenter.restoreState(savedInstanceState);

        //Display
        displayPresenter = new DisplayPresenter(getActivity(), ecroService);
        displayView = new DisplayView(getActivity(), container);
        displayPresenter.attachView(displayView);
        displayPresenter.restoreState(savedInstanceState);

        //Secondary
        secondaryPresenter = new SecondaryPresenter(getActivity(), ecroService);
        secondaryView = new SecondaryView(getActivity(), container);
        secondaryPresenter.attachView(secondaryView);
        secondaryPresenter.restoreState(savedInstanceState);

        return container;
    }

    @Override
    public void onDestroy() {
        // Guard for onDestroy running when onCreateView never did, which leaves the field null.
        if (operatorPresenter != null) {
            operatorPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenters are null until onCreateView has run, hence the checks in each callback.
        if (operatorPresenter != null) {
            operatorPresenter.pause();
        }
        if (displayPresenter != null) {
            displayPresenter.pause();
        }
        if (secondaryPresenter != null) {
            secondaryPresenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenters resume first; the host's refreshOnResume is called after all three.
        if (operatorPresenter != null) {
            operatorPresenter.resume();
        }
        if (displayPresenter != null) {
            displayPresenter.resume();
        }
        if (secondaryPresenter != null) {
            secondaryPresenter.resume();
        }
        ((EcroActivity) getActivity()).refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // All three presenters write into the same Bundle, so a key used by two of them would keep
        // only the value written last.
        if (operatorPresenter != null) {
            operatorPresenter.saveState(outstate);
        }
        if (displayPresenter != null) {
            displayPresenter.saveState(outstate);
        }
        if (secondaryPresenter != null) {
            secondaryPresenter.saveState(outstate);
        }
    }

}
