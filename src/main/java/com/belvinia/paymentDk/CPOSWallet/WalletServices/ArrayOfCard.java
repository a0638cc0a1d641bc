/*
 * Stores Card entries as a Vector and presents them to ksoap2 as a SOAP array of Card elements in
 * the service's data-contract namespace. Incoming AttributeContainer children are converted one by
 * one through the envelope, and any other child is dropped.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArrayOfCard extends  Vector<Card>  implements KvmSerializable {
    public ArrayOfCard() {
    }

    /**
     * Null input leaves the list empty, and a non-SoapObject argument throws ClassCastException.
     * Each converted child keeps its position relative to the other kept children.
     */
    public ArrayOfCard(Object soapObject, ExtendedSoapSerializationEnvelope envelope) {
        if (soapObject == null)
            return;

        SoapObject soap = (SoapObject) soapObject;
        int cnt = soap.getPropertyCount();
        for (int i = 0; i < cnt; i++) {
            Object prop = soap.getProperty(i);
            if (prop != null && prop instanceof AttributeContainer) {
                this.add((Card) envelope.get((AttributeContainer) soap.getProperty(i), Card.class));
            }
        }
    }

    @Override
    public Object getProperty(int location) {
        // A null entry goes out as a nil element. An index outside the vector throws from
        // Vector.get.
        return (this.get(location) != null ? this.get(location) : SoapPrimitive.NullNilElement);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Every element shares the same name, type and namespace, so index is ignored.
        info.name = "Card";
        info.type = Card.class;
        info.namespace = "http://schemas.datacontract.org/2004/07/POS.WalletService";
    }

    @Override
    public void setProperty(int index, Object value) {
    }
}
