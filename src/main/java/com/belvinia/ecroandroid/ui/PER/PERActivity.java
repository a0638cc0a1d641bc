/*
 * Activity that shows the activity_per layout and exposes its class name through a static helper,
 * so it is available without an instance.
 */
package com.belvinia.ecroandroid.ui.PER;

import android.os.Bundle;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

public class PERActivity extends ECROUIActivity
{
    @Override
    protected String getClassName()
    {
        return getClassName_Static();
    }
    
    public static String getClassName_Static()
    {
        // Class.toString gives "class " followed by the fully qualified name, not the bare name.
        return PERActivity.class.toString();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per);
    }
}
