/*
 * Extends the wallet record with contact and tax fields and keeps the same ksoap2 mapping. Reading
 * makes two passes over one SoapObject: the Wallet constructor fills the shared fields and
 * registers the id, then this constructor walks the properties again and fills only the six
 * contact fields. For writing, the contact fields take indices from the base count upward, which
 * is 6 to 11 with the six base properties. Every other index is passed to Wallet, giving twelve
 * properties in all.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class WalletDetails extends Wallet implements KvmSerializable, Serializable {
	
	public String Address;
	public String City;
	public String EMail;
	public String Phone;
	public String VatId;
	public String Zipcode;
	public WalletDetails()  
	{
		
	}
	/**
	 * super must run first and receives the same source, so a null source returns from both
	 * constructors with every field null.
	 */
	public WalletDetails(java.lang.Object paramObj, ExtendedSoapSerializationEnvelope __envelope) {
        super(paramObj, __envelope);
		if( paramObj == null )
		{
			return;
		}
		
		// There is no Id attribute lookup here because the Wallet constructor has already
		// registered this instance.
		AttributeContainer inObj=(AttributeContainer)paramObj;

		
		if (inObj instanceof SoapObject)
		{
			SoapObject soapObject=(SoapObject)inObj;
			int size = soapObject.getPropertyCount();
			// Names handled by Wallet, such as Cards or Id, match none of the checks here and are
			// skipped, just as the contact names were skipped in the first pass.
			for (int iIndex = 0; iIndex < size; iIndex++) 
			{
				
				PropertyInfo info=soapObject.getPropertyInfo(iIndex);
				java.lang.Object obj = info.getValue();
				
				
				
				if (info.name.equals("Address"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Address = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Address =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("City"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									City = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							City =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("EMail"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									EMail = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							EMail =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Phone"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Phone = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Phone =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("VatId"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									VatId = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							VatId =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Zipcode"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Zipcode = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Zipcode =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
			}
		}
		

	}

	@Override
	public java.lang.Object getProperty(int propertyIndex) {
		
		// Worked example: with six base properties, index 8 equals baseCount+2 and returns EMail.
		// Index 3 matches none of these branches and is passed to Wallet, which returns Name.
		int baseCount = super.getPropertyCount();
		
		if (propertyIndex==baseCount)
		{
			
			if (Address!=null)
				return Address;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==baseCount+1)
		{
			
			if (City!=null)
				return City;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==baseCount+2)
		{
			
			if (EMail!=null)
				return EMail;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==baseCount+3)
		{
			
			if (Phone!=null)
				return Phone;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==baseCount+4)
		{
			
			if (VatId!=null)
				return VatId;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==baseCount+5)
		{
			
			if (Zipcode!=null)
				return Zipcode;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		// Indices below the base count reach Wallet; an index above baseCount+5 also reaches it
		// and comes back null.
		return super.getProperty(propertyIndex);
	}

	@Override
	public int getPropertyCount() {
		// Six contact properties on top of whatever Wallet reports, which makes twelve with the
		// current base.
		return 6 + super.getPropertyCount();
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
		
		// Indices are computed from Wallet's count so this mapping stays aligned with getProperty.
		int baseCount= super.getPropertyCount();
		
		if (propertyIndex==baseCount)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Address";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==baseCount+1)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "City";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==baseCount+2)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EMail";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==baseCount+3)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Phone";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==baseCount+4)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "VatId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==baseCount+5)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Zipcode";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
        // The super call runs after the contact branches. Wallet only writes info for indices 0 to
        // 5, so for indices 6 to 11 it leaves the values set above in place.
        super.getPropertyInfo(propertyIndex, properties, info);
	}

	@Override
	public void setProperty(int propertyIndex, Object value) {
		
	}

}
