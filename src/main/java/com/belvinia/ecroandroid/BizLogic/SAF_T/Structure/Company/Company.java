/*
 * Builds the company section from one Period and a CompanyInfo, copying the company's identifier,
 * name and tax registration. The constructor starts the period list with that single period.
 * Collections are added afterwards through the set methods. Each set method wraps a non-empty list
 * in a small inner holder class, which adds one nesting level around the items; an empty list
 * leaves the section null. Periods and Location are created eagerly, so those two sections are
 * never null.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.BizLogic.SAF_T.CompanyInfo;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.Location;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.ArrayList;

public class Company
{
    @Expose
    @XMLFieldPosition(1)
    public String companyIdent;

    @Expose
    @XMLFieldPosition(2)
    public String companyName;

    /**
     * Defaults to "NO", the same fixed country that Address assigns.
     */
    @Expose
    @XMLFieldPosition(3)
    public String taxRegistrationCountry = "NO";

    @Expose
    @XMLFieldPosition(4)
    public String taxRegIdent;

    @Expose
    @XMLFieldPosition(5)
    public Address streetAddress;

    @Expose
    @XMLFieldPosition(6)
    public Address postalAddress;

    @Expose
    @XMLFieldPosition(7)
    public CustomersSuppliers customersSuppliers;

    @Expose
    @XMLFieldPosition(8)
    public VatCodeDetails vatCodeDetails;

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor adds the period.
     */
    @Expose
    @XMLFieldPosition(9)
    public Periods periods = new Periods();

    @Expose
    @XMLFieldPosition(10)
    public Employees employees;

    @Expose
    @XMLFieldPosition(11)
    public Articles articles;

    @Expose
    @XMLFieldPosition(12)
    public Basics basics;

    @Expose
    @XMLFieldPosition(13)
    public Location location = new Location();

    public Company(Period period, CompanyInfo companyInfo)
    {
        // The period list has exactly one element after construction; more can only be added
        // through the public periods field.
        periods.period.add(period);

        this.companyIdent = companyInfo.companyIdent;
        this.companyName = companyInfo.companyName;
        this.taxRegIdent = companyInfo.taxRegIdent;
    }

    /**
     * The holder stores the caller's list itself rather than a copy, so later changes to that list
     * show up in the export. An empty list leaves articles as it was, which is null unless an
     * earlier call set it. The argument must not be null, because size() is called on it.
     */
    public void setArticles(ArrayList<Article> articles)
    {
        if (articles.size() > 0)
        {
            this.articles = new Articles();
            this.articles.article = articles;
        }
    }

    /**
     * Follows the same rule as setArticles: a non-empty list is wrapped by reference, and an empty
     * list changes nothing.
     */
    public void setBasics(ArrayList<Basic> basics)
    {
        if (basics.size() > 0)
        {
            this.basics = new Basics();
            this.basics.basic = basics;
        }
    }

    /**
     * Same pattern as setArticles: an empty list leaves customersSuppliers untouched.
     */
    public void setCustomersSuppliers(ArrayList<CustomerSupplier> customersSuppliers)
    {
        if (customersSuppliers.size() > 0)
        {
            this.customersSuppliers = new CustomersSuppliers();
            this.customersSuppliers.customerSupplier = customersSuppliers;
        }
    }

    public void setEmployees(ArrayList<Employee> employees)
    {
        if (employees.size() > 0)
        {
            this.employees = new Employees();
            this.employees.employee = employees;
        }
    }

    /**
     * Same pattern: vatCodeDetails stays null until it receives a non-empty list.
     */
    public void setVatCodeDetails(ArrayList<VatCodeDetail> vatCodeDetails)
    {
        if(vatCodeDetails.size() > 0)
        {
            this.vatCodeDetails = new VatCodeDetails();
            this.vatCodeDetails.vatCodeDetail = vatCodeDetails;
        }
    }

    /**
     * Each holder is a non-static inner class, so an instance needs an enclosing Company; the set
     * methods create them from inside Company, which supplies it.
     */
    public class Employees
    {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<Employee> employee;
    }

    public class Articles
    {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<Article> article;
    }

    public class Basics
    {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<Basic> basic;
    }

    public class VatCodeDetails
    {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<VatCodeDetail> vatCodeDetail;
    }

    public class Periods
    {
        /**
         * Starts empty and receives its first element from the Company constructor.
         */
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<Period> period = new ArrayList<Period>();

    }

    public class CustomersSuppliers
    {
        @Expose
        @XMLFieldPosition(1)
        public ArrayList<CustomerSupplier> customerSupplier;
    }
}
