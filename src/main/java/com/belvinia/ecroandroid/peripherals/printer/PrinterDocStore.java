package com.belvinia.ecroandroid.peripherals.printer;

import com.belvinia.ecroandroid.Application.MiniPosApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * Keeps one pending document in the app files dir as two files. Only a CRC file that matches the
 * data file makes the document valid.
 */
public abstract class PrinterDocStore
{
    private final static String DATA_FILE_NAME = "PrinterDoc.dat";
    private final static String CHECKSUM_FILE_NAME = "PrinterDoc.crc";

    /**
     * Calculate CRC32 over the given printer document.
     *
     * @return the CRC32 value
     */
    private long computeChecksum(ArrayList<byte[]> printerDoc)
    {
        // Chunks are fed in order as one stream, so boundaries don't matter: chunks {1,2},{3} give
        // the same value as {1,2,3}.
        CRC32 crc32 = new CRC32();
        for (int i = 0; i < printerDoc.size(); i++)
        {
            crc32.update(printerDoc.get(i));
        }

        return crc32.getValue();
    }

    /**
     * Checks if storing the printer document is allowed.
     *
     * @return true if storage is allowed for this printer.
     */
    public abstract boolean isAvailable();

    /**
     * Store the printer output document.
     *
     * @param printerDoc pending printer output document.
     * @return true if storage is allowed and operation succeeded, false otherwise.
     */
    public boolean save(ArrayList<byte[]> printerDoc)
    {
        if (!isAvailable())
        {
            return false;
        }

        // remove previous checksum file so if save is interrupted
        // by a power loss or exception, the operation will not be valid at load time
        File previousCrcFile = new File(MiniPosApplication.getAppContext().getFilesDir(), CHECKSUM_FILE_NAME);
        if (previousCrcFile.exists())
        {
            previousCrcFile.delete();
        }

        try
        {
            // serialize document into the data file
            File printerDocFile = new File(MiniPosApplication.getAppContext().getFilesDir(), DATA_FILE_NAME);
            FileOutputStream fos = new FileOutputStream(printerDocFile);
            ObjectOutputStream os = new ObjectOutputStream(fos);

            os.writeObject(printerDoc);
            os.flush();

            fos.flush();
            // Forces the data to storage before the CRC file is written, so a CRC file never
            // exists ahead of its document.
            fos.getFD().sync();

            os.close();

            // compute checksum from the document and store it in a crc file
            long crcValue = computeChecksum(printerDoc);
            File crcFile = new File(MiniPosApplication.getAppContext().getFilesDir(), CHECKSUM_FILE_NAME);

            fos = new FileOutputStream(crcFile);
            os = new ObjectOutputStream(fos);

            os.writeLong(crcValue);
            os.flush();

            fos.flush();
            fos.getFD().sync();

            os.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        // Reports success only if both files now exist.
        return hasStoredDocument();
    }

    /**
     * Returns the pending printer document.
     *
     * @return pending printer document, or null if missing or invalid.
     */
    public ArrayList<byte[]> load()
    {
        ArrayList<byte[]> printerDoc = null;
        try
        {
            // deserialize the document file
            File printerDocFile = new File(MiniPosApplication.getAppContext().getFilesDir(), DATA_FILE_NAME);
            FileInputStream fis = new FileInputStream(printerDocFile);
            ObjectInputStream is = new ObjectInputStream(fis);
            // If the file holds another type, this throws and load returns null.
            ArrayList<byte[]> storedDoc = (ArrayList<byte[]>) is.readObject();
            is.close();

            // read associated checksum file
            File crcFile = new File(MiniPosApplication.getAppContext().getFilesDir(), CHECKSUM_FILE_NAME);
            fis = new FileInputStream(crcFile);
            is = new ObjectInputStream(fis);
            long storedChecksum = is.readLong();

            // compare checksum read from file with a new computation over the document
            long computedChecksum = computeChecksum(storedDoc);
            if (storedChecksum != computedChecksum)
            {
                // On a mismatch both files stay in place, so hasStoredDocument still returns true.
                return null;
            }
            printerDoc = storedDoc;
        }
        catch (Exception e)
        {
            // A missing file, a corrupt stream or a failed read all end in null.
            e.printStackTrace();
        }

        return printerDoc;
    }

    /**
     * Returns if an associated document is pending for printing.
     *
     * @return true if pending printer document is available.
     */
    public boolean hasStoredDocument()
    {
        if (!isAvailable())
        {
            return false;
        }

        // Checks only that both files exist. Contents are verified only by load.
        File crcFile = new File(MiniPosApplication.getAppContext().getFilesDir(), CHECKSUM_FILE_NAME);
        boolean exists = crcFile.exists();
        if (exists)
        {
            File printerDocFile = new File(MiniPosApplication.getAppContext().getFilesDir(), DATA_FILE_NAME);
            return printerDocFile.exists();
        }
        else
        {
            return false;
        }
    }

    /**
     * Removes pending printer document if available.
     */
    public void clear()
    {
        // The CRC file goes first, so an interrupted clear never leaves a document that looks
        // valid.
        File crcFile = new File(MiniPosApplication.getAppContext().getFilesDir(), CHECKSUM_FILE_NAME);
        if (crcFile.exists())
        {
            crcFile.delete();
        }

        File printerDocFile = new File(MiniPosApplication.getAppContext().getFilesDir(), DATA_FILE_NAME);
        if (printerDocFile.exists())
        {
            printerDocFile.delete();
        }
    }
}
