package com.belvinia.ecroandroid.Features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.belvinia.ecroandroid.Features.CodeProtection.CodeProtection;
import com.belvinia.ecroandroid.licenceserverstandin.LicenceServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the start-up licence check asks the licence server (a setting: this machine) and stays in force when refused. */
@RunWith(RobolectricTestRunner.class)
public class CodeProtectionTest {

    @Test
    public void refusedLicenceLeavesTheProgramUnlicensed() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        try (LicenceServerStandIn server = new LicenceServerStandIn(22221)) {
            new CodeProtection(context).InitLicenceCheckVariables(context);

            assertEquals(1, server.getRequests().size());
            assertTrue(server.getRequests().get(0).startsWith("[p3|"));
        }
        assertFalse(CodeProtection.isLicenceValid(context));
    }
}
