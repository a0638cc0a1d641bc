/*
 * Stores strings as a Vector and presents them to ksoap2 as a SOAP array in the serialization
 * arrays namespace. Incoming children that are AttributeContainer instances, such as SoapPrimitive
 * values, are stored as their toString text. Plain String children and nulls are skipped.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArrayOfstring extends Vector<String> implements KvmSerializable{
    public ArrayOfstring() {

    }

    /**
     * A null argument gives an empty list, and a non-SoapObject argument throws
     * ClassCastException.
     */
    public ArrayOfstring(Object soapObject, ExtendedSoapSerializationEnvelope envelope) {
        if(soapObject == null)
            return;

        SoapObject soap = (SoapObject)soapObject;
        int cnt = soap.getPropertyCount();
        for (int i = 0; i < cnt; i++) {
            Object prop = soap.getProperty(i);
            if(prop != null && prop instanceof AttributeContainer)
            {
                this.add(((AttributeContainer) soap.getProperty(i)).toString());
            }
        }
    }
    @Override
    public Object getProperty(int location) {
        // A null entry goes out as a nil element, and an index past the end throws from
        // Vector.get.
        return (this.get(location) != null ? this.get(location) : SoapPrimitive.NullNilElement);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every element is described with the name string, the string type and the arrays
        // namespace, whatever the index.
        info.name = "string";
        info.type = PropertyInfo.STRING_CLASS;
        info.namespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
