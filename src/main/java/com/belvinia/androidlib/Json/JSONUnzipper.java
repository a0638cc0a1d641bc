/*
 * Converts between JSON and a text form made of a zip archive encoded as Base64 without line
 * wraps. compressJson stores the bytes as one zip entry; unzipBase64String and decompressJson read
 * back only the first entry. unzipBase64String parses it with JSONResponseReader into a
 * JSONObject, and decompressJson returns the raw text. unzipBase64String reports failure by
 * returning null, while decompressJson lets Base64 errors propagate.
 */
package com.belvinia.androidlib.Json;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class JSONUnzipper
{
	/**
	 * Returns null if Base64 decoding fails, if the entry cannot be parsed, or if opening the
	 * entry throws, since each case is caught and logged.
	 */
	public static JSONObject unzipBase64String(String data)
	{
		JSONObject obj = null;
		byte[] rawData;
		try
		{
			Log.e("JSONUnzipper", "Started Base64 string decoding");
			rawData = Base64.decode(data, Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("JSONUnzipper", "Could not decode zipped JSON", e);
			return null;
		}
		try
		{
			ZipInputStream zipStream = new ZipInputStream(new ByteArrayInputStream(rawData));
			// Positions the stream at the start of the first entry, so reads return its
			// uncompressed bytes and later entries are ignored; with no entry at all, reads hit
			// end of stream at once, parsing fails and the result is null.
			zipStream.getNextEntry();

			Log.e("JSONUnzipper", "JSON unzipped");

			try
			{
				obj = JSONResponseReader.parseReceivedData(new InputStreamReader(zipStream));

				Log.e("JSONUnzipper", "JSON parsed");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("JSONUnzipper", "Could not open unzipped JSON");
				obj = null;
			}
			finally
			{
				// Runs whether or not parsing succeeded, so the zip stream is released in both
				// cases.
				zipStream.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("JSONUnzipper", "Could not unzip JSON");
		}
		return obj;
	}

    /**
     * Invalid Base64 throws from decode to the caller; an IOException while inflating is only
     * logged, and whatever was read so far is returned.
     */
    public static String decompressJson(String data){
	    byte[] rawData = Base64.decode(data, Base64.NO_WRAP);
        ZipInputStream zipStream = new ZipInputStream(new ByteArrayInputStream(rawData));
        ByteArrayOutputStream decompressedJson = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int amountRead;
        try {
            zipStream.getNextEntry();
            // read returns -1 at the end of the current entry, which ends the loop; bytes are
            // copied in chunks of up to 1024.
            while((amountRead = zipStream.read(temp, 0, temp.length)) >= 0) {
                decompressedJson.write(temp, 0, amountRead);
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        finally {
            try {
                zipStream.close();
            }
            catch (IOException e){
                e.printStackTrace();
            }
        }
        // Bytes become text through the platform default charset.
        return decompressedJson.toString();
    }

    /**
     * Wraps the bytes in a single entry named ZipEntry1 and Base64-encodes the archive with
     * NO_WRAP, matching the decoding flags above; returns null on IOException.
     */
    public static String compressJson(byte[] pJsonBytes)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        ZipEntry entry = new ZipEntry("ZipEntry1");

        try
        {
            zos.putNextEntry(entry);
            zos.write(pJsonBytes);
            zos.closeEntry();
            // finish and close complete the archive in baos before its bytes are taken for
            // encoding.
            zos.finish();
            zos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        return Base64.encodeToString(baos.toByteArray(),Base64.NO_WRAP);
    }
}
