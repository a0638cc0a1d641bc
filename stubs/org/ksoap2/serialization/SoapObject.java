// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject: an element with named child elements.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject extends AttributeContainer implements KvmSerializable {
    protected String namespace;
    protected String name;
    protected List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public boolean hasProperty(String name) {
        return indexOf(name) >= 0;
    }

    /** Throws for a name that is not there, as ksoap2 does. */
    public Object getProperty(String name) {
        int i = indexOf(name);
        if (i < 0)
            throw new RuntimeException("illegal property: " + name);
        return getProperty(i);
    }

    @Override
    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.get(index).setValue(value);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.multiRef = p.multiRef;
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++)
            if (name.equals(properties.get(i).name))
                return i;
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties)
            b.append(p.name).append('=').append(p.getValue()).append("; ");
        return b.append('}').toString();
    }
}
