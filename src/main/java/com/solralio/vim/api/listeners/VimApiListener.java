package com.solralio.vim.api.listeners;

import com.solralio.vim.api.events.AccountSearchEvent;
import com.solralio.vim.api.events.BarcodeScanEvent;
import com.solralio.vim.api.events.CardEvent;
import com.solralio.vim.api.events.CommunicationErrorEvent;
import com.solralio.vim.api.events.ConnectionChangedEvent;
import com.solralio.vim.api.events.MaintenanceEvent;

public interface VimApiListener {
    void onAccountSearchEvent(AccountSearchEvent accountSearchEvent);
    void onBarcodeScanEvent(BarcodeScanEvent barcodeScanEvent);
    void onCardEvent(CardEvent cardEvent);
    void onCommunicationErrorEvent(CommunicationErrorEvent communicationErrorEvent);
    void onConnectionChangedEvent(ConnectionChangedEvent connectionChangedEvent);
    void onTerminalMaintenanceEvent(MaintenanceEvent maintenanceEvent);
}
