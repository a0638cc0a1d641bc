package com.obrinia.exksoap2.serialization;

import com.obrinia.exksoap2.util.Helper;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

/**
 * Serialization envelope that keeps the object references of the data contract serialization:
 * objects read with an Id are registered through Add, and an element with a Ref resolves to the
 * object registered under that Id.
 */
public class ExSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public static final String MS_SERIALIZATION_NS = "http://schemas.microsoft.com/2003/10/Serialization/";

    private final HashMap<String, Object> references = new HashMap<>();
    private final IdentityHashMap<Object, String> writtenReferences = new IdentityHashMap<>();

    public ExSoapSerializationEnvelope(int version) {
        super(version);
    }

    public void Add(String id, Object obj) {
        references.put(id, obj);
    }

    /**
     * The object registered under the element's Ref attribute, or null when it has none.
     */
    public Object getReference(Object element) {
        if (!(element instanceof AttributeContainer))
            return null;
        Object ref = Helper.getAttribute((AttributeContainer) element, "Ref", MS_SERIALIZATION_NS);
        return ref == null ? null : references.get(ref);
    }

    /**
     * An IReferenceObject written before gets only a Ref attribute and true (nothing else is
     * written); written first, it gets an Id attribute and false.
     */
    protected boolean writeReferenceObject(XmlSerializer writer, Object obj) throws IOException {
        if (!(obj instanceof IReferenceObject))
            return false;
        String id = writtenReferences.get(obj);
        if (id != null) {
            writer.attribute(MS_SERIALIZATION_NS, "Ref", id);
            return true;
        }
        id = "i" + (writtenReferences.size() + 1);
        writtenReferences.put(obj, id);
        writer.attribute(MS_SERIALIZATION_NS, "Id", id);
        return false;
    }
}
