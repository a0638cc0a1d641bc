/*
 * Converts between JSON text and TIPMessageEnvelope with a default Gson instance. Parse failures
 * are logged. In debug mode they are rethrown; otherwise the message is discarded and toEnvelope
 * returns null, so callers must handle null.
 */
package com.solralio.vim.internal.terminal_identification.protocol.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.util.ByteArrayUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * *Description*
 * Utility class used to convert strings to and from TIPMessageEnvelope
 */
public class TIPMessageEnvelopeConverter {

    private static final Logger logger = LoggerFactory.getLogger(TIPMessageEnvelopeConverter.class);
    private final boolean forceCrashOnParsingErrors;
    private Gson gson;

    public TIPMessageEnvelopeConverter() {
        // Read once into a final field, so later config changes do not affect an existing
        // converter; VimContext must already hold a config at this point.
        forceCrashOnParsingErrors = VimContext.getInstance().getConfig().getDebugMode();
        initGson();
    }

    private void initGson() {
        gson = new GsonBuilder()
                .create();
    }

    public TIPMessageEnvelope toEnvelope(final String json) {

        try {
            // A null json makes Gson return null without entering the catch.
            return gson.fromJson(json, TIPMessageEnvelope.class);
        } catch (Exception e) {
            logger.error("Failed to parse received message: " + ByteArrayUtils.escapeString(json), e);
            if (forceCrashOnParsingErrors) {
                throw e;
            } else {
                logger.warn("Discarding message");
                return null;
            }
        }
    }

    public String toText(final TIPMessageEnvelope object) {
        return gson.toJson(object);
    }

}
