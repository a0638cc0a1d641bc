/*
 * Fetches one blacklist row by item id and item type through the database's blacklist DAO.
 */
package com.belvinia.ecroandroid.BizLogic.Features.BlackList;

import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.BlackList;

public class BlackListLogic
{
    public static BlackList getBlackListItem(final String itemId, final ItemType itemType){
        return Db.getDb().blackListDao().getByItemIdAndItemType(itemId, itemType);
    }
}
