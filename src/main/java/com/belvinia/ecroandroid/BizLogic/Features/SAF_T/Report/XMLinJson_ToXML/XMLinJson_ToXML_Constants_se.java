package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML;

//xmlns:s1="urn:StandardAuditFile-Taxation-CashRegister:SE" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
//xsi:schemaLocation="urn:StandardAuditFile-Taxation-CashRegister:SE Sweden_SAF-T_Cash_Register_Schema_v_1_0_2.xsd"
public class XMLinJson_ToXML_Constants_se {

    /**
     * Same lookup for the Swedish schema: the descriptor binds prefix s1, matching the "s1:"
     * prefix returned for elements, while the line break key has no case and falls through to the
     * empty string after the switch.
     */
    public static String GetConstantStr(final XMLinJson_ToXML_Constants.Constants kIdentPolicy) {
        switch (kIdentPolicy) {
            case SAF_T_SCHEMA_XML_DESCRIPTOR:
                return " xmlns:s1=\"urn:StandardAuditFile-Taxation-CashRegister:SE\"" +
                        " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                        " xsi:schemaLocation=\"urn:StandardAuditFile-Taxation-CashRegister:SE Sweden_SAF-T_Cash_Register_Schema_v_1_0_2.xsd\"";

            case SAF_T_XML_NAMESPACE_PREFIX:
                return "s1:";
        }
        return "";
    }

}
