package com.belvinia.ecroandroid.helpers.XMLHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

//Serialize Java object to XML based on public fields annotated with XMLFieldPosition, in order of their position


public class XmlSerializer {
    /**
     * Sorted annotated fields for each class, filled on first use and never cleared.
     */
    private static HashMap<Class, ArrayList<Field>> classFieldCache = new HashMap<>();

    /**
     * @param typeAttribute - The tag of the enveloping object, if it is equal to null, the enveloping tag will not be generated
     * @param version       - if it is not equal to null, the header {@code<?xml version="1.0" encoding="UTF-8"?>} will be generated
     *                      and the value is appended to the enveloping tag
     */
    public static String toXml(Object object, String typeAttribute, String version) {

        // If version is non-null, the header is written even when typeAttribute is null. The
        // version text goes into the opening tag unescaped, e.g. version "v=\"1\"" with tag "Sale"
        // gives <Sale v="1">.
        StringBuilder xml = new StringBuilder();
        if (version != null)
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        if (typeAttribute != null) {

            xml.append("<" + XmlSerializer.escapeXml(typeAttribute));

            if (version != null)
                xml.append(" " + version);

            xml.append(">");
        }

        appendFields(object, xml);

        if (typeAttribute != null)
            xml.append("</" + XmlSerializer.escapeXml(typeAttribute) + ">");

        return xml.toString();
    }

    /**
     * Escape <, >, & and quotes, both single and double.
     * Control characters and characters outside the XML 1.0 character ranges
     * are converted into character references in the form &#xAF;
     *
     * @param s The String which will be escaped.
     * @return The input String with replaced characters.
     */
    public static String escapeXml(String s) {
        StringBuilder sb = new StringBuilder(s.length());

        // Iterates by code point, so a surrogate pair is handled as one character. U+0001, for
        // example, becomes "&#x1;".
        for (int i : XmlSerializer.codePointsOf(s)) {

            switch (i) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    // Despite the name, true means the code point must be written as a character
                    // reference (see isValidXmlChar).
                    if (isValidXmlChar(i)) {
                        sb.append("&#x");
                        sb.append(Integer.toHexString(i));
                        sb.append(';');
                    } else {
                        sb.appendCodePoint(i);
                    }
            }
        }

        return sb.toString();
    }

    private static ArrayList<Field> getAnnotatedFields(Object object) {

        // Keyed by runtime class, so subclasses get their own entry.
        if (XmlSerializer.classFieldCache.containsKey(object.getClass()))
            return XmlSerializer.classFieldCache.get(object.getClass());

        TreeMap<Integer, Field> firsSorted = new TreeMap<>();

        // getFields() returns only public fields, including inherited ones. Non-public annotated
        // fields are never serialized.
        for (Field field : object.getClass().getFields()) {
            XMLFieldPosition xmlFieldPosition = field.getAnnotation(XMLFieldPosition.class);
            if (xmlFieldPosition != null) {
                try {
                    // On a duplicate position, the field met first keeps the slot. The later one
                    // is dropped after its stack trace is printed.
                    if (firsSorted.get(xmlFieldPosition.value()) != null)
                        throw new Exception("Double XMLFieldPosition " + object.getClass().getName() + " value " + xmlFieldPosition.value());
                    else
                        firsSorted.put(xmlFieldPosition.value(), field);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // TreeMap iterates by ascending position, so gaps such as 1, 5, 20 are allowed and only
        // the relative order matters.
        ArrayList<Field> secondSorted = new ArrayList<>(firsSorted.values());
        XmlSerializer.classFieldCache.put(object.getClass(), secondSorted);
        return secondSorted;
    }

    private static void appendFields(Object object, StringBuilder xml) {

        for (Field f : XmlSerializer.getAnnotatedFields(object))
            XmlSerializer.appendField(object, f, xml);
    }

    private static void appendElement(Object value, StringBuilder xml) {
        Class c = value.getClass();
        if (c == String.class)
            xml.append(XmlSerializer.escapeXml((String) value));
        else if (c == Long.class || c == Boolean.class || c == Float.class || c == Integer.class || c == Character.class || c == Double.class || c == Short.class || c == Byte.class || c == BigDecimal.class)
            xml.append(String.valueOf(value));
        else
            XmlSerializer.appendFields(value, xml);
    }

    private static void appendField(Object object, Field f, StringBuilder xml) {
        Object fieldValue = null;

        try {
            fieldValue = f.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null field produces no element at all, not even an empty tag.
        if (fieldValue == null)
            return;

        // Each element gets its own tag named after the field, with no wrapping element. An empty
        // array writes nothing.
        if (f.getType().isArray()) {
            int count = Array.getLength(fieldValue);
            for (int i = 0; i < count; i++) {
                xml.append("<" + f.getName() + ">");
                XmlSerializer.appendElement(Array.get(fieldValue, i), xml);
                xml.append("</" + f.getName() + ">");
            }

            return;
        }

        // Checked on the runtime value, so a field declared as Object that holds a List is still
        // repeated per item.
        if (Collection.class.isAssignableFrom(fieldValue.getClass())) {

            for (Object obj : (Collection) fieldValue) {
                xml.append("<" + f.getName() + ">");
                XmlSerializer.appendElement(obj, xml);
                xml.append("</" + f.getName() + ">");
            }
            return;
        }

        StringBuilder args = new StringBuilder();


        // Primitive fields reach here boxed by f.get, so appendElement writes them as simple
        // values: String.valueOf gives, for example, "12", "true" or "1.5". Any other type is
        // serialized recursively through its own annotated fields.
        XmlSerializer.appendElement(fieldValue, args);


        String endTag = ">";

        // Empty content becomes a self-closing tag. For example, an empty String or a nested
        // object with nothing to write gives <name/>.
        if (args.length() == 0) {
            xml.append("<");
            xml.append(f.getName());
            endTag = "/>";
        } else {
            xml.append("<");
            xml.append(f.getName());
            xml.append(">");
            xml.append(args);
            xml.append("</");
            xml.append(f.getName());
        }

        xml.append(endTag);
    }

    // Returns true for control characters and code points outside the
    // XML 1.0 character ranges, which are written as character references.
    private static boolean isValidXmlChar(int code) {
        // Tab, LF and CR are excluded, so they are written literally. So is everything inside the
        // XML 1.0 ranges.
        return (Character.isISOControl(code) &&
                code != 0x9 &&
                code != 0xA &&
                code != 0xD) ||
                ((code < 0x20 || code > 0xD7FF) &&
                        (code < 0xE000 || code > 0xFFFD) &&
                        (code < 0x10000 || code > 0x10FFFF)
                );
    }

    private static Iterable<Integer> codePointsOf(final String s) {

        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {

                return new Iterator<Integer>() {

                    private int index = 0;
                    private int end = s.length();

                    @Override
                    public boolean hasNext() {
                        return index < end;
                    }

                    @Override
                    public Integer next() {
                        return nextCodePoint();
                    }

                    public Integer nextCodePoint() {
                        // An unpaired surrogate comes back as its own char value and advances by
                        // one.
                        int cp = s.codePointAt(index);
                        index += Character.charCount(cp);
                        return cp;
                    }

                    @Override
                    public void remove() {
                        // Read-only iteration over the string.
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }
}
