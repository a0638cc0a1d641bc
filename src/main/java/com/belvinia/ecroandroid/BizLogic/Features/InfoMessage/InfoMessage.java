/*
 * Shows an item's info message whenever a PLU line is added to the transaction. The constructor
 * registers with the biz-logic monitor client. Each onPluLineAdded callback maps the PLU number to
 * an info message id through the item link table, loads that message, and hands it to the shared
 * InfoMessageDialog.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage;

import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.Ui.InfoMessageDialog;
import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PluLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.TrnLineFlags;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

public class InfoMessage extends BizLogicMonitorServiceClientAdapter {
    public InfoMessage() {
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onPluLineAdded(final PluLine event) {
        // skip lines that are both voided and error-corrected
        final TrnLineFlags flags = event.flags;
        // A line flagged only void, or only error-correct, still shows its message; only both
        // flags together skip it.
        if (flags.lineVoid && flags.errorCorrect) {
            return;
        }

        // get info message id from item id and item type
        final ItemInfoMessage itemInfoMessage = Db.getDb().itemInfoMessageDao().getByItemIdAndItemType(event.pluNumber, ItemType.PLU);

        // nothing to show if no message
        if (itemInfoMessage == null) {
            return;
        }

        // get info message object from info message id
        final com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage infoMessage = Db.getDb().infoMessageDao().getById(itemInfoMessage.getInfoMessageId());

        // A link whose message row is missing shows nothing.
        if (infoMessage == null) {
            return;
        }

        // show releases any message already on screen, so adding lines quickly leaves only the
        // newest message visible.
        InfoMessageDialog.getInstance().show(GlobalContextHelper.getContext(), infoMessage);
    }
}
