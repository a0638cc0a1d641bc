package com.belvinia.ecroandroid.BizLogic.Features.SAF_T;

import java.util.ArrayList;

public class SAFTCollection
{
	public static <T extends SAFTCollectionItem> T getCollectionObjectByKey(final ArrayList<T> objList, final String strKey)
	{
		return getCollectionObjectByKey(objList, strKey, null);
	}

	/**
	 * Finds an item by exact key. If no match is found and a class is given, creates an item, adds
	 * it to objList and returns it. Returns null on failure.
	 */
	public static <T extends SAFTCollectionItem> T getCollectionObjectByKey(final ArrayList<T> objList, final String strKey, final Class newObjectClass)
	{
		for (T obj : objList)
		{
			// strKey and every item's key must be non-null, or compareTo throws.
			if (obj.getKey().compareTo(strKey) == 0)
				return obj;
		}

		if(newObjectClass == null)
			return null;

		// not found: create a new item of the given class and add it to the list
		try
		{
			// Needs an accessible no-argument constructor; if instantiation fails, the method
			// returns null without adding anything.
			T newObj = (T)newObjectClass.newInstance();

			newObj.setKey(strKey);

			objList.add(newObj);

			return newObj;
		}
		catch (Exception exc)
		{
		}

		return null;
	}
}
