// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes SoapObjects and
// KvmSerializable objects as XML elements (simple values through registered Marshals) and reads a
// response body back into SoapObjects and SoapPrimitives.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes a value's text as it is: strings, numbers and booleans. */
    private static final Marshal DEFAULT_MARSHAL = new Marshal() {
        public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            return new SoapPrimitive(namespace, name, parser.nextText());
        }

        public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
            writer.text(instance.toString());
        }

        public void register(SoapSerializationEnvelope envelope) {
            envelope.addMapping(envelope.xsd, "string", String.class, this);
            envelope.addMapping(envelope.xsd, "int", Integer.class, this);
            envelope.addMapping(envelope.xsd, "long", Long.class, this);
            envelope.addMapping(envelope.xsd, "boolean", Boolean.class, this);
        }
    };

    /** When false, every value is written with its xsi:type. */
    public boolean implicitTypes;
    public boolean dotNet;
    protected boolean addAdornments = true;
    protected Hashtable properties = new Hashtable();
    /** class name -> {namespace, type name, template, marshal} */
    protected Map<String, Object[]> classToQName = new HashMap<>();
    /** "namespace|type name" -> marshal (or null) */
    protected Map<String, Marshal> qNameToMarshal = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
        DEFAULT_MARSHAL.register(this);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        classToQName.put(clazz.getName(), new Object[]{namespace, name, null, marshal});
        qNameToMarshal.put(namespace + "|" + name, marshal);
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /** {namespace, type name, template, marshal} of a value about to be written. */
    public Object[] getInfo(Object type, Object instance) {
        if (type == null)
            type = (instance instanceof SoapObject || instance instanceof SoapPrimitive) ? instance : instance.getClass();
        if (type instanceof SoapObject)
            return new Object[]{((SoapObject) type).getNamespace(), ((SoapObject) type).getName(), null, null};
        if (type instanceof SoapPrimitive)
            return new Object[]{((SoapPrimitive) type).getNamespace(), ((SoapPrimitive) type).getName(), null, DEFAULT_MARSHAL};
        if (type instanceof Class && type != PropertyInfo.OBJECT_CLASS) {
            Object[] qName = classToQName.get(((Class) type).getName());
            if (qName != null)
                return qName;
        }
        return new Object[]{xsd, "anyType", null, null};
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        Object[] qName = getInfo(null, bodyOut);
        writer.startTag((String) qName[0], (String) qName[1]);
        writeElement(writer, bodyOut, null, qName[3]);
        writer.endTag((String) qName[0], (String) qName[1]);
    }

    /** Each property becomes a child element; NullSkip values are left out. */
    public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, properties, info);
            Object value = obj.getProperty(i);
            if (value == SoapPrimitive.NullSkip)
                continue;
            String namespace = info.namespace == null ? "" : info.namespace;
            writer.startTag(namespace, info.name);
            writeProperty(writer, value, info);
            writer.endTag(namespace, info.name);
        }
    }

    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }
        Object[] qName = getInfo(null, obj);
        if (!implicitTypes)
            writer.attribute(xsi, "type", writer.getPrefix((String) qName[0], true) + ":" + qName[1]);
        writeElement(writer, obj, type, qName[3]);
    }

    protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal) throws IOException {
        if (marshal != null)
            ((Marshal) marshal).writeInstance(writer, element);
        else if (element instanceof KvmSerializable)
            writeObjectBody(writer, (KvmSerializable) element);
        else
            throw new RuntimeException("Cannot serialize: " + element);
    }

    /** The body's first element becomes bodyIn; a Fault becomes a SoapFault. */
    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getNamespace().equals(env)
                && parser.getName().equals("Fault")) {
            SoapFault fault = new SoapFault(version);
            fault.parse(parser);
            bodyIn = fault;
            return;
        }
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            Object o = read(parser);
            if (bodyIn == null)
                bodyIn = o;
            parser.nextTag();
        }
    }

    /**
     * Reads the element at the parser's start tag up to its end tag: nil gives null, an xsi:type
     * with a Marshal gives that Marshal's value, text gives a SoapPrimitive, children (or none) a
     * SoapObject.
     */
    public Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        if ("true".equals(parser.getAttributeValue(xsi, "nil")) || "true".equals(parser.getAttributeValue(xsi, "null"))) {
            while (parser.next() != XmlPullParser.END_TAG) { }
            return null;
        }
        String xsiType = parser.getAttributeValue(xsi, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : xsiType.substring(0, colon));
            String typeName = xsiType.substring(colon + 1);
            Marshal marshal = qNameToMarshal.get(typeNamespace + "|" + typeName);
            if (marshal != null && marshal != DEFAULT_MARSHAL) {
                Object value = marshal.readInstance(parser, typeNamespace, typeName, null);
                parser.require(XmlPullParser.END_TAG, namespace, name);
                return value;
            }
        }
        AttributeContainer result;
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event == XmlPullParser.TEXT) {
            text.append(parser.getText());
            event = parser.next();
        }
        if (event == XmlPullParser.END_TAG && text.length() > 0) {
            result = new SoapPrimitive(namespace, name, text.toString());
        } else {
            SoapObject so = new SoapObject(namespace, name);
            readChildren(parser, so);
            result = so;
        }
        return result;
    }

    /** Reads the attributes at a start tag, then the children, up to the end tag. */
    protected void readSerializable(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
        readAttributes(parser, obj);
        parser.nextTag();
        readChildren(parser, obj);
    }

    private void readChildren(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
        while (parser.getEventType() != XmlPullParser.END_TAG) {
            PropertyInfo info = new PropertyInfo();
            info.name = parser.getName();
            info.namespace = parser.getNamespace();
            AttributeContainer attributes = new AttributeContainer();
            readAttributes(parser, attributes);
            Object value = read(parser);
            if (value instanceof AttributeContainer)
                for (int i = 0; i < attributes.getAttributeCount(); i++) {
                    AttributeInfo a = new AttributeInfo();
                    attributes.getAttributeInfo(i, a);
                    ((AttributeContainer) value).addAttribute(a);
                }
            info.setValue(value);
            obj.addProperty(info);
            parser.nextTag();
        }
    }

    private static void readAttributes(XmlPullParser parser, AttributeContainer container) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            AttributeInfo a = new AttributeInfo();
            a.name = parser.getAttributeName(i);
            a.namespace = parser.getAttributeNamespace(i);
            a.setValue(parser.getAttributeValue(i));
            container.addAttribute(a);
        }
    }
}
