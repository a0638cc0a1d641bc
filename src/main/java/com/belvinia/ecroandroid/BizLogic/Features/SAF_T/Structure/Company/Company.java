/*
 * Root of the company part of the audit tree, holding identity and tax fields from CompanyInfo,
 * one Period, and optional lists wrapped in inner container classes. The constructor fills
 * identity, tax ident, street address and the single period. The lists are attached afterwards
 * through the set methods. Each set method leaves its wrapper null when first handed an empty
 * list. location starts as a new Location for every Company.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.CompanyInfo;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Address;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.Location;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.StructureConstants;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Company
{
    @XMLFieldPosition(1)
    @Expose
    public String companyIdent;

    @XMLFieldPosition(2)
    @Expose
    public String companyName;

    /**
     * Initialized before the constructor body runs, from the same COUNTRY lookup that Address uses
     * for its country field.
     */
    @XMLFieldPosition(3)
    @Expose
    public String taxRegistrationCountry = StructureConstants.GetConstantStr(StructureConstants.Constants.COUNTRY);

    @XMLFieldPosition(4)
    @Expose
    public String taxRegIdent;

    @XMLFieldPosition(5)
    @Expose
    public Address streetAddress;

    @XMLFieldPosition(6)
    @Expose
    public Address postalAddress;

    @XMLFieldPosition(7)
    @Expose
    public CustomersSuppliers customersSuppliers;

    @XMLFieldPosition(8)
    @Expose
    public VatCodeDetails vatCodeDetails;

    @XMLFieldPosition(9)
    @Expose
    public Periods periods;

    @XMLFieldPosition(10)
    @Expose
    public Employees employees;

    @XMLFieldPosition(11)
    @Expose
    public Articles articles;

    @XMLFieldPosition(12)
    @Expose
    public Basics basics;

    @XMLFieldPosition(13)
    @Expose
    public Location location = new Location();

    public Company (Period period, CompanyInfo companyInfo)
    {
        // The inner classes are non-static, so they can only be created through a Company
        // instance, as here. Periods starts with an empty list, so after the add the Company holds
        // exactly the one given period.
        periods = new Periods();
        periods.period.add(period);
        companyIdent = companyInfo.companyIdent;
        companyName = companyInfo.companyName;
        taxRegIdent = companyInfo.taxRegIdent;
        // streetAddress refers to the same Address object as companyInfo.companyAddress.
        streetAddress = companyInfo.companyAddress;
    }

    /**
     * Each set method follows one pattern. A non-empty list is stored by reference inside a fresh
     * wrapper, replacing any earlier wrapper. An empty list changes nothing, so a previous wrapper
     * stays. A null list throws NullPointerException from size().
     */
    public void setCustomersSuppliers (ArrayList<CustomerSupplier> customersSuppliers)
    {
        if(customersSuppliers.size() > 0)
        {
            this.customersSuppliers = new CustomersSuppliers();
            this.customersSuppliers.customerSupplier = customersSuppliers;
        }
    }

    public void setVatCodeDetails (ArrayList<VatCodeDetail> vatCodeDetails)
    {
        if(vatCodeDetails.size() > 0)
        {
            this.vatCodeDetails = new VatCodeDetails();
            this.vatCodeDetails.vatCodeDetail = vatCodeDetails;
        }
    }

    public void setEmployees (ArrayList<Employee> employees)
    {
        if(employees.size() > 0)
        {
            this.employees = new Employees();
            this.employees.employee = employees;
        }
    }

    public void setArticles(ArrayList<Article> articles)
    {
        if(articles.size() > 0)
        {
            this.articles = new Articles();
            this.articles.article = articles;
        }
    }

    public void setBasics (ArrayList<Basic> basics)
    {
        if(basics.size() > 0)
        {
            this.basics = new Basics();
            this.basics.basic = basics;
        }
    }

    public class CustomersSuppliers
    {
        @XMLFieldPosition(1)
        @Expose
        public ArrayList<CustomerSupplier> customerSupplier;
    }

    public class VatCodeDetails
    {
        @XMLFieldPosition(1)
        @Expose
        public ArrayList<VatCodeDetail> vatCodeDetail;
    }

    public class Periods
    {
        @XMLFieldPosition(1)
        @Expose
        public ArrayList<Period> period = new ArrayList<>();
    }

    public class Employees
    {
        @XMLFieldPosition(1)
        @Expose
        public ArrayList<Employee> employee;
    }

    public class Articles
    {
        @XMLFieldPosition(1)
        @Expose
        public ArrayList<Article> article;
    }

    public class Basics
    {
        @XMLFieldPosition(1)
        @Expose
        public ArrayList<Basic> basic;
    }
}
