/*
 * A static Java front end for ECRO data held in native code. The native methods at the end supply
 * PLUs, departments, tenders and settings, and the public wrappers turn long arguments into the
 * String or int form those natives take. Number lists arrive as strings and are parsed into
 * Integer arrays of the same length. The natives resolve only after the "ecro" library is loaded,
 * which ECROService does on its worker thread.
 */
package com.belvinia.ecroandroid.ecroservice;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Plu;
import com.belvinia.ecroandroid.DataObjects.Tender;

public class ECRODb {
    public static Plu[] getAllPlus(){
        return GetAllPlus();
    }

    public static Dept[] getAllDepts(){
        return GetAllDepts();
    }

    public static Integer[] getAllPluNumbers(){
        return getAllItemNumbers(GetAllPluNumberStrings());
    }

    public static String getPluNameByPluNumber(long pluNum){
        return GetPluNameByPluNumber(String.valueOf(pluNum));
    }

    public static String getPluNameByPluPresetNumber(long plupresetNum){
        // The cast to int keeps only the low 32 bits of values outside int range.
        return GetPluNameByPluPresetNumber((int)plupresetNum);
    }

    public static Integer[] getAllDeptNumbers(){
        return getAllItemNumbers(GetAllDeptNumberStrings());
    }

    public static String getDeptNameByDeptNumber(long deptNum){
        return GetDeptNameByDeptNumber(String.valueOf(deptNum));
    }

    public static Tender getTenderByTenderNumber(long tenderNumber){
        return GetTenderByTenderNumber(String.valueOf(tenderNumber));
    }

    public static int getECROLanguage(){
        return GetLanguage();
    }

    /**
     * Parses each string in place, for example ["12", "x", "7"] gives [12, -1, 7], so -1 marks an
     * entry that would not parse.
     */
    private static Integer[] getAllItemNumbers(String[] itemNumbersString){
        Integer[] nums = new Integer[itemNumbersString.length];
        for(int i = 0; i < itemNumbersString.length; i++){
            try {
                nums[i] = Integer.parseInt(itemNumbersString[i]);
            } catch (NumberFormatException e){
                nums[i] = -1;
            }
        }

        return nums;
    }

    //getting information from ECRO
    private static native Dept[] GetAllDepts();
    private static native Plu[] GetAllPlus();
    private static native String[] GetAllDeptNumberStrings();
    private static native String GetDeptNameByDeptNumber(String DeptNumber);
    private static native String[] GetAllPluNumberStrings();
    public static native boolean GetTrainingModeOn();
    public static native String GetCountry();
    public static native String GetBuildVersion();
    public static native String GetMachineNumber();
    public static native String GetMachineId();
    private static native String GetPluNameByPluNumber(String PluNumber);
    private static native String GetPluNameByPluPresetNumber(int PluPresetNumber);
    private static native Tender GetTenderByTenderNumber(String TenderNumber);
    private static native int GetLanguage();
}
