/*
 * Shared registry of protocols keyed by ProtocolId that runs them all on one background thread.
 * startProtocols resets each protocol, then launches a runner that calls init once on each and
 * then loops calling process on each with a 1 ms pause until stopped. stopProtocols signals the
 * runner and waits for its thread unless it is called from that thread. mStartStopLock orders
 * start, stop and reset against each other.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ProtocolManager
{
    private static final String TAG = "ProtocolManager";

    private final Object mStartStopLock = new Object();
    /**
     * One protocol per id; registering another with the same id replaces the earlier one.
     */
    private HashMap<ProtocolConstants.ProtocolId, ProtocolBase> mProtocols = new HashMap<>();
    private ProtocolRunner mProtocolRunner;
    private volatile Thread mProtocolRunnerThread;

    private static ProtocolManager mInstance;
    public static ProtocolManager getInstance()
    {
        // Created on first call and reused after that.
        if (mInstance == null)
            mInstance = new ProtocolManager();
        
         return mInstance;
    }

    public void registerProtocol(ProtocolBase protocol)
    {
        mProtocols.put(protocol.getProtocolId(), protocol);
    }

    public ProtocolBase getProtocol(ProtocolConstants.ProtocolId protocolId)
    {
        ProtocolBase protocol = mProtocols.get(protocolId);
        // Returns null for an unregistered id, so callers must check the result.
        if (protocol == null)
            Log.d(TAG, "Protocol '" + protocolId.name() + "' is not registered.");

        return protocol;
    }

    public HashMap<ProtocolConstants.ProtocolId, ProtocolBase> getProtocols()
    {
        return mProtocols;
    }

    public void resetProtocols()
    {
        synchronized (mStartStopLock)
        {
            for (Map.Entry<ProtocolConstants.ProtocolId, ProtocolBase> entry : mProtocols.entrySet())
            {
                ProtocolBase protocol = entry.getValue();
                protocol.reset();
            }
        }
    }

    public void startProtocols()
    {
        // With nothing registered no runner thread is started.
        if (mProtocols.size() <= 0)
            return;

        // Called before taking the lock here because resetProtocols takes mStartStopLock itself.
        resetProtocols();

        synchronized (mStartStopLock)
        {
            // Only logged: start does not stop an earlier runner, so stopProtocols should come
            // before a restart.
            if (mProtocolRunnerThread != null)
                Log.d(TAG, "startProtocols mProtocolRunnerThread is not null");

            if (mProtocolRunner != null)
                Log.d(TAG, "startProtocols mProtocolRunner is not null");

            mProtocolRunner = new ProtocolRunner();
            mProtocolRunnerThread = new Thread(mProtocolRunner);
            Log.d(TAG, "startProtocols creating ProtocolRunner in " + mProtocolRunnerThread.getName());
            mProtocolRunnerThread.start();
        }
    }

    public void stopProtocols()
    {
        Thread protocolRunnerThread;
        synchronized (mStartStopLock)
        {
            Log.d(TAG, "stopProtocols begin");
            if (mProtocolRunner != null)
                mProtocolRunner.stop();

            // Cleared before the wait, so a later start creates a fresh runner.
            protocolRunnerThread = mProtocolRunnerThread;
            mProtocolRunner = null;
            mProtocolRunnerThread = null;
        }
        // The wait is outside the lock: the runner may itself be waiting for it in resetProtocols
        // (a failed send restarts the client).
        try
        {
            // Joining the current thread would wait forever, so the wait is skipped when the
            // runner stops itself.
            if (protocolRunnerThread != null && Thread.currentThread() != protocolRunnerThread)  // in some cases stopProtocols is executed in ProtocolRunnerThread
            {
                Log.d(TAG, "stopProtocols waiting while ProtocolRunner stops");
                protocolRunnerThread.join();
            }
        }
        catch (InterruptedException e)
        {
            // If interrupted, the wait ends early and the runner may still be running when this
            // method returns.
            e.printStackTrace();
        }
        Log.d(TAG, "stopProtocols end");
    }

    private class ProtocolRunner implements Runnable
    {
        /**
         * Volatile so the runner thread sees a stop requested from another thread.
         */
        private volatile boolean mStop = false;

        public void run()
        {
            // init runs on the runner thread, once per protocol, before any process call.
            for (Map.Entry<ProtocolConstants.ProtocolId, ProtocolBase> entry : mProtocols.entrySet())
            {
                ProtocolBase protocol = entry.getValue();
                protocol.init();
            }

            // the runner's own thread is checked, since mProtocolRunnerThread may be cleared by stopProtocols
            while (Thread.currentThread().isInterrupted() == false && mStop == false)
            {
                for (Map.Entry<ProtocolConstants.ProtocolId, ProtocolBase> entry : mProtocols.entrySet())
                {
                    ProtocolBase protocol = entry.getValue();
                    protocol.process();
                }

                try
                {
                    // The 1 ms pause keeps the loop from spinning at full speed when no packets
                    // arrive.
                    Thread.sleep(1);
                }
                catch (InterruptedException e)
                {
                    // Catching the exception clears the thread's interrupt flag, so an interrupt
                    // during the sleep does not end the loop and only mStop does.
                    e.printStackTrace();
                }
            }
        }

        public void stop()
        {
            mStop = true;
        }
    }
}
