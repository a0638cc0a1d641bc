package com.solralio.vim.api.events;


public enum MaintenanceEventType {
    BeginMaintenance, EndMaintenance, Shutdown, Initialised, OutOfOrder, SecurityAlarm;
}
