/*
 * Copies lists and maps and removes list duplicates, returning a new empty container for null or
 * empty input. deepCloneList calls each element's own clone(), found by reflection, and falls back
 * to a shallow copy if any lookup or call fails. deepCloneMap copies only key and value
 * references.
 */
package com.belvinia.androidlib.CommonFunctions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Collections {
	@SuppressWarnings("unchecked")
	public static <T extends Cloneable> ArrayList<T> deepCloneList(ArrayList<T> original) {
		if(original == null || original.size() == 0) {
            return new ArrayList<T>();
        }
        try {
			int n = original.size();
			// Cloneable declares no public clone(), so it is looked up by reflection on each
			// element's own class, or on the nearest superclass that declares it.
			
            ArrayList<T> clone = new ArrayList<T>(n);
            for (int i = 0; i < n; i++) {
                Method m = findCloneMethod(original.get(i).getClass());
                T v = (T) m.invoke(original.get(i));
                clone.add(v);
            }
            return clone;
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
        // Reached when any element's clone lookup or call fails, so the returned list shares the
        // original elements.
        return new ArrayList<T>(original);
    }
	
	private static Method findCloneMethod(Class<?> c) throws NoSuchMethodException {
		// The walk stops before Object, so a class that only inherits Object's clone() ends in
		// NoSuchMethodException.
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			try {
				return k.getDeclaredMethod("clone");
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException("clone");
	}

	public static <K, T> HashMap<K, T> deepCloneMap(HashMap<K, T> original) {
		if(original == null || original.size() == 0) {
            return new HashMap<K, T>();
        }
		
        int n = original.size();
        HashMap<K, T> clone = new HashMap<K, T>(n);
        
        Set<K> keys = original.keySet();
        for (K key : keys) {
            clone.put(key, original.get(key));
        }
        return clone;
    }
	
	public static <T> void removeDuplicates(ArrayList<T> list) {
	    Set<T> set = new HashSet<T>();
	    
	    // Duplicates are judged by equals and hashCode, and the list is refilled in HashSet
	    // iteration order, so the original order is lost.
	    set.addAll(list);
	    list.clear();
	    list.addAll(set);
	}

	
}
