/*
 * Same lookup for the Danish schema: the descriptor declares the namespace bound to prefix d1
 * along with its schema location, elements get "d1:", and lines end with "\n".
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML;

public class XMLinJson_ToXML_Constants_dk {

    public static String GetConstantStr(final XMLinJson_ToXML_Constants.Constants kIdentPolicy) {
        switch (kIdentPolicy) {
            case SAF_T_SCHEMA_XML_DESCRIPTOR:
                return " xmlns:d1=\"urn:StandardAuditFile-Taxation-CashRegister:DK\"" +
                        " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                        " xsi:schemaLocation=\"urn:StandardAuditFile-Taxation-CashRegister:DK Danish_SAF-T_Cash_Register_Schema_v_1_0_2.xsd\"";
            case SAF_T_XML_NAMESPACE_PREFIX:
                return "d1:";

            case SAF_T_XML_LINE_BRAKE:
                return "\n";
        }
        // Reached only by a key without a case, which cannot happen with the three current enum
        // values.
        return "";
    }

}
