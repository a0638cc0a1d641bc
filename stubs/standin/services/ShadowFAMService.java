// Stand-in for the native library "FAMAndroid" of FAMService: its native main runs until it is
// told to terminate, and then returns 0.
package standin.services;

import com.belvinia.ecroandroid.Services.FAMService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.CountDownLatch;

@Implements(FAMService.class)
public class ShadowFAMService {

    private final CountDownLatch mTerminated = new CountDownLatch(1);

    @Implementation
    protected int AndroidMain() {
        try {
            mTerminated.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    @Implementation
    protected void TerminateAndroidMain() {
        mTerminated.countDown();
    }
}
