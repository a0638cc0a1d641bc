package com.belvinia.ecroandroid.helpers.XMLHelper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

/** The XML writer behind the tax (SAF-T) report export. */
public class XMLGeneratorTest {
    public static class Line {
        @XMLFieldPosition(2) public BigDecimal Amount;
        @XMLFieldPosition(1) public String Description;

        Line(String description, String amount) {
            Description = description;
            Amount = new BigDecimal(amount);
        }
    }

    public static class Report {
        @XMLFieldPosition(3) public Line[] Line;
        @XMLFieldPosition(1) public String Company = "Tom & Jerry's <Shop>";
        @XMLFieldPosition(2) public String Comment = "";
        @XMLFieldPosition(4) public String Missing = null;
        public String NotExported = "x";
    }

    @Test
    public void fieldsFollowTheirPositionsWithNestingRepetitionAndEscaping() {
        Report report = new Report();
        report.Line = new Line[]{new Line("Milk", "1.20"), new Line("Bread", "2.00")};

        String xml = XMLGenerator.serialize(report, "AuditFile", "xmlns=\"urn:test\"", "n1:", "");

        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<n1:AuditFile xmlns=\"urn:test\">"
                + "<n1:Company>Tom &amp; Jerry&apos;s &lt;Shop&gt;</n1:Company>"
                + "<n1:Comment/>"
                + "<n1:Line><n1:Description>Milk</n1:Description><n1:Amount>1.20</n1:Amount></n1:Line>"
                + "<n1:Line><n1:Description>Bread</n1:Description><n1:Amount>2.00</n1:Amount></n1:Line>"
                + "</n1:AuditFile>", xml);
    }
}
