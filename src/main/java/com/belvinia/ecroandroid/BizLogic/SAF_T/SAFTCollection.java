/*
 * Finds an item in a list by linear search on its key. Optionally creates a missing item from a
 * class, sets its key and appends it to the list.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T;

import java.util.ArrayList;

public class SAFTCollection 
{
    static public <T extends SAFTCollectionItem> T getCollectionObjectByKey(ArrayList<T> collection, String key)
    {
        return getCollectionObjectByKey(collection, key, null);
    }

    static public <T extends SAFTCollectionItem> T getCollectionObjectByKey(ArrayList<T> collection, String key, Class insertClass)
    {
        T obj = null;

        for (T item : collection)
        {
           if (item.getKey().compareTo(key) == 0)
           {
                obj = item;
                break;
            }
        }

        // insertClass needs an accessible no-argument constructor, and setKey must be overridden
        // for the key to stick. If creation fails, null is returned and nothing is added.
        if (obj == null && insertClass != null)
        {
            try
            {
                obj = (T)insertClass.newInstance();
                obj.setKey(key);
                collection.add(obj);
            }
            catch (Exception e)
            {
                obj = null;
            }
        }

        return obj;
    }
}
