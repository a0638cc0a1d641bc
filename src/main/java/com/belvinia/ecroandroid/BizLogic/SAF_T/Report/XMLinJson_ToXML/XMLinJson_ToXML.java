/*
 * Assembles a SAF-T audit file for a date range from day-by-day stored data and writes it as a
 * UTF-8 XML file. getXMLstring reads each day's taxes, articles, employees, basics, customers,
 * events, transactions and lines. It attaches lines to their transactions, runs the XMLPreprocess
 * passes and serializes the AuditFile with the schema attributes. storeReport names and writes the
 * file and records its name and folder in the two fields, which copyLastReportToExternalSd later
 * reads. The copy therefore only finds a file after storeReport has run on the same instance.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Report.XMLinJson_ToXML;

import com.belvinia.androidlib.ListUtils;
import com.belvinia.androidlib.file.FileUtils;
import com.belvinia.androidlib.ui.MessageHelper;
import com.belvinia.ecroandroid.Application.StorageDirectory;
import com.belvinia.ecroandroid.BizLogic.SAF_T.DataCollector.PeriodTaxes;
import com.belvinia.ecroandroid.BizLogic.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Report.Arguments;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Storage.XMLinJsonStorageReader;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.AuditFile;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Period;
import com.belvinia.ecroandroid.helpers.ContextHolder;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class XMLinJson_ToXML
{
    private String mLastReportFileName = null;
    private String mLastReportFileDir = null;

    /**
     * Attribute text added to the root element by XMLWriter.toXml: the default namespace, the XML
     * Schema instance namespace and the schema location pair.
     */
    public static final String SAFT_SCHEMA =
            " xmlns=\"urn:StandardAuditFile-Taxation-CashRegister:NO\"" +
                    " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                    " xsi:schemaLocation=\"urn:StandardAuditFile-Taxation-CashRegister:NO " +
                    "Norwegian_SAF-T_Cash_Register_Schema_v_1.00.xsd\"";


    /**
     * Day reads use the time of day of from, not midnight, and all merged data is passed to a new
     * AuditFile whose Period keeps the original from and to.
     */
    private String getXMLstring(Date from, Date to, Arguments args)
    {
        Calendar periodStart = Calendar.getInstance();
        periodStart.setTime(from);

        Calendar periodEnd = Calendar.getInstance();
        periodEnd.setTime(to);
        // Example: from = day 1 10:00, to = day 3 08:00 gives an end of day 4 08:00. The loop then
        // reads day 1, day 2 and day 3, each at 10:00, so day 3 is included.
        periodEnd.add(Calendar.DATE, 1);    // include the whole end day

        ArrayList<CashTransaction> cashTrnArr = new ArrayList<CashTransaction>();
        ArrayList artiArr = new ArrayList();
        ArrayList emplArr = new ArrayList();
        ArrayList basiArr = new ArrayList();
        ArrayList custArr = new ArrayList();
        ArrayList vatcArr = new ArrayList();
        ArrayList<Event> eventArr = new ArrayList<Event>();
        // currDay must be refreshed after each step of periodStart; a Date taken once would keep
        // reading the first day.
        Date currDay = periodStart.getTime();
        while (periodStart.before(periodEnd))
        {
            PeriodTaxes taxes = new PeriodTaxes();
            // The raw tax data for the day is wrapped in PeriodTaxes, and only its VAT code
            // details reach the report.
            taxes.setTaxes(XMLinJsonStorageReader.readTaxes(currDay));


            Collections.addAll(vatcArr, taxes.getVatCodeDetails());
            Collections.addAll(artiArr, XMLinJsonStorageReader.readArticles(currDay));
            Collections.addAll(emplArr, XMLinJsonStorageReader.readEmployees(currDay));
            Collections.addAll(basiArr, XMLinJsonStorageReader.readBasics(currDay));
            Collections.addAll(eventArr, XMLinJsonStorageReader.readEvents(currDay));
            Collections.addAll(custArr, XMLinJsonStorageReader.readCustomers(currDay));

            ArrayList<CtLine> ctLineArr = new ArrayList<CtLine>();
            Collections.addAll(ctLineArr, XMLinJsonStorageReader.readTransactionLines(currDay));
            // Sorted by transaction number and then line ID, so each transaction's lines come out
            // contiguous and in line order.
            sortCtLineArray(ctLineArr);

            ArrayList<CashTransaction> currDayCTArr = new ArrayList<CashTransaction>();
            Collections.addAll(currDayCTArr, XMLinJsonStorageReader.readCashTransactions(currDay));
            sortCashTransactionArray(currDayCTArr);



            // both arrays are sorted by transaction number, so lines are taken in one pass
            int ctIdx = 0;
            // A transaction takes lines while their nr equals its own, continuing from where the
            // previous one stopped. A line whose nr has no transaction is skipped.
            for (CashTransaction tmpTrn : currDayCTArr)
            {
                // Example: transactions nr 1 and 3, lines nr 1, 1, 2, 3. Transaction 1 takes the
                // first two lines and stops at nr 2. Transaction 3 passes over the nr 2 line and
                // takes the nr 3 line. Any lines left when the transactions run out are never
                // attached.
                ArrayList<CtLine> selArr = new ArrayList<CtLine>();

                for (; ctIdx < ctLineArr.size(); ctIdx++)
                {
                    CtLine tmpLine = ctLineArr.get(ctIdx);
                    if (tmpTrn.nr < tmpLine.nr)
                    {
                        break;
                    }
                    if (tmpTrn.nr == tmpLine.nr)
                    {
                        selArr.add(tmpLine);
                    }
                }

                tmpTrn.ctLine = selArr;

            }

            // Transactions of every day are appended in order and not de-duplicated, unlike the
            // reference lists below.
            cashTrnArr.addAll(currDayCTArr);

            periodStart.add(Calendar.DATE, 1);
            currDay = periodStart.getTime();
        }

        // The reference lists are gathered once per day, so they pass through
        // ListUtils.removeDuplicates; events and transactions skip this step.
        ListUtils.removeDuplicates(vatcArr);
        ListUtils.removeDuplicates(artiArr);
        ListUtils.removeDuplicates(emplArr);
        ListUtils.removeDuplicates(basiArr);
        ListUtils.removeDuplicates(custArr);


        // Runs only after the loop, so an event can find its transaction even when that
        // transaction was read on a different day of the range.
        XMLPreprocess.updateCashTransactionsFromEventsArray(cashTrnArr, eventArr);
        XMLPreprocess.updateEventReportArrays(eventArr);

        // The company and register data come only from args; nothing in the stored day data
        // overrides them.
        AuditFile audif = new AuditFile(new Period(from, to), args.companyInfo);

        audif.company.setCustomersSuppliers(custArr);
        audif.company.setVatCodeDetails(vatcArr);
        audif.company.setEmployees(emplArr);
        audif.company.setArticles(artiArr);
        audif.company.setBasics(basiArr);

        audif.company.location.cashregister.registerID = args.registerID;

        audif.company.location.cashregister.event = eventArr;

        audif.company.location.cashregister.cashtransaction = cashTrnArr;

        return XMLWriter.toXml(audif, "auditfile", SAFT_SCHEMA);
    }

    /**
     * Ascending order by transaction number; equal numbers compare as 0, so their relative order
     * is kept by the stable Collections.sort.
     */
    private void sortCashTransactionArray(ArrayList<CashTransaction> ctArray)
    {
        Collections.sort(ctArray, new Comparator<CashTransaction>()
        {
            @Override
            public int compare(CashTransaction first, CashTransaction second)
            {
                if (first.nr == second.nr)
                {
                    return 0;
                }
                else if (first.nr > second.nr)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
        });
    }

    /**
     * Orders by transaction number first and uses line ID only to break ties, e.g. (2,5) before
     * (3,1) and (3,1) before (3,4). The single-pass merge in getXMLstring relies on this order.
     */
    private void sortCtLineArray(ArrayList<CtLine> ctLineArray)
    {
        Collections.sort(ctLineArray, new Comparator<CtLine>()
        {
            @Override
            public int compare(CtLine first, CtLine second)
            {
                if (first.nr == second.nr)
                {
                    if (first.lineID == second.lineID)
                    {
                        return 0;
                    }
                    else if (first.lineID > second.lineID)
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                }
                else if (first.nr > second.nr)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
        });
    }

    private boolean writeXMLfile(String xmlString, String fileName)
    {
        /////////////////////////////////////
        //     W R I T E   X M L   F I L E ///
        ////////////////////////////////////
        mLastReportFileDir = StorageDirectory.getPath() + "/SAF_T_STORAGE/SAF_T/Reports";
        // The folder is stored in mLastReportFileDir before anything is written, so
        // copyLastReportToExternalSd uses it even if the write fails.
        File xmlDir = new File(mLastReportFileDir);
        xmlDir.mkdirs();

        File xmlFile = new File(xmlDir, fileName);

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try
        {
            // An existing file with the same name is not appended to: opening the FileOutputStream
            // below truncates it.
            if (!xmlFile.exists())
            {
                xmlFile.createNewFile();
            }



            // create fresh file
            fos = new FileOutputStream(xmlFile);
            // The XML is encoded explicitly as UTF-8 rather than with the platform default
            // charset.
            osw = new OutputStreamWriter(fos, "UTF-8");
            osw.append(xmlString);
            osw.flush();
            return true;

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // On a write error the partial file is deleted and false is returned. A
            // FileNotFoundException leaves the file in place and reaches the final return false.
            xmlFile.delete();
            return false;
        }
        finally
        {
            // Both streams are closed even after an error, and a close failure is only printed so
            // it does not hide the method's return value.
            if (osw != null)
            {
                try
                {
                    osw.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when FileNotFoundException was caught, because every other path returns
        // inside the try or the IOException handler.
        return false;

    }

    /**
     * Copies the file last written by storeReport to a fixed external SD folder and shows a
     * message to the user on success or failure. If the file does not exist, it returns without a
     * message.
     */
    public void copyLastReportToExternalSd()
    {
        String currentFileName = mLastReportFileDir + "/" + mLastReportFileName;
        File file = new File(currentFileName);

        if (!file.exists())
        {
            return;
        }

        // Create external SD Card folders
        File folder = new File("/storage/extsd/SAF_T_STORAGE/SAF_T/Reports");
        folder.mkdirs();

        String extSdPath = "/storage/extsd/SAF_T_STORAGE/SAF_T/Reports/" + mLastReportFileName;


        // Any earlier copy with the same name is deleted before copying.
        FileUtils.deleteFile("/storage/extsd/SAF_T_STORAGE/SAF_T/Reports", mLastReportFileName);
        try
        {
            FileUtils.copyFile(file, new File(extSdPath));
            MessageHelper.showMessage(ContextHolder.getContext(), "Report was copied to external SD.");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            MessageHelper.showMessage(ContextHolder.getContext(), "Report copy to external SD failed!");
        }
    }

    /**
     * Builds the XML for the range, then writes it under a name made from the company ID and the
     * current time. The boolean result of writeXMLfile is not passed back to the caller.
     */
    public void storeReport(Date dateFrom, Date dateTo, Arguments args)
    {
        String xmlFileString = getXMLstring(dateFrom, dateTo, args);


        // A file is written and a name recorded only when XML was produced; otherwise the last
        // name from an earlier call stays in place.
        if (xmlFileString != null)
        {
            Calendar reportTime = Calendar.getInstance();
            Date time = reportTime.getTime();
            // The name uses the time of generation, not the report period, so two reports for the
            // same period get different files unless created within the same formatted time value.
            String fileName = "SAF-T Cash Register_"
                    + args.companyInfo.companyIdent
                    + "_" + DateTimeFormatter.getDateTime(time)
                    + "_"
                    + "1_1"
                    + ".xml";

            // Recorded before writing, so the name is kept even if writing fails.
            mLastReportFileName = fileName;

            writeXMLfile(xmlFileString, fileName);
        }


    }


}
