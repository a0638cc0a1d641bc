/*
 * Holds the fields of a wallet top-up request and maps them to and from ksoap2 SOAP objects. The
 * second constructor reads a parsed SoapObject property by property and converts each text value
 * to the field's Java type. It also registers the instance with the envelope when the element
 * carries an Id attribute. For writing, getPropertyCount, getPropertyInfo and getProperty describe
 * eight properties by index 0 to 7, in the order Amount, CardId, Code, IsReversal, PaymentId,
 * TicketId, Type, WalletId, and all three methods must agree on that order.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.IReferenceObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class TopupRequest extends AttributeContainer implements IReferenceObject, KvmSerializable, Serializable {
	
	public BigDecimal Amount;
	public java.util.UUID CardId;
	public String Code;
	public Boolean IsReversal;
	public java.util.UUID PaymentId;
	public java.util.UUID TicketId;
	public Enums.TopupType Type;
	public java.util.UUID WalletId;
	/**
	 * Leaves every field null, so getProperty reports each one as NullSkip until the caller sets
	 * it.
	 */
	public TopupRequest()  
	{
		
	}
	/**
	 * A null source yields an object with all fields null. Any non-null source must be an
	 * AttributeContainer, or the cast throws ClassCastException.
	 */
	public TopupRequest(java.lang.Object paramObj, ExtendedSoapSerializationEnvelope __envelope) {
		if( paramObj == null )
		{
			return;
		}
		
		AttributeContainer inObj=(AttributeContainer)paramObj;
		
		java.lang.Object attribute = null;

		// Registers this instance with the envelope under the Id attribute from the serialization
		// namespace before any field is read, so the id already maps to this object while its
		// properties are still being filled.
		attribute = Helper.getAttribute(inObj, "Id", "http://schemas.microsoft.com/2003/10/Serialization/");
		if (attribute != null) {
			__envelope.Add((String)attribute, this);
		}

		
		// Only a SoapObject carries child properties; any other AttributeContainer leaves every
		// field null after the optional registration.
		if (inObj instanceof SoapObject)
		{
			SoapObject soapObject=(SoapObject)inObj;
			int size = soapObject.getPropertyCount();
			// Elements are matched by name, so their order in the message does not matter. Unknown
			// names fall through every check and are ignored, and a repeated name overwrites the
			// earlier value.
			for (int iIndex = 0; iIndex < size; iIndex++) 
			{
				
				PropertyInfo info=soapObject.getPropertyInfo(iIndex);
				java.lang.Object obj = info.getValue();
				
				
				
				if (info.name.equals("Amount"))
				{
					if (obj!=null)
					{
						
					
						
						// The exact-class test takes the text branch only for a plain
						// SoapPrimitive, and an already-converted BigDecimal is taken as is. A
						// value of any other type leaves Amount unchanged, and malformed text such
						// as 12,5 makes the BigDecimal constructor throw NumberFormatException.
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Amount = new BigDecimal(j.toString());								}
						}
					else if (obj instanceof java.math.BigDecimal){
							Amount =(java.math.BigDecimal)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("CardId"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									// UUID.fromString throws IllegalArgumentException for text
									// that is not in the 8-4-4-4-12 hex form, and that aborts the
									// whole constructor.
									CardId = java.util.UUID.fromString(j.toString());								}
						}
					else if (obj instanceof java.util.UUID){
							CardId =(java.util.UUID)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("Code"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									Code = j.toString();								}
						}
					else if (obj instanceof java.lang.String){
							Code =(java.lang.String)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("IsReversal"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									// The Boolean string constructor yields true only for the text
									// true, in any letter case; any other text, including 1,
									// yields false.
									IsReversal = new Boolean(j.toString());								}
						}
					else if (obj instanceof java.lang.Boolean){
							IsReversal =(java.lang.Boolean)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("PaymentId"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									PaymentId = java.util.UUID.fromString(j.toString());								}
						}
					else if (obj instanceof java.util.UUID){
							PaymentId =(java.util.UUID)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("TicketId"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									TicketId = java.util.UUID.fromString(j.toString());								}
						}
					else if (obj instanceof java.util.UUID){
							TicketId =(java.util.UUID)obj;							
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
									Type = Enums.TopupType.fromString(j.toString());								}
						}
					else if (obj instanceof Enums.TopupType){
							Type =(Enums.TopupType)obj;							
						}
						
					}
					continue;
				}
				
				
				
				if (info.name.equals("WalletId"))
				{
					if (obj!=null)
					{
						
					
						
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if (j!=null)
								if(j.toString() != null) {
									WalletId = java.util.UUID.fromString(j.toString());								}
						}
					else if (obj instanceof java.util.UUID){
							WalletId =(java.util.UUID)obj;							
						}
						
					}
					continue;
				}
				
				
				
			}
		}
		

	}

	@Override
	public java.lang.Object getProperty(int propertyIndex) {
		
		// Index 0 returns the amount as text, matching the STRING_CLASS type declared for it.
		// Unset fields return NullSkip rather than null, and an index outside 0 to 7 returns null.
		if (propertyIndex==0)
		{
			
			if (Amount!=null)
				return Amount.toString();
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==1)
		{
			
			if (CardId!=null)
				return CardId;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==2)
		{
			
			if (Code!=null)
				return Code;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==3)
		{
			
			if (IsReversal!=null)
				return IsReversal;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==4)
		{
			
			if (PaymentId!=null)
				return PaymentId;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==5)
		{
			
			if (TicketId!=null)
				return TicketId;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==6)
		{
			
			// Type is written through its toString, while the UUID fields go out as UUID objects.
			if (Type!=null)
				return Type.toString();
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		if (propertyIndex==7)
		{
			
			if (WalletId!=null)
				return WalletId;
			else
				return SoapPrimitive.NullSkip;
			
		}
		
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indices that getProperty and getPropertyInfo handle; adding a
		// field means raising this and adding a branch to both.
		return 8;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
		// Every property uses the same data contract namespace. The UUID and decimal fields are
		// declared STRING_CLASS, so they travel as text, and only IsReversal is declared boolean.
		// An index outside 0 to 7 leaves info untouched.
		if (propertyIndex==0)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Amount";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==1)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CardId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==2)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Code";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==3)
		{
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsReversal";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==4)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PaymentId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==5)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TicketId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==6)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Type";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
		if (propertyIndex==7)
		{
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "WalletId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService";
		}
	}

	@Override
	public void setProperty(int propertyIndex, Object value) {
		
	}

}
