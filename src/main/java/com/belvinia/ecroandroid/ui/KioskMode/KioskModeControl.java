/*
 * Device-specific kiosk policy that the base class's factory loads by name. It decides per device
 * model whether access is allowed, and it reports both kiosk mode and the home activity as forced.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

public class KioskModeControl extends KioskModeControlBase
{
    @Override
    boolean accessAllowed()
    {
        // On 6800 devices, access depends on the J34 jumper
        if (DeviceSpecificsHelper.isModelCHD6800Compatible())
            return isJumperOn();
        
        // The other supported models always allow access
        if (DeviceSpecificsHelper.isModelCHD7ACompatible() ||
            DeviceSpecificsHelper.isModelSunMi_P3Compatible() ||
            DeviceSpecificsHelper.isModelSunMi_P2_SECompatible() ||
            DeviceSpecificsHelper.isModelPM500Compatible() ||
            DeviceSpecificsHelper.isModelT650PCompatible() ||
            DeviceSpecificsHelper.isModelDx8000Compatible())
            return true;
        // Any model not listed, including an unrecognized device, is refused access.
        return false;
    }
    
    @Override
    boolean isForced()
    {
        // Overrides the base default of false.
        return true;
    }
    
    @Override
    boolean isHomeActivityForced()
    {
        return true;
    }
}
