/*
 * Describes one section field: its numeric id, name, hide flag, regex string, value type, and raw
 * lists of values and value names, with a plain getter for each public field.
 */
package com.belvinia.ecroandroid.ui.PRG.objects;

import java.util.ArrayList;

public class PRG_FieldDescriptor
{
    public int     id;
    public boolean hide;
    public String  name;
    public String  regex;
    public PRG_FieldType type;
    /**
     * Raw ArrayList, so this class does not fix the element type; valueNames is likewise untyped.
     */
    public ArrayList values;
    public ArrayList valueNames;
    
    public int getId()
    {
        return id;
    }
    
    public boolean shouldHide()
    {
        return hide;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getRegex()
    {
        return regex;
    }
    
    public PRG_FieldType getType()
    {
        return type;
    }
    
    public ArrayList getValues()
    {
        return values;
    }
    
    public ArrayList getValueNames()
    {
        return valueNames;
    }
}
