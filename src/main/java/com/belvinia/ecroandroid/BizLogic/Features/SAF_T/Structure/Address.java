/*
 * Holds one address as seven strings and turns it into a flat JSON object through the nested Gson
 * serializer. The constructor takes six of the values. It fills country from
 * StructureConstants.GetConstantStr(COUNTRY) rather than from a parameter. The serializer reads
 * the public fields directly, so values changed after construction appear in its output.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

public class Address
{
    @XMLFieldPosition(1)
    @Expose
    public String streetname;

    @XMLFieldPosition(2)
    @Expose
    public String number;

    @XMLFieldPosition(3)
    @Expose
    public String building;

    @XMLFieldPosition(4)
    @Expose
    public String city;

    @XMLFieldPosition(5)
    @Expose
    public String postalCode;

    @XMLFieldPosition(6)
    @Expose
    public String region;

    @XMLFieldPosition(7)
    @Expose
    public String country;

    /**
     * building and region must be non-null, since isEmpty is called on them. An empty string for
     * either is stored as null, while the other parameters are kept as given.
     */
    public Address (String streetname, String number, String building, String city, String postalCode, String region)
    {
        this.streetname = streetname;
        this.number = number;
        this.building = (!building.isEmpty()) ? building : null;
        this.city = city;
        this.postalCode = postalCode;
        this.region = (!region.isEmpty()) ? region : null;
        this.country = StructureConstants.GetConstantStr(StructureConstants.Constants.COUNTRY);
    }

    public static class Serializer implements JsonSerializer<Address>
    {
        @Override
        public JsonElement serialize (Address address, Type typeOfSrc, JsonSerializationContext context)
        {
            // addProperty turns a null building or region left by the constructor into a JsonNull
            // entry, so all seven keys are present in the tree.
            JsonObject jAddress = new JsonObject();

            jAddress.addProperty("streetname", address.streetname);
            jAddress.addProperty("number", address.number);
            jAddress.addProperty("building", address.building);
            jAddress.addProperty("city", address.city);
            jAddress.addProperty("postalCode", address.postalCode);
            jAddress.addProperty("region", address.region);
            jAddress.addProperty("country", address.country);

            return jAddress;
        }
    }
}
