/*
 * Shows the info message linked to a PLU whenever a PLU line is added. The constructor registers
 * with the monitor client singleton. onPluLineAdded() looks up the item-to-message link, then the
 * message itself, and passes the message to the shared flashing display with the application
 * context.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage;

import com.belvinia.ecroandroid.BizLogic.Features.InfoMessage.Display.FlashingMessageDisplay;
import com.belvinia.ecroandroid.Data.MiniPosDB.Db;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.InfoMessage;
import com.belvinia.ecroandroid.Data.MiniPosDB.Tables.ItemInfoMessage;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PluLine;
import com.belvinia.ecroandroid.helpers.ContextProvider;

public class PluInfoMessageListener extends BizLogicMonitorServiceClientAdapter
{
    public PluInfoMessageListener()
    {
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onPluLineAdded(PluLine p)
    {
        // Skipped only when both flags are set; a line that is only voided still shows its
        // message.
        if (p.flags.lineVoid && p.flags.errorCorrect) return;

        // Nothing is shown if either the link or the message it points to is missing.
        ItemInfoMessage m = Db.getInstance().getItemInfoMessageDao().getByItem(p.pluNumber, ItemType.PLU);

        if (m != null)
        {
            InfoMessage im = Db.getInstance().getInfoMessageDao().getById(m.getInfoMessageId());

            if (im != null)
                FlashingMessageDisplay.getInstance().show(ContextProvider.getAppContext(), im);
        }
    }
}
