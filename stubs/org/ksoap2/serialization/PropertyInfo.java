// Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo: name, namespace, type and value of
// one SOAP element.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = java.util.Vector.class;
    public static final PropertyInfo OBJECT_TYPE = new PropertyInfo();

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    public boolean multiRef;
    protected Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
