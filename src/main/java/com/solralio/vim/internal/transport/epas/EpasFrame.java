/*
 * Splits a received byte buffer into one length-prefixed EPAS payload and the bytes after it. Call
 * parse before the getters: a frame that fails MessageDescriptor.validateFrame leaves payload null
 * and the whole input as remainder.
 */
package com.solralio.vim.internal.transport.epas;

import com.solralio.vim.internal.VimException;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.MessageDescriptor;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpasFrame {

    private static final Logger logger = LoggerFactory.getLogger(EpasFrame.class);
    private final byte[] frame;
    private byte[] payload;
    private byte[] remainder;

    public EpasFrame(final byte[] frame) {
        this.frame = frame;
    }

    public final void parse() {
        if (!isValid()) {
            remainder = frame;
        } else {
            // the payload follows a 4-byte length header
            payload = Arrays.copyOfRange(frame, 4, MessageContext.readLength(frame)
                + 4);
            // Example: a 12-byte buffer whose header gives length 5 yields payload bytes 4..8 and
            // remainder bytes 9..11; with exactly 9 bytes the remainder is null. Length 0 gives an
            // empty payload.
            remainder = payload.length + 4 == frame.length ? null : Arrays.copyOfRange(frame,
                payload.length + 4, frame.length);
        }
    }

    public final byte[] getPayload() {
        return payload;
    }

    public final byte[] getRemainder() {
        return remainder;
    }

    /**
     * Validation exceptions are logged and treated as an invalid frame.
     */
    private boolean isValid() {
        try {
            return MessageDescriptor.validateFrame(frame);
        } catch (VimException ex) {
            logger.error("EPAS message validation failed: {}", ex.getMessage());
            return false;
        }
    }
}
