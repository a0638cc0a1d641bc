/*
 * Report id and display name, serialized into the xreports and zreports metadata lists.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public class ReportType {

    public ReportType(int reportId, String reportName) {
        this.name = reportName;
        this.id = reportId;
    }
    public String name;
    public int id;
}
