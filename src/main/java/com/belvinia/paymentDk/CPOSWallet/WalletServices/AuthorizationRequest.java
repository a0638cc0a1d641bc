/*
 * Maps a wallet authorization request between its SOAP form and typed Java fields. The SOAP-node
 * constructor first registers the object with the envelope under the node's Id attribute. It then
 * reads each child element by name and converts its value into a BigDecimal, UUID, Boolean,
 * String, enum or nested ArrayOfAuthorizationItem. Outgoing serialization goes through
 * getPropertyCount, getPropertyInfo and getProperty, which describe fifteen slots by index. Those
 * three must agree on each index's name and position. Money amounts and the Type enum are sent as
 * text, while UUIDs and Booleans are returned as objects.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.IReferenceObject;

import java.math.BigDecimal;
import java.util.UUID;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * All fields are nullable wrappers. A null field means the element was absent, and getProperty
 * replaces it with SoapPrimitive.NullSkip when writing.
 */
public class AuthorizationRequest extends AttributeContainer implements IReferenceObject, org.ksoap2.serialization.KvmSerializable, java.io.Serializable {
    /**
     * Amount, PaidByCard and PaidByCash are all BigDecimal so their decimal scale survives
     * parsing: "10.00" stays 10.00, not 10.
     */
    public java.math.BigDecimal Amount;
    public java.lang.String AuthorizationCode;
    /**
     * Each UUID field is parsed with UUID.fromString, which throws IllegalArgumentException on
     * text that is not in the five-group hyphenated form.
     */
    public java.util.UUID AuthorizationId;
    public java.util.UUID CardId;
    public java.lang.Boolean InstantCapture;
    /**
     * The item list is built through ArrayOfAuthorizationItem's envelope constructor, which
     * receives the same envelope so nested items share the Id registration.
     */
    public com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfAuthorizationItem Items;
    public java.lang.Boolean OfflineRequest;
    public java.math.BigDecimal PaidByCard;
    public java.math.BigDecimal PaidByCash;
    public java.util.UUID PaymentId;
    public java.lang.String Period;
    public java.util.UUID SubscriptionId;
    public java.util.UUID TicketId;
    /**
     * Read through AuthorizationType.fromString and written back through the enum's toString.
     */
    public com.belvinia.paymentDk.CPOSWallet.WalletServices.Enums.AuthorizationType Type;
    public java.util.UUID WalletId;

    /**
     * Used when a request is assembled in code for sending; every field starts null.
     */
    public AuthorizationRequest() {
        super();
    }

    /**
     * Fills fields from a parsed SOAP node; elements that are missing leave their fields null.
     */
    public AuthorizationRequest(Object paramSoap, com.belvinia.paymentDk.CPOSWallet.WalletServices.ExtendedSoapSerializationEnvelope envelope) {
        java.lang.Object key;

            // A null node leaves the request empty; getProperty will then report NullSkip for all
            // fifteen slots.
            if (paramSoap == null) {return;}

            AttributeContainer obj = (AttributeContainer) paramSoap;

            // The Id attribute is passed to envelope.Add before any child is read, so the request
            // is registered even if a later conversion throws.
            key = Helper.getAttribute(obj, "Id", "http://schemas.microsoft.com/2003/10/Serialization/");
            if (key != null) {
                java.lang.String href = (java.lang.String) key;
                envelope.Add(href, this);
            }


            // Only a SoapObject has child properties to read; any other AttributeContainer gets
            // only the Id registration.
            if (obj instanceof org.ksoap2.serialization.SoapObject)
            {
                org.ksoap2.serialization.SoapObject soapObject = (org.ksoap2.serialization.SoapObject) obj;
                int cnt = soapObject.getPropertyCount();
                // Children are matched by element name and unrecognised names are skipped; a
                // repeated name overwrites the earlier value.
                for (int i = 0; i < cnt; i++) {

                    org.ksoap2.serialization.PropertyInfo info = soapObject.getPropertyInfo(i);

                    java.lang.Object property = info.getValue();

                    if (info.name.equals("Amount")) {

                        if (property != null) {

                            // The exact-class comparison means a subclass of SoapPrimitive skips
                            // the text path and must instead match the field's own Java type.
                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // A non-numeric amount throws NumberFormatException and aborts
                                    // the whole constructor; fields read before it keep their
                                    // values.
                                    Amount = new java.math.BigDecimal(primitive.toString());}

                            }

                            else if (property instanceof BigDecimal) {

                                Amount = (BigDecimal) property;}

                        }

                    }
                    else if (info.name.equals("AuthorizationCode")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    AuthorizationCode = primitive.toString();}

                            }

                            else if (property instanceof String) {

                                AuthorizationCode = (String) property;}

                        }

                    }
                    else if (info.name.equals("AuthorizationId")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // For example, "3f2504e0-4f89-11d3-9a0c-0305e82c3301" yields a
                                    // UUID whose toString gives the same lowercase text back.
                                    AuthorizationId = java.util.UUID.fromString(primitive.toString());}

                            }

                            else if (property instanceof UUID) {

                                AuthorizationId = (UUID) property;}

                        }

                    }
                    else if (info.name.equals("CardId")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    CardId = java.util.UUID.fromString(primitive.toString());}

                            }

                            else if (property instanceof UUID) {

                                CardId = (UUID) property;}

                        }

                    }
                    else if (info.name.equals("InstantCapture")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // Only "true", ignoring case, yields true; "1" or "True " with
                                    // a trailing space yields false.
                                    InstantCapture = new java.lang.Boolean(primitive.toString());}

                            }

                            else if (property instanceof Boolean) {

                                InstantCapture = (Boolean) property;}

                        }

                    }
                    else if (info.name.equals("Items")) {

                        if (property != null) {
                            // Unlike the scalar fields, the raw child is passed on whole, with no
                            // SoapPrimitive check, for the array class to unpack.
                            Items = new com.belvinia.paymentDk.CPOSWallet.WalletServices.ArrayOfAuthorizationItem((java.lang.Object) property, envelope);
                        }
                    }
                    else if (info.name.equals("OfflineRequest")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    OfflineRequest = new java.lang.Boolean(primitive.toString());}

                            }

                            else if (property instanceof Boolean) {

                                OfflineRequest = (Boolean) property;}

                        }

                    }
                    else if (info.name.equals("PaidByCard")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // Parsed the same way as Amount; "5" and "5.00" stay distinct
                                    // values with scales 0 and 2.
                                    PaidByCard = new java.math.BigDecimal(primitive.toString());}

                            }

                            else if (property instanceof BigDecimal) {

                                PaidByCard = (BigDecimal) property;}

                        }

                    }
                    else if (info.name.equals("PaidByCash")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    PaidByCash = new java.math.BigDecimal(primitive.toString());}

                            }

                            else if (property instanceof BigDecimal) {

                                PaidByCash = (BigDecimal) property;}

                        }

                    }
                    else if (info.name.equals("PaymentId")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    PaymentId = java.util.UUID.fromString(primitive.toString());}

                            }

                            else if (property instanceof UUID) {

                                PaymentId = (UUID) property;}

                        }

                    }
                    else if (info.name.equals("Period")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    Period = primitive.toString();}

                            }

                            else if (property instanceof String) {

                                Period = (String) property;}

                        }

                    }
                    else if (info.name.equals("SubscriptionId")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    SubscriptionId = java.util.UUID.fromString(primitive.toString());}

                            }

                            else if (property instanceof UUID) {

                                SubscriptionId = (UUID) property;}

                        }

                    }
                    else if (info.name.equals("TicketId")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    TicketId = java.util.UUID.fromString(primitive.toString());}

                            }

                            else if (property instanceof UUID) {

                                TicketId = (UUID) property;}

                        }

                    }
                    else if (info.name.equals("Type")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    // What an unknown text value becomes is decided by
                                    // AuthorizationType.fromString.
                                    Type = com.belvinia.paymentDk.CPOSWallet.WalletServices.Enums.AuthorizationType.fromString(primitive.toString());}

                            }

                            else if (property instanceof Enums.AuthorizationType) {

                                // Reached when a marshaller has already turned the element into
                                // the enum.
                                Type = (Enums.AuthorizationType) property;}

                        }

                    }
                    else if (info.name.equals("WalletId")) {

                        if (property != null) {

                            if (property.getClass().equals(SoapPrimitive.class)) {

                                SoapPrimitive primitive = (SoapPrimitive) property;

                                if (primitive.toString() != null) {
                                    WalletId = java.util.UUID.fromString(primitive.toString());}

                            }

                            else if (property instanceof UUID) {

                                WalletId = (UUID) property;}

                        }

                    }
                }
            }

    }

    /**
     * Returns the value for one output slot; the index order here must match getPropertyInfo, from
     * 0 Amount to 14 WalletId.
     */
    public java.lang.Object getProperty(int index) {
        if (index == 0) {
            // Sent as text through BigDecimal.toString, which keeps trailing zeros ("10.00") but
            // may use exponent form for very small values such as "1E-7".
            return this.Amount != null ? this.Amount.toString() : SoapPrimitive.NullSkip;
        }
        if (index == 1) {
            return this.AuthorizationCode != null ? this.AuthorizationCode : SoapPrimitive.NullSkip;
        }
        if (index == 2) {
            // UUIDs are returned as objects while getPropertyInfo declares them as strings, so
            // their text form comes from UUID.toString.
            return this.AuthorizationId != null ? this.AuthorizationId : SoapPrimitive.NullSkip;
        }
        if (index == 3) {
            return this.CardId != null ? this.CardId : SoapPrimitive.NullSkip;
        }
        if (index == 4) {
            return this.InstantCapture != null ? this.InstantCapture : SoapPrimitive.NullSkip;
        }
        if (index == 5) {
            return this.Items != null ? this.Items : SoapPrimitive.NullSkip;
        }
        if (index == 6) {
            return this.OfflineRequest != null ? this.OfflineRequest : SoapPrimitive.NullSkip;
        }
        if (index == 7) {
            return this.PaidByCard != null ? this.PaidByCard.toString() : SoapPrimitive.NullSkip;
        }
        if (index == 8) {
            return this.PaidByCash != null ? this.PaidByCash.toString() : SoapPrimitive.NullSkip;
        }
        if (index == 9) {
            return this.PaymentId != null ? this.PaymentId : SoapPrimitive.NullSkip;
        }
        if (index == 10) {
            return this.Period != null ? this.Period : SoapPrimitive.NullSkip;
        }
        if (index == 11) {
            return this.SubscriptionId != null ? this.SubscriptionId : SoapPrimitive.NullSkip;
        }
        if (index == 12) {
            return this.TicketId != null ? this.TicketId : SoapPrimitive.NullSkip;
        }
        if (index == 13) {
            // The enum is sent through toString, which pairs with the fromString used when
            // reading.
            return this.Type != null ? this.Type.toString() : SoapPrimitive.NullSkip;
        }
        if (index == 14) {
            return this.WalletId != null ? this.WalletId : SoapPrimitive.NullSkip;
        }

        // Any index other than 0 to 14 returns null rather than NullSkip.
        return null;
    }

    /**
     * Fifteen slots, one for each field; adding a field means changing this count, getProperty and
     * getPropertyInfo together.
     */
    public int getPropertyCount() {
        return 15;
    }

    /**
     * Sets name, namespace and type on the caller's info for one index; an unknown index leaves
     * info unchanged and the properties table is not used.
     */
    public void getPropertyInfo(int index, java.util.Hashtable properties, org.ksoap2.serialization.PropertyInfo info) {
        if (index == 0)
        {
            // Declared as a string because getProperty sends the BigDecimal as its text.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Amount";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AuthorizationCode";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 2)
        {
            // UUID slots are declared as strings for output, in the same way as the other
            // identifier fields.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AuthorizationId";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 3)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "CardId";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 4)
        {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "InstantCapture";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 5)
        {
            // The only vector slot; getProperty supplies the ArrayOfAuthorizationItem itself.
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "Items";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 6)
        {
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "OfflineRequest";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 7)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PaidByCard";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PaidByCash";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 9)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "PaymentId";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 10)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Period";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 11)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "SubscriptionId";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 12)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "TicketId";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 13)
        {
            // Type goes out as the string produced by the enum's toString.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Type";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
        if (index == 14)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "WalletId";
            info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
        }
    }

    public void setProperty(int index, java.lang.Object value) {

    }

}
