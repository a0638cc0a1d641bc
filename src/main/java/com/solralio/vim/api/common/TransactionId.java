/*
 * An immutable pair of transaction id string and timestamp. createNext derives the next id from
 * the previous one: an empty or missing previous id takes the configured default, and a numeric
 * one is parsed and passed to MessageIdGenerator.increment. If parsing fails or no configuration
 * is available, the id falls back to "1".
 */
package com.solralio.vim.api.common;

import com.solralio.vim.api.configuration.VimConfig;
import com.solralio.vim.internal.VimErrorCode;
import com.solralio.vim.internal.VimException;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.ids.MessageIdGenerator;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Object representing transaction identifier.
 */
public class TransactionId {
    private static final Logger logger = LoggerFactory.getLogger(TransactionId.class);
    private final Date timestamp;
    private final String id;

    /**
     * The new id is stamped with the current time. A previous id of "abc" fails to parse, is
     * logged, and gives "1".
     */
    public static TransactionId createNext(final String previousId) {
        String nextId;
        try {
            if ((previousId == null) || previousId.isEmpty()) {
                nextId = getDefaultTransactionId();
            } else {
                nextId = generateNextTransactionId(previousId);
            }
        } catch (NumberFormatException e) {
            logger.error("Error parsing last TransactionId: ", e);
            nextId = "1";
        } catch (VimException e) {
            logger.error("Default TransactionId not available during generation of new TransactionId: {}", e.getMessage());
            nextId = "1";
        }

        return new TransactionId(nextId, new Date());
    }

    private static String generateNextTransactionId(final String lastId) throws NumberFormatException {
        // The Integer constructor parses a decimal string, so "41" reaches increment as 41. Text
        // such as "abc" throws NumberFormatException, which createNext catches.
        int nextId = MessageIdGenerator.increment(new Integer(lastId));
        return String.valueOf(nextId);
    }

    /**
     * The default comes from the configuration in the shared VimContext. If none is set yet, the
     * VimException thrown here makes createNext fall back to "1".
     */
    private static String getDefaultTransactionId() throws VimException {
        VimConfig config = VimContext.getInstance().getConfig();
        if (config == null) {
            throw new VimException(VimErrorCode.VIM_CONFIG_NOT_AVAILABLE);
        }
        return String.valueOf(config.getDefaultTransactionId());
    }

    /**
     * A null id or a null timestamp is rejected, so both getters never return null.
     */
    public TransactionId(final String id, final Date timestamp) {
        if (id == null) {
            throw new IllegalArgumentException("Id is required.");
        }
        if (timestamp == null) {
            throw new IllegalArgumentException("Timestamp is required.");
        }
        this.id = id;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "TransactionId{" +
                "id='" + id + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
