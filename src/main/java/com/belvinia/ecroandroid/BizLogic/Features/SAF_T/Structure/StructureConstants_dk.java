/*
 * Maps each StructureConstants key to a fixed string: country DK, currency DKK, schema version
 * 1.0.2. The default is unreachable for non-null keys.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure;

public class StructureConstants_dk
{

    public static String GetConstantStr (final StructureConstants.Constants constant)
    {
        switch (constant)
        {
            case COUNTRY: return "DK";
            case CUR_CODE: return "DKK";
            case SCHEMA_VERSION: return "1.0.2";
            default: return "";
        }
    }

}
