/*
 * Carries a fault returned by the wallet service as a checked exception that ksoap2 can also read
 * and write. The reading constructor fills Code, Message and Source from a SoapObject by element
 * name. The three write methods map those fields to indices 0 to 2 in that order.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WalletFaultException extends java.lang.Exception implements KvmSerializable, Serializable {
	
	public Integer Code;
	/**
	 * This field is separate from Throwable's own message. No constructor passes it to the
	 * superclass, so getMessage() does not return this text.
	 */
	public String Message;
	public String Source;
	public WalletFaultException()  
	{
		
	}
	/**
	 * A null source leaves all three fields null; any other source must be an AttributeContainer.
	 * Unlike the data types, this constructor does not register an Id attribute with the envelope.
	 */
	public WalletFaultException(java.lang.Object paramObj, ExtendedSoapSerializationEnvelope __envelope) {
		if( paramObj == null )
		{
			return;
		}
		
		AttributeContainer inObj=(AttributeContainer)paramObj;

		
		if (inObj instanceof SoapObject)
		{
			SoapObject soapObject=(SoapObject)inObj;
			int size = soapObject.getPropertyCount();
			for (int iIndex = 0; iIndex < size; iIndex++) 
			{
				
				PropertyInfo info=soapObject.getPropertyInfo(iIndex);
				java.lang.Object obj = info.getValue();
				
				
				
				if (info.name.equals("Code"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									// Integer.parseInt throws NumberFormatException for text that
									// is not a whole number within int range, for example
									// 3000000000.
									Code = Integer.parseInt(j.toString());								}
						}
					else if (obj instanceof java.lang.Integer){
							Code =(java.lang.Integer)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Message"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Message = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Message =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Source"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Source = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Source =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
			}
		}
		

	}

	@Override
	public java.lang.Object getProperty(int propertyIndex) {
		
		// Unset fields return NullSkip; an index outside 0 to 2 returns null.
		if (propertyIndex==0)
		{
			
			if (Code!=null)
				return Code;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==1)
		{
			
			if (Message!=null)
				return Message;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==2)
		{
			
			if (Source!=null)
				return Source;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
		if (propertyIndex==0)
		{
			// Code is the only property declared as an integer; Message and Source are declared as
			// strings.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Code";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==1)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Message";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==2)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Source";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
	}

	@Override
	public void setProperty(int propertyIndex, Object value) {
		
	}

}
