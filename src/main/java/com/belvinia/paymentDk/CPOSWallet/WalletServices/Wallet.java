/*
 * Holds a wallet record and maps it to and from ksoap2 SOAP objects. The reading constructor
 * registers the instance under its Id attribute, then walks the SoapObject's properties by name.
 * It builds the nested card list through ArrayOfCard, converts the image through Helper.getBinary
 * and parses the identifier and type from text. For writing, indices 0 to 5 map to Cards, Id,
 * Image, Name, PriceGroup and Type in getProperty and getPropertyInfo. getPropertyCount returns
 * that count, which WalletDetails uses as the base for its own indices.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.IReferenceObject;

import java.io.Serializable;
import java.util.Hashtable;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Wallet extends AttributeContainer implements IReferenceObject, KvmSerializable, Serializable {
	
	public ArrayOfCard Cards;
	public java.util.UUID Id;
	public byte[] Image;
	public String Name;
	public String PriceGroup;
	public Enums.WalletType Type;
	public Wallet()  
	{
		
	}
	/**
	 * A null source leaves all fields null; otherwise the source must be an AttributeContainer.
	 * WalletDetails calls this constructor first with the same source, so a change here also
	 * changes how the shared fields of a detailed wallet are read.
	 */
	public Wallet(java.lang.Object paramObj, ExtendedSoapSerializationEnvelope __envelope) {
		if( paramObj == null )
		{
			return;
		}
		
		AttributeContainer inObj=(AttributeContainer)paramObj;
		
		java.lang.Object attribute = null;

		// This Id attribute is the serialization-namespace reference id, distinct from the Id
		// element parsed into the UUID field below.
		attribute = Helper.getAttribute(inObj, "Id", "http://schemas.microsoft.com/2003/10/Serialization/");
		if (attribute != null) {
			__envelope.Add((String)attribute, this);
		}

		
		if (inObj instanceof SoapObject)
		{
			SoapObject soapObject=(SoapObject)inObj;
			int size = soapObject.getPropertyCount();
			for (int iIndex = 0; iIndex < size; iIndex++) 
			{
				
				PropertyInfo info=soapObject.getPropertyInfo(iIndex);
				java.lang.Object obj = info.getValue();
				
				
				
				if (info.name.equals("Cards"))
				{
					if (obj!=null)
					{
						
					
						
						
								// The nested card element and this same envelope are handed to the
								// ArrayOfCard constructor, so the cards are parsed in the same
								// pass.
								Cards = new ArrayOfCard(obj, __envelope);
							
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Id"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Id = java.util.UUID.fromString(j.toString());								}
						}
					else if (obj instanceof java.util.UUID){
							Id =(java.util.UUID)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Image"))
				{
					if (obj!=null)
					{
						
					
						
						// Any non-null value is passed to Helper.getBinary, unlike the other
						// fields, which check the value's type first.
						Image=Helper.getBinary(obj, false);
						
						
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Name"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Name = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Name =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("PriceGroup"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									PriceGroup = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							PriceGroup =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Type"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Type = Enums.WalletType.fromString(j.toString());								}
						}
					else if (obj instanceof Enums.WalletType){
							Type =(Enums.WalletType)obj;							
						}
						
					}
					continue;
				}
				
				
				
			}
		}
		

	}

	@Override
	public java.lang.Object getProperty(int propertyIndex) {
		
		// Unset fields return NullSkip; an index outside 0 to 5 returns null.
		if (propertyIndex==0)
		{
			
			if (Cards!=null)
				return Cards;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==1)
		{
			
			if (Id!=null)
				return Id;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==2)
		{
			
			// The image goes out as Base64 text, matching its STRING_CLASS declaration.
			if (Image!=null)
				return Base64.encode(Image);
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==3)
		{
			
			if (Name!=null)
				return Name;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==4)
		{
			
			if (PriceGroup!=null)
				return PriceGroup;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==5)
		{
			
			if (Type!=null)
				return Type.toString();
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		// WalletDetails numbers its own properties from this value, so adding a property here
		// shifts every detail index.
		return 6;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
		if (propertyIndex==0)
		{
			// Cards is the only property declared as a vector type; every other property is
			// declared as a string, and all of them use the shared data contract namespace.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "Cards";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==1)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Id";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==2)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Image";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==3)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Name";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==4)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PriceGroup";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==5)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
	}

	@Override
	public void setProperty(int propertyIndex, Object value) {
		
	}

}
