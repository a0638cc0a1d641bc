package vpos.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.DeviceSetUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Method;

import standin.vpos.ShadowPci;

/**
 * PM500: the client binds the PCI master app, sends it what the native library asks for and
 * hands the master's answer to the PCI layer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerClientTest {

    @Test
    public void bindsThePciMasterAndPassesItsAnswerToThePciLayer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowBuild.setModel("PM500");
        DeviceSetUp.builtIn(app);
        MessengerClient client = MessengerClient.getInstance(app);
        client.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnect());

        // The native library calls this private method (JNI) to reach the master.
        Method send = MessengerClient.class.getDeclaredMethod("sendServerMessage", byte[].class, int.class);
        send.setAccessible(true);
        send.invoke(client, new byte[]{1, 2, 3, 4}, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, ShadowPci.getLastData());
        assertEquals(2, ShadowPci.getLastType());

        client.close();
        assertFalse(client.isConnect());
    }
}
