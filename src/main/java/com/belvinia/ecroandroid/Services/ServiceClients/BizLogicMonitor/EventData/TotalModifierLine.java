package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

/* Total modifier line */
public class TotalModifierLine extends SubtotalModifierLine
{
}
