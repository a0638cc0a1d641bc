/*
 * Carries a postal address through ksoap2 as a SOAP data object. The two-argument constructor
 * copies four string fields out of a received SoapObject. The KvmSerializable methods describe the
 * same four fields by index for outgoing messages, so indexes 0 to 3 in getProperty and
 * getPropertyInfo must stay in step.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Address extends AttributeContainer implements KvmSerializable, Serializable {
    public String AddressLine;
    public String City;
    public String Country;
    public String Zipcode;

    public Address() {
    }

    /**
     * Null input leaves every field null. A non-null value that is not an AttributeContainer
     * throws ClassCastException. A container that is not a SoapObject, such as a bare
     * SoapPrimitive, is accepted but yields an address with all fields null. Properties match by
     * exact, case-sensitive name in any order; unknown names are ignored and a repeated name keeps
     * its last value.
     */
    public Address(Object oAddress, ExtendedSoapSerializationEnvelope envelope) {
        if(oAddress == null)
            return;
        AttributeContainer soapObject = (AttributeContainer)oAddress;
        if(soapObject instanceof SoapObject)
        {
            SoapObject address = (SoapObject) soapObject;
            int soapCount = address.getPropertyCount();
            for (int i = 0; i < soapCount; i++) {
                PropertyInfo propInfo = address.getPropertyInfo(i);
                Object item = propInfo.getValue();
                if(propInfo.name.equals("AddressLine")) {
                		if(item != null) {
                			// The exact-class test sends only a plain SoapPrimitive down this
                			// path, and the field takes its text from toString. Any other
                			// non-string value, such as a nested SoapObject, leaves the field
                			// unchanged.
                			if(item.getClass().equals(SoapPrimitive.class)) {
								SoapPrimitive soapprimo = (SoapPrimitive) item;
								if(soapprimo.toString()!=null) {
									AddressLine = soapprimo.toString();
								}
							} else if(item instanceof String) {
								AddressLine = (String) item;
							}
                		}
				} else if(propInfo.name.equals("City")) {
                		if(item != null) {
                			if(item.getClass().equals(SoapPrimitive.class)) {
								SoapPrimitive soapprimo = (SoapPrimitive) item;
								if(soapprimo.toString()!=null) {
									City = soapprimo.toString();
								}
							} else if(item instanceof String) {
								City = (String) item;
							}
                		}
				} else if(propInfo.name.equals("Country")) {
                		if(item != null) {
                			if(item.getClass().equals(SoapPrimitive.class)) {
								SoapPrimitive soapprimo = (SoapPrimitive) item;
								if(soapprimo.toString()!=null) {
									Country = soapprimo.toString();
								}
							} else if(item instanceof String) {
								Country = (String) item;
							}
                		}
				} else if(propInfo.name.equals("Zipcode")) {
                		if(item != null) {
                			if(item.getClass().equals(SoapPrimitive.class)) {
								SoapPrimitive soapprimo = (SoapPrimitive) item;
								if(soapprimo.toString()!=null) {
									Zipcode = soapprimo.toString();
								}
							} else if(item instanceof String) {
								Zipcode = (String) item;
							}
                		}
				}
            }
        }
    }
    @Override
    public Object getProperty(int index) {
        // A null field returns NullSkip, which ksoap2 takes as a signal to leave the element out,
        // so unset parts of the address are not sent. An index of 4 or more returns null.
        if(index == 0)
            return AddressLine != null ? AddressLine : SoapPrimitive.NullSkip;
        if(index == 1)
            return City != null ? City : SoapPrimitive.NullSkip;
        if(index == 2)
            return Country != null ? Country : SoapPrimitive.NullSkip;
        if(index == 3)
            return Zipcode != null ? Zipcode : SoapPrimitive.NullSkip;
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Stays at four to match the indexes handled here. Adding a field means changing this
        // count and both index lists together.
        return 4;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        if(index == 0) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AddressLine";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if(index == 1) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "City";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if(index == 2) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Country";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if(index == 3) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Zipcode";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
    }

    @Override
    public void setProperty(int index, Object value) {
    }

}
