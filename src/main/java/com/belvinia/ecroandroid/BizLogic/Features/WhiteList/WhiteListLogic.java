package com.belvinia.ecroandroid.BizLogic.Features.WhiteList;

import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.WhiteList;

public class WhiteListLogic
{
    public static int getCountByItemType(final ItemType itemType){
        return Db.getDb().whiteListDao().getCountByItemType(itemType);
    }

    /**
     * The newest row of the type, or null when there is none.
     */
    public static WhiteList getLastAddedItemByItemType(final ItemType itemType){
        return Db.getDb().whiteListDao().getLastAddedItemByItemType(itemType);
    }
}
