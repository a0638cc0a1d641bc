// Stand-in for the native register engine (libecro): ECROService's native main loop. It lives with
// the tests because a shadow of a Service must extend Robolectric's ShadowService (ECROService's
// stopSelf goes through it), which only the test class path has.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(className = "com.belvinia.ecroandroid.ecroservice.ECROService")
public class ShadowECROService extends ShadowService {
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
