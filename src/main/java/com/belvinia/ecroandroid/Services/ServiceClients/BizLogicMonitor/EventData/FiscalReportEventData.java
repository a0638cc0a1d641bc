/*
 * Carries the data of a fiscal report event: the clerk, a start and end date, the machine number,
 * and company and location addresses split into street name, house number, building, city and
 * postal code. Every String except machineNumber defaults to empty, so only machineNumber and the
 * two dates can be null by default.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class FiscalReportEventData {
    @Expose
    public int clerkNumber;
    @Expose
    public Date startDate;
    @Expose
    public Date endDate;
    @Expose
    public String machineNumber;

    @Expose
    public String companyIdent = "";
    @Expose
    public String companyName = "";
    @Expose
    public String taxRegIdent = "";
    @Expose
    public String companyAddressStreetName = "";
    @Expose
    public String companyAddressHouseNumber = "";
    @Expose
    public String companyAddressBuilding = "";
    @Expose
    public String companyAddressCity = "";
    @Expose
    public String companyAddressPostalCode = "";
    @Expose
    public String locationAddressStreetName = "";
    @Expose
    public String locationAddressHouseNumber = "";
    @Expose
    public String locationAddressBuilding = "";
    @Expose
    public String locationAddressCity = "";
    @Expose
    public String locationAddressPostalCode = "";
}
