/*
 * Serializes records with Gson, keeping only @Expose fields, and hands the text to
 * XMLinJsonStorage.write. appendFile adds to a dated file, while startNewFile overwrites a dated
 * or undated one. Arrays are written without their outer brackets, so the file stays a comma
 * separated list that the reader can wrap back into one array.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Storage;

import com.google.gson.GsonBuilder;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageConstants.FilePrefix;

import java.util.Date;

public class XMLinJsonStorageWriter {
	/**
	 * A single object is one entry; write puts a comma before it when the file already exists,
	 * e.g. {"x":1} then {"x":2} gives {"x":1},{"x":2}.
	 */
	public static void appendFile ( final FilePrefix filePrefix , final Date date , final Object object ) {
		XMLinJsonStorage.write (
				( new GsonBuilder ( ).excludeFieldsWithoutExposeAnnotation ( ).create ( ).toJsonTree ( object ) ).toString ( ) ,
				XMLinJsonStorage.getDir ( ) ,
				XMLinJsonStorage.getFileName ( filePrefix , date ) ,
				true
		);
	}

	public static void appendFile ( final FilePrefix filePrefix , final Date date , final Object [ ] objects ) {
		// An empty array is skipped entirely, since stripping "[]" would leave empty text.
		if ( objects.length > 0 ) {
			final String jsonWrap = ( new GsonBuilder ( ).excludeFieldsWithoutExposeAnnotation ( ).create ( ).toJsonTree ( objects ) ).toString ( );
			// strip the surrounding array brackets
			final String json = jsonWrap.substring ( 1 , jsonWrap.length ( ) - 1 );
			XMLinJsonStorage.write (
					json ,
					XMLinJsonStorage.getDir ( ) ,
					XMLinJsonStorage.getFileName ( filePrefix , date ) ,
					true
			);
		}
	}

	public static void startNewFile ( final FilePrefix filePrefix , final Object object ) {
		XMLinJsonStorage.write (
				( new GsonBuilder ( ).excludeFieldsWithoutExposeAnnotation ( ).create ( ).toJsonTree ( object ) ).toString ( ) ,
				XMLinJsonStorage.getDir ( ) ,
				XMLinJsonStorage.getFileName ( filePrefix ) ,
				false
		);
	}

	/**
	 * With no objects nothing is written, so an existing file is left as it was rather than
	 * truncated.
	 */
	public static void startNewFile ( final FilePrefix filePrefix , final Date date , final Object [ ] objects ) {
		if ( objects.length > 0 ) {
			final String jsonWrap = ( new GsonBuilder ( ).excludeFieldsWithoutExposeAnnotation ( ).create ( ).toJsonTree ( objects ) ).toString ( );
			final String json = jsonWrap.substring ( 1 , jsonWrap.length ( ) - 1 );
			XMLinJsonStorage.write (
					json ,
					XMLinJsonStorage.getDir ( ) ,
					XMLinJsonStorage.getFileName ( filePrefix , date ) ,
					false
			);
		}
	}

	public static void startNewFile ( final FilePrefix filePrefix , final Object [ ] objects ) {
		if ( objects.length > 0 ) {
			final String jsonWrap = ( new GsonBuilder ( ).excludeFieldsWithoutExposeAnnotation ( ).create ( ).toJsonTree ( objects ) ).toString ( );
			final String json = jsonWrap.substring ( 1 , jsonWrap.length ( ) - 1 );
			XMLinJsonStorage.write (
					json ,
					XMLinJsonStorage.getDir ( ) ,
					XMLinJsonStorage.getFileName ( filePrefix ) ,
					false
			);
		}
	}
}
