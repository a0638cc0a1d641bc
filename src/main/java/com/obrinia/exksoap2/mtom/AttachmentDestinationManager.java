package com.obrinia.exksoap2.mtom;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Where received attachments are stored, by their id.
 */
public interface AttachmentDestinationManager {
	Enumeration GetAllAttachmentIds();

	InputStream GetAttachment(String id);

	void RemoveAllAttachments();

	void RemoveAttachment(String id);

	OutputStream ResolveDestination(String id, String mimeType);
}
