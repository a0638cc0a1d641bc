/*
 * Adds EPAS framing on top of the Ethernet handler: outgoing messages get a 4-byte length header,
 * and incoming chunks are buffered and split into frames whose empty payloads, the keep-alives,
 * are dropped. One Timer runs three kinds of task: a keep-alive send every 5 s, an optional 10.5 s
 * broken-connection watchdog that each received chunk restarts, and a 5 s reception timeout that
 * discards a partial frame. onConnected starts the keep-alive, and release cancels the Timer,
 * after which java.util.Timer rejects any further scheduling, so the handler cannot be reused.
 */
package com.solralio.vim.internal.transport.epas;

import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.ethernet.EthernetTransportHandler;
import com.solralio.vim.internal.util.ByteArrayUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link TransportHandler} procesing a TCP based EPAS protocol. <p> In addition to the functionality provided
 * by the {@link EthernetTransportHandler} this class handles sending keep-alive messages, terminal connection
 * supervision and frame handling and -removal.
 */
public class EpasTransportHandler extends EthernetTransportHandler {

    static final Logger logger = LoggerFactory.getLogger(EpasTransportHandler.class);
    /**
     * Single timer thread shared by the keep-alive, watchdog and reception-timeout tasks.
     */
    private final Timer timer = new Timer();
    /**
     * Read once from the global configuration when the handler is constructed.
     */
    private final boolean connectionBrokenDetection =
        VimContext.getInstance().getConfig().getConnectionBrokenDetection();
    /**
     * Received bytes that do not yet form a complete frame, carried over to the next
     * onBytesReceived call.
     */
    private byte[] receiveBuffer;
    /**
     * Wall-clock time at which the current reception timeout becomes due; onReceptionTimeout
     * compares against it to ignore stale firings.
     */
    private long receptionDeadlineMillis;
    private TimerTask receptionTimeout;
    private TimerTask keepAliveTask;
    private TimerTask connectionBrokenTask;
    /**
     * Stops startKeepAlive from rescheduling while the keep-alive is running, because send calls
     * it after every real message.
     */
    private boolean keepAliveActive = false;

    public EpasTransportHandler() {
    }

    public EpasTransportHandler(final InetSocketAddress address) {
        super(address);
    }

    public EpasTransportHandler(final Socket connection) {
        super(connection);
    }

    @Override
    public final void onConnected() {
        logger.info("VimEpasTransportHandler initialise");
        startKeepAlive();
    }

    @Override
    public final void release() {
        logger.info("VimEpasTransportHandler unInitialise");
        stopKeepAlive();
        cancelReceptionTimeout();
        timer.cancel();
        super.release();
    }

    @Override
    public final void disconnect() {

        stopKeepAlive();
        cancelReceptionTimeout();
        // The connection is null after release, so the call is skipped.
        if (null != connection) {
            connection.disconnect();
        }
    }

    @Override
    public final void startKeepAlive() {
        if (!keepAliveActive) {
            logger.info("Start keep alive");
            if (keepAliveTask != null) {
                keepAliveTask.cancel();
            }
            keepAliveTask = new KeepAliveTask(this);
            // First keep-alive after 5000 ms, then one every 5000 ms.
            timer.schedule(keepAliveTask, 5000L, 5000L);
            if (connectionBrokenDetection) {
                // The watchdog is armed together with the keep-alive, so a terminal that sends
                // nothing at all for 10.5 s is treated as gone.
                restartConnectionBrokenTimer();
            }
            keepAliveActive = true;
        }
    }

    @Override
    public final void stopKeepAlive() {
        logger.info("Stop keep alive");
        if (keepAliveTask != null) {
            keepAliveTask.cancel();
            keepAliveTask = null;
        }
        cancelConnectionBrokenTimer();
        keepAliveActive = false;
    }

    @Override
    public final synchronized void onBytesReceived(byte[] data) {
        // Any received chunk, including the terminal's own keep-alive frames, pushes the watchdog
        // deadline another 10.5 s out.
        if (keepAliveActive && connectionBrokenDetection) {
            cancelConnectionBrokenTimer();
            restartConnectionBrokenTimer();
        }

        receiveBuffer = receiveBuffer == null ? data : ByteArrayUtils.concat(receiveBuffer, data);

        byte[] message = null;
        // Each pass removes one frame from the buffer; for example, a chunk holding two complete
        // frames gives two passes. extractNextMessage returns null when the buffer does not start
        // with a valid frame, which ends the loop and leaves those bytes buffered.
        while (!ByteArrayUtils.isEmpty(receiveBuffer) && (message = extractNextMessage()) != null) {
            if (message.length > 0) { // ignore keep alive
                super.onBytesReceived(message);
            }
        }

        if (ByteArrayUtils.isEmpty(receiveBuffer)) {
            cancelReceptionTimeout();
        } else {
            // Leftover bytes re-arm the timeout from now, so the 5 s are counted from the last
            // received chunk, not from the start of the frame.
            cancelReceptionTimeout();
            receptionTimeout = new ReceptionTimeoutTask(this);
            // The deadline is set before scheduling, so onReceptionTimeout never sees an older
            // deadline for the new task.
            receptionDeadlineMillis = System.currentTimeMillis() + 5000L;
            timer.schedule(receptionTimeout, 5000L);
        }
    }

    @Override
    public final void onConnectionClosed() {
        logger.info("VimEpasTransportHandler connectionClosed");
        stopKeepAlive();
        cancelReceptionTimeout();
        super.onConnectionClosed();
    }

    @Override
    public void send(IncomingMessage im) {

        if ((im == null) || (im.getBytes() == null)) {
            logger.error("Ignoring send without data");
            return;
        }

        // The header is added here, so both the size check and the base class send see the framed
        // bytes.
        im.setBytes(MessageContext.prependLength(im.getBytes()));

        final int length = im.getBytes().length;

        // The 32765-byte limit includes the 4-byte header.
        if (length > 32765) {
            logger.warn("Message size ({} bytes) larger than max size ({} bytes) the terminal can handle. Trying to send anyway...",
                length, 32765);
        }

        super.send(im);

        // more than the 4-byte length header alone
        if (im.getBytes().length > 4) {
            startKeepAlive();
        }
    }

    private void restartConnectionBrokenTimer() {
        logger.trace("(Re)starting connection broken timer");
        if (connectionBrokenTask != null) {
            connectionBrokenTask.cancel();
        }
        // Fires after 10500 ms without received data; it stops the keep-alive and queues a
        // disconnect, and any exception is logged so the shared timer thread keeps running.
        connectionBrokenTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    logger.error("Broken connection detected!");
                    stopKeepAlive();
                    connection.disconnect();
                } catch (Exception ex) {
                    logger.error("ConnectionBrokenTimeout exception: ", ex);
                }
            }
        };
        timer.schedule(connectionBrokenTask, 10500L);
    }

    private void cancelConnectionBrokenTimer() {
        if (connectionBrokenTask != null) {
            connectionBrokenTask.cancel();
            connectionBrokenTask = null;
        }
    }

    /**
     * Synchronized with onBytesReceived, so the deadline check and the buffer clear cannot
     * interleave with newly arriving bytes.
     */
    protected synchronized void onReceptionTimeout() {
        // A timeout that fired while new bytes were being taken in is stale: they completed the
        // frame or armed a later one. The Timer reads the same clock, so a due one is never early.
        if (receptionTimeout == null || System.currentTimeMillis() < receptionDeadlineMillis) {
            return;
        }
        logger.warn("Message reception timeout after {} seconds. Discarding incomplete message: '{}'",
                5, ByteArrayUtils.escapeBytes(receiveBuffer));
        receiveBuffer = null;
    }

    private void cancelReceptionTimeout() {
        if (receptionTimeout != null) {
            receptionTimeout.cancel();
            receptionTimeout = null;
        }
    }

    /**
     * Extracts the next framed message from the receive buffer and keeps the rest in the buffer.
     *
     * @return message payload or null if the buffer holds no valid frame
     */
    protected byte[] extractNextMessage() {

        // The frame works on copies; the remainder becomes the new buffer, or the unchanged buffer
        // when no valid frame is found.
        final EpasFrame frame = new EpasFrame(receiveBuffer);
        frame.parse();
        receiveBuffer = frame.getRemainder();

        return frame.getPayload();
    }
}
