/*
 * Maps one wallet authorization line item between its SOAP form and typed Java fields. The
 * constructor that takes a SOAP node registers the new object with the envelope under the node's
 * Id attribute, if one is present. It then walks the node's children by name and converts each
 * value into a String, Boolean, BigDecimal, Integer or nested ArrayOfstring. For sending,
 * getPropertyCount, getPropertyInfo and getProperty describe nine slots by index. Those three must
 * list the same indexes in the same order for the element names and values to line up.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.IReferenceObject;

import java.math.BigDecimal;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Every field is a nullable wrapper type, so null can mean "absent from the message". On output,
 * getProperty turns a null field into SoapPrimitive.NullSkip instead of writing a value.
 */
public class AuthorizationItem extends AttributeContainer implements IReferenceObject, org.ksoap2.serialization.KvmSerializable, java.io.Serializable {
    public java.lang.String Description;
    public java.lang.String Id;
    public java.lang.Boolean IsLoad;
    public java.lang.String LoadCode;
    public java.lang.String Name;
    /**
     * Kept as BigDecimal so a decimal price such as "12.50" keeps its scale of 2 through parsing
     * and output.
     */
    public java.math.BigDecimal Price;
    /**
     * Built from the child node through ArrayOfstring's own envelope constructor, as is
     * Requirements; both stay null when the element is missing.
     */
    public com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfstring RedeemCodes;
    public com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfstring Requirements;
    public java.lang.Integer Units;

    /**
     * Used when an item is built in code for sending; all fields start null.
     */
    public AuthorizationItem() {
        super();
    }

    /**
     * Reads the fields from a parsed SOAP node; fields whose elements are missing stay null.
     */
    public AuthorizationItem(Object paramSoap, com.belvinia.paymentDk.CPOSWallet.WalletServices.ExtendedSoapSerializationEnvelope envelope) {
        java.lang.Object key;

            // A null node returns at once and leaves every field null, which getProperty later
            // writes as NullSkip.
            if (paramSoap == null) {return;}

            // Any non-null argument that is not an AttributeContainer fails here with a
            // ClassCastException.
            AttributeContainer obj = (AttributeContainer) paramSoap;

            // The Id attribute is looked up and handed to envelope.Add before any field is read,
            // so the object is registered even if a later field fails to parse.
            key = Helper.getAttribute(obj, "Id", "http://schemas.microsoft.com/2003/10/Serialization/");
            if (key != null) {
                java.lang.String href = (java.lang.String) key;
                envelope.Add(href, this);
            }


            // An AttributeContainer that is not a SoapObject only gets the Id registration; all
            // fields stay null.
            if (obj instanceof org.ksoap2.serialization.SoapObject)
            {
                org.ksoap2.serialization.SoapObject soapObject = (org.ksoap2.serialization.SoapObject) obj;
                int cnt = soapObject.getPropertyCount();
                // Children are matched by name and unknown names are ignored; if a name repeats,
                // the later child overwrites the earlier value.
                for (int i = 0; i < cnt; i++) {

                    org.ksoap2.serialization.PropertyInfo info = soapObject.getPropertyInfo(i);

                    java.lang.Object property = info.getValue();

                    if (info.name.equals("Description")) {

                        if (property != null) {

                            // The exact-class test sends SoapPrimitive subclasses past this branch
                            // to the instanceof test, which a String-typed field would not match.
                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    Description = primitive.toString();}

                            }

                            else if (property instanceof String) {

                                Description = (String) property;}

                        }

                    }
                    else if (info.name.equals("Id")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    Id = primitive.toString();}

                            }

                            else if (property instanceof String) {

                                Id = (String) property;}

                        }

                    }
                    else if (info.name.equals("IsLoad")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // new Boolean(String) yields true only for "true" in any case,
                                    // so "1" or "yes" becomes false.
                                    IsLoad = new java.lang.Boolean(primitive.toString());}

                            }

                            else if (property instanceof Boolean) {

                                IsLoad = (Boolean) property;}

                        }

                    }
                    else if (info.name.equals("LoadCode")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    LoadCode = primitive.toString();}

                            }

                            else if (property instanceof String) {

                                LoadCode = (String) property;}

                        }

                    }
                    else if (info.name.equals("Name")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    Name = primitive.toString();}

                            }

                            else if (property instanceof String) {

                                Name = (String) property;}

                        }

                    }
                    else if (info.name.equals("Price")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // Malformed text throws NumberFormatException out of the
                                    // constructor; "12.50" becomes 12.50 with scale 2.
                                    Price = new java.math.BigDecimal(primitive.toString());}

                            }

                            else if (property instanceof BigDecimal) {

                                Price = (BigDecimal) property;}

                        }

                    }
                    else if (info.name.equals("RedeemCodes")) {

                        if (property != null) {
                            // The envelope is passed down so the nested array can take part in the
                            // same Id registration.
                            RedeemCodes = new com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfstring((java.lang.Object) property, envelope);
                        }
                    }
                    else if (info.name.equals("Requirements")) {

                        if (property != null) {
                            Requirements = new com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfstring((java.lang.Object) property, envelope);
                        }
                    }
                    else if (info.name.equals("Units")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // "007" parses to 7; text outside the int range or with a
                                    // decimal point throws NumberFormatException.
                                    Units = java.lang.Integer.parseInt(primitive.toString());}

                            }

                            else if (property instanceof Integer) {

                                Units = (Integer) property;}

                        }

                    }
                }
            }

    }

    /**
     * Index order must match getPropertyInfo: 0 Description through 8 Units.
     */
    public java.lang.Object getProperty(int index) {
        if (index == 0) {
            return this.Description != null ? this.Description : SoapPrimitive.NullSkip;
        }
        if (index == 1) {
            return this.Id != null ? this.Id : SoapPrimitive.NullSkip;
        }
        if (index == 2) {
            return this.IsLoad != null ? this.IsLoad : SoapPrimitive.NullSkip;
        }
        if (index == 3) {
            return this.LoadCode != null ? this.LoadCode : SoapPrimitive.NullSkip;
        }
        if (index == 4) {
            return this.Name != null ? this.Name : SoapPrimitive.NullSkip;
        }
        if (index == 5) {
            // Price goes out as BigDecimal.toString, matching the STRING_CLASS type in
            // getPropertyInfo; a very small value such as 0.0000001 prints as "1E-7".
            return this.Price != null ? this.Price.toString() : SoapPrimitive.NullSkip;
        }
        if (index == 6) {
            return this.RedeemCodes != null ? this.RedeemCodes : SoapPrimitive.NullSkip;
        }
        if (index == 7) {
            return this.Requirements != null ? this.Requirements : SoapPrimitive.NullSkip;
        }
        if (index == 8) {
            return this.Units != null ? this.Units : SoapPrimitive.NullSkip;
        }

        // Indexes outside 0 to 8 return null instead of NullSkip.
        return null;
    }

    /**
     * Must equal the number of indexes handled in getProperty and getPropertyInfo.
     */
    public int getPropertyCount() {
        return 9;
    }

    /**
     * Fills the caller's info with the element name, namespace and type for one index; an index
     * outside 0 to 8 leaves info untouched, and the properties table is not read.
     */
    public void getPropertyInfo(int index, java.util.Hashtable properties, org.ksoap2.serialization.PropertyInfo info) {
        if (index == 0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Description";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Id";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 2)
        {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "IsLoad";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LoadCode";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Name";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 5)
        {
            // Declared as a string because getProperty sends the price as text.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Price";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 6)
        {
            // Both array slots are declared as vectors, and getProperty hands them over as
            // ArrayOfstring objects.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "RedeemCodes";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 7)
        {
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Requirements";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 8)
        {
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "Units";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
    }

    public void setProperty(int index, java.lang.Object value) {

    }

}
