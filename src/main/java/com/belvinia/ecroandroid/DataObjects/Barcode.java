/*
 * Holds a numeric code, its kind and a record number, all marked @Expose for Gson. The nested Type
 * enum pairs each kind with an int code, and its Deserializer accepts either that code or the
 * constant name. The package-private getters return number and recordNumber as decimal strings and
 * type as its int code.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

public class Barcode {
	public enum Type {
		Type_Plu(0x00),
		Type_Customer(0x01);

		private int mValue;
		
		Type(int value) {
			mValue = value;
		}

		/**
		 * A linear scan; a code with no match, such as 2, returns null.
		 */
		public static Type fromValue(int value) {
			for(Type item : Type.values()) {
				if(item.getValue() == value) {
					return item;
				}
			}
			return null;
		}

	    public int getValue() {
	    	return mValue;
	    }
	    
	    public static class Deserializer implements JsonDeserializer<Type> {
	        @Override
	        public Type deserialize(final JsonElement json,
	                                final java.lang.reflect.Type typeOfT,
	                                final JsonDeserializationContext context) throws JsonParseException {
	        	Type returnedEnum = null;
	        	
	            try {
		        	// A string like "Type_Customer" makes getAsInt throw, so the name is tried
		        	// instead. A number with no match, such as 5, yields null, and an unknown name
		        	// makes valueOf throw IllegalArgumentException out of deserialize.
		        	returnedEnum = Type.fromValue(json.getAsInt());	//If an int was sent, try to parse that int
	            } catch(final Exception ex) {
	            	returnedEnum = Type.valueOf(json.getAsString());		//If a string was sent, try to parse it as the enum name
	            }

	            return returnedEnum;
	        }
	    }
	}
	
	@Expose
	public long number;
	@Expose
	public Type type;
	@Expose
	public long recordNumber;

	String getNumber() {
		return Long.toString(number);
	}
	
	String getRecordNumber() {
		return Long.toString(recordNumber);
	}
	
	int getType() {
		// Throws NullPointerException when type is null.
		return type.getValue();
	}
}
