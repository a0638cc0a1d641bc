// Stand-in for the on-device print service that answers the com.solralio.intent.action.DIRECT_PRINT
// binding (com.solralio.peripherals.IDirectPrintService): it queues each job on one printer thread,
// "prints" it to an in-memory paper roll and reports started/complete, or failed for an empty job and
// for every job while the paper is out (setPaper).
package com.solralio.standin;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.solralio.peripherals.IDirectPrintListener;
import com.solralio.peripherals.IDirectPrintService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DirectPrintServiceStandIn extends Service {
    public static final List<String> PAPER = new CopyOnWriteArrayList<>();
    private final ExecutorService mPrinter = Executors.newSingleThreadExecutor();
    private int mJobs;
    private volatile boolean mPaper = true;

    /** Takes the paper out (false) or puts it back (true). */
    public void setPaper(boolean loaded) {
        mPaper = loaded;
    }

    private final IDirectPrintService.Stub mBinder = new IDirectPrintService.Stub() {
        @Override
        public void printString(IDirectPrintListener listener, String text, String printerId, int priority) {
            queue(listener, text == null || text.isEmpty() ? null : text);
        }

        @Override
        public void printBitmap(IDirectPrintListener listener, Bitmap bitmap, String printerId, int priority) {
            queue(listener, bitmap == null ? null : "[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        }
    };

    private synchronized void queue(IDirectPrintListener listener, String content) {
        String id = "job-" + (++mJobs);
        mPrinter.execute(() -> {
            try {
                listener.started(id);
                if (content == null) {
                    listener.failed(id, "Nothing to print", -1);
                    return;
                }
                if (!mPaper) {
                    listener.failed(id, "Out of paper", -2);
                    return;
                }
                PAPER.add(content);
                listener.complete(id);
            } catch (RemoteException ignored) {
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
