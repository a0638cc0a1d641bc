/*
 * Turns the stored JSON log files back into typed arrays. Every dated public method picks a prefix
 * and an element type and goes through read, which loads the file text and wraps the comma
 * separated entries in brackets before Gson parses them. A missing or unreadable file yields an
 * empty array.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Storage;

import com.google.gson.GsonBuilder;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageConstants.FilePrefix;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Article;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Basic;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.CustomerSupplier;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Employee;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.lang.reflect.Array;
import java.util.Date;

public class XMLinJsonStorageReader {
	private static <T> T read ( final Class<T> tClass , final FilePrefix filePrefix , final Date date ) {
		String json = null;
		json = XMLinJsonStorage.read ( XMLinJsonStorage.getDir ( ) + "/" + XMLinJsonStorage.getFileName ( filePrefix , date ) );

		if ( json == null ) {
			return ( T ) Array.newInstance ( tClass.getComponentType ( ) , 0 );
		}

		// stored entries are comma separated, so wrap them into a JSON array
		return new GsonBuilder ( ).create ( ).fromJson ( "[" + json + "]" , tClass );
	}

	public static Article [ ] readArticles ( final Date date ) {
		return read ( Article [ ].class , FilePrefix.ARTICLES , date );
	}

	public static Basic [ ] readBasics ( final Date date ) {
		return read ( Basic [ ].class , FilePrefix.BASICS , date );
	}

	public static CashTransaction [ ] readCashTransactions ( final Date date ) {
		return read ( CashTransaction [ ].class , FilePrefix.CASH_TRANSACTIONS , date );
	}

	public static CustomerSupplier [ ] readCustomers ( final Date date ) {
		return read ( CustomerSupplier [ ].class , FilePrefix.CUSTOMERS , date );
	}

	public static Employee [ ] readEmployees ( final Date date ) {
		return read ( Employee [ ].class , FilePrefix.EMPLOYEES , date );
	}

	public static Event [ ] readEvents ( final Date date ) {
		return read ( Event [ ].class , FilePrefix.EVENTS , date );
	}

	/**
	 * Reads the undated VAT file written by the writer's startNewFile overloads that take no date,
	 * unlike readTaxes(Date), which reads a dated file.
	 */
	public static Tax [ ] readTaxes ( ) {
		String json = null;
		json = XMLinJsonStorage.read ( XMLinJsonStorage.getDir ( ) + "/" + XMLinJsonStorage.getFileName ( FilePrefix.VATS ) );

		if ( json == null ) {
			return new Tax [ 0 ];
		}

		final GsonBuilder builder = new GsonBuilder ( );
		return builder.create ( ).fromJson ( "[" + json + "]" , Tax [ ].class );
	}

	public static Tax [ ] readTaxes ( final Date date ) {
		return read ( Tax [ ].class , FilePrefix.VATS , date );
	}

	public static CtLine [ ] readTransactionLines ( final Date date ) {
		return read ( CtLine [ ].class , FilePrefix.TRANSACTIONS_LINES , date );
	}

}
