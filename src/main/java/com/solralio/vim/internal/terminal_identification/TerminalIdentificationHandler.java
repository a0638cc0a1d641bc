/*
 * Runs one terminal identification session on its own thread. Transport callbacks, which arrive on
 * other threads, become events on a blocking queue. The run loop takes these events one at a time
 * and passes received messages to an IdentificationProcess. The constructor registers the handler
 * as the transport's listener, and run first has the process connect the transport. The loop ends
 * on a Terminate event (requested by the process through terminate), on a closed connection or
 * transport error, or on interruption.
 */
package com.solralio.vim.internal.terminal_identification;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.solralio.vim.internal.connection.ConnectionListener;
import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.TransportConnectionListener;
import com.solralio.vim.internal.transport.TransportHandler;
import com.solralio.vim.internal.terminal_identification.protocol.IdentificationProcess;
import com.solralio.vim.internal.util.ByteArrayUtils;

public class TerminalIdentificationHandler extends Thread implements TransportConnectionListener, TerminationListener
{
    private static final Logger LOG = LoggerFactory.getLogger(TerminalIdentificationHandler.class);

    /**
     * LinkedBlockingQueue with its default capacity, so put in enqueue does not wait for space.
     * Events are handled in arrival order.
     */
    private final BlockingQueue<TerminalEvent> events;
    private final IdentificationProcess process;

    /**
     * Set in the constructor and cleared only on the run thread, by the Terminate and
     * ConnectionClosed cases. The loop checks it after each event.
     */
    private boolean running;

    public TerminalIdentificationHandler(TransportHandler transport, ConnectionListener listener)
    {
        events = new LinkedBlockingQueue<>();
        running = true;
        process = new IdentificationProcess(this, transport, listener);

        transport.setListener(this);
    }

    @Override
    public void run()
    {
        LOG.info("Start {}", TerminalIdentificationHandler.class.getSimpleName());

        // Here the process connects the transport. What the transport then delivers reaches this
        // loop as queued Received events.
        process.onConnectFailed();
        try
        {
            while (running)
            {
                // Blocks until an event is queued. An interrupt here leaves the loop through the
                // InterruptedException handler.
                TerminalEvent event = events.take();
                if (event != null)
                {
                    // Terminate and ConnectionClosed events carry no message, so their logged load
                    // is computed from null.
                    byte[] bytes = (event.getMessage() == null) ? null : event.getMessage().getContent();
                    LOG.debug("Handle event. Type:{} Load:{}", event.getType(), ByteArrayUtils.toUtf8String(bytes));
                    switch (event.getType())
                    {
                        case Received:
                            process.handleMessage(event.getMessage());
                            break;
                        // Any events still queued behind Terminate are left unprocessed.
                        case Terminate:
                            running = false;
                            break;
                        case ConnectionClosed:
                            IdentificationProcess.logConnectionClosed();
                            running = false;
                            break;
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            LOG.warn("Event loop interrupted:", e);
        }
        catch (Exception e)
        {
            LOG.error("Exception in event loop:", e);
            // Runtime exceptions are logged and rethrown, so the thread ends without the exit log
            // line.
            throw e;
        }

        LOG.info("Exit {}", TerminalIdentificationHandler.class.getSimpleName());
    }

    @Override
    public final void onConnectFailed()
    {
        // Only logs. It queues nothing, so the loop keeps running.
        LOG.error("VimTerminalIdentificationHandler onConnectFailed!");
    }

    @Override
    public final void onMessage(IncomingMessage message) { enqueue(new TerminalEvent(EventType.Received, message)); }

    @Override
    public final void onConnectionClosed() { enqueue(createConnectionClosedEvent()); }

    /**
     * Any transport error is treated like a closed connection and ends the loop.
     */
    @Override
    public final void onError(String error) { enqueue(createConnectionClosedEvent()); }

    private static TerminalEvent createConnectionClosedEvent()
    {
        return new TerminalEvent(EventType.ConnectionClosed, null);
    }

    private void enqueue(TerminalEvent event)
    {
        if (event == null)
        {
            return;
        }

        try
        {
            // If put is interrupted, the event is logged and dropped, and the loop never sees it.
            events.put(event);
        }
        catch (InterruptedException e)
        {
            LOG.error("Failed to put event in queue:", e);
        }
    }

    @Override
    public final void terminate() { enqueue(new TerminalEvent(EventType.Terminate, null)); }
}
