/*
 * Manages the lifecycle of the terminal layer. It initialises, creates terminals the ECR connects
 * to, accepts terminals that connect in through a ConnectionServer, and tracks each ready terminal
 * by serial number. initialise needs at least one prior addVimListener and must precede
 * createTerminal; unInitialise stops the server, closes every stored client and empties the map.
 * createTerminal builds an EPAS transport, protocol handler and Terminal on a new thread. A second
 * thread then files the result: a serial number already in the map is a reconnection that moves
 * the new transport onto the stored client, otherwise the terminal is stored and the VimListeners
 * are told it is ready.
 */
package com.solralio.vim.internal;

import com.solralio.vim.api.Terminal;
import com.solralio.vim.api.Vim;
import com.solralio.vim.api.configuration.VimConfig;
import com.solralio.vim.api.configuration.VimConnectMode;
import com.solralio.vim.api.events.ConnectionChangedEvent;
import com.solralio.vim.api.events.ConnectionChangedEventType;
import com.solralio.vim.api.events.TerminalConnectEvent;
import com.solralio.vim.api.events.TerminalReadyEvent;
import com.solralio.vim.api.events.VimErrorEvent;
import com.solralio.vim.api.listeners.TerminalConnectListener;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.api.listeners.VimListener;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.api.terminal_information.terminal_connection.ConnectionInitiationType;
import com.solralio.vim.api.terminal_information.terminal_connection.TcpTerminalConnection;
import com.solralio.vim.api.terminal_information.terminal_connection.TerminalConnection;
import com.solralio.vim.internal.connection.AcceptedTerminal;
import com.solralio.vim.internal.connection.ConnectionListener;
import com.solralio.vim.internal.connection.ConnectionServer;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.transport.TransportHandler;
import com.solralio.vim.internal.transport.epas.EpasTransportHandler;
import com.solralio.vim.internal.protocol.VimApiClient;
import com.solralio.vim.internal.protocol.epas.EpasProtocolHandler;
import com.solralio.vim.internal.terminal_identification.protocol.ConnectedTerminalCounter;
import com.solralio.vim.internal.terminal_identification.protocol.ReadyTerminal;
import com.solralio.vim.internal.system_information_collector.SystemInformationCollector;
import com.solralio.vim.internal.util.TerminalEntry;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VimImpl implements Vim, ConnectionListener {

    private static final Logger logger = LoggerFactory.getLogger(VimImpl.class);

    /**
     * Two states only: initialise and unInitialise switch between them, and checkState and
     * removeVimListener read them.
     */
    enum InitState {
        UNINITIALISED,
        INITIALISED
    }

    private InitState state = InitState.UNINITIALISED;

    /**
     * A single optional listener; while it is null, incoming terminals are accepted without
     * consulting anyone (see onTerminalConnectionEventHandler).
     */
    private TerminalConnectListener terminalConnectListener;

    /**
     * Guarded by synchronizing on the list itself. Notifications iterate a copy from
     * copyVimListeners, so listeners can add or remove themselves while being notified.
     */
    private final ArrayList<VimListener> vimListeners = new ArrayList<>();

    /**
     * Created only when initialise runs outside EcrConnectMode and stays null otherwise, which
     * stopConnectionServerIfEnabled relies on.
     */
    private ConnectionServer connectionServer;

    /**
     * Keyed by serial number, so two TerminalInformation objects with the same serial count as one
     * terminal whatever their other fields. It is concurrent because worker threads and caller
     * threads both use it.
     */
    private final Map<String, TerminalEntry> terminalMap = new ConcurrentHashMap<>();

    /**
     * Initialises the static VimContext with this config and collected system information;
     * checkState and the server port lookup later read the config back through
     * VimContext.getInstance().
     */
    public VimImpl(VimConfig config) {
        setVimGlobal(config);
    }

    private void setVimGlobal(final VimConfig config) {
        VimContext.initialize(config, SystemInformationCollector.getSystemInformation());
    }

    @Override
    public void setTerminalConnectListener(TerminalConnectListener terminalConnectListener) {
        this.terminalConnectListener = terminalConnectListener;
    }

    @Override
    public void removeTerminalConnectListener() {
        this.terminalConnectListener = null;
    }

    /**
     * Adding a listener that is already registered, by its equals, changes nothing.
     */
    @Override
    public void addVimListener(final VimListener vimListener) {

        synchronized (this.vimListeners) {
            if (!this.vimListeners.contains(vimListener)) {
                this.vimListeners.add(vimListener);
            }
        }
    }

    @Override
    public void removeVimListener(final VimListener vimListener) {

        synchronized (this.vimListeners) {
            // Once initialised, the last registered listener cannot be removed. While
            // uninitialised any listener may be removed, and removing one that is not registered
            // has no effect.
            if (this.state == InitState.INITIALISED && this.vimListeners.size() <= 1
                    && this.vimListeners.contains(vimListener)) {
                throw new IllegalStateException("At least one vimListener must be registered");
            }
            this.vimListeners.remove(vimListener);
        }
    }

    @Override
    public void initialise() {
        // A missing listener is reported before a repeated initialise.
        if (this.vimListeners.isEmpty()) {
            throw new IllegalStateException("No vimListener registered");
        }

        if (this.state == InitState.INITIALISED) {
            throw new IllegalStateException("Already initialised");
        }

        // state becomes INITIALISED only after the server start call returns, so an exception from
        // start leaves the instance uninitialised.
        startConnectionServerIfEnabled();
        this.state = InitState.INITIALISED;
    }

    @Override
    public void unInitialise() {
        // Runs whatever the current state. Because the map is cleared after the clients are
        // closed, a terminal seen again later is treated as new rather than as a reconnection.
        stopConnectionServerIfEnabled();
        closeTerminalConnections();
        this.terminalMap.clear();
        ConnectedTerminalCounter.reset();
        this.state = InitState.UNINITIALISED;
    }

    @Override
    public void createTerminal(final TerminalInformation terminalInformation) {
        logger.info("createTerminal: {}", terminalInformation);
        // The checks run on the calling thread, so their failures reach the caller as exceptions.
        // Everything after them runs on a new thread and reports only through listeners.
        checkState();
        checkTerminalInformation(terminalInformation);
        // The map is not written here; the serial number enters it only when the second thread
        // reaches storeTerminalAndNotifyReadyEvent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A TerminalInformation can only come from its Builder, which enforces EPAS 2.0,
                // so both factories take their EPAS branch here.
                final TransportHandler transportHandler = createTransportHandler(terminalInformation);
                final VimApiClient protocolHandler = createProtocolHandler(transportHandler, terminalInformation);
                final Terminal newTerminal = createNewTerminal(terminalInformation, protocolHandler);
                notifyTerminalReadyEvent(newTerminal, protocolHandler);
            }
        }).start();
    }

    private void checkState() {
        if (this.state == InitState.UNINITIALISED) {
            throw new IllegalStateException("VIM not initialised");
        }
        // Creating terminals from this side is refused in TerminalConnectMode; in that mode
        // terminals reach this class through the connection server callbacks.
        if (VimContext.getInstance().getConfig().getConnectMode() == VimConnectMode.TerminalConnectMode) {
            throw new IllegalStateException("Cannot create terminal in TerminalConnectMode");
        }
    }

    private void checkTerminalInformation(final TerminalInformation terminalInformation) {
        if (terminalInformation == null) {
            throw new IllegalArgumentException("TerminalInformation cannot be null");
        }
        // A duplicate serial number is rejected before the connection type is looked at.
        if (isTerminalAlreadyInMap(terminalInformation)) {
            throw new IllegalArgumentException("Terminal already exist: " + terminalInformation.getSerialNumber());
        } else {
            checkTerminalConnection(terminalInformation.getTerminalConnection());
        }
    }

    private void checkTerminalConnection(final TerminalConnection terminalConnection) {
        // TCP is the only connection kind accepted; any other subclass throws.
        if (terminalConnection instanceof TcpTerminalConnection) {
            checkTCPTerminalConnection((TcpTerminalConnection) terminalConnection);
        } else {
            throw new IllegalArgumentException("Unhandled TerminalConnection type: " + terminalConnection.getClass());
        }
    }

    private void checkTCPTerminalConnection(final TcpTerminalConnection tcpTerminalConnection) {
        // ECR-initiated is the only initiation type allowed for terminals created here.
        if (tcpTerminalConnection.getConnectionInitiationType() != ConnectionInitiationType.EcrInitiated) {
            throw new IllegalArgumentException("ConnectionInitiationType not allowed: " + tcpTerminalConnection.getConnectionInitiationType());
        }
    }

    /**
     * This overload takes a Terminal and its client. It wraps them in a ReadyTerminal and hands
     * that to onTerminalReadyEventHandler on yet another thread, so createTerminal's worker
     * finishes right after logging.
     */
    private void notifyTerminalReadyEvent(final Terminal terminal, final VimApiClient protocolHandler) {
        final ReadyTerminal readyTerminal = createTerminalReadyEvent(terminal, protocolHandler);
        final TerminalInformation terminalInformation = readyTerminal.getTerminalInformation();
        logger.info("TerminalId:{} Terminal is ready. Terminal:[{}]", terminalInformation.getSerialNumber(),
                readyTerminal.getTerminalInformation());
        new Thread(new Runnable() {
            @Override
            public void run() {
                onTerminalReadyEventHandler(readyTerminal);
            }
        }).start();
    }

    private ReadyTerminal createTerminalReadyEvent(final Terminal terminal, final VimApiClient protocolHandler) {
        return new ReadyTerminal(terminal, protocolHandler);
    }

    /**
     * Reports a failure to listen to every VimListener as a VimErrorEvent whose second argument is
     * null.
     */
    @Override
    public void onUnableToListenToConnection(final int terminalListeningPort) {
        VimErrorEvent vimErrorEvent = new VimErrorEvent("Unable to start listening for connections on terminalListeningPort: " +
                terminalListeningPort, null);
        for (final VimListener vimListener : copyVimListeners()) {
            vimListener.onVimError(vimErrorEvent);
        }
    }

    @Override
    public void onTerminalConnectionEventHandler(final AcceptedTerminal acceptedTerminal) {
        // A new serial with a connect listener set goes to that listener in a TerminalConnectEvent
        // carrying the handler and information. A known serial, or no listener, is accepted at
        // once, so reconnecting terminals never reach the connect listener.
        if (!isTerminalAlreadyInMap(acceptedTerminal.getTerminalInformation()) && hasTerminalAcceptListener()) {
            notifyTerminalAcceptEvent(acceptedTerminal);
        } else {
            acceptedTerminal.accept();
        }
    }

    @Override
    public void onTerminalReadyEventHandler(final ReadyTerminal readyTerminal) {
        // A serial already in the map means this is a reconnection of a stored terminal: its
        // stored client keeps serving the existing Terminal and only the transport changes.
        if (isTerminalAlreadyInMap(readyTerminal.getTerminalInformation())) {
            doTransportHandoverAndNotifyReconnectionEvent(readyTerminal);
        } else {
            storeTerminalAndNotifyReadyEvent(readyTerminal);
        }
    }

    @Override
    public boolean isTerminalAlreadyConnected(final TerminalInformation terminalInformation) {
        return isTerminalAlreadyInMap(terminalInformation);
    }

    private void startConnectionServerIfEnabled() {

        // EcrConnectMode starts no server. In every other mode a server is started on the
        // configured terminal listening port, with this object as its ConnectionListener.
        if (VimContext.getInstance().getConfig().getConnectMode() == VimConnectMode.EcrConnectMode) {
            logger.info("EcrConnectMode: Not starting connection server");
            return;
        }

        final int port = getPortFromConfig();
        this.connectionServer = new ConnectionServer(port, this);
        this.connectionServer.start();
    }

    private void stopConnectionServerIfEnabled() {
        if (this.connectionServer != null) {
            this.connectionServer.stop();
        }
    }

    private int getPortFromConfig() {
        return VimContext.getInstance().getConfig().getTerminalListeningPort();
    }

    private boolean hasTerminalAcceptListener() {
        return this.terminalConnectListener != null;
    }

    private void notifyTerminalAcceptEvent(final AcceptedTerminal acceptedTerminal) {
        // The field is read again here, so a listener removed since hasTerminalAcceptListener
        // returned true receives no event.
        if (this.terminalConnectListener != null) {
            this.terminalConnectListener.onTerminalConnect(
                    new TerminalConnectEvent(acceptedTerminal.getHandler(), acceptedTerminal.getTerminalInformation()));
        }
    }

    private void storeTerminalAndNotifyReadyEvent(final ReadyTerminal readyTerminal) {
        final Terminal terminal = readyTerminal.getTerminal();
        // The terminal is stored before the notification, so a listener reacting to the ready
        // event already finds it through isTerminalAlreadyConnected.
        storeTerminalInMap(terminal, readyTerminal.getConnection());
        notifyTerminalReadyEvent(new TerminalReadyEvent(terminal));
    }

    private void doTransportHandoverAndNotifyReconnectionEvent(final ReadyTerminal readyTerminal) {
        final TerminalInformation terminalInformation = readyTerminal.getTerminalInformation();
        final VimApiClient protocolHandler = readyTerminal.getConnection();
        // The transport of the newly connected handler is moved to the client already in the map,
        // and the new handler is then closed. The stored Terminal and its API listener remain the
        // same objects.
        handoverTerminalTransportHandler(terminalInformation, protocolHandler.getConnection());
        protocolHandler.close();
        notifyTerminalReconnectionEvent(terminalInformation);
    }

    private void notifyTerminalReadyEvent(final TerminalReadyEvent terminalReadyEvent) {
        // Iterates a copy, so listener callbacks run without holding the list lock.
        for (final VimListener vimListener : copyVimListeners()) {
            vimListener.onTerminalReady(terminalReadyEvent);
        }
    }

    private List<VimListener> copyVimListeners() {
        synchronized (this.vimListeners) {
            return new ArrayList<>(this.vimListeners);
        }
    }

    private void closeTerminalConnections() {
        // Closes the clients only; the caller clears the map afterwards.
        for (final VimApiClient protocolHandler : getTerminalProtocolHandlersFromMap()) {
            protocolHandler.close();
        }
    }

    private List<VimApiClient> getTerminalProtocolHandlersFromMap() {
        final List<VimApiClient> connections = new ArrayList<>();
        for (final TerminalEntry entry : this.terminalMap.values()) {
            connections.add(entry.getProtocolClient());
        }
        return connections;
    }

    private void handoverTerminalTransportHandler(final TerminalInformation terminalInformation,
                                                  final TransportHandler transportHandler) {
        // Expects the serial to be in the map; the only caller runs after isTerminalAlreadyInMap
        // returned true.
        getTerminalProtocolFromMap(terminalInformation).getProtocolClient().setConnection(transportHandler);
    }

    private void storeTerminalInMap(final Terminal terminal, final VimApiClient protocolHandler) {
        final TerminalEntry terminalEntry = new TerminalEntry(terminal, protocolHandler);
        // put replaces any entry stored under the same serial.
        this.terminalMap.put(terminal.getTerminalInformation().getSerialNumber(), terminalEntry);
    }

    private boolean isTerminalAlreadyInMap(final TerminalInformation terminalInformation) {
        return this.terminalMap.containsKey(terminalInformation.getSerialNumber());
    }

    private TerminalEntry getTerminalProtocolFromMap(final TerminalInformation terminalInformation) {
        return this.terminalMap.get(terminalInformation.getSerialNumber());
    }

    private void notifyTerminalReconnectionEvent(final TerminalInformation terminalInformation) {
        final Terminal terminal = getTerminalFromMap(terminalInformation);
        final ConnectionChangedEvent connectionChangedEvent = buildConnectionReestablishedEvent(terminal);
        final VimApiListener vimApiListener = terminal.getApiListener();
        // A reconnection is reported only to the terminal's own API listener, not to the
        // VimListeners; with no API listener set, nothing reports it.
        if (vimApiListener != null) {
            vimApiListener.onConnectionChangedEvent(connectionChangedEvent);
        }
    }

    private Terminal getTerminalFromMap(final TerminalInformation terminalInformation) {
        return getTerminalProtocolFromMap(terminalInformation).getTerminal();
    }

    private Terminal createNewTerminal(final TerminalInformation terminalInformation, final VimApiClient protocolHandler) {
        return new Terminal(terminalInformation, protocolHandler);
    }

    private ConnectionChangedEvent buildConnectionReestablishedEvent(final Terminal terminal) {
        // The event carries the serial as terminalId, the stored information, the current time and
        // the type Reestablished.
        return new ConnectionChangedEvent.Builder()
                .terminalId(terminal.getTerminalInformation().getSerialNumber())
                .terminalInformation(terminal.getTerminalInformation())
                .timestamp(new Date())
                .type(ConnectionChangedEventType.Reestablished)
                .build();
    }

    private TransportHandler createTransportHandler(final TerminalInformation terminalInformation) {
        // Name and version must both match exactly; any other pair logs an error and yields null.
        if (terminalInformation.getProtocolName().equals("EPAS")
                && terminalInformation.getProtocolVersion().equals("2.0")) {
            return createEpasTransportHandler(terminalInformation);
        }
        logger.error("Cannot create TransportHandler for unknown protocol: " + terminalInformation.getProtocolName() + " " +
                terminalInformation.getProtocolVersion());
        return null;
    }

    private TransportHandler createEpasTransportHandler(final TerminalInformation terminalInformation) {
        // The cast holds because checkTCPTerminalConnection accepted only TcpTerminalConnection
        // earlier on the createTerminal path.
        final TcpTerminalConnection tcpTerminalConnection = (TcpTerminalConnection) terminalInformation.getTerminalConnection();
        final InetSocketAddress socketAddress = tcpTerminalConnection.getSocketAddress();
        return new EpasTransportHandler(socketAddress);
    }

    private VimApiClient createProtocolHandler(final TransportHandler transportHandler, final TerminalInformation terminalInformation) {
        if (terminalInformation.getProtocolName().equals("EPAS")
                && terminalInformation.getProtocolVersion().equals("2.0")) {
            return createEpasProtocolHandler(transportHandler, terminalInformation);
        }
        logger.error("Cannot create ProtocolHandler for unknown protocol: " + terminalInformation.getProtocolName() + " " +
                terminalInformation.getProtocolVersion());
        return null;
    }

    private VimApiClient createEpasProtocolHandler(final TransportHandler transportHandler, final TerminalInformation terminalInformation) {
        // The handler is made the transport's listener, and it is given the transport and terminal
        // information, all before start is called.
        final EpasProtocolHandler protocolHandler = new EpasProtocolHandler();
        transportHandler.setListener(protocolHandler);
        protocolHandler.setTransportHandler(transportHandler);
        protocolHandler.setTerminalInformation(terminalInformation);
        protocolHandler.start();
        return protocolHandler;
    }
}
