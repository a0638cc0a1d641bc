/*
 * Keeps incoming attachment bodies in memory. ResolveDestination hands out a fresh byte buffer
 * registered under the id, and GetAttachment returns a new stream over a copy of what was written,
 * so each attachment can be read more than once.
 */
package com.obrinia.exksoap2.mtom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class MemoryDestinationManager implements AttachmentDestinationManager {

	public Hashtable attachments = new Hashtable();
	
	@Override
	public Enumeration GetAllAttachmentIds() {
		return attachments.keys();
	}

	@Override
	public InputStream GetAttachment(String id) {
		ByteArrayOutputStream os = (ByteArrayOutputStream) attachments.get(id);
		return new ByteArrayInputStream(os.toByteArray());
	}

	@Override
	public void RemoveAllAttachments() {
		attachments.clear();
	}

	@Override
	public void RemoveAttachment(String id) {
		attachments.remove(id);
	}

	@Override
	public OutputStream ResolveDestination(String id ,String mimeType) {
		OutputStream os = new ByteArrayOutputStream();
		// A repeated id replaces the earlier buffer.
		attachments.put(id, os);
		return os;
	}

}
