package com.solralio.vim.internal.protocol.epas.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.MessageEnvelope;
import com.solralio.vim.internal.util.ByteArrayUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts EPAS messages to and from their JSON text.
 */
public class MessageEnvelopeConverter {

    private static final Logger logger = LoggerFactory.getLogger(MessageEnvelopeConverter.class);
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create();

    public MessageEnvelope toMessage(final String json) {
        try {
            return gson.fromJson(json, MessageEnvelope.class);
        } catch (RuntimeException e) {
            logger.error("Failed to parse received message: " + ByteArrayUtils.escapeString(json), e);
            if (VimContext.getInstance().getConfig().getDebugMode()) {
                throw e;
            }
            return null;
        }
    }

    public String toText(final MessageEnvelope envelope) {
        return gson.toJson(envelope);
    }
}
