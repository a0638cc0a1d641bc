/*
 * Turns an object graph into an XML string by reflection. Public fields that carry
 * XMLFieldPosition are written in ascending position order, each as an element named after the
 * field. Strings and boxed numbers, booleans and characters become text, arrays and collections
 * repeat the element once per item, and other objects are written recursively as nested elements.
 * The sorted field list is built once per class and kept in a static cache. Text content and the
 * base tag pass through escape, while field names and the namespace prefix are written as given.
 */
package com.belvinia.ecroandroid.helpers.XMLHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class XMLGenerator {

    /**
     * Cache of annotated public fields per class, in position order; it is filled on the first use
     * of a class and never cleared.
     */
    private static HashMap<Class, ArrayList<Field>> sortedFieldsByObjectClass = new HashMap<>();

    /**
     * namespace and lineBreak must not be null, because both are tested with isEmpty; pass empty
     * strings to leave them out. A non-null xmlDeclaration adds the standard UTF-8 header, and its
     * own text is also appended after a space inside the opening base tag. A null baseTag writes
     * the fields with no enclosing element.
     */
    public static String serialize(Object object, final String baseTag, final String xmlDeclaration, final String namespace, final String lineBreak){
        StringBuilder xmlString = new StringBuilder();
        if (xmlDeclaration != null) {
            xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            if (!lineBreak.isEmpty()) {
                xmlString.append(lineBreak);
            }
        }

        if (baseTag != null) {
            xmlString.append("<");
            // The prefix is joined straight to the tag name, so it must carry its own separator:
            // namespace "ns:" and base tag "Doc" give <ns:Doc>.
            if (!namespace.isEmpty()){
                xmlString.append(namespace);
            }
            xmlString.append(escape(baseTag));
            if (xmlDeclaration != null) {
                xmlString.append(" " + xmlDeclaration);
            }
            xmlString.append(">");
            if (!lineBreak.isEmpty()) {
                xmlString.append(lineBreak);
            }
        }
        serialize(object, xmlString, namespace, lineBreak);

        // No line break follows the closing base tag.
        if (baseTag != null) {
            xmlString.append("</");
            if (!namespace.isEmpty()){
                xmlString.append(namespace);
            }
            xmlString.append(escape(baseTag));
            xmlString.append(">");
        }
        return xmlString.toString();
    }

    private static void serialize(Object object, StringBuilder xmlString, String namespace, String lineBreak){
        ArrayList<Field> sortedFields = getFieldsSortedByAttribute(object);
        for (Field field : sortedFields) {
            addXMLField(object, field, xmlString, namespace, lineBreak);
        }
    }

    /**
     * getFields returns public fields, inherited ones included, and fields without the annotation
     * are skipped. The TreeMap keeps entries sorted by position, so positions 3, 1, 2 come out as
     * 1, 2, 3, and gaps between positions are allowed.
     */
    private static ArrayList<Field> getFieldsSortedByAttribute(Object object){
        if (sortedFieldsByObjectClass.containsKey(object.getClass())) {
            return sortedFieldsByObjectClass.get(object.getClass());
        } else {
            TreeMap<Integer, Field> fieldMap = new TreeMap<Integer, Field>();
            for (Field field : object.getClass().getFields()) {
                XMLFieldPosition annotation = field.getAnnotation(XMLFieldPosition.class);
                if (annotation != null) {
                    try{
                        // When two fields share a position, the first one met keeps it and the
                        // clash is only printed; the other field is left out of the output.
                        if (fieldMap.get(annotation.value()) == null){
                            fieldMap.put(annotation.value(), field);
                        }else{
                            throw new Exception("Double XMLFieldPosition " + object.getClass().getName() + " value " + annotation.value());

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            ArrayList<Field> fieldsSortedByAttribute = new ArrayList<>(fieldMap.values());
            sortedFieldsByObjectClass.put(object.getClass(), fieldsSortedByAttribute);
            return fieldsSortedByAttribute;
        }
    }

    private static void addXMLField(Object object, Field field, StringBuilder xmlString, String namespace, String lineBreak){
        Object fieldValue = null;
        try {
            // If the field cannot be read, the stack trace is printed and the value stays null, so
            // the field is skipped just like a null one.
            fieldValue = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Null fields produce no element at all.
        if (fieldValue != null) {
            // Each array item gets its own element named after the field, with no wrapper element:
            // an int[] field qty holding {2, 5} gives <qty>2</qty><qty>5</qty>.
            if (field.getType().isArray()) {
                int arrayLength = Array.getLength(fieldValue);
                for (int i=0; i<arrayLength; ++i) {
                    Object arrayElement = Array.get(fieldValue, i);
                    String simpleValue = simpleValueOf(arrayElement);
                    xmlString.append("<");
                    if (!namespace.isEmpty()){
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName() + ">");
                    if (simpleValue != null) {
                        xmlString.append(simpleValue);
                    } else {
                        // Array items that are objects start on a new line after their opening
                        // tag; collection items below do not.
                        if (!lineBreak.isEmpty()) {
                            xmlString.append(lineBreak);
                        }
                        serialize(arrayElement, xmlString, namespace, lineBreak);
                    }

                    xmlString.append("</");
                    if (!namespace.isEmpty()){
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName() + ">");
                    if (!lineBreak.isEmpty()){
                        xmlString.append(lineBreak);
                    }
                }
            }else if (Collection.class.isAssignableFrom(fieldValue.getClass())) {
                for (Object arrayElement : (Collection) fieldValue){
                    xmlString.append("<");
                    if (!namespace.isEmpty()){
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName() + ">");
                    String simpleValue = simpleValueOf(arrayElement);
                    if (simpleValue != null) {
                        xmlString.append(simpleValue);
                    } else {
                        serialize(arrayElement, xmlString, namespace, lineBreak);
                    }
                    xmlString.append("</");
                    if (!namespace.isEmpty()){
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName() + ">");
                    if (!lineBreak.isEmpty()) {
                        xmlString.append(lineBreak);
                    }
                }
            }else{
                StringBuilder currentVariableString = new StringBuilder();
                // field.get boxes primitive values, and String.valueOf writes them as text.
                if (field.getType().isPrimitive()){
                    currentVariableString.append(String.valueOf(fieldValue));
                }else {
                    String simpleValue = simpleValueOf(fieldValue);
                    if (simpleValue != null){
                        currentVariableString.append(simpleValue);
                    }else{
                        serialize(fieldValue, currentVariableString, namespace, lineBreak);
                    }
                }
                // An empty string, or a nested object with no annotated fields, gives a
                // self-closing element such as <note/>.
                if (currentVariableString.length() == 0){
                    xmlString.append("<");
                    if (!namespace.isEmpty()) {
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName());
                    xmlString.append("/>");
                    if (!lineBreak.isEmpty()){
                        xmlString.append(lineBreak);
                    }
                }else{
                    xmlString.append("<");
                    if (!namespace.isEmpty()){
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName());
                    xmlString.append(">");
                    xmlString.append(currentVariableString);
                    xmlString.append("</");
                    if (!namespace.isEmpty()){
                        xmlString.append(namespace);
                    }
                    xmlString.append(field.getName());
                    xmlString.append(">");
                    if (!lineBreak.isEmpty()) {
                        xmlString.append(lineBreak);
                    }
                }
            }
        }
    }


    /**
     * Returns null for any other class, which tells callers to write the value as nested fields.
     * Classes are matched exactly, so subclasses, such as those of BigDecimal, are recursed into.
     * Only String values go through escape.
     */
    private static String simpleValueOf(Object value){
        Class valueClass = value.getClass();
        if (valueClass == String.class){
            return escape((String) value);
        }
        if (valueClass == Long.class || valueClass == Boolean.class || valueClass == Float.class ||
                valueClass == Integer.class || valueClass == Double.class || valueClass == Short.class ||
                valueClass == Byte.class || valueClass == Character.class || valueClass == BigDecimal.class){
            return value.toString();
        }
        return null;
    }

    /**
     * Walks the string by code point, so a surrogate pair comes back as one value and the index
     * moves on by two.
     */
    private static Iterable<Integer> codePointIterator(final String string){
        return new Iterable<Integer>(){
            @Override
            public Iterator<Integer> iterator() {
                return new Iterator<Integer>() {
                    private int nextIndex = 0;
                    private int length = string.length();

                    @Override
                    public boolean hasNext() {
                        return this.nextIndex < this.length;
                    }

                    @Override
                    public Integer next() {
                        int result = string.codePointAt(this.nextIndex);
                        this.nextIndex += Character.charCount(result);
                        return result;
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    /**
     * True for control characters other than tab, line feed and carriage return, and for anything
     * outside the XML character ranges. For example, 0x85 is caught by the first test and a lone
     * surrogate such as 0xD800 by the second.
     */
    private static boolean mustEscape(int c){
        return  ( Character.isISOControl(c) &&
                c != 0x9 &&
                c != 0xA &&
                c != 0xD
        ) ||
                !( (c >= 0x20   && c <= 0xD7FF  ) ||
                        (c >= 0xE000 && c <= 0xFFFD  ) ||
                        (c >= 0x10000&& c <= 0x10FFFF)
                );
    }

    /**
     * Replaces the five markup characters with named entities and writes other disallowed code
     * points as hex references: "a<b" gives "a&lt;b", and U+0001 gives "&#x1;". toHexString gives
     * lower-case digits without padding.
     */
    public static String escape(String s){
        StringBuilder escaped = new StringBuilder(s.length());
        for(int codePoint : codePointIterator(s)){
            switch(codePoint){
                case '"':escaped.append("&quot;");break;
                case '<':escaped.append("&lt;");break;
                case '>':escaped.append("&gt;");break;
                case '&':escaped.append("&amp;");break;
                case '\'':escaped.append("&apos;");break;
                default:
                    if(mustEscape(codePoint)){
                        escaped.append("&#x");
                        escaped.append(Integer.toHexString(codePoint));
                        escaped.append(';');
                    } else {
                        escaped.appendCodePoint(codePoint);
                    }
            }
        }
        return escaped.toString();
    }
}
