// Stand-in for the native register engine (libecro): the register's configuration: its programming
// sections are the tables the stand-in holds (EcroTables), read and written record by record; no
// report types, two languages (English current), a decimal point and plain (unhashed) passwords of
// at least 4 characters.
package com.belvinia.ecroandroid.enginestandin;

import com.belvinia.ecroandroid.Data.ECRODB.ReportType;
import com.belvinia.ecroandroid.Data.ECRODB.SectionData;
import com.belvinia.ecroandroid.Data.ECRODB.UpdateErrorObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(className = "com.belvinia.ecroandroid.Data.ECRODB.ECRODbModel")
public class ShadowECRODbModel {
    @Implementation
    protected static SectionData[] GetSectionsInfo(int metaLanguageNumber) {
        return EcroTables.sections();
    }

    @Implementation
    protected static ReportType[] GetReportTypes(int reportMode, int language) {
        return new ReportType[0];
    }

    @Implementation
    protected static String[] ReadLargeDataObject(int sectionNumber, String password, ArrayList<UpdateErrorObject> errorData) {
        return new String[0];
    }

    @Implementation
    protected static String[] ReadAllRecords(char tableType, int sectionNumber, String password, ArrayList<UpdateErrorObject> errorData) {
        return EcroTables.readSection(sectionNumber);
    }

    @Implementation
    protected static void ProcessRecords(char tableType, int sectionNumber, String[] data, String password, ArrayList<UpdateErrorObject> errorData) {
        EcroTables.processSection(sectionNumber, data, errorData);
    }

    @Implementation
    protected static boolean CanAccessSmode() {
        return true;
    }

    @Implementation
    protected static boolean CanAccessPRGmode() {
        return true;
    }

    @Implementation
    protected static int GetLanguageCount() {
        return 2;
    }

    @Implementation
    protected static int GetCurrentLanguage() {
        return 2;
    }

    @Implementation
    protected static String GetSeparator() {
        return ".";
    }

    @Implementation
    protected static boolean GetIsPasswordHashed() {
        return false;
    }

    @Implementation
    protected static boolean GetIsAdvanced() {
        return false;
    }

    @Implementation
    protected static String GetPasswordMessage(int language) {
        return "";
    }

    @Implementation
    protected static String GetConfirmationDeleteMessage(int language) {
        return "";
    }

    @Implementation
    protected static int GetMinPasswordLength() {
        return 4;
    }
}
