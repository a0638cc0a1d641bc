// Stand-in for the native register engine (libecro): ECROService's native main loop.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.belvinia.ecroandroid.ecroservice.ECROService")
public class ShadowECROService {
    @RealObject
    private Object realService;

    @Implementation
    protected int AndroidMain() throws InterruptedException {
        return EcroEngine.run(realService);
    }

    @Implementation
    protected void TerminateAndroidMain() {
        EcroEngine.terminate();
    }

    @Implementation
    protected boolean MainThreadStarted() {
        return EcroEngine.isRunning();
    }
}
