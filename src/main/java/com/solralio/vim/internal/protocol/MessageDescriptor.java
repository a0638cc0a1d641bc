/*
 * Holds a message's endpoint type, timeout in seconds, timeout listener and name, all fixed at
 * construction. It also offers a static check that a byte frame carries a complete 4-byte
 * big-endian length prefix.
 */
package com.solralio.vim.internal.protocol;

import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.internal.VimErrorCode;
import com.solralio.vim.internal.VimException;

import java.nio.ByteBuffer;

/**
 * Message descriptor with endpoint, timeout, etc.
 */
public class MessageDescriptor {
    private final EndpointType type;
    private final int timeoutSeconds;
    private final TimeoutListener timeoutListener;
    private final String name;

    public MessageDescriptor(EndpointType type, int timeoutSeconds, 
            TimeoutListener timeoutListener, String name) {
        this.type = type;
        this.timeoutSeconds = timeoutSeconds;
        this.timeoutListener = timeoutListener;
        this.name = name;
    }

    public final EndpointType getType() {
        return type;
    }

    public final int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public final TimeoutListener getTimeoutListener() {
        return timeoutListener;
    }

    public final String getName() {
        return name;
    }

    /**
     * Either returns true or throws a VimException naming why the frame is empty, short or too
     * long.
     */
    public static boolean validateFrame(byte[] data) throws VimException {
        // no data
        if (data == null) {
            throw new VimException(VimErrorCode.EPAS_MESSAGE_EMPTY);
        }

        // if 0 < length < 4, not complete
        if (data.length < 4) {
            throw new VimException(VimErrorCode.EPAS_MESSAGE_SHORT);
        }
        int len = MessageContext.readLength(data);
        
        // if real message won't fit in data, not complete
        if (len > data.length - 4) {
            // A 10-byte frame passes with a prefix of 6 and fails with 7. Extra trailing bytes
            // beyond the stated length are accepted.
            throw new VimException(VimErrorCode.EPAS_MESSAGE_SHORT);
        }
        
        int lengthPrefix = ByteBuffer.wrap(data, 0, 4).getInt();
        // The bytes FF FF FF FF read as -1, which slips past the short check, but masked to
        // unsigned it becomes 4294967295 and is rejected here as too long.
        long unsignedLength = lengthPrefix & 0x00000000FFFFFFFFL;
        // the size read as uint32 must not exceed the largest int
        
        if (unsignedLength > Integer.MAX_VALUE) {
            throw new VimException(VimErrorCode.EPAS_MESSAGE_LONG);
        }
        
        return true;
    }

    
}
