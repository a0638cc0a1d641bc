/*
 * An ACTIVE cell is a menu cell that also carries an activity type, which its description appends
 * after the inherited menu and event text.
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

import com.google.gson.annotations.Expose;

public class CellActive extends CellMenu
{
    @Override
    public Type getType()
    {
        return Type.ACTIVE;
    }
    
    public enum ActivityType
    {
        ActivityType_None, ActivityType_ShowTime, ActivityType_ShowSavedText
    };
    
    @Expose
    public ActivityType activityType;

    @Override
    protected String generateDescription()
    {
        String result = super.generateDescription();
        
        if (activityType != null)
        {
            // For example, inherited text "KEY_DEPT,1" and ActivityType_ShowTime give
            // "KEY_DEPT,1,ActivityType_ShowTime".
            result += (result.isEmpty()? "" : ",") + activityType;
        }
        
        return result;
    }
}
