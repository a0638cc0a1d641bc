/*
 * Holds the items collected for one day: employees, articles, customers and events keyed by their
 * IDs, basics keyed by type plus ID, and the tax set through PeriodTaxes. recoverData refills the
 * maps from today's stored files. startNew empties them, stores the VAT set for the new day and
 * records that day as the last storage activity. lastActivityWasOnDate compares a time against
 * that persisted date. Every Status change goes through Status.get and Status.set, so each update
 * reads and rewrites the whole status file.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageConstants;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageReader;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageWriter;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Article;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Basic;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.CustomerSupplier;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Employee;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.DataObjects.Tax;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Period
{
    public Date date;
    public SparseArray<Employee> employees  = new SparseArray<Employee>();
    public LongSparseArray<Article> articles = new LongSparseArray<Article>();
    public HashMap<String, Basic> basics = new HashMap<String, Basic>();
    public LongSparseArray<CustomerSupplier> customers = new LongSparseArray<CustomerSupplier>();
    public SparseArray<Event> events = new SparseArray<Event>();
    //taxes
    public PeriodTaxes periodTaxes = new PeriodTaxes();


    /**
     * Empties every collection, including taxes, but leaves date unchanged.
     */
    private void clear ()
    {
        employees.clear();
        articles.clear();
        basics.clear();
        customers.clear();
        events.clear();
        periodTaxes.clear();
    }

    /**
     * Reads, modifies and writes back the whole Status; Status.set also refreshes iAmAliveDate.
     */
    private void updateLastActivity(Date date)
    {
        Status dataCollectorStatus = Status.get();
        dataCollectorStatus.lastStorageActivityDate = date;
        Status.set(dataCollectorStatus);
    }

    /**
     * Afterwards lastActivityWasOnDate returns false until startNew records a new date.
     */
    public void deleteLastActivity()
    {
        Status dataCollectorStatus = Status.get();
        dataCollectorStatus.lastStorageActivityDate = null;
        Status.set(dataCollectorStatus);
    }

    /* Checks if last storage activity was on receiptTime day */
    public boolean lastActivityWasOnDate(Date receiptTime)
    {
        Status dataCollectorStatus = Status.get();
        // With no recorded activity, no day can match.
        if (dataCollectorStatus.lastStorageActivityDate == null)
            return false;
        // Calendar.getInstance uses the default time zone, so the two times are compared as local
        // calendar days. The year check is needed because DAY_OF_YEAR repeats each year. For
        // example, 31 Dec 23:59 and 1 Jan 00:01 differ in year, so the result is false.
        Calendar cItem = Calendar.getInstance();
        Calendar cReceiptTime = Calendar.getInstance();
        cItem.setTime(dataCollectorStatus.lastStorageActivityDate);
        cReceiptTime.setTime(receiptTime);

        //check if two dates occur in same year and have same day of year
        if (cItem.get(Calendar.YEAR) == cReceiptTime.get(Calendar.YEAR) &&
            cItem.get(Calendar.DAY_OF_YEAR) == cReceiptTime.get(Calendar.DAY_OF_YEAR))
            return true;
        else
            return false;
    }

    //read from storage all items for the current day
    public void recoverData ()
    {
        // Items are loaded for the current clock date, not for the stored period date.
        Date currentDate = Calendar.getInstance().getTime();

        //Recover employees
        Employee[] emps = XMLinJsonStorageReader.readEmployees(currentDate);
        // SparseArray.put replaces an existing entry, so with duplicate IDs the last one read
        // wins.
        for (int i = 0; i < emps.length; ++i)
                employees.put(emps[i].empID, emps[i]);

        Article[] arts = XMLinJsonStorageReader.readArticles(currentDate);
        for (int i = 0; i < arts.length; ++i)
            articles.put(arts[i].artID, arts[i]);

        Basic[] bas = XMLinJsonStorageReader.readBasics(currentDate);
        // The map key is a String, so this concatenates the two values. For example, type "X" and
        // ID 5 give "X5", which keeps equal IDs of different types apart.
        for (int i = 0; i < bas.length; ++i)
            basics.put(bas[i].basicType + bas[i].basicID, bas[i]);

        CustomerSupplier[] custs = XMLinJsonStorageReader.readCustomers(currentDate);
        for (int i = 0; i < custs.length; ++i)
            customers.put(custs[i].custSupID, custs[i]);

        Event[] evs = XMLinJsonStorageReader.readEvents(currentDate);
        for (int i = 0; i < evs.length; ++i)
            events.put(evs[i].eventID, evs[i]);

        // The period date is set only after all items are loaded.
        date = currentDate;

        //taxes are read from storage
        Tax[] taxes = XMLinJsonStorageReader.readTaxes();
        // Taxes are read without a date, unlike the per-day items.
        periodTaxes.setTaxes(taxes);
    }

    public void setTaxes(Tax[] taxes)
    {
        // Merges the taxes into memory, then writes the VATS file both without a date and under
        // the current period date.
        periodTaxes.setTaxes(taxes);
        XMLinJsonStorageWriter.startNewFile(XMLinJsonStorageConstants.FilePrefix.VATS, taxes);
        XMLinJsonStorageWriter.startNewFile(XMLinJsonStorageConstants.FilePrefix.VATS,
                   date,
                   taxes);
    }

    /**
     * date must be set after clear and before the VATS file is written, because the file is stored
     * under that date.
     */
    public void startNew(Date currentDate)
    {
        clear();
        date = currentDate;
        Tax[] taxes = XMLinJsonStorageReader.readTaxes();
        periodTaxes.setTaxes(taxes);

        //Store current VAT data in each day folder
        XMLinJsonStorageWriter.startNewFile(XMLinJsonStorageConstants.FilePrefix.VATS,
                     currentDate,
                     taxes);
        // Recorded last, so lastActivityWasOnDate(currentDate) becomes true only after the day's
        // files are started.
        updateLastActivity(currentDate);
    }



}
