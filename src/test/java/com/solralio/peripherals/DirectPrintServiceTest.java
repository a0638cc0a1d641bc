package com.solralio.peripherals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.solralio.standin.DirectPrintServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Print jobs cross the DIRECT_PRINT binder interface as they would from another process. */
@RunWith(RobolectricTestRunner.class)
public class DirectPrintServiceTest {
    private final LinkedBlockingQueue<String> callbacks = new LinkedBlockingQueue<>();
    private final IDirectPrintListener listener = new IDirectPrintListener.Stub() {
        @Override public void started(String id) { callbacks.add("started " + id); }
        @Override public void block(String id, String reason) { callbacks.add("block " + id); }
        @Override public void cancel(String id) { callbacks.add("cancel " + id); }
        @Override public void failed(String id, String msg, int code) { callbacks.add("failed " + id + " " + msg + " " + code); }
        @Override public void complete(String id) { callbacks.add("complete " + id); }
    };

    @Test
    public void jobsReportTheirOutcomeThroughTheRemoteInterface() throws Exception {
        IBinder service = Robolectric.setupService(DirectPrintServiceStandIn.class).onBind(new Intent("com.solralio.intent.action.DIRECT_PRINT"));
        // A binder with no local interface makes asInterface hand out the marshalling proxy.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        IDirectPrintService printer = IDirectPrintService.Stub.asInterface(remote);
        printer.printString(listener, "TOTAL 12.50", null, 0);
        assertEquals("started job-1", callbacks.poll(5, TimeUnit.SECONDS));
        assertEquals("complete job-1", callbacks.poll(5, TimeUnit.SECONDS));
        assertEquals("TOTAL 12.50", DirectPrintServiceStandIn.PAPER.get(DirectPrintServiceStandIn.PAPER.size() - 1));
        printer.printString(listener, "", null, 3);
        assertEquals("started job-2", callbacks.poll(5, TimeUnit.SECONDS));
        assertEquals("failed job-2 Nothing to print -1", callbacks.poll(5, TimeUnit.SECONDS));
    }
}
