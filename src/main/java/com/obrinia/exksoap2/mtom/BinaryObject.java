package com.obrinia.exksoap2.mtom;

import java.io.InputStream;

public class BinaryObject {

	OutputSoapAttachment outputAttachment;
	SoapAttachment soapAttachment;
	InputStream inputStream;
	byte[] bytes;
	
	// you can set one of these properties, system will generate best matching output
	/**
	 * When this flag is set true, objects will be sent as swaref. This should only set true for MTOM Manual mode
	 */
	public boolean isSwaRef;
	/**
	 * When set, system will write this content-type info to the envelope while writing this attachment
	 */
	public String contentType;
	public BinaryObject(OutputSoapAttachment outputAttachment){
		this.outputAttachment = outputAttachment;
		
	}
	
	public BinaryObject(SoapAttachment attachment){
		this.soapAttachment = attachment;
	
	}
	
	public BinaryObject(InputStream inputStream){
		this.inputStream = inputStream;
	}
	
	public BinaryObject(byte[] bytes){
		this.bytes= bytes;
	}
	
	/**
	 * Returns the first non-null source in this order: bytes, stream, received attachment,
	 * outgoing attachment. Each constructor sets only one of them, so this is null only when that
	 * argument was null.
	 */
	public Object getUnderlayingObject(){
		if(bytes != null){
			return bytes;
		}
		if(inputStream != null){
			return inputStream;
		}
		if(soapAttachment != null){
			return soapAttachment;
		}
		if(outputAttachment != null){
			return outputAttachment;
		}
		return null;
		
	}
	
}
