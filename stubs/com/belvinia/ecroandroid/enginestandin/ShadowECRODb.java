// Stand-in for the native register engine (libecro): the register database queries, answered for
// an empty register (no departments or PLUs) in English.
package com.belvinia.ecroandroid.enginestandin;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.ecroservice.ECRODb")
public class ShadowECRODb {
    @Implementation
    protected static Dept[] GetAllDepts() {
        return new Dept[0];
    }

    @Implementation
    protected static Plu[] GetAllPlus() {
        return new Plu[0];
    }

    @Implementation
    protected static String[] GetAllDeptNumberStrings() {
        return new String[0];
    }

    @Implementation
    protected static String[] GetAllPluNumberStrings() {
        return new String[0];
    }

    @Implementation
    protected static String GetDeptNameByDeptNumber(String deptNumber) {
        return "";
    }

    @Implementation
    protected static String GetPluNameByPluNumber(String pluNumber) {
        return "";
    }

    @Implementation
    protected static String GetPluNameByPluPresetNumber(int pluPresetNumber) {
        return "";
    }

    @Implementation
    protected static boolean GetTrainingModeOn() {
        return false;
    }

    @Implementation
    protected static String GetCountry() {
        return "LV";
    }

    @Implementation
    protected static String GetBuildVersion() {
        return "0.00.00";
    }

    @Implementation
    protected static String GetMachineNumber() {
        return "1";
    }

    @Implementation
    protected static String GetMachineId() {
        return "";
    }

    /** 2 = English (ECROLanguageMap). */
    @Implementation
    protected static int GetLanguage() {
        return 2;
    }
}
