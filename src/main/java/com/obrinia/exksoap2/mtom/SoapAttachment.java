package com.obrinia.exksoap2.mtom;

import java.io.InputStream;
import java.util.UUID;

public class SoapAttachment {
	
	public String id;
	public String mimeType;
	AttachmentDestinationManager destinationManager;
	
	public SoapAttachment(AttachmentDestinationManager destinationManager){
		// Random id, kept until a Content-Id header replaces it.
		this.id = UUID.randomUUID().toString();
		this.mimeType = "application/octet-stream"; // Binary
		this.destinationManager = destinationManager;
	}
	

	public String getMimeType(){
		// Falls back to application/octet-stream when mimeType was set to null.
		return this.mimeType == null?  "application/octet-stream":this.mimeType;
	}
	
	/**
	 * returns the stream, inputstream must be closed by the caller
	 * @return the attachment content
	 */
	public InputStream getStream(){
		return destinationManager.GetAttachment(id);
	}
	

	
	
}
