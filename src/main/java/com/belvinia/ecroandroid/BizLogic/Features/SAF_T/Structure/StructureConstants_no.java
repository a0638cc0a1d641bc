/*
 * Maps each StructureConstants key to a fixed string: country NO, currency NOK, schema version
 * 1.0. The default is unreachable for non-null keys.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure;

public class StructureConstants_no
{

    public static String GetConstantStr (final StructureConstants.Constants constant)
    {
        switch (constant)
        {
            case COUNTRY: return "NO";
            case CUR_CODE: return "NOK";
            case SCHEMA_VERSION: return "1.0";
            default: return "";
        }
    }

}
