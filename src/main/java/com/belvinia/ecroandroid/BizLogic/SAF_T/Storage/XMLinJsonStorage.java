/*
 * Reads, writes, archives and deletes the JSON text files behind the SAF-T data log. Writers
 * serialize records and call write, which appends each batch, comma separated, to a per-prefix
 * file under getDir. Readers fetch the whole text with read and wrap it in brackets so it parses
 * as one array. startNew moves the current SAF-T folder to a numbered archive, so later writes
 * recreate the folders and files from nothing. delete removes a single file.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Storage;

import android.util.Log;

import com.belvinia.ecroandroid.Application.StorageDirectory;
import com.belvinia.ecroandroid.BizLogic.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageConstants.FilePrefix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

public class XMLinJsonStorage {

	public static String getDir ( ) {
		return StorageDirectory.getPath ( ) + XMLinJsonStorageConstants.SAF_T_DATA_LOG_FOLDER;
	}

	/**
	 * Undated name, e.g. VATS gives "VAT_.json"; this is the tax file that readTaxes() without a
	 * date loads.
	 */
	public static String getFileName ( final FilePrefix filePrefix ) {
		return filePrefix.getValue ( ) + ".json";
	}

	/**
	 * Dated name: prefix, then the date string from DateTimeFormatter, then ".json", so each
	 * prefix gets one file per distinct date string.
	 */
	public static String getFileName ( final FilePrefix filePrefix , final Date date ) {
		return filePrefix.getValue ( ) + DateTimeFormatter.getDateStrForFileName ( date ) + ".json";
	}

	/**
	 * Concatenates every line with its line terminator removed; returns null when an I/O error
	 * occurs, which callers treat like a missing file.
	 */
	private static String read ( final InputStream inputStream ) {
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder = new StringBuilder ( );
		try {
			bufferedReader = new BufferedReader ( new InputStreamReader ( inputStream ) );
			String str;
			while ( ( str = bufferedReader.readLine ( ) ) != null ) {
				stringBuilder.append ( str );
			}
			bufferedReader.close ( );
			return stringBuilder.toString ( );
		} catch ( FileNotFoundException e ) {
			e.printStackTrace ( );
		} catch ( IOException e ) {
			e.printStackTrace ( );
		}
		return null;
	}

	/**
	 * Returns null both when the file does not exist and when it cannot be read, so callers cannot
	 * tell the two apart.
	 */
	public static String read ( final String path ) {
		try {
			File file = new File ( path );
			if ( file.exists ( ) ) {
				final FileInputStream fileInputStream = new FileInputStream ( file );
				return read ( fileInputStream );
			}
		} catch ( FileNotFoundException e ) {
			e.printStackTrace ( );
		}
		return null;
	}

	public static void startNew ( ) {
		File dir = new File ( StorageDirectory.getPath ( ) + XMLinJsonStorageConstants.SAF_T_FOLDER );

		// Nothing to archive when the current SAF-T folder is absent.
		if ( !dir.exists ( ) ) {
			return;
		}
		Date today = Calendar.getInstance ( ).getTime ( );
		String dirName = StorageDirectory.getPath ( ) + XMLinJsonStorageConstants.SAF_T_STORAGE_FOLDER + "/SAF_T_" + DateTimeFormatter.getDateStrForFileName ( today );
		// rename the current folder to the first free numbered archive name
		final int MAX_RENAME = 1000;
		int ind = 1;
		while ( ind < MAX_RENAME ) {
			// ind++ is a post-increment, so candidates run _001, _002 up to _999, with %03d
			// padding to three digits.
			File renDir = new File ( String.format ( "%s_%03d" , dirName , ind++ ) );
			if ( !renDir.exists ( ) ) {
				dir.renameTo ( renDir );
				break;
			}
		}
	}

	/**
	 * Returns true only after the text is written and synced; the finally block closes the writer
	 * and the stream on every path.
	 */
	public static boolean write ( String text , String dir , String fileName , boolean append ) {
		OutputStreamWriter outputStreamWriter = null;
		FileOutputStream fileOutputStream = null;
		try {
			File directory = new File ( dir );
			directory.mkdirs ( );
			File file = new File ( directory , fileName );

			// Existence is captured before createNewFile, so a file created just now gets no
			// leading comma; checking after creation would always see it as existing.
			boolean exist = file.exists ( );

			if ( !file.exists ( ) ) {
				file.createNewFile ( );
			}

			fileOutputStream = new FileOutputStream ( file , append );
			outputStreamWriter = new OutputStreamWriter ( fileOutputStream , "UTF-8" );

			// entries appended to an existing file are comma separated
			if ( append ) {
				if ( exist && text.length ( ) > 0 ) {
					outputStreamWriter.append ( ',' );
				}
			}

			outputStreamWriter.append ( text );
			outputStreamWriter.flush ( );

			fileOutputStream.flush ( );
			// Forces the bytes to the storage device before success is reported.
			fileOutputStream.getFD ( ).sync ( );

			return true;
		} catch ( FileNotFoundException e ) {
			e.printStackTrace ( );
			return false;
		} catch ( IOException e ) {
			e.printStackTrace ( );
		} finally {
			if ( outputStreamWriter != null ) {
				try {
					outputStreamWriter.close ( );
				} catch ( IOException e ) {
					e.printStackTrace ( );
				}
			}
			if ( fileOutputStream != null ) {
				try {
					fileOutputStream.close ( );
				} catch ( IOException e ) {
					e.printStackTrace ( );
				}
			}
		}
		// other I/O errors are logged and reported as failure
		return false;
	}

	public static void delete ( String file ) {
		try {
			// File.delete returns false instead of throwing for a missing file, so both outcomes
			// are only logged.
			if ( new File ( file ).delete ( ) ) {
				Log.d ( "XMLinJsonStorage" , ".delete () deleted \"" + file + "\"" );
			} else {
				Log.d ( "XMLinJsonStorage" , ".delete () could not delete \"" + file + "\"" );
			}
		} catch ( SecurityException exception ) {
			exception.printStackTrace ( );
		}

	}

}
