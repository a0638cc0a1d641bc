package com.belvinia.ecroandroid.ui.REP;

import android.os.Bundle;
import android.view.Menu;

import com.belvinia.ecroandroid.R;

/**
 * Report activity for the X report, with its own title and menu.
 */
public class XActivity extends ReportBaseActivity {

    /**
     * Class.toString prefixes "class ", giving "class com.belvinia.ecroandroid.ui.REP.XActivity".
     */
    public static String getClassName (){
        return XActivity.class.toString();
    }

    @Override
    protected String getActivityTag() {
        return getClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_activity_rep_x);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu this adds items to the action bar if it is present.
        return super.inflateMenu(menu, R.menu.x);
    }
}
