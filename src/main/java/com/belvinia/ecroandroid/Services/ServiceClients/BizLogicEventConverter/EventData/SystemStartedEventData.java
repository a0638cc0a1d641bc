package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

public class SystemStartedEventData {

    /**
     * SystemStartType_None is the default, so an event that is never filled reports None rather
     * than null.
     */
    public enum SystemStartType {
        SystemStartType_None,
        SystemStartType_Cold,
        SystemStartType_Warm,
        SystemStartType_SafeWarm
    }

    //region Поля
    @a_2
    public  SystemStartType systemStartType     = SystemStartType.SystemStartType_None;
    //Данные фискальной памяти
    @a_2
    public FiscalMemoryData fiscalMemoryData;
    //endregion
}
