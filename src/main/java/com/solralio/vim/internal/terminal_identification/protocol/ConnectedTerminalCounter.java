/*
 * Keeps one static count of connected terminals, shared by all identification sessions and bounded
 * by the configured maximum. Every method synchronizes on the class, so checks and updates from
 * different session threads do not interleave. The maximum is read from the configuration on each
 * check.
 */
package com.solralio.vim.internal.terminal_identification.protocol;

import com.solralio.vim.internal.context.VimContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectedTerminalCounter
{
    private static final Logger LOG = LoggerFactory.getLogger(ConnectedTerminalCounter.class);

    private static int connectedCount = 0;

    public static synchronized boolean isMaxReached()
    {
        int count = VimContext.getInstance().getConfig().getMaxNumberOfConnectedTerminals();
        return (connectedCount >= count);
    }

    public static synchronized void terminalConnected()
    {
        // At the maximum the count stays as it is. For example, with a maximum of 2 and a count of
        // 2, this call logs and the count remains 2.
        if (isMaxReached())
        {
            LOG.error("Terminal connected count is already at max level");
            return;
        }

        connectedCount++;
    }

    public static synchronized void terminalDisconnected()
    {
        // The count never goes below zero. A call at zero only logs.
        if (connectedCount == 0)
        {
            LOG.warn("Terminal connected count is already zero");
            return;
        }

        connectedCount--;
    }

    public static synchronized void reset() { connectedCount = 0; }
}
