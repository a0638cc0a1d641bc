/*
 * Stores a printer document, a list of byte-array lines, as two files in the app's files
 * directory: the serialized list and a serialized CRC32 of it. The checksum file is deleted first
 * and written last, so a save that fails before the checksum is written leaves hasSavedDocument
 * false. load hands back the list only when the stored and recomputed checksums match. Subclasses
 * decide through isSupported whether saving is enabled.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import com.belvinia.androidlib.CheckSum.Crc32;
import com.belvinia.ecroandroid.Application.MiniPosApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public abstract class PrinterDocumentSaverBase
{
	private static final String	PrinterDocumentFileName		= "PrinterDoc.dat";
	private static final String	PrinterDocumentFileCrc32	= "PrinterDoc.crc";

	public abstract boolean isSupported();

	/**
	 * Returns false when saving is unsupported, on any I/O or serialization error, or when either
	 * file is missing afterwards; otherwise returns true.
	 */
	public boolean save(ArrayList<byte[]> document)
	{
		if (isSupported() == false)
			return false;

		// Delete previous saved file if any
		File file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileCrc32);

		if (file.exists())
		{
			file.delete();
		}

		// Save new file
		try
		{
			// Save document
			file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileName);
			FileOutputStream fileOutStream = new FileOutputStream(file);
			ObjectOutputStream out = new ObjectOutputStream(fileOutStream);
			out.writeObject(document);
			out.flush();
			fileOutStream.flush();
			// Syncs the file to storage so the list is on disk before its checksum is written;
			// closing out also closes the file stream.
			fileOutStream.getFD().sync();
			out.close();

			// Save CRC
			long calculatedCRC = Crc32.calculate(document);
			file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileCrc32);
			fileOutStream = new FileOutputStream(file);
			out = new ObjectOutputStream(fileOutStream);
			out.writeLong(calculatedCRC);
			out.flush();
			fileOutStream.flush();
			fileOutStream.getFD().sync();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return hasSavedDocument();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<byte[]> load()
	{
		try
		{
			// Read document
			FileInputStream fileIn = new FileInputStream(new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileName));
			ObjectInputStream in = new ObjectInputStream(fileIn);
			ArrayList<byte[]> document = (ArrayList<byte[]>) in.readObject();
			in.close();

			// Read CRC
			fileIn = new FileInputStream(new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileCrc32));
			in = new ObjectInputStream(fileIn);
			long storedCRC = in.readLong();

			// Calc CRC
			long calculatedCRC = Crc32.calculate(document);

			// A mismatch means the two files do not belong together or one is damaged, so the
			// document is thrown away.
			return (storedCRC == calculatedCRC) ? document : null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public boolean hasSavedDocument()
	{
		if (isSupported() == false)
			return false;

		// Check that both file exists
		File file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileCrc32);
		if (file.exists() == false)
		{
			return false;
		}

		file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileName);

		return file.exists();
	}

	/**
	 * The checksum is removed first, so if the second delete fails, hasSavedDocument already
	 * reports nothing saved.
	 */
	public void deleteDocument()
	{
		// Delete if only one exists
		File file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileCrc32);
		if (file.exists())
		{
			file.delete();
		}

		file = new File(MiniPosApplication.getAppContext().getFilesDir(), PrinterDocumentFileName);
		if (file.exists())
		{
			file.delete();
		}
	}
}
