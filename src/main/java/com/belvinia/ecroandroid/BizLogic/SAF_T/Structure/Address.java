package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure;

import com.a.b.a.a_2;
import com.a.b.l;
import com.a.b.o;
import com.a.b.s;
import com.a.b.t;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.lang.reflect.Type;

public class Address
{
    @a_2
    @XMLFieldPosition(1)
    public String streetname;

    @a_2
    @XMLFieldPosition(2)
    public String number;

    @a_2
    @XMLFieldPosition(3)
    public String city;

    @a_2
    @XMLFieldPosition(4)
    public String postalCode;

    @a_2
    @XMLFieldPosition(5)
    public String region;

    @a_2
    @XMLFieldPosition(6)
    public String country;

    /**
     * country takes no argument and is always set to "NO" here, so every constructed Address
     * carries that value unless the field is reassigned.
     */
    public Address(String streetname, String number, String city, String postalCode, String region)
    {
        this.streetname = streetname;
        this.number = number;
        this.city = city;
        this.postalCode = postalCode;
        this.region = region;
        country = "NO";
    }

    /**
     * Writes the six fields under keys that match the field names, in the same order as their
     * XMLFieldPosition numbers.
     */
    public static class Serializer implements t<Address>
    {
        @Override
        public l serialize(Address src, Type typeOfSrc, s context)
        {
            o result = new o();
            result.a("streetname", src.streetname);
            result.a("number", src.number);
            result.a("city", src.city);
            result.a("postalCode", src.postalCode);
            result.a("region", src.region);
            result.a("country", src.country);
            return result;
        }
    }
}
