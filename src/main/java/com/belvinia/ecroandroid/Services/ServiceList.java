/*
 * Returns the Android Service classes to start for this device model: the iPOS starter on
 * DX8000-compatible devices and the CHD7A customer display service on CHD7A-compatible ones. The
 * list can be empty.
 */
package com.belvinia.ecroandroid.Services;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.customerDisplay.CustomerDisplayChd7aService;
import com.belvinia.ipos.IPosServiceStarter;

import java.util.ArrayList;

public class ServiceList
{
    public static ArrayList<Class> getList()
    {
        ArrayList<Class> lst = new ArrayList<Class>();

        if (DeviceSpecificsHelper.isModelDx8000Compatible())
            lst.add(IPosServiceStarter.class);

        if (DeviceSpecificsHelper.isModelCHD7ACompatible())
            lst.add(CustomerDisplayChd7aService.class);

        return lst;
    }
}
