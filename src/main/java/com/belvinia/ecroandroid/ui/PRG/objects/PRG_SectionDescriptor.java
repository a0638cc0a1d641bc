/*
 * Describes a section: whether it holds one record or several, its name, id, field count, maximum
 * record count kept as a string, and a raw list of field descriptors.
 */
package com.belvinia.ecroandroid.ui.PRG.objects;

import java.util.ArrayList;

public class PRG_SectionDescriptor
{
    public PRG_SectionType type;
    public String name;
    public int id;
    public int fieldCount;
    public String maxRecordCount;
    public ArrayList fields;
    
    public PRG_SectionType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }
    
    public int getId()
    {
        return id;
    }
    
    public int getFieldCount()
    {
        return fieldCount;
    }

    public String getMaxRecordCount()
    {
        return maxRecordCount;
    }
    
    public ArrayList getFields()
    {
        return fields;
    }
    
    public PRG_FieldDescriptor getFieldDescriptorById(int id)
    {
        PRG_FieldDescriptor result = null;
        PRG_FieldDescriptor resultCandidate = null;
        
        // Linear scan that returns the first descriptor whose id matches, or null if none does.
        // fields must be non-null and hold only PRG_FieldDescriptor objects, otherwise the scan
        // throws.
        for (int i = 0; i < this.fields.size(); i++) {
            resultCandidate = (PRG_FieldDescriptor)this.fields.get(i);
            if (resultCandidate.getId() == id) {
                result = resultCandidate;
                break;
            }
        }
        
        return result;
    }
}
