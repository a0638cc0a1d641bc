package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Clerk;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TrnLineFlags;
import com.google.gson.annotations.Expose;

/**The main class of trn line*/
public class TrnLine
{
    /** Type of the trn line */
    @Expose
    public Trn.TrnLineType type = Trn.TrnLineType.TrnLineType_None;

    /** Trn line flags */
    @Expose
    public TrnLineFlags flags = new TrnLineFlags();

    /** Clerk of the trn line */
    @Expose
    public Clerk clerk;

    /** @return Whether this trn line is a sale return line */
    public boolean isSaleReturnLine()
    {
        // Only department and PLU lines count. Modifier, subtotal, tender and tax lines do not,
        // and a new item line type is excluded until it is listed here.
        return(type == Trn.TrnLineType.TrnLineType_Dept ||
                type == Trn.TrnLineType.TrnLineType_DeptWithName ||
                type == Trn.TrnLineType.TrnLineType_Plu);
    }
}
