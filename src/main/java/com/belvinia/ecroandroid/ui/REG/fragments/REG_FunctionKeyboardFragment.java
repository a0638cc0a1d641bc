/*
 * Builds the function keyboard screen: it inflates a DragDropGridLayout, wires a
 * FunctionKeyboardPresenter to a view wrapping that grid and to a helper, and hands the service
 * from the hosting activity to the presenter. Sizing is deferred to a global layout listener,
 * since the grid has no measured size while onCreateView runs.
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
import com.belvinia.ecroandroid.ui.REG.b.FunctionKeyboardHelper;
import com.belvinia.ecroandroid.ui.REG.d.FunctionKeyboardPresenter;
import com.belvinia.ecroandroid.ui.REG.view.FunctionKeyboardView;
import com.belvinia.ecroandroid.ui.customviews.DragDropGridLayout;

public class REG_FunctionKeyboardFragment extends Fragment {

    DragDropGridLayout keyboardGrid;
    FunctionKeyboardPresenter keyboardPresenter;
    FunctionKeyboardHelper functionKeyboardHelper;
    FunctionKeyboardView functionKeyboardView;
    Context context;

    /**
     * Public no-argument constructor, needed because Android re-creates fragments by reflection.
     */
    public REG_FunctionKeyboardFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        keyboardGrid = (DragDropGridLayout) inflater.inflate(R.layout.fragment_function_keyboard, container, false);
        context = keyboardGrid.getContext();
        // The host must be an EcroActivity; any other activity fails this cast with a
        // ClassCastException.
        EcroService ecroService = ((EcroActivity) getActivity()).ecroService;

        keyboardPresenter = new FunctionKeyboardPresenter(context, ecroService);
        functionKeyboardHelper = new FunctionKeyboardHelper(context);
        functionKeyboardView = new FunctionKeyboardView(context, keyboardGrid);

        keyboardPresenter.attachView(functionKeyboardView);
        keyboardPresenter.attachHelper(functionKeyboardHelper);

        //For dynamic calculations (deferred size dimensions)
        ViewTreeObserver viewObserver = keyboardGrid.getViewTreeObserver();
        // Registered before the grid is returned, so the listener fires once the grid has been
        // laid out and measured.
        viewObserver.addOnGlobalLayoutListener(new FunctionKeyboardLayoutListener(this));

        return keyboardGrid;
    }

}
