/*
 * Holds one employee record with placeholder entry date and time. Equality and hashing use only
 * empID and surName.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company;

import com.google.gson.annotations.Expose;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.util.Objects;

public class Employee
{
    @Expose
    @XMLFieldPosition(1)
    public int empID;

    /**
     * These defaults stay in place unless a caller assigns real values.
     */
    @Expose
    @XMLFieldPosition(2)
    public String dateOfEntry = "0001-01-01";

    @Expose
    @XMLFieldPosition(3)
    public String timeOfEntry = "00:00:00";

    @Expose
    @XMLFieldPosition(4)
    public String surName;

    @Override
    public boolean equals(Object obj)
    {
        // Both empID and surName must match; the entry date and time are ignored.
        if (obj instanceof Employee)
        {
            Employee employee = (Employee) obj;

            if (employee.empID == empID)
            {
                if (employee.surName.equals(surName))
                {

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares.
        return Objects.hash(empID, surName);
    }
}
