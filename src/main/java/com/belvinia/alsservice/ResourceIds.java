/*
 * Re-exports one string resource id as a constant inside classes that cannot be instantiated.
 */
package com.belvinia.alsservice;

import com.belvinia.ecroandroid.R;

public final class ResourceIds {
    private ResourceIds() {}
    public static final class StringIds {
        public static final int app_name = R.string.app_name;
        private StringIds() {}
    }
}
