/*
 * Builds the PLU keyboard screen by pairing a PluPresenter with a keyboard view over the inflated
 * layout and a data source obtained from PluDataSourceProvider. The saved Bundle is not applied in
 * onCreateView. It is handed to a global layout listener so it can be used once the layout has
 * measured sizes. Saving goes straight to the presenter.
 */
package com.belvinia.ecroandroid.ui.REG.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.EcroActivity;
import com.belvinia.ecroandroid.ecroservice.EcroService;
import com.belvinia.ecroandroid.helpers.BaseActivity;
import com.belvinia.ecroandroid.ui.REG.b.PluDataSource;
import com.belvinia.ecroandroid.ui.REG.b.PluDataSourceProvider;
import com.belvinia.ecroandroid.ui.REG.d.PluPresenter;
import com.belvinia.ecroandroid.ui.REG.d.PluPresenterBase;
import com.belvinia.ecroandroid.ui.REG.view.PluKeyboardView;

public class REG_PLUKeyboardFragment extends Fragment {

    PluDataSource pluDataSource;
    PluPresenterBase pluPresenter;
    PluKeyboardView pluKeyboardView;
    ViewGroup container;
    Context context;

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment by reflection.
     */
    public REG_PLUKeyboardFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup fragContainer, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_reg_plu_keyboard, fragContainer, false);
        context = container.getContext();
        EcroService ecroService = ((EcroActivity) getActivity()).ecroService;

        pluPresenter = new PluPresenter(context, ecroService);
        pluDataSource = PluDataSourceProvider.getDataSource();
        // The inflater's context must be a BaseActivity, or this cast throws a ClassCastException.
        pluKeyboardView = new PluKeyboardView((BaseActivity) context, container);
        pluPresenter.attachView(pluKeyboardView);
        pluPresenter.attachDataSource(pluDataSource);

        //For dynamic calculations (deferred size dimensions)
        ViewTreeObserver viewObserver = container.getViewTreeObserver();
        viewObserver.addOnGlobalLayoutListener(new PluKeyboardLayoutListener(this, savedInstanceState));

        return container;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // pluPresenter is null if the state is saved before onCreateView has run.
        if (pluPresenter != null){
            pluPresenter.saveState(outstate);
        }
    }

}
