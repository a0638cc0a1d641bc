package com.obrinia.exksoap2.mtom;

import java.io.InputStream;
import java.util.UUID;

/**
 * An attachment to send: its content is read from binaryContent when the request is written.
 */
public class OutputSoapAttachment {
	public String id;
	public String mimeType;
	public boolean isSwaRef;
	public InputStream binaryContent;

	public OutputSoapAttachment(InputStream binaryContent) {
		this.id = UUID.randomUUID().toString();
		this.binaryContent = binaryContent;
	}

	public String getMimeType() {
		return this.mimeType == null ? "application/octet-stream" : this.mimeType;
	}
}
