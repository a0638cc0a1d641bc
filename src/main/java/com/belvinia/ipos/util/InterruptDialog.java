/*
 * Wraps a Dialog, passing show, dismiss, isShowing and the show listener straight through. It
 * keeps a title string of its own that is only stored and returned, never applied to the dialog.
 */
package com.belvinia.ipos.util;

import android.app.Dialog;
import android.content.DialogInterface;

public class InterruptDialog
{
    private final Dialog baseDialog;
    private String title;

    private InterruptDialog(Dialog baseDialog)
    {
        this.baseDialog = baseDialog;
    }

    public static InterruptDialog from(Dialog baseDialog)
    {
        return new InterruptDialog(baseDialog);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void dismiss()
    {
        baseDialog.dismiss();
    }

    public boolean isShowing()
    {
        return baseDialog.isShowing();
    }

    public void show()
    {
        baseDialog.show();
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener)
    {
        baseDialog.setOnShowListener(onShowListener);
    }
}
