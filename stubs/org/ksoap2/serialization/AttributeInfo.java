// Stand-in for ksoap2's org.ksoap2.serialization.AttributeInfo: one XML attribute.
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
