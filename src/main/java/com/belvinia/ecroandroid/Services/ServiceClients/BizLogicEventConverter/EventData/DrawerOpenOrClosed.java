package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.a.a.a.a_2;

/**
 * Carries only the clerk number; whether the drawer opened or closed depends on which listener
 * callback receives it.
 */
public class DrawerOpenOrClosed {

    //region Поля
    //Номер клерка, который открыл (или закрыл) ящик
    @a_2
    public int clerkNumber;
    //endregion
}
