package com.solralio.vim.api.listeners;

import com.solralio.vim.api.events.AccountSearchEvent;
import com.solralio.vim.api.events.BarcodeScanEvent;
import com.solralio.vim.api.events.CardEvent;
import com.solralio.vim.api.events.CommunicationErrorEvent;
import com.solralio.vim.api.events.ConnectionChangedEvent;
import com.solralio.vim.api.events.MaintenanceEvent;

public interface VimApiListener {
    void onAccountSearchEvent(AccountSearchEvent a0);
    void onBarcodeScanEvent(BarcodeScanEvent a0);
    void onCardEvent(CardEvent a0);
    void onCommunicationErrorEvent(CommunicationErrorEvent a0);
    void onConnectionChangedEvent(ConnectionChangedEvent a0);
    void onTerminalMaintenanceEvent(MaintenanceEvent a0);
}
