package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event;


public enum EventToNotify {
    CardInserted, BeginMaintenance, EndMaintenance, Shutdown, Initialised, OutOfOrder, SecurityAlarm, Abort, CardRemoved, Reject, BarcodeScanned, BeginSleep, EndSleep, StopAssistance, Completed, SaleWakeUp;
}
