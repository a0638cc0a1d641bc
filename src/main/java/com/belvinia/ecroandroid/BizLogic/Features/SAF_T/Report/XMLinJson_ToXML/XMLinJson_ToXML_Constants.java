/*
 * Maps each key of the nested enum to the text XMLinJson_ToXML passes to XMLGenerator.serialize;
 * in this class every key and the fallback return an empty string.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML;

public class XMLinJson_ToXML_Constants {
    public enum Constants {
        SAF_T_SCHEMA_XML_DESCRIPTOR,
        SAF_T_XML_NAMESPACE_PREFIX,
        SAF_T_XML_LINE_BRAKE
    }

    public static String GetConstantStr(final Constants kIdentPolicy) {
        switch (kIdentPolicy) {
            case SAF_T_SCHEMA_XML_DESCRIPTOR:
                return "";
            case SAF_T_XML_NAMESPACE_PREFIX:
                return "";

            case SAF_T_XML_LINE_BRAKE:
                return "";
        }

        return "";
    }
}
