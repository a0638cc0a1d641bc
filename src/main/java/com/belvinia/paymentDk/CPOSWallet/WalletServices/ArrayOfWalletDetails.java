/*
 * Stores WalletDetails entries as a Vector and presents them to ksoap2 as a SOAP array. Each entry
 * is serialized as a WalletDetails element in the service's data-contract namespace. Incoming
 * children that are AttributeContainer instances are converted through the envelope, and the rest
 * are skipped.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ArrayOfWalletDetails extends Vector<WalletDetails> implements KvmSerializable {

    public ArrayOfWalletDetails(){

    }

    /**
     * A null argument yields an empty list, and anything other than a SoapObject fails the cast.
     * The count is read once, and each kept child is cast to WalletDetails after envelope.get.
     */
    public ArrayOfWalletDetails(Object soapObject, ExtendedSoapSerializationEnvelope envelope)
    {
        if(soapObject == null)
            return;

        SoapObject soap = (SoapObject)soapObject;
        int cnt = soap.getPropertyCount();
        for (int i = 0; i < cnt; i++) {
            Object prop = soap.getProperty(i);
            if(prop != null && prop instanceof AttributeContainer)
            {
                this.add((WalletDetails)envelope.get((AttributeContainer) soap.getProperty(i), WalletDetails.class));
            }
        }

    }
    @Override
    public Object getProperty(int index) {
        // A null entry is written as a nil element, which keeps the array length. An out-of-range
        // index throws from Vector.get.
        return  (this.get(index) != null ?this.get(index) : SoapPrimitive.NullNilElement);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The index is not used, because every entry is described the same way.
        info.name = "WalletDetails";
        info.type = WalletDetails.class;
        info.namespace = "http://schemas.datacontract.org/2004/07/POS.WalletService";
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
