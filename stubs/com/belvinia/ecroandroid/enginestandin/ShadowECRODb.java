// Stand-in for the native register engine (libecro): the register database queries, answered from
// the tables the stand-in holds (EcroTables), in English; a register whose machine number was
// never set is number 1.
package com.belvinia.ecroandroid.enginestandin;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.MachineNumber;
import com.belvinia.ecroandroid.DataObjects.Plu;
import com.belvinia.ecroandroid.DataObjects.Tender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.ecroservice.ECRODb")
public class ShadowECRODb {
    @Implementation
    protected static Dept[] GetAllDepts() {
        return EcroTables.all(Dept.class);
    }

    @Implementation
    protected static Plu[] GetAllPlus() {
        return EcroTables.all(Plu.class);
    }

    @Implementation
    protected static String[] GetAllDeptNumberStrings() {
        return EcroTables.numbers(Dept.class);
    }

    @Implementation
    protected static String[] GetAllPluNumberStrings() {
        return EcroTables.numbers(Plu.class);
    }

    @Implementation
    protected static String GetDeptNameByDeptNumber(String deptNumber) {
        Dept dept = EcroTables.find(Dept.class, deptNumber);
        return dept == null || dept.name == null ? "" : dept.name;
    }

    @Implementation
    protected static String GetPluNameByPluNumber(String pluNumber) {
        Plu plu = EcroTables.find(Plu.class, pluNumber);
        return plu == null || plu.name == null ? "" : plu.name;
    }

    @Implementation
    protected static String GetPluNameByPluPresetNumber(int pluPresetNumber) {
        return "";
    }

    @Implementation
    protected static Tender GetTenderByTenderNumber(String tenderNumber) {
        return EcroTables.find(Tender.class, tenderNumber);
    }

    @Implementation
    protected static boolean GetTrainingModeOn() {
        return false;
    }

    @Implementation
    protected static String GetCountry() {
        return "LATVIA"; // the country name the program reads (VersionInfo)
    }

    @Implementation
    protected static String GetBuildVersion() {
        return "0.00.00";
    }

    @Implementation
    protected static String GetMachineNumber() {
        MachineNumber number = EcroTables.find(MachineNumber.class, "0");
        return number == null ? "1" : number.machineNumber == null ? "" : number.machineNumber;
    }

    @Implementation
    protected static String GetMachineId() {
        MachineNumber number = EcroTables.find(MachineNumber.class, "0");
        return number == null || number.machineId == null ? "" : number.machineId;
    }

    /** 2 = English (ECROLanguageMap). */
    @Implementation
    protected static int GetLanguage() {
        return 2;
    }
}
