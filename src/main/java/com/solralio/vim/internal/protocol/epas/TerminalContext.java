package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.api.terminal_information.terminal_connection.ConnectionManagementType;
import com.solralio.vim.api.terminal_information.terminal_connection.TcpTerminalConnection;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.POICapabilities;

/**
 * The TerminalContext class contains information about the connected terminal
 * including the terminal information and capabilities. The class provides a predicate
 * on the capabilities as well as a way to get the terminal serial number and
 * connection management type.
 * 
 * Note that this class is not thread safe. Users should control access to some of the mutable
 * values in multi-threaded environments
 */
public final class TerminalContext {

    /**
     * The capabilities currently available on the terminal
     */
    private POICapabilities[] capabilities = new POICapabilities[0]; // default: no capabilities

    /**
     * Information related to the terminal
     */
    private TerminalInformation terminalInformation;

    /**
     * Set the capabilities for this context.
     * @param capabilities The POI capabilities to which this context will be set
     */
    public void setCapabilities(final POICapabilities[] capabilities) {
        // Stores the array reference as given. Passing null makes hasCapability throw
        // NullPointerException.
        this.capabilities = capabilities;
    }

    /**
     * Set the terminal information for this context instance.
     * @param terminalInformation The terminalInformation for this context
     */
    public void setTerminalInformation(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Gets a flag indicating whether the specified capability is supported based on the 
     * capabilities currently set in the context.
     * @param capability The POICapabilities instance to check
     * @return True if the specified capability is included in the current context list of
     *          capabilities. False otherwise
     */
    public boolean hasCapability(final POICapabilities capability) {
        // With the default empty array, this loop never runs and every capability reports false.
        for (POICapabilities cap : this.capabilities) {
            // Compares by reference, so only the same instance as an array entry matches. An equal
            // but distinct object is not found.
            if (cap == capability) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the terminal serial number
     * @return The serial number of this terminal
     */
    public String getSerialNumber() {
        // Throws NullPointerException until setTerminalInformation has been called.
        return this.terminalInformation.getSerialNumber();
    }

    /**
     * Gets the ConnectionManagementType for this context instance
     * @return the ConnectionManagementType for this context instance
     */
    public ConnectionManagementType getConnectionManagementType() {
        // Assumes a TCP connection. Any other TerminalConnection type throws ClassCastException
        // here.
        return ((TcpTerminalConnection)terminalInformation.getTerminalConnection()).getConnectionManagementType();
    }

}
