package com.belvinia.ecroandroid.DataObjects;

import com.a.b.a.a_2;
import com.a.b.j;
import com.a.b.k;
import com.a.b.l;
import com.a.b.p;

public class Barcode {
	public enum Type {
		Type_Plu(0x00),
		Type_Customer(0x01);

		private int mValue;
		
		Type(int value) {
			mValue = value;
		}

		/**
		 * Returns null for any code other than 0x00 or 0x01.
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
	    
	    public static class Deserializer implements k<Type> {
	        @Override
	        public Type deserialize(final l json,
	                                final java.lang.reflect.Type typeOfT,
	                                final j context) throws p {
	        	Type returnedEnum = null;
	        	
	            // The name-based fallback runs only when the numeric path throws. An unmatched
	            // number returns null without trying the name.
	            try {
		        	returnedEnum = Type.fromValue(json.j());	//If an int was sent, try to parse that int
	            } catch(final Exception ex) {
	            	// valueOf throws IllegalArgumentException for an unknown name, and that
	            	// exception leaves deserialize uncaught.
	            	returnedEnum = Type.valueOf(json.d());		//If a string was sent, try to parse it as the enum name
	            }

	            return returnedEnum;
	        }
	    }
	}
	
	@a_2
	public long number;
	@a_2
	public Type type;
	@a_2
	public long recordNumber;

	String getNumber() {
		return Long.toString(number);
	}
	
	String getRecordNumber() {
		return Long.toString(recordNumber);
	}
	
	/**
	 * Throws NullPointerException when type is null, for example after an unmatched code.
	 */
	int getType() {
		return type.getValue();
	}
}
