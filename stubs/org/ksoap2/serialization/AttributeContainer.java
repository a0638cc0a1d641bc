// Stand-in for ksoap2's org.ksoap2.serialization.AttributeContainer: the attributes read with an
// element.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class AttributeContainer {
    private final List<AttributeInfo> attributes = new ArrayList<>();

    public int getAttributeCount() {
        return attributes.size();
    }

    public void getAttributeInfo(int index, AttributeInfo info) {
        AttributeInfo a = attributes.get(index);
        info.name = a.name;
        info.namespace = a.namespace;
        info.type = a.type;
        info.setValue(a.getValue());
    }

    public void addAttribute(AttributeInfo info) {
        attributes.add(info);
    }
}
