package com.belvinia.ecroandroid.ui.CLOUD;

import android.os.Bundle;
import android.view.Menu;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

/**
 * Cloud and PTMS client settings screen; the layout holds CLOUD_Fragment.
 */
public class CLOUDActivity extends ECROUIActivity
{
    @Override
    protected String getClassName()
    {
        return getClassName_Static();
    }

    public static String getClassName_Static()
    {
        return CLOUDActivity.class.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return onCreateOptionsMenu(R.menu.cloud_settings, menu);
    }
}
