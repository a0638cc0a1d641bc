/*
 * Screen that builds a data source, a model, a presenter and a view for PRG. It wires the other
 * three into the presenter and then starts it. Each collaborator is handed to the presenter before
 * start is called. The view is built on the window's root view group after setContentView has
 * inflated the layout.
 */
package com.belvinia.ecroandroid.ui.PRG;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.BaseActivity;
import com.belvinia.ecroandroid.ui.PRG.presenter.PRGPresenter;
import com.belvinia.ecroandroid.ui.PRG.presenter.PRGPresenterImpl;
import com.belvinia.ecroandroid.ui.PRG.view.PRGViewContract;
import com.belvinia.ecroandroid.ui.PRG.view.PRGViewImpl;
import com.belvinia.ecroandroid.ui.PRG.model.PRGDataSource;
import com.belvinia.ecroandroid.ui.PRG.model.PRGDataSourceImpl;
import com.belvinia.ecroandroid.ui.PRG.model.PRGModelContract;
import com.belvinia.ecroandroid.ui.PRG.model.PRGModelImpl;

public class PRGActivity extends BaseActivity
{

    PRGDataSource dataSource;

    PRGModelContract model;

    PRGPresenter controller;

    PRGViewContract view;

    public static String getActivityTag()
    {
        // Class.toString gives "class " followed by the fully qualified name, and getTag uses this
        // as the activity's tag.
        return PRGActivity.class.toString();
    }

    @Override
    protected String getTag()
    {
        return getActivityTag();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return inflateOptionsMenu(R.menu.prg, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Show status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);

        // This must come before the view is built, so that the root view already holds the
        // inflated layout.
        setContentView(R.layout.activity_prg);

        // Instantiate components
        dataSource = new PRGDataSourceImpl(this);
        model = new PRGModelImpl(this);
        controller = new PRGPresenterImpl(this);
        view = new PRGViewImpl(this, (ViewGroup)
                getWindow().getDecorView().getRootView());

        // Connect the components to each other
        controller.setDataSource(dataSource);
        controller.setModel(model);
        controller.setView(view);


        // Start the controller
        controller.start();
    }
}
