package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

import com.google.gson.annotations.Expose;

/**
 * Carries only the clerk number; whether the drawer opened or closed depends on which listener
 * callback receives it.
 */
public class DrawerOpenOrClosed {

    //region Поля
    //Номер клерка, который открыл (или закрыл) ящик
    @Expose
    public int clerkNumber;
    //endregion
}
