/*
 * Socket transport for the identification exchange that frames TIP messages with a header handled
 * by MessageContext. Outgoing data gets the header added in send. Incoming data is extracted by
 * the EPAS base class, checked to be a request and stripped of the header. A reception timeout is
 * answered with a message-format error response, and then the socket is closed.
 */
package com.solralio.vim.internal.terminal_identification.socket;

import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.epas.EpasTransportHandler;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.terminal_identification.protocol.json.TIPMessageEnvelope;
import com.solralio.vim.internal.terminal_identification.protocol.json.TIPMessageEnvelopeConverter;
import com.solralio.vim.internal.util.ByteArrayUtils;

import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TIP socket connection.
 * Extends {@link EpasTransportHandler} to add the TIP header before sending a message,
 * and to validate and strip it from received data before processing.
 */
public class TipSocketConnection extends EpasTransportHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(TipSocketConnection.class);

    /**
     * TIP socket connection constructor.
     *
     * @param socket the socket to receive/send data.
     */
    public TipSocketConnection(Socket socket) { super(socket); }

    @Override
    protected final void onReceptionTimeout()
    {
        // Base timeout handling runs first. The error reply then goes through this class's send,
        // so it gets the header too.
        super.onReceptionTimeout();
        TIPMessageEnvelope envelope = TIPMessageEnvelope.createMessageFormatErrorResponse();
        byte[] bytes = ByteArrayUtils.toUtf8Bytes(new TIPMessageEnvelopeConverter().toText(envelope));
        send(new IncomingMessage(bytes));
        // The socket is closed right after the error reply is sent.
        disconnect();
    }

    @Override
    protected final byte[] extractNextMessage()
    {
        byte[] message = super.extractNextMessage();
        if (message == null)
        {
            return null;
        }

        // Data without a valid request header is logged and returns null, the same result as when
        // no message is available.
        if (!MessageContext.isRequest(message))
        {
            LOG.error("TIP message validation failed");
            return null;
        }

        return MessageContext.stripHeaderPrefix(message);
    }

    @Override
    public final void send(IncomingMessage message)
    {
        // A message with null content is dropped after a log entry.
        if ((message == null) || (message.getContent() == null))
        {
            LOG.error("Ignoring send without data");
            return;
        }

        // The content is replaced in place, so the caller's message object holds the
        // header-prefixed bytes afterward.
        message.setContent(MessageContext.addHeaderPrefix(message.getContent()));
        super.send(message);
    }
}
