/*
 * Holds one day's SAF-T records in memory, keyed by ID, together with that day's tax table.
 * startNew wipes the maps, loads taxes from storage, starts a VATS file for the date and saves the
 * date as the last storage activity in Status. recoverData instead refills the maps from what is
 * already stored for today. lastActivityWasOnDate compares that saved date with a given day, so a
 * caller can choose between the two.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageConstants;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageReader;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageWriter;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Article;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Basic;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.CustomerSupplier;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Employee;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// Mapping of SAF-T schema structure elements to DataCollector classes
public class Period {
    public Date date;
    public SparseArray<Employee> employees = new SparseArray<>();
    public LongSparseArray<Article> articles = new LongSparseArray<>();
    public HashMap<String, Basic> basics = new HashMap<>(); // note: basics could have same IDs for different types, that's why we create a map with type+ID keys
    public LongSparseArray<CustomerSupplier> customers = new LongSparseArray<>();
    public SparseArray<Event> events = new SparseArray<>();
    public PeriodTaxes periodTaxes = new PeriodTaxes();

    /**
     * clear() comes first so that records of an earlier period never mix into the new one.
     */
    public void startNew(final Date date) {
        clear();
        this.date = date;

        Tax[] taxes = XMLinJsonStorageReader.readTaxes();

        this.periodTaxes.setTaxes(taxes);
        XMLinJsonStorageWriter.startNewFile(XMLinJsonStorageConstants.FilePrefix.VATS, this.date, taxes);

        updateLastActivity(date);
    }

    /**
     * PeriodTaxes.setTaxes does not clear, so tax numbers already loaded are replaced and the
     * others are kept; the VATS file is then started twice, once through the overload without a
     * date and once for this.date.
     */
    public void setTaxes(final Tax[] taxes) {
        this.periodTaxes.setTaxes(taxes);

        XMLinJsonStorageWriter.startNewFile(XMLinJsonStorageConstants.FilePrefix.VATS, taxes);
        XMLinJsonStorageWriter.startNewFile(XMLinJsonStorageConstants.FilePrefix.VATS, this.date, taxes);
    }

    /** Recovers data for the current date */
    public void recoverData() {
        // Reads by the device's current date, not this.date; entries already in the maps stay
        // unless a stored record has the same key, in which case the stored record replaces them.
        Date today = Calendar.getInstance().getTime();

        for (Employee t : XMLinJsonStorageReader.readEmployees(today)) this.employees.put(t.empID, t);
        for (Article t : XMLinJsonStorageReader.readArticles(today)) this.articles.put(t.artID, t);
        for (Basic t : XMLinJsonStorageReader.readBasics(today)) this.basics.put(t.basicType + t.basicID, t);
        for (CustomerSupplier t : XMLinJsonStorageReader.readCustomers(today)) this.customers.put(t.custSupID, t);
        for (Event t : XMLinJsonStorageReader.readEvents(today)) this.events.put(t.eventID, t);

        this.date = today;

        this.periodTaxes.setTaxes(XMLinJsonStorageReader.readTaxes());
    }

    private void clear() {
        this.employees.clear();
        this.articles.clear();
        this.basics.clear();
        this.customers.clear();
        this.events.clear();
        this.periodTaxes.clear();
    }

    public void deleteLastActivity() {
        // After this, lastActivityWasOnDate returns false for any date until startNew saves a new
        // one.
        Status status = Status.get();
        status.lastStorageActivityDate = null;
        Status.set(status);
    }

    private void updateLastActivity(final Date date) {
        Status status = Status.get();
        status.lastStorageActivityDate = date;
        Status.set(status);
    }

    /** Checks if last SAF-T activity was for the same passed date. Note: it's only date (except time) comparison */
    public boolean lastActivityWasOnDate(final Date date) {
        Status status = Status.get();
        if (status.lastStorageActivityDate == null) {
            return false;
        }
        // Both calendars use the default time zone; YEAR is checked as well because day 40 of two
        // different years has the same DAY_OF_YEAR.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(status.lastStorageActivityDate);
        c2.setTime(date);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
