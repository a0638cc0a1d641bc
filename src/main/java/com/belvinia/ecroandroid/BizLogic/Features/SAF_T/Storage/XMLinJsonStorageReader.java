/*
 * Loads the SAF-T records of one kind, usually for one date, from the JSON files and returns them
 * as typed arrays. Each public method picks an array type and a prefix and passes them to the
 * private generic read. read builds the path from the Data folder and the dated file name, reads
 * the text, wraps it in brackets and parses it with Gson. A null read result gives an empty array,
 * not null.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Article;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Basic;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.CustomerSupplier;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Employee;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTrn.CtLine;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.DataObjects.Tax;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Array;
import java.util.Date;

public class XMLinJsonStorageReader
{
    public static CtLine[] readTransactionLines(Date date) {
        return read(CtLine[].class, XMLinJsonStorageConstants.FilePrefix.TRANSACTIONS_LINES, date);
    }

    public static Employee[] readEmployees(Date date) {
        return read(Employee[].class, XMLinJsonStorageConstants.FilePrefix.EMPLOYEES, date);
    }

    public static Event[] readEvents(Date date) {
        return read(Event[].class, XMLinJsonStorageConstants.FilePrefix.EVENTS, date);
    }

    public static CustomerSupplier[] readCustomers(Date date) {
        return read(CustomerSupplier[].class, XMLinJsonStorageConstants.FilePrefix.CUSTOMERS, date);
    }

    public static Article[] readArticles(Date date) {
        return read(Article[].class, XMLinJsonStorageConstants.FilePrefix.ARTICLES, date);
    }

    public static Basic[] readBasics(Date date) {
        return read(Basic[].class, XMLinJsonStorageConstants.FilePrefix.BASICS, date);
    }

    public static CashTransaction[] readCashTransactions(Date date) {
        return read(CashTransaction[].class, XMLinJsonStorageConstants.FilePrefix.CASH_TRANSACTIONS, date);
    }

    public static Tax[] readTaxes(Date date) {
        return read(Tax[].class, XMLinJsonStorageConstants.FilePrefix.VATS, date);
    }

    /**
     * clazz must be an array class, because its component type is used to build the empty result.
     * The cast to T is unchecked because Array.newInstance returns Object.
     */
    @SuppressWarnings("unchecked")
    private static <T> T read(Class<T> clazz, final XMLinJsonStorageConstants.FilePrefix filePrefix, final Date date) {
        String jsonMergedStr = XMLinJsonStorage.read(XMLinJsonStorage.getDir() + "/" + XMLinJsonStorage.getFileName(filePrefix, date));
        if (jsonMergedStr == null) {
            return (T) Array.newInstance(clazz.getComponentType(), 0);
        }
        Gson gson = new GsonBuilder().create();
        // The file holds bracketless, comma-joined values such as {x},{y}. Wrapping them gives
        // [{x},{y}], which Gson parses into a two-element array of clazz.
        return gson.fromJson("[" + jsonMergedStr + "]", clazz);
    }

    /**
     * Reads the undated VAT_.json file written by the writer's date-less startNewFile, using the
     * same null check and wrap-and-parse steps as read.
     */
    public static Tax[] readTaxes() {
        String jsonMergedStr = XMLinJsonStorage.read(XMLinJsonStorage.getDir() + "/" + XMLinJsonStorage.getFileName(XMLinJsonStorageConstants.FilePrefix.VATS));
        if (jsonMergedStr == null) {
            return new Tax[0];
        }
        Gson gson = new GsonBuilder().create();
        return gson.fromJson("[" + jsonMergedStr + "]", Tax[].class);
    }
}
