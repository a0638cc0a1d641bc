package com.alnolix.pclservice;

import android.os.Handler;
import android.os.Message;

import com.alnolix.pclutilities.PclLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;

/**
 * Runs the three helper threads of one connection. Bytes read from the terminal go through
 * IpTxQueue to the IP thread, and bytes from IpRxQueue are written to the terminal through
 * write().
 */
public abstract class ComDriverThread extends ComThread implements IpQueueThread.SendBufferInterface {
    IpThread mIpThread = null;          // thread to send data received from terminal to IP server
    IpQueueThread mIpTxThread = null;   // thread to pass data received from terminal to the IP thread
    IpQueueThread mIpRxThread = null;   // thread to write queued data to the terminal

    CountDownLatch mLatch;
    protected BluetoothService bluetoothService;
    BlockingQueue<byte[]> IpTxQueue;
    BlockingQueue<byte[]> IpRxQueue;

    ComDriverThread(BluetoothService connectService)
    {
        super();

        bluetoothService = connectService;

        // Fair SynchronousQueues have no capacity: each put blocks until a consumer takes the
        // item, and waiting producers are served in FIFO order.
        IpTxQueue = new SynchronousQueue<byte[]>(true);
        IpRxQueue = new SynchronousQueue<byte[]>(true);
    }

    //region queue manager
    protected void manageConnectedSocket() throws InterruptedException {
        // Start the queue threads
        mLatch = new CountDownLatch(3);

        PclLog.d(TAG, String.format("%s: manageConnectedSocket start threads", getClass().getSimpleName()));

        mIpRxThread = new IpQueueThread(IpRxQueue, ComDriverThread.this, mLatch);
        mIpRxThread.start();        // Start writing queued data to the terminal

        // start thread to send data to IP server (data received from terminal)
        mIpThread = new IpThread(ComDriverThread.this);
        mIpThread.start();          // Start sending PCLMessages to IP server (received from terminal through COM driver service)

        // This thread forwards into mIpThread, so mIpThread has to be created first.
        mIpTxThread = new IpQueueThread(IpTxQueue, mIpThread, mLatch);
        mIpTxThread.start();        // Start passing what is received from the terminal to the IP thread

        // Blocks until three countDown calls have been made. The two IpQueueThreads each make one
        // as soon as they start.
        mLatch.await();

        PclLog.d(TAG, String.format("%s: manageConnectedSocket Threads running", getClass().getSimpleName()));
    }

    protected void manageDisconnectedSocket() {

        PclLog.d(TAG, String.format("%s: manageDisconnectedSocket stop threads", getClass().getSimpleName()));

        // Near end of lifetime, send STOP flag to IpTxThread
        if ((mIpTxThread != null) && (mIpTxThread.isAlive())) {
            PclLog.d(TAG, String.format("%s: manageDisconnectedSocket stop IpTxThread", getClass().getSimpleName()));
            mIpTxThread.cancel();
            while(!this.isInterrupted() && mIpTxThread.isAlive())
            {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e)
                {
                    interrupt();
                    break;
                }
            }
        }

        if ((mIpThread != null) && (mIpThread.isAlive())) {
            PclLog.d(TAG, String.format("%s: manageDisconnectedSocket stop IpThread", getClass().getSimpleName()));
            mIpThread.cancel();
            while(!this.isInterrupted() && mIpThread.isAlive())
            {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e)
                {
                    interrupt();
                    break;
                }
            }
        }

        if ((mIpRxThread != null) && (mIpRxThread.isAlive())) {
            PclLog.d(TAG, String.format("%s: manageDisconnectedSocket stop IpRxThread", getClass().getSimpleName()));
            mIpRxThread.cancel();
            while(!this.isInterrupted() && mIpRxThread.isAlive())
            {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e)
                {
                    interrupt();
                    break;
                }
            }
        }

        PclLog.d(TAG, String.format("%s: manageDisconnectedSocket threads stopped", getClass().getSimpleName()));
    }
    //endregion

    public abstract void close();

    // message to close the socket
    protected static final int MSG_CLOSE_IP = 4920;
    // message processor to close socket in order to be processed in the COM driver socket thread
    protected Handler mUpdateHandler = new Handler() {
        // Created with the no-argument constructor, so messages run on the looper of the thread
        // that constructed this object. close() therefore runs there, not in this thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLOSE_IP) {
                close();
            }
            super.handleMessage(msg);
        }
    };
}
