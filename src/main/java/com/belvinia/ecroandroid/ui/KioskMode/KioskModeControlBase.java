/*
 * Kiosk policy with permissive defaults, plus a factory that prefers a subclass named
 * KioskModeControl in the same package, loaded by reflection.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;

public class KioskModeControlBase
{
    public static KioskModeControlBase getInstance()
    {
        try
        {
            // The name is built from this class's own package, so the variant must live there and
            // have an accessible no-argument constructor.
            final Class<?> c = Class.forName(KioskModeControlBase.class.getPackage().getName() + ".KioskModeControl");
            return (KioskModeControlBase) c.newInstance();
        }
        catch (ClassNotFoundException | IllegalAccessException | InstantiationException e)
        {
            e.printStackTrace();
        }
        // Reached only when loading or instantiating the variant fails; these defaults allow
        // access and force nothing.
        return new KioskModeControlBase();
    }
    
    boolean isJumperOn()
    {
	    return DeviceSpecificsHelper.isJ34On();
    }
    
    // To override in variants
    boolean accessAllowed()
    {
        return true;
    }
    
    // To override in variants
    boolean isForced()
    {
        return false;
    }
    
    boolean isHomeActivityForced()
    {
        return false;
    }
}
