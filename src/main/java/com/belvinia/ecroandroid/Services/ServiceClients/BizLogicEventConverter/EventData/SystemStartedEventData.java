/*
 * Payload of the system-start event. It holds the SystemStartType value, which defaults to
 * SystemStartType_None, and the fiscal memory data, which has no default and may be null.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

public class SystemStartedEventData {

    public enum SystemStartType {
        SystemStartType_None,
        SystemStartType_Cold,
        SystemStartType_Warm,
        SystemStartType_SafeWarm
    }

    //region Поля
    @Expose
    public  SystemStartType systemStartType     = SystemStartType.SystemStartType_None;
    //Данные фискальной памяти
    @Expose
    public FiscalMemoryData fiscalMemoryData;
    //endregion
}
