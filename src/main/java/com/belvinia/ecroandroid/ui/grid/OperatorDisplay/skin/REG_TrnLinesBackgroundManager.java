/*
 * Returns zero for the transaction lines image resource id.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

public class REG_TrnLinesBackgroundManager {
    public static int getImageDrawableResourceId()
    {
        int imageDrawableResourceId = 0;

        return imageDrawableResourceId;
    }
}
