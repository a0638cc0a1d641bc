/*
 * PropertyResolver with the tag "ecrodb". It maps a property name to a public no-argument method
 * of the same name, invokes it by reflection and returns its string. The methods below return
 * fixed values: maximum record counts, number and name lists quoted and comma-separated in YAML
 * inline style, and an option flag. A name with no matching method, a failed invocation or a null
 * result gives an empty string instead of an exception.
 */
package com.belvinia.ecroandroid.ui.PRG.model.propertyresolvers;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class PRG_ECROResolver implements PropertyResolver
{
    Context mContext;

    //*************************************************************************
    // YAML list formatter helper
    //*************************************************************************
    private String yamlList(List list)
    {
        // Quotes each element and separates them with ", " and no trailing separator, so ["Cakes",
        // "Drinks"] becomes "'Cakes', 'Drinks'" and an empty list gives "". Elements must be
        // Strings, because the raw list is read through an Iterator<String>.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = list.iterator();

        while (iterator.hasNext()) {
            stringBuilder.append("'");
            stringBuilder.append(iterator.next());
            stringBuilder.append("'");

            if (iterator.hasNext()) {
                stringBuilder.append(", ");
            }
        }

        return stringBuilder.toString();
    }

    public PRG_ECROResolver(Context cont)
    {
        mContext = cont;
    }

    @Override
    public String getTag()
    {
        return "ecrodb";
    }

    @Override
    public String resolve(String name)
    {
        // Returned unchanged on every failure path.
        String res = "";

        // Look up the public method with the property's name and call it
        Method aMethod = null;
        try
        {
            // getMethod finds only public no-argument methods, inherited ones included, so
            // "PluTable_MaxRecordCount" resolves to "10000" and "getTag" would resolve to
            // "ecrodb".
            aMethod = this.getClass().getMethod(name);
            // A matched method that returns something other than a String makes this cast throw
            // ClassCastException, which is not one of the caught exceptions.
            String result = (String) aMethod.invoke(this);
            if (result != null) {
                res = result;
            } else {
                Log.e(this.getClass().getSimpleName(),
                        "Invoked method returned null");
            }
        } catch (NoSuchMethodException e) {
            // Unknown names are logged and resolve to "".
            Log.e(this.getClass().getName(), "Method not found: " + name);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return res;
    }

    //*************************************************************************
    // Property values, resolved by method name
    //*************************************************************************


    // Department table
    public String DeptTable_MaxRecordCount()
    {
        return "10";
    }

    public String DeptTable_NumberList() {
        // The lists are written by hand in the same quoted form that yamlList produces.
        return "'1', '2', '3'";
    }

    public String DeptTable_NameList() {
        return "'Cakes', 'Drinks', 'Clothes'";
    }

    // Currency table
    public String CurrencyTable_MaxRecordCount()
    {
        return "99";
    }

    public String CurrencyTable_NumberList() {
        return "'1', '2'";
    }

    public String CurrencyTable_NameList() {
        return "'Cash', 'Credit Card'";
    }

    // Tender table
    public String TenderTable_MaxRecordCount()
    {
        return "99";
    }

    // Modifier table
    public String ModifierTable_MaxRecordCount()
    {
        return "99";
    }

    public String ModifierTable_NumberList() {
        return "'1', '2'";
    }

    public String ModifierTable_NameList() {
        return "'10% discount', 'Buy-2-get-1-free'";
    }

    // Kitchen printers
    public String KitchenPrinters_NumberList() {
        return "'1', '2', '3', '4', '5', '6'";
    }

    public String KitchenPrinters_NameList() {
        // The names are the same strings as the numbers in KitchenPrinters_NumberList.
        return "'1', '2', '3', '4', '5', '6'";
    }

    // Automatic Promotion table
    public String AutomaticPromotionTable_MaxRecordCount()
    {
        return "99";
    }

    // Tax table
    public String TaxTable_NumberList() {
        return "'1', '2', '3'";
    }

    public String TaxTable_NameList() {
        return "'Record 1', 'Record 2', 'Record 3'";
    }

    // PLU table
    public String PluTable_NumberList() {
        // 21 numbers, matching the 21 entries in PluTable_NameList.
        return "'1', '2', '3', '4', '5', '6', '7', '8', '9', '10', '11', '12', '13', '14', '15', '16', '17', '18', '19', '20', '21'";
    }

    public String PluTable_NameList() {
        return "'Cake', 'Coke', 'Carrot', 'Champagne', 'Cookies', 'Canned food', 'Candy', 'Cod', 'Chendol', 'Churro', 'Cheeseburger', 'Caramel', 'Cream', 'Cheetos', 'Crab', 'Cheesecake', 'Cheese', 'Cupcakes', 'Cucumbers', 'Cuttlefish', 'Catfish'";
    }

    public String PluTable_MaxRecordCount()
    {
        // Counts are returned as text, like every other value here, because resolve returns
        // strings.
        return "10000";
    }

    // PLU Group table
    public String PluGroupTable_MaxRecordCount()
    {
        return "100";
    }

    public String PluGroupTable_NumberList() {
        return "'1', '2'";
    }

    public String PluGroupTable_NameList() {
        return "'Group 1', 'Group 2'";
    }

    // Option flags
    public String OptionFlags_Show43()
    {
        // Text "false", which PRG_FieldData.toBoolean would read as false.
        return "false";
    }

}//*****************************************************************************
 //End class PRG_ECROResolver
 //*****************************************************************************
