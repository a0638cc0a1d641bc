/*
 * Adapts a ksoap2 serialization envelope so wallet-service SOAP data maps onto local classes in
 * both directions. The static classNames table keys each class by namespace and type name joined
 * with ^^. When reading, get and getSpecificType use it to pick the class for a received
 * SoapObject and build it through an (Object, ExtendedSoapSerializationEnvelope) constructor. When
 * writing, writeProperty uses it to emit the matching xsi:type. GetSoapObject turns a kdom Element
 * into a SoapObject, and GetExceptionDetail and GetHeader build on it.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.ExSoapSerializationEnvelope;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ExtendedSoapSerializationEnvelope extends ExSoapSerializationEnvelope
{

    protected final static int QNAME_NAMESPACE = 0;

    private static final String TYPE_LABEL = "type";

    /**
     * Shared by every envelope and filled once in the static block. writeProperty splits keys back
     * apart on ^^, so neither the namespace nor the type name may contain ^^.
     */
    static HashMap<String, Class> classNames = new HashMap<>();

    static
    {
        // CaptureResponse is keyed under urn:pos:wallet rather than the data-contract namespace
        // the other wallet types use.
        classNames.put("urn:pos:wallet^^CaptureResponse", CaptureResponse.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^WalletFaultException",
                WalletFaultException.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^AuthorizationRequest",
                AuthorizationRequest.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^AuthorizationItem",
                AuthorizationItem.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^AuthorizationResponse",
                AuthorizationResponse.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^Wallet", Wallet.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^Card", Card.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^CreateWalletRequest",
                CreateWalletRequest.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^Address", Address.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^WalletDetails", WalletDetails.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^TopupRequest", TopupRequest.class);

        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^ArrayOfAuthorizationItem",
                ArrayOfAuthorizationItem.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^ArrayOfCard", ArrayOfCard.class);
        classNames.put("http://schemas.datacontract.org/2004/07/POS.WalletService^^ArrayOfWalletDetails",
                ArrayOfWalletDetails.class);

        classNames.put("http://schemas.microsoft.com/2003/10/Serialization/Arrays^^ArrayOfstring", ArrayOfstring.class);

    }

    public ExtendedSoapSerializationEnvelope()
    {
        this(SoapSerializationEnvelope.VER11);
    }

    public ExtendedSoapSerializationEnvelope(int version)
    {
        super(version);

        // With implicitTypes set, writeProperty writes xsi:type only when a value's class differs
        // from the declared type (see the condition there).
        implicitTypes = true;

        setAddAdornments(false);

        // These registrations make xsd:guid values read and write as UUID and route float values
        // through MarshalFloat.
        new MarshalGuid().register(this);

        new MarshalFloat().register(this);

    }

    /**
     * Returns null for null input, and also for any construction failure (such as a missing
     * constructor) after printing the stack trace, so callers must handle null.
     */
    public Object get(Object paramSoap, Class cl)
    {
        if (paramSoap == null)
            return null;

        try
        {
            // A Vector skips the reference and mapping steps and goes whole to cl's (Object,
            // envelope) constructor.
            if (paramSoap instanceof Vector)
            {
                return cl.getConstructor(Object.class, ExtendedSoapSerializationEnvelope.class).newInstance(paramSoap, this);
            }

            Object reference = getReference(paramSoap);

            if (reference != null)
            {
                return reference;
            }

            if (paramSoap instanceof SoapObject)
            {
                if (cl == SoapObject.class)
                    return paramSoap;

                // A mapped key replaces cl, so the type named in the message wins: a SoapObject in
                // the data-contract namespace named WalletFaultException becomes a
                // WalletFaultException even when cl is AuthorizationResponse.
                String key = String.format("%s^^%s", ((SoapObject)paramSoap).getNamespace(), ((SoapObject)paramSoap).getName());
                if (classNames.containsKey(key))
                    cl = classNames.get(key);
            }

            return cl.getConstructor(Object.class, ExtendedSoapSerializationEnvelope.class).newInstance(paramSoap, this);

        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like get, but with no target class: an unmapped value, a non-SoapObject or a failed
     * construction all return the input unchanged rather than null.
     */
    public Object getSpecificType(Object paramSoap)
    {
        if (paramSoap == null)
            return null;

        if (paramSoap instanceof SoapObject)
        {
            SoapObject obj = (SoapObject)paramSoap;
            String key = obj.getNamespace() + "^^" + obj.getName();
            if (classNames.containsKey(key))
            {
                Class cl = classNames.get(key);
                try
                {
                    return cl.getConstructor(Object.class, ExtendedSoapSerializationEnvelope.class).newInstance(paramSoap, this);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return paramSoap;
    }

    /**
     * Converts the first child of detail, searching from index 0, whose namespace and name match;
     * returns null when none matches.
     */
    public SoapObject GetExceptionDetail(Element detail, String Namespace, String Name)
    {
        int idx;

        if ((idx = detail.indexOf(Namespace, Name, 0)) > -1)
        {
            return GetSoapObject(detail.getElement(idx));
        }
        return null;
    }

    /**
     * Create a SoapObject from an XML Element.
     */
    public SoapObject GetSoapObject(Element xmlObject)
    {

        // The element is written out as XML text and parsed back, because readSerializable works
        // from a pull parser.
        try
        {
            // Serialize XML Element to string.
            final XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            final StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            xmlObject.write(xmlSerializer);
            xmlSerializer.flush();

            // Get the parser
            final XmlPullParser parser = new KXmlParser();
            // Namespace processing lets readSerializable see each child's namespace. nextTag then
            // places the parser on the element's start tag so its children are read next.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(writer.toString()));
            parser.nextTag();

            // Turn object into a SoapObject.
            final SoapObject soapObject = new SoapObject(xmlObject.getNamespace(), xmlObject.getName());
            this.readSerializable(parser, soapObject);

            return soapObject;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A header whose first child is text becomes a SoapPrimitive holding that text; any other
     * header is parsed into a SoapObject.
     */
    public Object GetHeader(Element header)
    {
        if (header.getText(0) != null)
        {
            return new SoapPrimitive(header.getNamespace(), header.getName(), header.getText(0));
        }
        return GetSoapObject(header);
    }

    /**
     * Returns a String for common boxed types, e.g. Integer gives "int" and BigDecimal gives
     * "decimal". A class found in classNames gives its namespace^^name key, and anything else
     * gives the Class object itself, so callers receive mixed result types.
     */
    public static Object getXSDType(Object obj)
    {
        if (obj == null)
            return null;

        Class cl = obj.getClass();

        if (cl.equals(String.class))
        {
            return "string";
        }
        if (cl.equals(int.class) || cl.equals(Integer.class))
        {
            return "int";
        }
        if (cl.equals(float.class) || cl.equals(java.lang.Float.class))
        {
            return "float";
        }
        if (cl.equals(double.class) || cl.equals(java.lang.Double.class))
        {
            return "double";
        }
        if (cl.equals(BigDecimal.class))
        {
            return "decimal";
        }
        if (cl.equals(short.class) || cl.equals(java.lang.Short.class))
        {
            return "short";
        }
        if (cl.equals(long.class) || cl.equals(java.lang.Long.class))
        {
            return "long";
        }
        if (cl.equals(boolean.class) || cl.equals(java.lang.Boolean.class))
        {
            return "boolean";
        }

        String key = Helper.getKeyByValue(classNames, cl);
        if (key == null)
            return cl;

        return key;
    }

    @Override
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type)
            throws IOException
    {
        // Null values and the nil marker get xsi:nil="true" under SOAP 1.2 and later,
        // xsi:null="true" under earlier versions, and no content.
        if (obj == null || obj == SoapPrimitive.NullNilElement)
        {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }

        if (writeReferenceObject(writer, obj))
        {
            return;
        }

        // Multi-ref properties, and those whose getInfo result has a third entry, are left to the
        // superclass; the rest pick their xsi:type below.
        Object[] qName = getInfo(null, obj);
        if (type.multiRef || qName[2] != null)
            super.writeProperty(writer, obj, type);
        else
        {
            // Here we need to select the right type
            if (!implicitTypes || (obj.getClass() != type.type
                    && !(obj instanceof Vector) && type.type != String.class))
            {
                // Reached only when a type attribute is needed. Because implicitTypes is true,
                // that means the value's class differs from the declared type, it is not a Vector,
                // and the declared type is not String. A key such as
                // "urn:pos:wallet^^CaptureResponse" splits into the namespace "urn:pos:wallet" and
                // the type name "CaptureResponse".
                String key = Helper.getKeyByValue(classNames, obj.getClass());
                if (key != null)
                {
                    String[] arr = key.split("\\^\\^"); // urn:xxx^^typename
                    // Passing true makes the serializer declare a prefix when the namespace has
                    // none yet.
                    String prefx = writer.getPrefix(arr[0], true);
                    String type1 = arr[1];

                    writer.attribute(xsi, TYPE_LABEL, prefx + ":" + type1);
                }
                else if (type.type instanceof String)
                {
                    // A String declared type defaults to the xsd prefix, so "int" becomes
                    // xsd-prefix:int. A "namespace^^name" string instead uses that namespace's
                    // prefix with the part after ^^.
                    String prefx = writer.getPrefix(xsd, true);

                    String type1 = (String)type.type;

                    String[] arr = type1.split("\\^\\^"); // urn:xxx^^typename

                    if (arr.length == 2)
                    {
                        prefx = writer.getPrefix(arr[0], true);
                        type1 = arr[1];
                    }

                    writer.attribute(xsi, TYPE_LABEL, prefx + ":" + type1);
                }
                else
                {
                    // Otherwise the property's namespace supplies the prefix and the value's
                    // simple class name the type.
                    String prefix = writer.getPrefix(
                            type.namespace, true);
                    writer.attribute(
                            xsi,
                            TYPE_LABEL,
                            prefix
                                    + ":"
                                    + obj.getClass().getSimpleName());
                }
            }
            // The fourth getInfo entry is passed as the marshal argument when the element body is
            // written.
            writeElement(writer, obj, type, qName[3]);
        }
    }
}
