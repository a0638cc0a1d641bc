/*
 * Static helpers for parsing enum constants, converting byte arrays to and from hex text, and
 * building new lists and maps from existing ones. fromHexString reverses toHexString, though it
 * also accepts uppercase digits. Every collection helper except removeDuplicates returns a new
 * container; removeDuplicates rewrites its argument in place.
 */
package com.belvinia.androidlib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LibUtils {

  /**
   * parse Enum
   */
  public static <T extends Enum<T>> T parseEnum(final Class<T> enumType, final String name) {
    if ((enumType == null) || (name == null)) {
      return null;
    }
    try {
      // Trimming and upper-casing lets " red " match a constant RED; an unknown name returns null
      // instead of throwing.
      return Enum.valueOf(enumType, name.trim().toUpperCase());
    }
    catch (final IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Encode a byte array into a hex string
   * 
   * @param data the byte array
   * @return the hex string
   */
  public static String toHexString(byte[] data) {
    final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    final char[] hexChars = new char[data.length * 2];
    for (int i = 0; i < data.length; i++) {
      // Masking turns a signed byte such as -1 into 255, so the shift and mask yield "ff" rather
      // than a negative array index.
      final int v = data[i] & 0xFF;
      hexChars[i * 2] = HEX_DIGITS[v >>> 4];
      hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
    }
    return new String(hexChars);
  }

  private static int hexDigitValue(char ch) {
    if ('0' <= ch && ch <= '9')
      return ch - '0';
    else if ('A' <= ch && ch <= 'F')
      return ch - 'A' + 10;
    else if ('a' <= ch && ch <= 'f')
      return ch - 'a' + 10;
    else
      return -1;
  }

  /**
   * Decode a hex string into a byte array
   * 
   * @param chars the hex string
   * @return the byte array
   */
  public static byte[] fromHexString(final String chars) {
    int length = chars.length();
    // Each byte needs exactly two digits, so a string such as "abc" is rejected.
    if (length % 2 != 0) {
      throw new IllegalArgumentException("hexBinary needs to be even-length: " + chars);
    }

    byte[] out = new byte[length / 2];

    for (int i = 0; i < length; i += 2) {
      int h = hexDigitValue(chars.charAt(i));
      int l = hexDigitValue(chars.charAt(i + 1));
      if (h == -1 || l == -1) {
        throw new IllegalArgumentException("contains illegal character for hexBinary: " + chars);
      }

      // For "3a", h=3 and l=10 give 58; values above 127, such as "ff"=255, become negative bytes
      // after the cast.
      out[i / 2] = (byte) (h * 16 + l);
    }

    return out;
  }
  
  

  /**
   *  cloning ArrayList of Cloneable objects
   */
  
  
  public static <T extends Cloneable> ArrayList<T> cloneList(ArrayList<T> list) {
	  if(list == null || list.size() == 0)
		  return new ArrayList<T>();
	  try {
	  int size = list.size();
	    // The clone method is looked up once, on the first element's class, and then invoked on
	    // every element.
	    Method meth = list.get(0).getClass().getDeclaredMethod ("clone");
	    ArrayList<T> clonedList = new ArrayList<T>(size);
	    for (int i=0;i<size;i++) {
	      @SuppressWarnings("unchecked")
	      T copy = (T) meth.invoke (list.get (i));
	      clonedList.add (copy);
	    }
	    return clonedList;
	  } 
	  catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) 
	  {
	    // If that class does not itself declare clone, the method is not accessible, or clone
	    // throws, the new list holds the same element references.
	    return new ArrayList<T>(list);
	  }
	}
  
  /**
   * copying the HashMap template values
   */

  public static <K, T> HashMap<K, T> copyMap(HashMap<K, T> map) {
    if(map == null || map.size() == 0)
    	return new HashMap<K, T>();
	int size = map.size();
    HashMap<K, T> mapCopy = new HashMap<K,T>(size);

    for(K key : map.keySet())
    {
    	// Keys and values are shared with the source map, not copied.
    	mapCopy.put(key, map.get(key));
    }
    return mapCopy;
  }
  
  
  public static <T> void removeDuplicates(ArrayList<T> list)
  {
      // The list's new order follows HashSet iteration, and duplicates are judged by equals and
      // hashCode.
      Set<T> set = new HashSet<T>();
      set.addAll(list);            
      list.clear();
      list.addAll(set);
  }

}
