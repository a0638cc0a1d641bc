/*
 * Option-flag set for printing. Its nested Gson deserializer reuses OptionFlagsBase.deserialize to
 * fill a new PrintingOptionFlags.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PrintingOptionFlags extends OptionFlagsBase {
    //
    //  Deserializer for Gson
    //
    public static class Deserializer implements JsonDeserializer<PrintingOptionFlags> {
        /**
         * The cast holds because the base method returns the very instance passed in, here a new
         * PrintingOptionFlags.
         */
        public PrintingOptionFlags deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return (PrintingOptionFlags) OptionFlagsBase.deserialize(json, context, new PrintingOptionFlags());
        }
    }
}
