/*
 * Describes one employee with an ID, entry date and time, and names, using default strings for the
 * date, time and name fields.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company;

import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.util.Objects;

public class Employee
{
    @XMLFieldPosition(1)
    @Expose
    public int empID;

    @XMLFieldPosition(2)
    @Expose
    public String dateOfEntry = "0001-01-01";

    @XMLFieldPosition(3)
    @Expose
    public String timeOfEntry = "00:00:00";

    @XMLFieldPosition(4)
    @Expose
    public String firstName = "";

    @XMLFieldPosition(5)
    @Expose
    public String surName = "";

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Employee)
        {
            Employee objEmp = (Employee) obj;

            // The argument's firstName and surName must be non-null, and the entry date and time
            // are ignored. hashCode hashes only empID and surName, a subset of these fields, so
            // equal employees still share a hash.
            return  (objEmp.empID == this.empID  &&
                     objEmp.firstName.equals(this.firstName)  &&
                     objEmp.surName.equals(this.surName))  ?  true  :  false ;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(empID, surName);
    }
}
