package com.obrinia.exksoap2.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Conversions the generated web service classes share.
 */
public class Helper {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        out.flush();
    }

    /**
     * Value of the attribute with that name and namespace, or null.
     */
    public static Object getAttribute(AttributeContainer container, String name, String namespace) {
        for (int i = 0; i < container.getAttributeCount(); i++) {
            AttributeInfo info = new AttributeInfo();
            container.getAttributeInfo(i, info);
            if (name.equals(info.name) && namespace.equals(info.namespace))
                return info.getValue();
        }
        return null;
    }

    public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet())
            if (value.equals(entry.getValue()))
                return entry.getKey();
        return null;
    }

    /**
     * Bytes of a base64 element (inline; isSwaRef would name an attachment, which this service
     * does not send).
     */
    public static byte[] getBinary(Object value, boolean isSwaRef) {
        if (value instanceof byte[])
            return (byte[]) value;
        if (value instanceof SoapPrimitive && value.toString() != null)
            return Base64.decode(value.toString());
        return null;
    }

    /**
     * xsd:dateTime text, with or without a zone (without one it is local time).
     */
    public static Date ConvertFromWebService(String text) {
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (RuntimeException e) {
            return Date.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant());
        }
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
    }
}
