// Stand-in for the native register engine (libecro): the input queue the Java side writes events to.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream")
public class ShadowNativeUserInputStream {
    @Implementation
    protected static void EnqueueEvent(byte[] bytes) {
        EcroEngine.enqueueInput(bytes);
    }
}
