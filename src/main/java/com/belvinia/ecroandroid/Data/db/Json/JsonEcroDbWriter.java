/*
 * Takes changes to the register's data tables, named by string and supplied as JSON records, and
 * sends them to native storage routines. A table name is resolved through the Table enum.
 * updateTable hands the JSON array and its record class to the inherited parseJsonAndUpdateTable.
 * The protected overrides here (registerTypeAdapters, deleteRecords and addOrUpdateRecords)
 * receive a record class or a parsed list and choose the native call from that class. Every
 * outcome becomes an UpdateTableResult: a native false becomes FAIL_TABLE_LOCKED and a caught
 * exception becomes FAIL_UNEXPECTED_EXCEPTION. clearAllTables runs between
 * SetClearAllDataInProgress(true) and SetClearAllDataInProgress(false). The only storage work done
 * in Java is ClearReportLog, which deletes two report folders on external storage under shared
 * folder locks.
 */
package com.belvinia.ecroandroid.Data.db.Json;

import android.os.Environment;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.DataObjects.AutomaticPromotion;
import com.belvinia.ecroandroid.DataObjects.Barcode;
import com.belvinia.ecroandroid.DataObjects.Clerk;
import com.belvinia.ecroandroid.DataObjects.ClerkProfile;
import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Customer;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.ItemPrintOptionFlags;
import com.belvinia.ecroandroid.DataObjects.KitchenPrinter;
import com.belvinia.ecroandroid.DataObjects.LinkedPlu;
import com.belvinia.ecroandroid.DataObjects.MachineNumber;
import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.DataObjects.OptionFlags;
import com.belvinia.ecroandroid.DataObjects.Plu;
import com.belvinia.ecroandroid.DataObjects.PluGroup;
import com.belvinia.ecroandroid.DataObjects.PrintingOptionFlags;
import com.belvinia.ecroandroid.DataObjects.Route;
import com.belvinia.ecroandroid.DataObjects.Tax;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.DataObjects.TextFooter;
import com.belvinia.ecroandroid.DataObjects.TextLogo;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

//------
public class JsonEcroDbWriter extends JsonDbWriter {

	//--------------------------------------------
	private enum Table {
		/**
		 * Each constant name is the exact string accepted by supportsTable, clearTable and
		 * updateTable, since Enum.valueOf is case-sensitive and matches whole names; for example
		 * "PluTable" resolves but "pluTable" or "Plu" do not. Declaration order is the order
		 * clearAllTables clears tables in, so reordering constants changes that sequence.
		 */
		DeptTable,
		PluTable,
		LinkedPluTable,
		CurrencyTable,
		ClerkTable,
		ClerkProfileTable,
		CustomerTable,
		KitchenPrinterTable,
		BarcodeTable,
		RouteTable,
		TextLogoTable,
		TextFooterTable,
		TaxTable,
		TenderTable,
		PluGroupTable,
		ModifierTable,
		GraphicalLogoTable,
		AutomaticPromotionTable,
		OptionFlags,
		PrintingOptionFlags,
		ItemPrintOptionFlags,
		MachineNumber
	}
	
	/**
	 * Tables that can only be cleared, and only by clearAllTables; they are absent from Table, so
	 * supportsTable, clearTable and updateTable reject these names with false or FAIL_NO_TABLE.
	 */
	private enum InternalTable {
		ReceiptCounters,
		ReportCounters,
		ReportArea,
		TrnLog,
		ReportLog
	}

	/**
	 * GENERAL functions
	 */
	@Override
	public boolean supportsTable(final String table) {
		// Support is decided only by whether the name resolves to a Table constant; valueOf throws
		// IllegalArgumentException for an unknown name, which becomes false.
		try {
			Table.valueOf(table);
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}

	/**
	 *  BULK actions
	 */

	@Override
	protected <T> void registerTypeAdapters(final GsonBuilder gsonBuilder, final Class<T> cls) {
        // Receives the record class about to be parsed and adds a custom deserializer only for the
        // six classes named below; any other class is left to Gson's default field mapping. For
        // Modifier, KitchenPrinter and Barcode the adapter is registered for the nested Type
        // class, so only fields of that type use the custom deserializer and the rest of the
        // record is mapped normally.
        if (cls.equals(OptionFlags.class)) {
        	gsonBuilder.registerTypeAdapter(OptionFlags.class, new OptionFlags.Deserializer());
		}
        else if (cls.equals(PrintingOptionFlags.class)) {
        	gsonBuilder.registerTypeAdapter(PrintingOptionFlags.class, new PrintingOptionFlags.Deserializer());
		}
        else if (cls.equals(ItemPrintOptionFlags.class)) {
        	gsonBuilder.registerTypeAdapter(ItemPrintOptionFlags.class, new ItemPrintOptionFlags.Deserializer());
		}
        else if (cls.equals(Modifier.class)) {
        	gsonBuilder.registerTypeAdapter(Modifier.Type.class, new Modifier.Type.Deserializer());
		}
        else if (cls.equals(KitchenPrinter.class)) {
        	gsonBuilder.registerTypeAdapter(KitchenPrinter.Type.class, new KitchenPrinter.Type.Deserializer());
		}
        else if (cls.equals(Barcode.class)) {
        	gsonBuilder.registerTypeAdapter(Barcode.Type.class, new Barcode.Type.Deserializer());
		}
	}

	/**
	 * Clears every Table in declaration order, then every InternalTable. The running result is
	 * replaced only while isClearAllResultOk accepts it. Once it does not, the remaining tables
	 * are still cleared, but that result is kept and returned. The option flag tables come back as
	 * FAIL_UNSUPPORTED_ACTION, and isClearAllResultOk decides whether that freezes the result.
	 */
	@Override
	public UpdateTableResult clearAllTables() {

		SetClearAllDataInProgress(true);

		// Starting from OK means the first table's outcome is always recorded.
		UpdateTableResult result = UpdateTableResult.OK;
		
		// Each constant's name() goes back through the String overload, where valueOf resolves it
		// to the same constant.
		for (Table table : Table.values()) {
			if (isClearAllResultOk(result)) {
				result = clearTable(table.name());
			}
			else {
				// Try to clear rest of the tables, but ignore result
				clearTable(table.name());
			}
		}

		// Internal tables share the running result, so a result frozen during the Table loop is
		// returned even if every internal table clears.
		for (InternalTable table : InternalTable.values()) {
			if (isClearAllResultOk(result)) {
				result = clearInternalTable(table);
			}
			else {
				// Try to clear rest of the tables, but ignore result
				clearInternalTable(table);
			}
		}

		// Reached after both loops because neither clear method lets an Exception escape, so the
		// in-progress flag is reset after a failed table as well.
		SetClearAllDataInProgress(false);

		return result;
	}

	/**
	 * Maps each internal table to its clear routine with the same result mapping as clearTable.
	 * True gives OK and false gives FAIL_TABLE_LOCKED. Any exception, including one thrown from
	 * ClearReportLog's folder work, is printed and gives FAIL_UNEXPECTED_EXCEPTION.
	 */
	private UpdateTableResult clearInternalTable(final InternalTable table) {

		boolean ok;
		try {

			switch (table) {
				case ReceiptCounters:
					ok = ClearReceiptCounters();
					break;
	
				case ReportCounters:
					ok = ClearReportCounters();
					break;
	
				case ReportArea:
					ok = ClearReportArea();
					break;
	
				case TrnLog:
					ok = ClearTrnLog();
					break;
	
				case ReportLog:
					ok = ClearReportLog();
					break;
	
				// Returning here keeps ok definitely assigned for the check below; a constant
				// added to InternalTable without its own case lands here as FAIL_NO_TABLE.
				default:
					return UpdateTableResult.FAIL_NO_TABLE;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
		}

		if (ok) {
			return UpdateTableResult.OK;
		}
		return UpdateTableResult.FAIL_TABLE_LOCKED;
	}

	/**
	 *  TABLE actions
	 */

	@Override
	public UpdateTableResult clearTable(final String tableName) {
		
		// Check for table name
		Table table;
		// An unknown name makes valueOf throw IllegalArgumentException, which is reported as
		// FAIL_NO_TABLE rather than propagated.
		try {
			table = Table.valueOf(tableName);
		}
		catch (IllegalArgumentException e) {
			return UpdateTableResult.FAIL_NO_TABLE;
		}

		return clearTable(table);
	}

	/**
	 * Single-record tables have no clear routine. TextLogoTable, TextFooterTable and MachineNumber
	 * are reset by writing a newly constructed object, so a cleared table holds whatever those
	 * no-argument constructors set.
	 */
	private UpdateTableResult clearTable(final Table table) {

		boolean ok;
		try {
			switch (table) {
			
				case DeptTable:
					ok = ClearDepts();
					break;
		
				case PluTable:
					ok = ClearPlus();
					break;
		
				case LinkedPluTable:
					ok = ClearLinkedPlus();
					break;
		
				case CurrencyTable:
					ok = ClearCurrencies();
					break;
		
				case ClerkTable:
					ok = ClearClerks();
					break;
		
				case ClerkProfileTable:
					ok = ClearClerkProfiles();
					break;
		
				case CustomerTable:
					ok = ClearCustomers();
					break;
		
				case KitchenPrinterTable:
					ok = ClearKitchenPrinters();
					break;
		
				case BarcodeTable:
					ok = ClearBarcodes();
					break;
		
				case RouteTable:
					ok = ClearRoutes();
					break;
		
				case TextLogoTable:
					ok = UpdateTextLogo(new TextLogo());
					break;
		
				case TextFooterTable:
					ok = UpdateTextFooter(new TextFooter());
					break;
		
				case TaxTable:
					ok = ClearTaxes();
					break;
		
				case TenderTable:
					ok = ClearTenders();
					break;
		
				case PluGroupTable:
					ok = ClearPluGroups();
					break;
		
				case ModifierTable:
					ok = ClearModifiers();
					break;
		
				case GraphicalLogoTable:
		            ok = ClearGraphicalLogo();
		            break;
		
				case AutomaticPromotionTable:
					ok = ClearAutomaticPromotions();
					break;
		
				// The three option flag tables cannot be cleared; they return before ok is read,
				// so no native call is made.
				case OptionFlags:
				case PrintingOptionFlags:
				case ItemPrintOptionFlags:
		            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
		
				case MachineNumber:
					ok = UpdateMachineNumber(new MachineNumber());
					break;
		
				default:
					return UpdateTableResult.FAIL_NO_TABLE;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
		}

		// A false return from the native routine is reported as FAIL_TABLE_LOCKED; it is the only
		// failure code a native call can produce here.
		if (ok) {
			return UpdateTableResult.OK;
		}
		return UpdateTableResult.FAIL_TABLE_LOCKED;
	}

	/**
	 * Resolves the name, then hands the raw JSON array and the record class to the inherited
	 * parseJsonAndUpdateTable; each Table constant maps to exactly one class. GraphicalLogoTable
	 * is parsed as the library type GraphicalLogoGeneric, which addOrUpdateRecords converts to a
	 * bitmap.
	 */
	@Override
	public UpdateTableResult updateTable(final String tableName, final JSONArray records) {

		// Check for table name
		Table table;
		try {
			table = Table.valueOf(tableName);
		}
		catch (IllegalArgumentException e) {
			return UpdateTableResult.FAIL_NO_TABLE;
		}

		switch (table) {

			case DeptTable:
				return parseJsonAndUpdateTable(records, Dept.class);

			case PluTable:
				return parseJsonAndUpdateTable(records, Plu.class);

			case LinkedPluTable:
				return parseJsonAndUpdateTable(records, LinkedPlu.class);

			case CurrencyTable:
				return parseJsonAndUpdateTable(records, Currency.class);

			case ClerkTable:
				return parseJsonAndUpdateTable(records, Clerk.class);

			case ClerkProfileTable:
				return parseJsonAndUpdateTable(records, ClerkProfile.class);

			case CustomerTable:
				return parseJsonAndUpdateTable(records, Customer.class);

			case KitchenPrinterTable:
				return parseJsonAndUpdateTable(records, KitchenPrinter.class);

			case BarcodeTable:
				return parseJsonAndUpdateTable(records, Barcode.class);

			case RouteTable:
				return parseJsonAndUpdateTable(records, Route.class);

			case TextLogoTable:
				return parseJsonAndUpdateTable(records, TextLogo.class);

			case TextFooterTable:
				return parseJsonAndUpdateTable(records, TextFooter.class);

			case TaxTable:
				return parseJsonAndUpdateTable(records, Tax.class);

			case TenderTable:
				return parseJsonAndUpdateTable(records, Tender.class);

			case PluGroupTable:
				return parseJsonAndUpdateTable(records, PluGroup.class);

			case ModifierTable:
				return parseJsonAndUpdateTable(records, Modifier.class);

			case GraphicalLogoTable:
				return parseJsonAndUpdateTable(records, GraphicalLogoGeneric.class);

			case AutomaticPromotionTable:
				return parseJsonAndUpdateTable(records, AutomaticPromotion.class);

			case OptionFlags:
				return parseJsonAndUpdateTable(records, OptionFlags.class);

			case PrintingOptionFlags:
				return parseJsonAndUpdateTable(records, PrintingOptionFlags.class);

			case ItemPrintOptionFlags:
				return parseJsonAndUpdateTable(records, ItemPrintOptionFlags.class);

			case MachineNumber:
				return parseJsonAndUpdateTable(records, MachineNumber.class);

			// Only reachable if a Table constant lacks a case above.
			default:
				return UpdateTableResult.FAIL_NO_TABLE;
		}
	}


	/*
	 * RECORD actions
	 */

	@SuppressWarnings("unchecked")
	@Override
	protected <T> UpdateTableResult deleteRecords(final ArrayList<T> list) {

		// The list must hold a single record type. The class of element 0 chooses the branch and
		// every element is copied into an array of that type, so a mixed list makes toArray throw
		// ArrayStoreException, which comes back as FAIL_UNEXPECTED_EXCEPTION.
		boolean ok;

		try {

			// An empty list makes get(0) throw IndexOutOfBoundsException, which the catch turns
			// into FAIL_UNEXPECTED_EXCEPTION. Matching is by exact class with equals, so a
			// subclass of a record type falls through to the final else.
			final Class<?> cls = list.get(0).getClass();
			
	        if (cls.equals(Dept.class)) {
				ok = DeleteDepts(list.toArray(new Dept[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Plu.class)) {
				ok = DeletePlus(list.toArray(new Plu[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(LinkedPlu.class)) {
				ok = DeleteLinkedPlus(list.toArray(new LinkedPlu[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Currency.class)) {
				ok = DeleteCurrencies(list.toArray(new Currency[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Clerk.class)) {
				ok = DeleteClerks(list.toArray(new Clerk[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(ClerkProfile.class)) {
				ok = DeleteClerkProfiles(list.toArray(new ClerkProfile[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Customer.class)) {
				ok = DeleteCustomers(list.toArray(new Customer[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(KitchenPrinter.class)) {
				ok = DeleteKitchenPrinters(list.toArray(new KitchenPrinter[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Barcode.class)) {
				ok = DeleteBarcodes(list.toArray(new Barcode[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Route.class)) {
				ok = DeleteRoutes(list.toArray(new Route[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(TextLogo.class)) {
	            // Single-record and settings tables cannot have records deleted; the request is
	            // rejected before any native call.
	            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
			}
	        else if (cls.equals(TextFooter.class)) {
	            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
			}
	        else if (cls.equals(Tax.class)) {
				ok = DeleteTaxes(list.toArray(new Tax[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Tender.class)) {
				ok = DeleteTenders(list.toArray(new Tender[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(PluGroup.class)) {
				ok = DeletePluGroups(list.toArray(new PluGroup[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(Modifier.class)) {
				ok = DeleteModifiers(list.toArray(new Modifier[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(GraphicalLogoGeneric.class)) {
				// The graphical logo is removed as a whole; the listed records are not passed on,
				// so their contents do not affect what is deleted.
				ok = DeleteGraphicalLogo();
			}
	        else if (cls.equals(AutomaticPromotion.class)) {
				ok = DeleteAutomaticPromotions(list.toArray(new AutomaticPromotion[list.size()])); // TODO Do we really need to call toArray?
			}
	        else if (cls.equals(OptionFlags.class)) {
	            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
			}
	        else if (cls.equals(PrintingOptionFlags.class)) {
	            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
			}
	        else if (cls.equals(ItemPrintOptionFlags.class)) {
	            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
			}
	        else if (cls.equals(MachineNumber.class)) {
	            return UpdateTableResult.FAIL_UNSUPPORTED_ACTION; 
			}
	        else {
				// An unrecognised class is treated as success with nothing deleted, so the caller
				// sees OK.
				ok = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
		}

		if (ok) {
			return UpdateTableResult.OK;
		}
		return UpdateTableResult.FAIL_TABLE_LOCKED;
	}

	/**
	 * Dispatches on the class of element 0 as deleteRecords does, so the same empty-list and
	 * mixed-list outcomes apply; the unchecked casts below rely on that class check.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <T> UpdateTableResult addOrUpdateRecords(final ArrayList<T> list) {

		boolean ok;

		try {

			final Class<?> cls = list.get(0).getClass();
	        if (cls.equals(Dept.class)) {
				ok = AddOrUpdateDepts(list.toArray(new Dept[list.size()]));
			}
			else if (cls.equals(Plu.class)) {
				// Plu, LinkedPlu, Customer, KitchenPrinter, Barcode and Route records are sorted
				// ascending by number before the native call. The sort works in place, so the
				// caller's list is reordered too.
				Plu[] plus = toSortedPluArray((ArrayList<Plu>) list);
				ok = AddOrUpdatePlus(plus);
			}
			else if (cls.equals(LinkedPlu.class)) {
				LinkedPlu[] plus = toSortedLinkedPluArray((ArrayList<LinkedPlu>) list);
				ok = AddOrUpdateLinkedPlus(plus);
			}
			else if (cls.equals(Currency.class)) {
				ok = AddOrUpdateCurrencies(list.toArray(new Currency[list.size()]));
			}
			else if (cls.equals(Clerk.class)) {
				ok = AddOrUpdateClerks(list.toArray(new Clerk[list.size()]));
			}
			else if (cls.equals(ClerkProfile.class)) {
				ok = AddOrUpdateClerkProfiles(list.toArray(new ClerkProfile[list.size()]));
			}
			else if (cls.equals(Customer.class)) {
				Customer[] customers = toSortedCustomerArray((ArrayList<Customer>) list);
				ok = AddOrUpdateCustomers(customers);
			}
			else if (cls.equals(KitchenPrinter.class)) {
				KitchenPrinter[] printers = toSortedKitchenPrinterArray((ArrayList<KitchenPrinter>) list);
				ok = AddOrUpdateKitchenPrinters(printers);
			}
			else if (cls.equals(Barcode.class)) {
				Barcode[] barcodes = toSortedBarcodeArray((ArrayList<Barcode>) list);
				ok = AddOrUpdateBarcodes(barcodes);
			}
			else if (cls.equals(Route.class)) {
				Route[] routes = toSortedRouteArray((ArrayList<Route>) list);
				ok = AddOrUpdateRoutes(routes);
			}
			else if (cls.equals(TextLogo.class)) {
				// Text logo and footer are single records, so only element 0 is written and any
				// further elements are ignored; the option flags and machine number below work the
				// same way.
				ok = UpdateTextLogo((TextLogo)list.get(0));
			}
			else if (cls.equals(TextFooter.class)) {
				ok = UpdateTextFooter((TextFooter)list.get(0));
			}
			else if (cls.equals(Tax.class))			{ 
				ok = AddOrUpdateTaxes(list.toArray(new Tax[list.size()])); }
	        else if (cls.equals(Tender.class)) {
				ok = AddOrUpdateTenders(list.toArray(new Tender[list.size()]));
			}
			else if (cls.equals(PluGroup.class)) {
				ok = AddOrUpdatePluGroups(list.toArray(new PluGroup[list.size()]));
			}
			else if (cls.equals(Modifier.class)) {
				ok = AddOrUpdateModifiers(list.toArray(new Modifier[list.size()]));
			}
			else if (cls.equals(GraphicalLogoGeneric.class)) {
				// Every parsed logo is converted with the native maximum width and height, then
				// only index 0 of the converted array is stored.
				GraphicalLogoGeneric[] logos = list.toArray(new GraphicalLogoGeneric[list.size()]);

				// Update only first record for now
				BitmapSimple logo = GraphicalLogoGeneric.toBitmapSimpleArray(logos, GetGraphicalLogoMaxWidth(), GetGraphicalLogoMaxHeight())[0];

				ok = AddOrUpdateGraphicalLogo(logo);
			}
			else if (cls.equals(AutomaticPromotion.class)) {
				ok = AddOrUpdateAutomaticPromotions(list.toArray(new AutomaticPromotion[list.size()]));
			}
			else if (cls.equals(OptionFlags.class)) {
				ok = UpdateOptionFlags((OptionFlags) list.get(0));
			}
			else if (cls.equals(PrintingOptionFlags.class)) {
				ok = UpdatePrintingOptionFlags((PrintingOptionFlags) list.get(0));
			}
			else if (cls.equals(ItemPrintOptionFlags.class)) {
				ok = UpdateItemPrintOptionFlags((ItemPrintOptionFlags) list.get(0));
			}
			else if (cls.equals(MachineNumber.class)) {
				ok = UpdateMachineNumber((MachineNumber) list.get(0));
			}
			else {
				// Unknown classes report OK without writing anything.
				ok = true;
			}
		}
		catch (Exception e) {
			return UpdateTableResult.FAIL_UNEXPECTED_EXCEPTION;
		}

		// As in clearTable, a native false is reported as FAIL_TABLE_LOCKED.
		if (ok) {
			return UpdateTableResult.OK;
		}
		return UpdateTableResult.FAIL_TABLE_LOCKED;
	}

	/**
	 * Sorts by pluNumber using explicit comparisons rather than subtraction, so the sign is right
	 * for any two long values; for example, numbers 30, 5, 12 come out as 5, 12, 30. Equal numbers
	 * compare as 0, and because Collections.sort is stable, duplicates keep their input order.
	 */
	private Plu[] toSortedPluArray(final ArrayList<Plu> plus) {

		Collections.sort(plus, new Comparator<Plu>() {
			public int compare(Plu p1, Plu p2) {
				long p1n = p1.pluNumber;
				long p2n = p2.pluNumber;
				return (p1n == p2n) ? 0 : ((p1n > p2n) ? +1 : -1);
			}
		});

		return plus.toArray(new Plu[plus.size()]);
	}

	/**
	 * Orders by mainPluNumber only, so several links for one main PLU end up adjacent and keep
	 * their input order.
	 */
	private LinkedPlu[] toSortedLinkedPluArray(final ArrayList<LinkedPlu> plus) {

		Collections.sort(plus, new Comparator<LinkedPlu>() {
			public int compare(LinkedPlu p1, LinkedPlu p2) {
				long p1n = p1.mainPluNumber;
				long p2n = p2.mainPluNumber;
				return (p1n == p2n) ? 0 : ((p1n > p2n) ? +1 : -1);
			}
		});

		return plus.toArray(new LinkedPlu[plus.size()]);
	}

	/**
	 * Orders customers by number ascending, using the same overflow-free comparison as the PLU
	 * sort.
	 */
	private Customer[] toSortedCustomerArray(final ArrayList<Customer> customers) {

		Collections.sort(customers, new Comparator<Customer>() {
			public int compare(Customer c1, Customer c2) {
				long c1n = c1.number;
				long c2n = c2.number;
				return (c1n == c2n) ? 0 : ((c1n > c2n) ? +1 : -1);
			}
		});

		return customers.toArray(new Customer[customers.size()]);
	}

	/**
	 * Numbers are compared as int here rather than long; the result is still ascending order, with
	 * ties left in input order.
	 */
	private KitchenPrinter[] toSortedKitchenPrinterArray(final ArrayList<KitchenPrinter> printers) {

		Collections.sort(printers, new Comparator<KitchenPrinter>() {
			public int compare(KitchenPrinter p1, KitchenPrinter p2) {
				int p1n = p1.number;
				int p2n = p2.number;
				return (p1n == p2n) ? 0 : ((p1n > p2n) ? +1 : -1);
			}
		});

		return printers.toArray(new KitchenPrinter[printers.size()]);
	}

	/**
	 * Orders barcodes ascending by number; equal numbers keep their input order.
	 */
	private Barcode[] toSortedBarcodeArray(final ArrayList<Barcode> barcodes) {

		Collections.sort(barcodes, new Comparator<Barcode>() {
			public int compare(Barcode b1, Barcode b2) {
				long b1n = b1.number;
				long b2n = b2.number;
				return (b1n == b2n) ? 0 : ((b1n > b2n) ? +1 : -1);
			}
		});

		return barcodes.toArray(new Barcode[barcodes.size()]);
	}

	/**
	 * Orders routes ascending by number; equal numbers keep their input order.
	 */
	private Route[] toSortedRouteArray(final ArrayList<Route> routes) {

		Collections.sort(routes, new Comparator<Route>() {
			public int compare(Route r1, Route r2) {
				long r1n = r1.number;
				long r2n = r2.number;
				return (r1n == r2n) ? 0 : ((r1n > r2n) ? +1 : -1);
			}
		});

		return routes.toArray(new Route[routes.size()]);
	}

	//--------------------------------------------
	private static final String ECRO_REPORTS_SENT_PATH = "/ECRO/SentReports";
	/**
	 * ClearReportLog appends both report folder paths to the external storage root when it runs;
	 * they are cleared only through the ReportLog internal table.
	 */
	private static final String ECRO_REPORTS_PATH = "/ECRO/Reports";

	/**
	 * Deletes the reports folder and then the sent reports folder, each with its contents, holding
	 * that folder's shared lock only while it is deleted. The two flags record which lock is
	 * currently held, so the finally block releases only that one if a lock, delete or unlock call
	 * throws. The exception then propagates to clearInternalTable. The result is true only when
	 * both deletions return true, so true then false gives false.
	 */
	private static boolean ClearReportLog() {
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		final String reportsPath = path + ECRO_REPORTS_PATH;
		final String sentReportsPath = path + ECRO_REPORTS_SENT_PATH;
		boolean success = false;
		boolean reportsLocked = false;
		boolean sentReportsLocked = false;

		try {
			// Lock folders while deleting them

			// Start with reports
			SharedFolderAccessor.lockFolder(reportsPath);
			// Set only after lockFolder returns, so the finally block never unlocks a folder whose
			// lock call threw.
			reportsLocked = true;
			// Delete report folder
			success = Utils.deleteFolderWithContents(new File(reportsPath));
			SharedFolderAccessor.unlockFolder(reportsPath);
			reportsLocked = false;

			// Continue with sent reports
			SharedFolderAccessor.lockFolder(sentReportsPath);
			sentReportsLocked = true;
			// Delete sent report folder
			success &= Utils.deleteFolderWithContents(new File(sentReportsPath));
			SharedFolderAccessor.unlockFolder(sentReportsPath);
			sentReportsLocked = false;
		}
		finally {
			// At most one flag can be true here, because each lock is released before the next is
			// taken.
			if (sentReportsLocked) {
				SharedFolderAccessor.unlockFolder(sentReportsPath);
			}
			if (reportsLocked) {
				SharedFolderAccessor.unlockFolder(reportsPath);
			}
		}

		return success;
	}

	/**
	 * Private functions
	 */
	private static native boolean UpdateTextLogo(TextLogo textLogo);

	/**
	 * Native routines; each boolean return is the success flag that callers map to OK or
	 * FAIL_TABLE_LOCKED.
	 */
	private static native boolean UpdateTextFooter(TextFooter textFooter);

	/**
	 * Dept
	 */
	private static native boolean ClearDepts();

	private static native boolean AddOrUpdateDepts(Dept[] depts);

	private static native boolean DeleteDepts(Dept[] depts);

	/**
	 * Plu
	 */
	private static native boolean ClearPlus();

	/**
	 * Its only caller, addOrUpdateRecords, passes the array already sorted by pluNumber.
	 */
	private static native boolean AddOrUpdatePlus(Plu[] plus);

	private static native boolean DeletePlus(Plu[] plus);

	/**
	 * PLU linked to another PLU
	 */
	private static native boolean ClearLinkedPlus();

	/**
	 * Receives links ordered by mainPluNumber.
	 */
	private static native boolean AddOrUpdateLinkedPlus(LinkedPlu[] plus);

	private static native boolean DeleteLinkedPlus(LinkedPlu[] plus);

	/**
	 * Currency
	 */
	private static native boolean ClearCurrencies();

	private static native boolean AddOrUpdateCurrencies(Currency[] currencies);

	private static native boolean DeleteCurrencies(Currency[] currencies);

	/**
	 * Clerk
	 */
	private static native boolean ClearClerks();

	private static native boolean AddOrUpdateClerks(Clerk[] clerks);

	private static native boolean DeleteClerks(Clerk[] clerks);

	/**
	 * ClerkProfile
	 */
	private static native boolean ClearClerkProfiles();

	private static native boolean AddOrUpdateClerkProfiles(ClerkProfile[] profiles);

	private static native boolean DeleteClerkProfiles(ClerkProfile[] profiles);

	/**
	 * Customer
	 */
	private static native boolean ClearCustomers();

	private static native boolean AddOrUpdateCustomers(Customer[] customers);

	private static native boolean DeleteCustomers(Customer[] customers);

	/**
	 * KitchenPrinter
	 */
	private static native boolean ClearKitchenPrinters();

	private static native boolean AddOrUpdateKitchenPrinters(KitchenPrinter[] printers);

	private static native boolean DeleteKitchenPrinters(KitchenPrinter[] printers);

	/**
	 * Barcode
	 */
	private static native boolean ClearBarcodes();

	private static native boolean AddOrUpdateBarcodes(Barcode[] barcodes);

	private static native boolean DeleteBarcodes(Barcode[] barcodes);

	/**
	 * Route
	 */
	private static native boolean ClearRoutes();

	/**
	 * The routs array arrives sorted ascending by route number.
	 */
	private static native boolean AddOrUpdateRoutes(Route[] routs);

	private static native boolean DeleteRoutes(Route[] routs);

	/**
	 * Tax
	 */
	private static native boolean ClearTaxes();

	private static native boolean AddOrUpdateTaxes(Tax[] taxes);

	private static native boolean DeleteTaxes(Tax[] taxes);

	/**
	 * Tender
	 */
	private static native boolean ClearTenders();

	private static native boolean AddOrUpdateTenders(Tender[] tenders);

	private static native boolean DeleteTenders(Tender[] tenders);

	/**
	 * PluGroup
	 */
	private static native boolean ClearPluGroups();

	private static native boolean AddOrUpdatePluGroups(PluGroup[] plugroups);

	private static native boolean DeletePluGroups(PluGroup[] plugroups);

	/**
	 * Modifier
	 */
	private static native boolean ClearModifiers();

	private static native boolean AddOrUpdateModifiers(Modifier[] modifiers);

	private static native boolean DeleteModifiers(Modifier[] modifiers);

	/**
	 * GraphicalLogo
	 */
	private static native boolean ClearGraphicalLogo();

    /**
     * Only the first converted logo is passed here; any other parsed logos are discarded in
     * addOrUpdateRecords.
     */
    private static native boolean AddOrUpdateGraphicalLogo(BitmapSimple bitmap);

    /**
     * Takes no argument, which is why deleteRecords ignores the listed logo records.
     */
    private static native boolean DeleteGraphicalLogo();

    /**
     * These limits are read on each logo update and passed to
     * GraphicalLogoGeneric.toBitmapSimpleArray.
     */
    private static native int GetGraphicalLogoMaxWidth();

    private static native int GetGraphicalLogoMaxHeight();

	/**
	 * AutomaticPromotion
	 */
	private static native boolean ClearAutomaticPromotions();

	private static native boolean AddOrUpdateAutomaticPromotions(AutomaticPromotion[] promotions);

	private static native boolean DeleteAutomaticPromotions(AutomaticPromotion[] promotions);

	/**
	 * System Settings
	 */
	private static native boolean UpdateOptionFlags(OptionFlags flags);

	/**
	 * Settings tables have only update routines. Clearing them and deleting their records are
	 * refused in Java with FAIL_UNSUPPORTED_ACTION, except that clearTable resets MachineNumber by
	 * writing a new default object.
	 */
	private static native boolean UpdatePrintingOptionFlags(PrintingOptionFlags flags);

	private static native boolean UpdateItemPrintOptionFlags(ItemPrintOptionFlags flags);

	private static native boolean UpdateMachineNumber(MachineNumber number);

	/**
	 * InternalTables
	 */
	private static native boolean ClearReceiptCounters();

	/**
	 * Counters, report area and transaction log are cleared natively, while the report log is
	 * cleared in Java by ClearReportLog.
	 */
	private static native boolean ClearReportCounters();

	private static native boolean ClearReportArea();

	private static native boolean ClearTrnLog();

	/*
	 * Special actions
	 */
	private static native void SetClearAllDataInProgress(boolean clearAllDataInProgress);
}
