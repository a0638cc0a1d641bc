/*
 * Holds one address in six string fields, each marked with @Expose and numbered 1 to 6 by
 * XMLFieldPosition in declaration order. The constructor takes five of them and fixes the country.
 * The nested Serializer builds JSON for an Address by hand, writing every field under its own
 * field name, so adding a field means updating both the class and the serializer.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.lang.reflect.Type;

public class Address
{
    @Expose
    @XMLFieldPosition(1)
    public String streetname;

    @Expose
    @XMLFieldPosition(2)
    public String number;

    @Expose
    @XMLFieldPosition(3)
    public String city;

    @Expose
    @XMLFieldPosition(4)
    public String postalCode;

    @Expose
    @XMLFieldPosition(5)
    public String region;

    @Expose
    @XMLFieldPosition(6)
    public String country;

    public Address(String streetname, String number, String city, String postalCode, String region)
    {
        this.streetname = streetname;
        this.number = number;
        this.city = city;
        this.postalCode = postalCode;
        this.region = region;
        // Country is not a constructor parameter, so every Address built here starts as "NO";
        // callers must assign the public field to change it.
        country = "NO";
    }

    /**
     * Used only when registered with Gson, for example through GsonBuilder.registerTypeAdapter,
     * and then it replaces Gson's reflective field handling for Address.
     */
    public static class Serializer implements JsonSerializer<Address>
    {
        @Override
        public JsonElement serialize(Address src, Type typeOfSrc, JsonSerializationContext context)
        {
            // addProperty with a null string stores JsonNull, so an unset field still appears as a
            // key with a null value.
            JsonObject result = new JsonObject();
            result.addProperty("streetname", src.streetname);
            result.addProperty("number", src.number);
            result.addProperty("city", src.city);
            result.addProperty("postalCode", src.postalCode);
            result.addProperty("region", src.region);
            result.addProperty("country", src.country);
            return result;
        }
    }
}
