/*
 * Keeps at most one dialog fragment on behalf of a presenter and forwards each call to it.
 * create() replaces the fragment with a plain or password one; every other method does nothing or
 * returns an empty value until create() has run.
 */
package com.belvinia.ecroandroid.ui.DLG;

import android.app.Activity;

/**
 * Implementation for the Dialog Skin interface
 */
public class DLG_ViewImpl implements DLG_View
{
    /**
     * Activity that hosts the dialog fragment
     */
    private Activity mActivity;

    /**
     * Reference to the dialog fragment
     */
    private DLG_Fragment mDialogFragment;

    public DLG_ViewImpl(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void create(DLG_Fragment.DialogListener listener, boolean makePasswordDialog)
    {
        // Dismisses the previous fragment if it is on screen before a new one replaces it.
        clear();

        if (makePasswordDialog)
        {
            mDialogFragment = new DLG_Password_Fragment();
        } else
        {
            mDialogFragment = new DLG_Fragment();
        }

        mDialogFragment.setActivity(mActivity);
        mDialogFragment.setOnDialogResultListener(listener);
    }

    @Override
    public void setPrompt(String promptStr)
    {
        if (mDialogFragment != null)
        {
            mDialogFragment.setPrompt(promptStr);
        }
    }

    @Override
    public void setInputLine(String inputLineStr)
    {
        if (mDialogFragment != null)
        {
            mDialogFragment.setInputLine(inputLineStr);
        }
    }

    @Override
    public String getInputLine()
    {
        if (mDialogFragment == null)
        {
            return "";
        }

        return mDialogFragment.getInputLine();
    }

    @Override
    public int getExpectedLineLength()
    {
        if (mDialogFragment == null)
        {
            return 0;
        }

        return mDialogFragment.getExpectedLineLength();
    }

    @Override
    public void show()
    {
        if (mDialogFragment != null)
        {
            mDialogFragment.show();
        }
    }

    @Override
    public void clear()
    {
        // Only a resumed fragment is dismissed; the reference is kept, so later calls still reach
        // this fragment.
        if (mDialogFragment != null && mDialogFragment.isResumed())
        {
            mDialogFragment.dismiss();
        }
    }

    @Override
    public boolean isPasswordDlgView()
    {
        // False when no fragment exists, since instanceof is false for null.
        return mDialogFragment instanceof DLG_Password_Fragment;
    }
}
