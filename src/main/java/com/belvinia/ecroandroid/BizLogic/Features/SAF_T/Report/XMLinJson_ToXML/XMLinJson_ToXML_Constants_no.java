/*
 * Same lookup for the Norwegian schema: only the descriptor is set, and it declares a default
 * namespace, so the prefix and line break keys fall through to the empty fallback.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML;

public class XMLinJson_ToXML_Constants_no {

    public static String GetConstantStr(final XMLinJson_ToXML_Constants.Constants kIdentPolicy) {
        switch (kIdentPolicy) {
            case SAF_T_SCHEMA_XML_DESCRIPTOR:
                return " xmlns=\"urn:StandardAuditFile-Taxation-CashRegister:NO\"" +
                        " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                        " xsi:schemaLocation=\"urn:StandardAuditFile-Taxation-CashRegister:NO Norwegian_SAF-T_Cash_Register_Schema_v_1.00.xsd\"";
        }
        return "";
    }
}
