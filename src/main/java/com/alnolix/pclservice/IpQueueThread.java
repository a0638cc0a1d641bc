/*
 * Hands each non-empty byte buffer taken from a blocking queue to the write() of the
 * SendBufferInterface given at construction, on its own thread. The latch is counted down as soon
 * as run() starts, so a caller awaiting it knows the consumer is live; the loop ends on
 * interruption, on cancel, or on a zero-length buffer.
 */
package com.alnolix.pclservice;

import com.alnolix.pclutilities.PclLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Thread used by Comm drivers to listen to any buffers waiting to be sent. Registered buffers will
 * be send through the interface write() method passed at startup.
 */
public class IpQueueThread extends ComThread {

    private BlockingQueue<byte[]> mIpQueue;
    private SendBufferInterface mSendBufferInterface = null;
    private CountDownLatch mLatch;

    public IpQueueThread(BlockingQueue<byte[]> mIpQueue,
                         SendBufferInterface sendBufferInterface, CountDownLatch latch) {
        this.mIpQueue = mIpQueue;
        mSendBufferInterface = sendBufferInterface;
        mLatch = latch;
    }

    public void run()
    {
        PclLog.d(TAG, String.format("IpQueueThread %d: Started", getId()));
        mLatch.countDown();
        try {
            PclLog.d(TAG, String.format("IpQueueThread %d:  wait", getId()));
            while(!checkInterruption()) {
                // A 100 ms poll timeout rather than take() lets the loop recheck the stop flag
                // about ten times a second while the queue is empty.
                byte[] binputData = mIpQueue.poll(100, TimeUnit.MILLISECONDS);
                if (binputData != null) {
                    // A zero-length buffer serves as a stop marker.
                    if (binputData.length == 0) {
                        break;
                    }
                    if (mSendBufferInterface != null)
                        mSendBufferInterface.write(binputData);
                }
            }
        } catch (InterruptedException e)
        {
            PclLog.d(TAG, String.format("IpQueueThread %d:  Interrupted", getId()));
        }
        PclLog.d(TAG, String.format("IpQueueThread %d:  Ended", getId()));
    }

    protected void cancel()
    {
        super.cancel();
        // Interrupting as well as setting the flag wakes a thread blocked in poll() or write(),
        // which then exits through the InterruptedException handler.
        interrupt();
    }

    public interface SendBufferInterface {
        void write(byte[] bBuffer) throws InterruptedException;
    }
}
