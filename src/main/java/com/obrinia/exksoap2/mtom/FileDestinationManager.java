package com.obrinia.exksoap2.mtom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

/**
 * This class is used to store incoming mime attachments on the local disk.
 *
 */
public class FileDestinationManager implements AttachmentDestinationManager {

	Hashtable idToFileName = new Hashtable();
	String directory;
	
	/**
	 * 
	 * @param directory directory in which the attachment files are created
	 */
	public FileDestinationManager(String directory){
		this.directory = directory;
	}
	
	@Override
	public Enumeration GetAllAttachmentIds() {
		return idToFileName.keys();
	}

	@Override
	public InputStream GetAttachment(String id) {
		try {
			File file = GetFile(id);
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	
	public File GetFile(String id){
		String filename = (String)idToFileName.get(id);
		// An id that was never resolved has no file name, and java.io.File throws
		// NullPointerException for a null child.
		return new File(directory, filename);
	}
	@Override
	public void RemoveAllAttachments() {
		Enumeration keys = idToFileName.keys();
		while (keys.hasMoreElements()) {
			RemoveAttachment((String)keys.nextElement());
		}
		
	}

	@Override
	public void RemoveAttachment(String id) {
		File file = GetFile(id);
		// Deletes the file first, then forgets the id.
		file.delete();
		idToFileName.remove(id);
		
	}

	@Override
	public OutputStream ResolveDestination(String id , String mimeType) {
		// Each attachment gets a random file name, so the id never becomes part of a path and two
		// ids never share a file.
		String filename = UUID.randomUUID().toString(); 
		File file = new File(directory, filename);
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
			// The id is mapped only once the file has opened; on failure a stream that reports the
			// I/O error on write is returned and no entry is left behind.
			idToFileName.put(id, filename);
			return outputStream;
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			return new OutputStream() {
				@Override
				public void write(int b) throws IOException {
					throw new IOException(e.getMessage(), e);
				}
			};
		}
		
	}

	
	
}
