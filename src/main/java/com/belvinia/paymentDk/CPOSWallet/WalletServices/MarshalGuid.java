/*
 * Implements ksoap2's Marshal so GUID values travel as UUID strings: register binds this handler
 * to an envelope, reading parses the element text, and writing emits toString().
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

// Maps xsd:guid values to java.util.UUID
public class MarshalGuid implements Marshal
{
    /**
     * Text that is not a valid UUID string makes UUID.fromString throw IllegalArgumentException,
     * which propagates unchecked to the caller.
     */
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException
    {
        String mText = parser.nextText();
        return UUID.fromString(mText);
    }

    public void register(SoapSerializationEnvelope cm)
    {
        cm.addMapping(cm.xsd, "guid", UUID.class, this);
    }

    public void writeInstance(XmlSerializer writer, Object obj) throws IOException
    {
        writer.text(obj.toString());
    }
}
