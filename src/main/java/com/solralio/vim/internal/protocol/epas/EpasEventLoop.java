/*
 * Runs one consumer thread that handles all traffic for one terminal in arrival order. Outgoing
 * requests and responses, messages received from the transport, timer expirations and a quit
 * signal all go onto a single blocking queue. Producers only enqueue: sendRequest, onResponse, the
 * timer task built by startTimeout, and shutdown. The run loop then sends bytes on the channel,
 * arms or cancels per-endpoint timers in the TimeoutManager, or parses and filters received
 * envelopes. Filtered envelopes go to request or response dispatchers, which call back into this
 * loop through the EpasCallbacks methods.
 */
package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.common.TimeoutReason;
import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.TransportHandler;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.MessageDescriptor;
import com.solralio.vim.internal.protocol.TransportEvent;
import com.solralio.vim.internal.protocol.epas.dispatch.SaleRequestDispatcher;
import com.solralio.vim.internal.protocol.epas.dispatch.SaleResponseDispatcher;
import com.solralio.vim.internal.protocol.epas.json.MessageEnvelopeConverter;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.MessageEnvelope;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageClass;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;
import com.solralio.vim.internal.util.ByteArrayUtils;

import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpasEventLoop extends Thread implements EpasCallbacks {
    private static final Logger logger = LoggerFactory.getLogger(EpasEventLoop.class);
    /**
     * Passed to each SaleRequestDispatcher when a request is received, so received requests reach
     * whatever listener setListener last stored.
     */
    private VimApiListener listener;
    /**
     * Only the loop thread reads or clears this flag, so the loop ends when a Quit event is taken,
     * not when a caller writes the field.
     */
    private boolean running = true;
    /**
     * The queue is unbounded, so put in enqueue does not wait for capacity, while take in run
     * blocks until an event exists.
     */
    private final BlockingQueue<MessageContext> eventQueue = new LinkedBlockingQueue<>();
    /**
     * Timers are addressed by EndpointType in schedule, cancel, reset and cancelAll.
     */
    private final TimeoutManager timers = new TimeoutManager();
    private final RequestStateRegistry registry;
    final TerminalContext terminalContext;
    private final TransportHandler channel;

    EpasEventLoop(final RequestStateRegistry registry, final TerminalContext terminalContext, final TransportHandler channel) {
        this.registry = registry;
        this.terminalContext = terminalContext;
        this.channel = channel;
    }

    final void setListener(final VimApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        logger.info("Start {}", EpasEventLoop.class.getSimpleName());
        try {
            while (running) {
                // This blocks the loop thread while the queue is empty; enqueue already drops null
                // events before they reach the queue.
                final MessageContext event = eventQueue.take();
                if (event == null) {
                    continue;
                }
                logger.info("TerminalId:{} Handle event. Type:{} Load:{}", terminalContext.getSerialNumber(), event.getDirection(), event.getPayload());
                // Timeout events built by startTimeout carry a descriptor, so this only logs its
                // details before the switch acts on it.
                if (event.getDirection() == TransportEvent.Timeout && event.getFrame() != null) {
                    final MessageDescriptor descriptor = event.getFrame();
                    logger.warn("TerminalId:{} EcrId:{} Timeout occurred! Type:{} Timeout in seconds:{} Has listener:{}",
                            terminalContext.getSerialNumber(), descriptor.getName(), descriptor.getType(), descriptor.getTimeoutSeconds(),
                            descriptor.getTimeoutListener() != null);
                }
                switch (event.getDirection()) {
                    case Quit:
                        // The loop exits after this iteration, so events queued behind Quit are
                        // never handled.
                        running = false;
                        break;

                    case Timeout:
                        final MessageDescriptor descriptor = event.getFrame();
                        // Cancel the expired timer for this endpoint before notifying the caller.
                        timers.cancel(descriptor.getType());
                        final TimeoutListener timeoutListener = descriptor.getTimeoutListener();
                        if (timeoutListener != null) {
                            final String ecrId = descriptor.getName();
                            // The listener runs on a new thread, so a slow onTimeout cannot hold
                            // up later events in the queue.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final TimeoutReason reason = new TimeoutReason.Builder().ecrId(ecrId).terminalId(terminalContext
                                            .getSerialNumber())
                                            .build();
                                    timeoutListener.onTimeout(reason);
                                }
                            }).start();
                        }
                        break;

                    case Send:
                        final MessageDescriptor frame = event.getFrame();
                        // Only frames with a timeout listener arm a timer. sendRequest sets a
                        // frame only when it is given a listener, and onResponse never sets one,
                        // so responses are sent without a timer; startTimeout also ignores zero or
                        // negative seconds.
                        if (frame != null && frame.getTimeoutListener() != null) {
                            startTimeout(frame.getType(), frame.getTimeoutSeconds(), frame.getTimeoutListener(), frame.getName());
                        }
                        // The event's payload holds the serialized envelope text set by
                        // sendRequest or onResponse.
                        final byte[] bytes = ByteArrayUtils.toUtf8Bytes(event.getPayload());
                        channel.send(new IncomingMessage(bytes));
                        break;

                    case Received:
                        final String rawMessage = event.getPayload();
                        // Parses the raw text into an envelope; a null or invalid result is logged
                        // with the payload escaped, and continue moves on to the next queued
                        // event.
                        final MessageEnvelope envelope = new MessageEnvelopeConverter().toMessage(rawMessage);
                        if (envelope == null || !envelope.isValid()) {
                            logger.error("TerminalId:{} Received invalid message from terminal. Message:{}", terminalContext.getSerialNumber(),
                                    ByteArrayUtils.escapeString(event.getPayload()));
                            continue;
                        }
                        // Event notifications skip the EcrId and login checks
                        final MessageHeader header;
                        // Short-circuit evaluation assigns header only for requests. The block
                        // applies to every response and to any request whose class, type and
                        // category are not all Event, Notification and Event.
                        if (!envelope.isRequest()
                                || (header = envelope.getRequest().MessageHeader).MessageClass != MessageClass.Event
                                || header.MessageType != MessageType.Notification
                                || header.MessageCategory != MessageCategory.Event) {
                            final String ecrId;
                            if (envelope.isRequest()) {
                                ecrId = envelope.getRequest().MessageHeader.SaleID;
                            } else {
                                ecrId = envelope.getResponse().MessageHeader.SaleID;
                            }
                            // Here the SaleID must already have state in the registry; otherwise
                            // the message is dropped.
                            if (!this.registry.hasState(ecrId)) {
                                logger.error("TerminalId:{} Discarding message from terminal with unknown EcrId:{}. Message:{}",
                                        terminalContext.getSerialNumber(), ecrId, event.getPayload());
                                continue;
                            }
                            // While the state reports isEnabled, only a response carrying a
                            // LoginResponse gets through; for example, a payment response with no
                            // LoginResponse is dropped here.
                            if (this.registry.getOrCreateState(ecrId).isEnabled()
                                    && (!envelope.isResponse() || envelope.getResponse().LoginResponse == null)) {
                                logger.error("TerminalId:{} Discarding message from terminal because we are logged out. Message:{}",
                                        terminalContext.getSerialNumber(), event.getPayload());
                                continue;
                            }
                        }

                        if (envelope.isRequest()) {
                            final SaleToPOIRequest request = envelope.getRequest();
                            final String ecrId = request.MessageHeader.SaleID;
                            // getOrCreateState can create state for an event notification with an
                            // unknown SaleID, since those skipped the hasState check.
                            new SaleRequestDispatcher(this.registry.getOrCreateState(ecrId), this, listener).dispatch(request);
                            continue;
                        }
                        if (envelope.isResponse()) {
                            final SaleToPOIResponse response = envelope.getResponse();
                            final String ecrId = response.MessageHeader.SaleID;
                            // The response dispatcher receives this loop as its callbacks, so it
                            // can send replies, adjust timers or reset the channel through the
                            // methods below.
                            new SaleResponseDispatcher(this.registry.getOrCreateState(ecrId), terminalContext, this).handleResponse(response);
                            continue;
                        }
                        // Reached only by a valid envelope that is neither a request nor a
                        // response.
                        break;
                }
            }
        } catch (final InterruptedException e) {
            // An interrupt while waiting in take ends the loop and falls through to the exit log.
            logger.warn("Event loop interrupted:", e);
        } catch (final Exception e) {
            // Any other exception is logged and rethrown, which ends the thread without the exit
            // log and leaves queued events unconsumed.
            logger.error("Exception in event loop:", e);
            throw e;
        }
        logger.info("Exit {}", EpasEventLoop.class.getSimpleName());
    }

    /**
     * The request is serialized on the caller's thread, but the timer is armed only when the loop
     * handles the Send. The timeout therefore counts from dispatch, not from this call.
     */
    public final void sendRequest(final SaleToPOIRequest request, final EndpointType endpoint, final int timeoutSeconds,
            final TimeoutListener listener) {
        final MessageContext event = new MessageContext(TransportEvent.Send);
        if (listener != null) {
            final String ecrId = request.MessageHeader.SaleID;
            // The descriptor stores the endpoint, seconds, listener and SaleID; the Timeout case
            // later uses the SaleID as the ecrId it reports.
            event.setFrame(new MessageDescriptor(endpoint, timeoutSeconds, listener, ecrId));
        }
        final MessageEnvelope msg = new MessageEnvelope(request);
        event.setPayload(new MessageEnvelopeConverter().toText(msg));
        this.enqueue(event);
    }

    @Override
    public final void onResponse(final SaleToPOIResponse response) {
        final MessageContext event = new MessageContext(TransportEvent.Send);
        final MessageEnvelope msg = new MessageEnvelope(response);
        event.setPayload(new MessageEnvelopeConverter().toText(msg));
        this.enqueue(event);
    }

    @Override
    public final void startTimeout(final EndpointType endpoint, final int timeoutSeconds, final TimeoutListener listener, final String ecrId) {
        if (timeoutSeconds > 0 && listener != null) {
            this.timers.schedule(endpoint, new TimerTask() {
                @Override
                public void run() {
                    try {
                        final MessageContext event = new MessageContext(TransportEvent.Timeout);
                        event.setFrame(new MessageDescriptor(endpoint, timeoutSeconds, listener, ecrId));
                        enqueue(event);
                    } catch (final Exception e) {
                        EpasEventLoop.logger.error("OnTimeout Exception: ", e);
                    }
                }
            }, timeoutSeconds);
        }
    }

    @Override
    public final void cancelTimeout(final EndpointType endpoint) {
        this.timers.cancel(endpoint);
    }

    @Override
    public final void extendTimeout(final EndpointType endpoint, final int timeoutSeconds) {
        // Delegates to the TimeoutManager, which restarts the endpoint's timer with the new number
        // of seconds.
        this.timers.reset(endpoint, timeoutSeconds);
    }

    @Override
    public final void reset() {
        // Handles a reset callback from the dispatchers by disconnecting the transport.
        channel.disconnect();
    }

    @Override
    public final void onError() {
        // onError and onComplete toggle the transport keep-alive: an error starts it and
        // completion stops it.
        channel.startKeepAlive();
    }

    @Override
    public final void onComplete() {
        channel.stopKeepAlive();
    }

    /**
     * Cancels every scheduled timer but leaves Timeout events already in the queue, which the loop
     * will still handle.
     */
    final void clearTimeouts() {
        this.timers.cancelAll();
    }

    final void shutdown() {
        // Quit is queued behind earlier events, so those events are handled before the loop stops.
        this.enqueue(new MessageContext(TransportEvent.Quit));
    }

    final void enqueue(final MessageContext event) {
        if (event == null) {
            return;
        }
        try {
            // If the caller is interrupted while waiting here, the event is logged as failed and
            // dropped.
            this.eventQueue.put(event);
        } catch (final InterruptedException e) {
            logger.error("Failed to put event in queue:", e);
        }
    }

}
