/*
 * Builds a SAF-T cash register audit report as XML from data stored per day, writes it to a file
 * under external storage, and can later copy that file to an SD card. storeReport calls
 * getXMLstring, which reads every day of the range, merges the daily lists, attaches transaction
 * lines to their transactions and passes an AuditFile tree to XMLGenerator.serialize; writeXMLfile
 * then stores the text. The two fields carry the last report's name and folder from storeReport to
 * copyLastReportToExternalSd, so a copy relies on an earlier store having set both.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DataCollector.PeriodTaxes;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.DateTimeFormatter;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.Arguments;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage.XMLinJsonStorageReader;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.AuditFile;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashRegister;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.Location;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Period;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLGenerator;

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

public class XMLinJson_ToXML {
    /**
     * Set by storeReport only when XML was produced, whether or not the write then succeeds.
     */
    private String mLastReportFileName = null;
    /**
     * Set by writeXMLfile before it tries to write.
     */
    private String mLastReportFileDir = null;

    /**
     * The result of writeXMLfile is not checked, so the file name is kept even when the write
     * failed.
     */
    @SuppressWarnings("ConstantConditions")
    public void storeReport(final Date startDate, final Date endDate, final Arguments arguments) {
        String xml = getXMLstring(startDate, endDate, arguments);

        if (xml != null) {
            Date now = Calendar.getInstance().getTime();

            // With companyIdent "123" the name is "SAF-T Cash Register_123_", then the current
            // time as formatted by DateTimeFormatter.getDateTime, then "_1_1.xml".
            mLastReportFileName = "SAF-T Cash Register" + "_" + arguments.companyInfo.companyIdent + "_" +
                    DateTimeFormatter.getDateTime(now) + "_1_1" + ".xml";

            writeXMLfile(xml, mLastReportFileName);
        }
    }

    /**
     * The target is SAF_T_STORAGE/SAF_T/Reports under the SD path, the same relative folder
     * writeXMLfile uses on external storage; nothing happens when the source file does not exist.
     */
    public void copyLastReportToExternalSd() {
        File srcReportFile = new File(mLastReportFileDir + "/" + mLastReportFileName);

        if (srcReportFile.exists()) {
            final String kTargetRootDir = "/SAF_T_STORAGE";
            final String kTargetDirectory = kTargetRootDir + "/SAF_T" + "/Reports";

            String externalSd = DeviceSpecificsHelper.getSDCardPath();
            File targetDirectory = new File(externalSd + kTargetDirectory);
            // Creates the whole folder chain; a folder that already exists is left as it is.
            targetDirectory.mkdirs();

            File targetFile = new File(externalSd + kTargetDirectory + "/" + mLastReportFileName);
            // Runs before the copy so that an existing file of the same name is handled by
            // backupFileIfExists first.
            Utils.backupFileIfExists(externalSd + kTargetDirectory, mLastReportFileName);

            // Either outcome is shown to the user as a long toast, and a failure is also logged.
            try {
                Utils.copyFile(srcReportFile, targetFile);
                Toaster.ShowLong(GlobalContextHelper.getContext(), "Report was copied to external SD.");
            } catch (IOException ex) {
                ex.printStackTrace();
                Toaster.ShowLong(GlobalContextHelper.getContext(), "Report copy to external SD failed!");
            }
        }
    }

    /**
     * The start and end dates both count: the end is moved one day forward and the loop runs while
     * the cursor is before it. With start March 1 and end March 3, the loop reads March 1, 2 and 3
     * and stops when the cursor reaches March 4.
     */
    @SuppressWarnings("unchecked")
    private String getXMLstring(final Date startDate, final Date endDate, final Arguments arguments) {
        Calendar calendarStartDate = Calendar.getInstance();
        calendarStartDate.setTime(startDate);

        Calendar calendarEndDate = Calendar.getInstance();
        calendarEndDate.setTime(endDate);
        calendarEndDate.add(Calendar.DAY_OF_MONTH, 1);

        ArrayList<CashTransaction> arrayCashTransaction = new ArrayList<CashTransaction>();
        // These lists gather data from all days; duplicates are removed only after the loop,
        // because the same records can be read on several days.
        ArrayList arrayArticle = new ArrayList();
        ArrayList arrayBasic = new ArrayList();
        ArrayList arrayEmployee = new ArrayList();
        ArrayList arrayCustomer = new ArrayList();
        ArrayList arrayCashRegisterEvent = new ArrayList();
        ArrayList arrayVatCodeDetails = new ArrayList();

        // The update clause moves the calendar forward first and then takes the new date, so date
        // always matches the cursor at the start of each pass.
        for (Date date = calendarStartDate.getTime(); calendarStartDate.before(calendarEndDate); calendarStartDate.add(Calendar.DAY_OF_MONTH, 1), date = calendarStartDate.getTime()) {
            //Taxes, Article, Employees, Basic, Customers, EventReport - one read per date
            PeriodTaxes periodTaxes = new PeriodTaxes();
            // The day's taxes go through PeriodTaxes, and it is its VAT code details, not the raw
            // taxes, that are collected.
            periodTaxes.setTaxes(XMLinJsonStorageReader.readTaxes(date));
            Collections.addAll(arrayVatCodeDetails, periodTaxes.getVatCodeDetails());

            Collections.addAll(arrayArticle, XMLinJsonStorageReader.readArticles(date));
            Collections.addAll(arrayEmployee, XMLinJsonStorageReader.readEmployees(date));
            Collections.addAll(arrayBasic, XMLinJsonStorageReader.readBasics(date));
            Collections.addAll(arrayCashRegisterEvent, XMLinJsonStorageReader.readEvents(date));
            Collections.addAll(arrayCustomer, XMLinJsonStorageReader.readCustomers(date));

            //CT, CT line - one read per date
            ArrayList<CtLine> arrayCtLines = new ArrayList<CtLine>();
            Collections.addAll(arrayCtLines, XMLinJsonStorageReader.readTransactionLines(date));
            // The merge below needs lines sorted by nr then lineID and transactions sorted by nr;
            // with unsorted input, lines would be skipped or attached to the wrong transaction.
            sortCtLineArray(arrayCtLines);

            //goal: link "CtLine" with "Cash Transaction" structures
            ArrayList<CashTransaction> arrayTransaction = new ArrayList<CashTransaction>();
            Collections.addAll(arrayTransaction, XMLinJsonStorageReader.readCashTransactions(date));
            sortCashTransactionArray(arrayTransaction);

            // ctIdx is kept across transactions, so each line is used once and in order. With
            // transactions 5 and 7 and lines (5,1), (5,2), (7,1), transaction 5 gets two lines and
            // 7 gets one. A line whose nr has no transaction is skipped.
            int ctIdx = 0;
            for (CashTransaction transaction : arrayTransaction) {
                ArrayList<CtLine> sectionLine = new ArrayList<CtLine>();

                for (; ctIdx < arrayCtLines.size(); ctIdx++) {
                    CtLine currLineInfo = arrayCtLines.get(ctIdx);
                    if (transaction.nr < currLineInfo.nr) {
                        break;
                    }

                    if (transaction.nr == currLineInfo.nr) {
                        sectionLine.add(currLineInfo);
                    }
                }

                // Every transaction gets its own new list, which stays empty when no line matches
                // its nr.
                transaction.ctLine = sectionLine;
            }
            // Transactions are appended day by day, so the final list is ordered by day, then by
            // nr; transactions and events are not deduplicated.
            arrayCashTransaction.addAll(arrayTransaction);
        }


        //remove duplicates
        com.belvinia.androidlib.CommonFunctions.Collections.removeDuplicates(arrayVatCodeDetails);
        com.belvinia.androidlib.CommonFunctions.Collections.removeDuplicates(arrayArticle);
        com.belvinia.androidlib.CommonFunctions.Collections.removeDuplicates(arrayEmployee);
        com.belvinia.androidlib.CommonFunctions.Collections.removeDuplicates(arrayBasic);
        com.belvinia.androidlib.CommonFunctions.Collections.removeDuplicates(arrayCustomer);


        // Transactions are updated from the events before updateEventReportArrays changes the
        // event list.
        XMLPreprocess.updateCashTransactionsFromEventsArray(arrayCashTransaction, arrayCashRegisterEvent);
        XMLPreprocess.updateEventReportArrays(arrayCashRegisterEvent);


        // The period uses the dates as passed in, not the end date moved one day forward.
        AuditFile auditFile = new AuditFile(new Period(startDate, endDate), arguments.companyInfo);
        auditFile.company.setCustomersSuppliers(arrayCustomer);
        auditFile.company.setVatCodeDetails(arrayVatCodeDetails);
        auditFile.company.setEmployees(arrayEmployee);
        auditFile.company.setArticles(arrayArticle);
        auditFile.company.setBasics(arrayBasic);

        Location location = auditFile.company.location;
        // The location and cash register come from the AuditFile built from companyInfo; here the
        // register id, address, events and transactions are filled in.
        CashRegister cashRegisters = location.cashregister;
        cashRegisters.registerID = arguments.registerID;
        location.streetAddress = arguments.companyInfo.locationAddress;
        cashRegisters.event = arrayCashRegisterEvent;

        cashRegisters.cashtransaction = arrayCashTransaction;

        // The root element is "auditfile"; the schema attributes, element prefix and line break
        // come from XMLinJson_ToXML_Constants.
        String xmlString = XMLGenerator.serialize(auditFile, "auditfile",
                XMLinJson_ToXML_Constants.GetConstantStr(XMLinJson_ToXML_Constants.Constants.SAF_T_SCHEMA_XML_DESCRIPTOR),
                XMLinJson_ToXML_Constants.GetConstantStr(XMLinJson_ToXML_Constants.Constants.SAF_T_XML_NAMESPACE_PREFIX),
                XMLinJson_ToXML_Constants.GetConstantStr(XMLinJson_ToXML_Constants.Constants.SAF_T_XML_LINE_BRAKE));

        return xmlString;
    }



    /**
     * Sorts ascending by nr, then by lineID, and returns 0 only when both are equal. For example
     * (7,1), (5,2), (5,1) becomes (5,1), (5,2), (7,1).
     */
    private void sortCtLineArray(ArrayList<CtLine> ctLinesArray) {
        Collections.sort(ctLinesArray, new Comparator<CtLine>() {
            public int compare(CtLine o1,
                               CtLine o2) {

                if (o1.nr == o2.nr) {
                    if (o1.lineID == o2.lineID) {
                        return 0;
                    } else if (o1.lineID > o2.lineID) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (o1.nr > o2.nr) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Sorts ascending by nr; Collections.sort is stable, so transactions with equal nr keep the
     * order they were read in. In the merge, the first of two transactions sharing an nr takes all
     * of that nr's lines and the second gets an empty list.
     */
    private void sortCashTransactionArray(ArrayList<CashTransaction> cashTransactionArray) {
        Collections.sort(cashTransactionArray, new Comparator<CashTransaction>() {
            @Override
            public int compare(CashTransaction cashTransaction1, CashTransaction cashTransaction2) {
                if (cashTransaction1.nr == cashTransaction2.nr) {
                    return 0;
                } else if (cashTransaction1.nr > cashTransaction2.nr) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Sets the folder before writing, so the folder is remembered even when the write fails. An
     * existing file is truncated and overwritten. The method returns false when the file
     * cannot be opened, or when writing it fails, in which case the partial file is deleted.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean writeXMLfile(final String xmlString, final String xmlFileName) {
        // The path is the external storage directory, then SAF_T_STORAGE/SAF_T/Reports, the same
        // relative folder copyLastReportToExternalSd copies into.
        final String kTargetDirectory = "/SAF_T" + "/Reports";
        mLastReportFileDir = Constants.getExternalStorageDirectory() + "/SAF_T_STORAGE" + kTargetDirectory;
        File targetDirectory = new File(mLastReportFileDir);
        targetDirectory.mkdirs();
        File targetFileXML = new File(targetDirectory, xmlFileName);

        FileOutputStream fileOutXML = null;
        OutputStreamWriter writer = null;

        try {
            if (!targetFileXML.exists()) targetFileXML.createNewFile();

            fileOutXML = new FileOutputStream(targetFileXML);

            // The XML text is encoded as UTF-8.
            writer = new OutputStreamWriter(fileOutXML, "UTF-8");
            writer.append(xmlString);
            writer.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            targetFileXML.delete();
            return false;
        } finally {
            // Closing runs on every path, including the early returns, and a failure to close is
            // only logged.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fileOutXML != null)
                try {
                    fileOutXML.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

}
