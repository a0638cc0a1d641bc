/*
 * Runs the server side of the terminal identification exchange for one connection. handleMessage
 * validates a request and answers an unsupported protocol or a missing serial number with an
 * unavailable-service response. It rejects a new terminal when the shared connected-terminal limit
 * is reached. Otherwise it hands an AcceptedTerminal to the ConnectionListener on a separate
 * thread. The listener's decision comes back through onAccepted or onRejected, which send the
 * final response; on acceptance, the socket moves into a new EPAS transport and protocol handler.
 * These ending paths call the owning handler's terminate to stop its event loop.
 */
package com.solralio.vim.internal.terminal_identification.protocol;

import com.solralio.vim.api.Terminal;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.api.terminal_information.TerminalSubDevice;
import com.solralio.vim.api.terminal_information.TerminalSubDeviceType;
import com.solralio.vim.api.terminal_information.terminal_connection.ConnectionInitiationType;
import com.solralio.vim.api.terminal_information.terminal_connection.ConnectionManagementType;
import com.solralio.vim.api.terminal_information.terminal_connection.TcpTerminalConnection;
import com.solralio.vim.internal.connection.AcceptedTerminal;
import com.solralio.vim.internal.connection.ConnectionListener;
import com.solralio.vim.internal.transport.ConnectionSettings;
import com.solralio.vim.internal.transport.IncomingMessage;
import com.solralio.vim.internal.transport.TransportHandler;
import com.solralio.vim.internal.transport.epas.EpasTransportHandler;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.ProtocolVersionResult;
import com.solralio.vim.internal.protocol.epas.EpasProtocolHandler;
import com.solralio.vim.internal.terminal_identification.IdentificationListener;
import com.solralio.vim.internal.terminal_identification.TerminationListener;
import com.solralio.vim.internal.terminal_identification.protocol.json.TIPMessageEnvelope;
import com.solralio.vim.internal.terminal_identification.protocol.json.TIPMessageEnvelopeConverter;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.POIIdentificationRequest;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.POITerminal;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.Protocol;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.SubDevice;
import com.solralio.vim.internal.terminal_identification.protocol.json.transport_objects.Type;
import com.solralio.vim.internal.util.ByteArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles {@link TIPMessageEnvelope} encoded {@link IncomingMessage}s.
 * Handles the terminal registration in {@link #handleMessage(IncomingMessage)},
 * and the response sent once a final decision is reached, in
 * {@link #onAccepted()} and {@link #onRejected()}.
 */
public class IdentificationProcess implements IdentificationListener
{
    private static final Logger LOG = LoggerFactory.getLogger(IdentificationProcess.class);

    /**
     * The handler thread that runs this process. Calling terminate on it only queues a stop event.
     */
    private final TerminationListener handler;
    private final TransportHandler transport;
    /**
     * Receives the accepted terminal for a decision and, after acceptance, the ready terminal.
     */
    final ConnectionListener listener;

    /**
     * Set by connectTerminal and read by onAccepted and onRejected, so those callbacks rely on
     * connectTerminal having run first.
     */
    private TerminalInformation terminalInformation;

    /**
     * Constructor.
     *
     * @param handler the termination listener, that is the thread handler.
     * @param transport the transport.
     * @param listener the listener.
     */
    public IdentificationProcess(TerminationListener handler, TransportHandler transport, ConnectionListener listener)
    {
        this.handler = handler;
        this.transport = transport;
        this.listener = listener;
    }

    /**
     * Handles the TIP messages on socket receive event.
     *
     * @param message the data from socket.
     */
    public final void handleMessage(IncomingMessage message)
    {
        // The raw bytes are decoded as UTF-8 text and parsed into an envelope, with a new
        // converter for each message.
        String payload = ByteArrayUtils.toUtf8String(message.getContent());
        TIPMessageEnvelopeConverter converter = new TIPMessageEnvelopeConverter();
        TIPMessageEnvelope envelope = converter.toEnvelope(payload);

        // A malformed envelope or one that is not a request is only logged. No reply is sent,
        // terminate is not called, and the session keeps waiting for the next message.
        if ((envelope == null) || !envelope.isValid())
        {
            LOG.error("Invalid TIP message received from terminal. Message:{}", payload);
            return;
        }

        if (!envelope.isRequest())
        {
            LOG.error("Unexpected TIP message received from terminal. Message:{}", payload);
            return;
        }

        POIIdentificationRequest request = envelope.getRequest();
        Protocol protocol = request.Protocol;
        // A request without a Protocol is treated as unsupported.
        int validVersionResult = ProtocolVersionResult.UNSUPPORTED;
        if (protocol != null)
        {
            validVersionResult = MessageContext.checkVersion(protocol.Name, protocol.Version);
        }

        POITerminal poiTerminal = request.POITerminal;
        // A terminal block with a null or empty serial number fails validation.
        boolean poiTerminalIsValid = ((poiTerminal != null) && (poiTerminal.POISerialNumber != null) && !poiTerminal
                .POISerialNumber.isEmpty());
        if ((ProtocolVersionResult.UNSUPPORTED == validVersionResult) || !poiTerminalIsValid)
        {
            LOG.error("Invalid TIP request received from terminal");
            LOG.debug("Sending TIP unavailable service response to terminal");

            // The unavailable-service response is sent before terminate. The transport itself is
            // not disconnected on this path.
            sendEnvelope(TIPMessageEnvelope.createUnavailableServiceResponse());
            terminate();
            return;
        }

        // Built here only for the duplicate check. connectTerminal builds it again to store in the
        // field.
        TerminalInformation terminalInfo = buildTerminalInformation(request);
        boolean terminalIsConnected = listener.isTerminalAlreadyConnected(terminalInfo);
        boolean mustAccept;

        // A terminal that is already known is accepted as a reconnect. If the limit is full, one
        // count is released first, because onAccepted adds one back. For example, with a maximum
        // of 1 and a count of 1, the count drops to 0 and returns to 1 after acceptance.
        if (terminalIsConnected)
        {
            LOG.warn("Terminal already connected: {}. Reconnecting...", terminalInfo.getSerialNumber());

            if (ConnectedTerminalCounter.isMaxReached())
            {
                ConnectedTerminalCounter.terminalDisconnected();
            }

            mustAccept = true;
        }
        else if (ConnectedTerminalCounter.isMaxReached())
        {
            LOG.warn("Maximum number of connected terminal already reached");
            mustAccept = false;
        }
        else
        {
            mustAccept = true;
        }

        if (mustAccept)
        {
            // This only starts the listener's decision. The response is sent later, from
            // onAccepted or onRejected.
            connectTerminal(request);
        }
        else
        {
            // The reject reply is sent, the loop is told to stop, and then the socket is closed.
            sendRejectResponse();
            terminate();
            transport.disconnect();
        }

    }

    /**
     * Called by the handler when the connection closes before the loop ends.
     */
    public static void logConnectionClosed()
    {
        LOG.warn("Connection closed during terminal identification process");
    }

    /**
     * Connects the transport.
     */
    public final void onConnectFailed()
    {
        // Called once at the start of the handler's run loop. It connects the transport.
        transport.connect();
    }

    @Override
    public final void onAccepted()
    {
        LOG.info("Terminal accepted: {}", terminalInformation.getSerialNumber());
        // The terminal is counted only once it is accepted. At the limit, the counter logs and
        // leaves the count unchanged.
        ConnectedTerminalCounter.terminalConnected();

        LOG.debug("Sending TIP accept response to terminal");
        // The accept response goes out over the identification transport before the connection is
        // handed over.
        sendEnvelope(TIPMessageEnvelope.createAcceptResponse());

        EpasTransportHandler newConnection = new EpasTransportHandler();
        // The new EPAS transport takes over the connection held by the identification transport.
        newConnection.adoptConnection(transport);

        final TerminalInformation terminalInfo = this.terminalInformation;
        final EpasProtocolHandler connection = new EpasProtocolHandler();
        // Listener and connection are wired in both directions before start().
        newConnection.setListener(connection);
        connection.setConnection(newConnection);
        connection.setTerminalInformation(terminalInfo);
        // Started only after its connection and terminal information are set.
        connection.start();

        // Pairs the public Terminal object with the same protocol handler that serves it.
        final ReadyTerminal readyTerminal = new ReadyTerminal(new Terminal(terminalInfo, connection), connection);
        LOG.info("Terminal ready: {}", readyTerminal.getTerminalInformation().getSerialNumber());

        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                listener.onTerminalReadyEventHandler(readyTerminal);
            }
        };
        // The ready notification runs on its own thread, so terminate below does not wait for the
        // listener.
        new Thread(task).start();

        // Ends the identification loop. From here the connection is served by the EPAS handlers.
        terminate();
    }

    @Override
    public final void onRejected()
    {
        // Unlike the limit-reached path in handleMessage, this path does not disconnect the
        // transport.
        LOG.info("Terminal rejected: {}", terminalInformation.getSerialNumber());
        sendRejectResponse();
        terminate();
    }

    /**
     * Only asks the handler to stop. It does not close the transport.
     */
    private void terminate()
    {
        LOG.debug("Terminating terminal identification process");
        handler.terminate();
    }

    private TerminalInformation buildTerminalInformation(final POIIdentificationRequest request)
    {
        // Returns null only for a null request. Otherwise it relies on Protocol and POITerminal
        // being present, which handleMessage checks first.
        if (request == null)
        {
            return null;
        }

        ConnectionSettings cs = transport.getConnectionSettings();

        // The connection record uses the address from the transport's settings and is marked
        // terminal-initiated and persistent.
        TerminalInformation terminalInfo = new TerminalInformation.Builder().serialNumber(request.POITerminal
                .POISerialNumber).protocolName(request.Protocol.Name).protocolVersion(request.Protocol.Version)
                .subDevices(getSubDevices(request))
                .terminalConnection(new TcpTerminalConnection.Builder().socketAddress(cs.getAddress())
                        .connectionInitiationType(ConnectionInitiationType.TerminalInitiated)
                        .connectionManagementType(ConnectionManagementType.ConnectionPersistent).build()).build();

        return terminalInfo;
    }

    /**
     * Maps the request's sub-devices to API sub-devices in order. A null or empty array gives an
     * empty list, and null entries are skipped, so [Hardware "A", null, Logical "B"] yields two
     * entries.
     */
    private List<TerminalSubDevice> getSubDevices(POIIdentificationRequest request)
    {
        List<TerminalSubDevice> subDevices;

        SubDevice[] terminalSubDevices = request.POITerminal.SubDevice;
        if ((terminalSubDevices == null) || (terminalSubDevices.length == 0))
        {
            subDevices = Collections.emptyList();
        }
        else
        {
            subDevices = new ArrayList<>(terminalSubDevices.length);

            for (SubDevice item : terminalSubDevices)
            {
                if (item != null)
                {
                    Type itemType = item.Type;
                    TerminalSubDeviceType type;
                    // Types other than Hardware and Logical map to Unknown.
                    switch (itemType)
                    {
                        case Hardware:
                            type = TerminalSubDeviceType.Hardware;
                            break;
                        case Logical:
                            type = TerminalSubDeviceType.Logical;
                            break;
                        default:
                            type = TerminalSubDeviceType.Unknown;
                            break;
                    }

                    // The ID is copied over as it is.
                    TerminalSubDevice subDevice = new TerminalSubDevice(type, item.ID);
                    subDevices.add(subDevice);
                }
            }
        }

        return subDevices;
    }

    private void sendRejectResponse()
    {
        LOG.debug("Sending TIP reject response to terminal");
        sendEnvelope(TIPMessageEnvelope.createRejectResponse());
    }

    /**
     * Serializes the envelope to text, encodes it as UTF-8 and sends it through the transport. The
     * bytes are wrapped in IncomingMessage, the same type used for received data.
     */
    private void sendEnvelope(TIPMessageEnvelope envelope)
    {
        String payload = new TIPMessageEnvelopeConverter().toText(envelope);
        LOG.debug("TIP message: {}", payload);
        byte[] bytes = ByteArrayUtils.toUtf8Bytes(payload);
        IncomingMessage message = new IncomingMessage(bytes);
        transport.send(message);
    }

    private void connectTerminal(POIIdentificationRequest request)
    {
        terminalInformation = buildTerminalInformation(request);
        if (terminalInformation != null)
        {
            // The AcceptedTerminal carries this process as its IdentificationListener, which is
            // how the listener's decision comes back.
            final AcceptedTerminal acceptedTerminal = new AcceptedTerminal(terminalInformation, this);
            final TerminalInformation terminalInfo = acceptedTerminal.getTerminalInformation();
            LOG.info("Terminal connected: {}", terminalInfo);

            Runnable task = new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onTerminalConnectionEventHandler(acceptedTerminal);
                }
            };
            // The listener runs on a new thread, so handleMessage returns and the event loop is
            // free to take further events, including a closed connection.
            new Thread(task).start();
        }
    }
}
