/*
 * Builds the PER screen by inflating fragment_per, creating a presenter from the host activity and
 * its t field, and creating a helper tied to this fragment and the inflated root. It also fetches
 * a model by class from m.a(), passes the model and helper to the presenter, then calls its a().
 * On pause, the presenter's b() is called.
 */
package com.belvinia.ecroandroid.ui.PER.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.d;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.ecroandroid.ui.PER.a.g;
import com.belvinia.ecroandroid.ui.PER.a.h;
import com.belvinia.ecroandroid.ui.PER.a_2;
import com.belvinia.ecroandroid.ui.m;

public class PER_Fragment extends Fragment {
    ViewGroup container;
    a_2 presenter;
    g perHelper;
    PER_Model model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view. The field
        // shadows the parameter, so later lines use the inflated root.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_per, container, false);

        // The host activity must be a com.belvinia.ecroandroid.ui.g, or this cast throws
        // ClassCastException.
        com.belvinia.ecroandroid.ui.g activity = (com.belvinia.ecroandroid.ui.g) getActivity();

        d interface_ = activity.t;
        presenter = new a_2(activity, interface_);
        perHelper = new h(getActivity(), this, this.container);
        model = (PER_Model) m.a().a(PER_Model.class);
        // The model and helper are passed in before presenter.a() runs, so both are already set
        // when it starts.
        presenter.a(model);
        presenter.a(perHelper);
        presenter.a();

        return this.container;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.b();
    }
}
