/*
 * Extends the ksoap2 serialization envelope so binary values can be written as XOP include
 * references or swaref text instead of inline base64, and so such references are resolved when a
 * response is parsed. While writing, each referenced attachment is stored in the public
 * attachments table under its id; MTOMTransportImplementation later reads that table to write the
 * MIME parts and then clears it. On a multipart response the transport fills the same table with
 * incoming parts before the XML is parsed, and after parsing each one is handed to the base
 * resolveReference. mtomMode and mtomMinimumSize decide which values leave the XML.
 */
package com.obrinia.exksoap2.mtom;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MTOMSoapSerializationEnvelope extends SoapSerializationEnvelope  {
	
	private static final String XOPNS = "http://www.w3.org/2004/08/xop/include";
	
	/**
	 * automatically calculates if object should use MTOM
	 */
	public static final int MTOM_Automatic = 2;
	/**
	 * makes all binary elements use mtom
	 */
	public static final int MTOM_Manual = 1;
	/**
	 * No MTOM, it is default
	 */
	public static final int MTOM_None = 0;
	/**
	 * Holds OutputSoapAttachment values while writing and SoapAttachment values after parsing,
	 * keyed by content id without angle brackets.
	 */
	public Hashtable attachments = new Hashtable();
	/**
	 * Receives incoming part bodies during multipart parsing; in-memory storage unless the second
	 * constructor or the setter replaces it.
	 */
	AttachmentDestinationManager destinationManager = new MemoryDestinationManager();
	/**
	 * 0 No MTOM, it is default
	 * 1 makes all binary elements use mtom
	 * 2 automatically calculates if object should use MTOM
	 */
	public int mtomMode = 0;
	
	/**
	 * Minimum size in bytes to use mtom
	 */
	public int mtomMinimumSize = 0;
	
	
	public MTOMSoapSerializationEnvelope(int version){
		super(version);
		// Registering the base64 marshal lets byte arrays that stay inline still serialize.
		new MarshalBase64().register(this);
	}
	

    /**
     * Unlike the byte-array overload, no size check applies here: any MTOM mode turns the stream
     * into an attachment.
     */
    boolean writeBinary(XmlSerializer xmlSerializer, InputStream buffer, PropertyInfo info, Object getobj , boolean isSwaRef,String mimType) throws IOException{
    	if(this.mtomMode != MTOM_None){
			OutputSoapAttachment attachment = new OutputSoapAttachment(buffer);
			attachment.isSwaRef = isSwaRef;
			attachment.mimeType = mimType;
			writeAttachment(xmlSerializer, attachment);
    	
			return true;
		}
    	return true;
    }
	
	public MTOMSoapSerializationEnvelope(int version, AttachmentDestinationManager destMng){
		super(version);
		new MarshalBase64().register(this);
		this.setAttachmentDestinationManager(destMng);
	}
	
	
    boolean writeBinary(XmlSerializer xmlSerializer, byte[] buffer, PropertyInfo info, Object getobj , boolean isSwaRef,String mimType) throws IOException
    {
    	// Example: with mtomMinimumSize 1024, a 500-byte array returns false and the caller writes
    	// it as base64, while a 2000-byte array becomes an attachment; with MTOM_None every array
    	// returns false.
    	if(buffer.length >= mtomMinimumSize && mtomMode != MTOM_None){
			InputStream is = new ByteArrayInputStream(buffer);
			OutputSoapAttachment attachment = new OutputSoapAttachment(is);
			attachment.isSwaRef = isSwaRef;
			attachment.mimeType = mimType;
			writeAttachment(xmlSerializer, attachment);
			return true;
    	}
		return false;
    }
   
	
	/**
	 * Hands each id and its incoming attachment to the base resolveReference, which binds them to
	 * the references recorded during parsing.
	 */
	private void finishMTOMAttachments(){
		Enumeration keys = attachments.keys();
		while (keys.hasMoreElements()) {
			String id = (String)keys.nextElement();
			Object elementToUpdate = attachments.get(id);
			resolveReference(id, elementToUpdate );
		}
	}
	
	private void writeAttachment(XmlSerializer xmlSerializer,OutputSoapAttachment attachment ) throws IOException{
		// The first object stored under an id is kept, so writing the same attachment twice yields
		// one MIME part but two references.
		if(!attachments.containsKey(attachment.id)){
			attachments.put(attachment.id, attachment);
		}
		// swaref puts a bare cid: URI in the element text; otherwise an xop Include child carries
		// it in its href attribute.
		if(attachment.isSwaRef){
			xmlSerializer.text("cid:" + attachment.id);
		}
		else{
			xmlSerializer.startTag(XOPNS, "Include");
			xmlSerializer.attribute("", "href", "cid:" + attachment.id);
			xmlSerializer.endTag(XOPNS, "Include");
		}
	}
	@Override
	protected String getIdFromHref(String href)
	{
		String str = href.trim();
		// A reference like cid:abc becomes abc by skipping the prefix and colon, which matches the
		// keys in attachments; any other form goes to the base handling.
		if(str.substring(0, 3).equalsIgnoreCase("cid")){
			return str.substring(4);
		}
		return super.getIdFromHref(str);
	}
	@Override
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException{
		// Must follow the base parse, once the references to resolve have been recorded.
		super.parse(parser);
		finishMTOMAttachments();
	}
	
	public void setAttachmentDestinationManager(AttachmentDestinationManager destinationManager)
	{
		this.destinationManager = destinationManager;
	}
	
	@Override
	protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object qualified) throws IOException {
		// A BinaryObject is never passed to the base serializer: a byte array below
		// mtomMinimumSize goes inline as base64, and a value no branch writes is left out. With
		// MTOM off, writeProperty has already unwrapped it.
		if(element instanceof BinaryObject){
			BinaryObject mtom = (BinaryObject)element;
			Object obj = mtom.getUnderlayingObject();
			if(obj instanceof InputStream){
				if(writeBinary(writer, (InputStream)obj, type, qualified,mtom.isSwaRef,mtom.contentType)){
					return;
				}
			}

			if(obj instanceof byte[]){
				if(writeBinary(writer, (byte[])obj, type, qualified,mtom.isSwaRef,mtom.contentType)){
					return;
				}
				// The wrapper has no marshal of its own, so the array goes through the base64 one.
				new MarshalBase64().writeInstance(writer, obj);
				return;
			}
			if(obj instanceof OutputSoapAttachment){
				writeAttachment(writer, (OutputSoapAttachment)obj);
				return;
			}
			return;
		}
		
		// For unwrapped values, an OutputSoapAttachment is referenced in either MTOM mode, but raw
		// arrays and streams are moved out only in Automatic mode; in Manual mode they fall
		// through to the base serializer.
		if(mtomMode != MTOM_None){
			if(element instanceof OutputSoapAttachment){
				writeAttachment(writer, (OutputSoapAttachment) element);
				return;
			}
			else if(element instanceof byte[] && mtomMode == MTOM_Automatic){
				if(writeBinary(writer, (byte[]) element, type, qualified,false,null)){
					return;
				}
			}
			else if(element instanceof InputStream && mtomMode == MTOM_Automatic){
				if(writeBinary(writer, (InputStream) element, type, qualified,false,null)){
					return;
				}
			}
			
		}
		super.writeElement(writer, element, type, qualified);
		
	}

	@Override
	protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
		// With MTOM off, the wrapper is replaced by its content and the property type is set to
		// that content's class, so the base serializer picks the matching marshal, for example
		// base64 for a byte array.
		if(obj instanceof BinaryObject && mtomMode == MTOM_None){
			BinaryObject mtom = (BinaryObject)obj;
			obj = mtom.getUnderlayingObject();
			type.type = obj.getClass();
		}
		super.writeProperty(writer, obj, type);
    }
}
