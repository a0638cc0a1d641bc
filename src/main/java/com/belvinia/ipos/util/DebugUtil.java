package com.belvinia.ipos.util;

import android.os.Bundle;

/**
 * Text forms of objects for the log.
 */
public final class DebugUtil
{
    private DebugUtil()
    {
    }

    /**
     * "{key=value, ...}" for every entry of the bundle; "null" for no bundle.
     */
    public static String bundleToString(Bundle bundle)
    {
        if (bundle == null)
        {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet())
        {
            if (sb.length() > 1)
            {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
