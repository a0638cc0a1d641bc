/*
 * Lets Gson build ItemPrintOptionFlags through the shared OptionFlagsBase routine. The nested
 * deserializer passes a new ItemPrintOptionFlags and the Gson context to
 * OptionFlagsBase.deserialize, then casts the returned object back. It takes effect only once
 * registered on a GsonBuilder.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ItemPrintOptionFlags extends OptionFlagsBase {
    public static class Deserializer implements JsonDeserializer<ItemPrintOptionFlags> {
        @Override
        public ItemPrintOptionFlags deserialize(JsonElement element, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
            return (ItemPrintOptionFlags) OptionFlagsBase.deserialize(element, context, new ItemPrintOptionFlags());
        }
    }
}
