/*
 * Defines the constant keys. GetConstantStr here returns an empty string for every key, unlike the
 * country-specific classes.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure;

public class StructureConstants
{
    public enum Constants
    {
        COUNTRY,
        CUR_CODE,
        SCHEMA_VERSION
    }

    public static String GetConstantStr (final Constants constant)
    {
        switch (constant)
        {
            default:
                return "";
        }
    }

}
