/*
 * Maps a SOAP authorization result to seven typed fields and back. The constructor walks the child
 * elements of a parsed SoapObject, matches each one by name, and converts text primitives into
 * BigDecimal, UUID, Boolean or Date values. For output, getPropertyCount, getPropertyInfo and
 * getProperty share one index order, from 0 Amount to 6 TransactionId, so the same index gives a
 * field's name, its type marker and its value.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.IReferenceObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AuthorizationResponse extends AttributeContainer implements IReferenceObject , KvmSerializable, Serializable
{
	/**
	 * Every field starts null and is filled only by the parsing constructor or by direct
	 * assignment; a field left null is written as SoapPrimitive.NullSkip.
	 */
	public BigDecimal Amount;
	public UUID AuthorizationId;
	public Boolean Authorized /* boolean */;
	public Boolean Captured /* boolean */;
	public String Error;
	public Date Expires /* dateTime */;
	public UUID TransactionId;
	
	public AuthorizationResponse ()
	{
	}

	public AuthorizationResponse (Object soapObject ,ExtendedSoapSerializationEnvelope __envelope)
	{
		// A null source gives an object whose fields are all null rather than an error.
		if(soapObject == null)	 
			return;

		// Any non-null argument that is not an AttributeContainer fails here with a
		// ClassCastException.
		AttributeContainer innerObject = (AttributeContainer) soapObject;
		// The Id attribute in the serialization namespace is looked up first and, when present, is
		// handed with this instance to the envelope's Add before any field is read.
		Object ref = Helper.getAttribute(innerObject,"Id","http://schemas.microsoft.com/2003/10/Serialization/");
		if (ref != null)
			__envelope.Add((String) ref, this);
					
		if (innerObject instanceof SoapObject)
		{
			
			SoapObject soapObj = (SoapObject) innerObject;
			int size = soapObj.getPropertyCount();
			// Elements are matched by name, so their order does not matter; names outside the
			// seven known ones are skipped, and a repeated name overwrites the earlier value.
			for (int i0=0;i0< size;i0++)
			{
				PropertyInfo info = soapObj.getPropertyInfo(i0);
				Object obj = info.getValue();
				if (info.name.equals("Amount"))
				{
					if (obj!= null){
						// The exact-class test means only a plain SoapPrimitive is parsed from
						// text; any other value is kept only if it already has the field's Java
						// type, otherwise the field stays null.
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// Text such as 12.50 becomes a BigDecimal of scale 2; text that is
								// not a decimal number throws NumberFormatException out of the
								// constructor.
								this.Amount = new BigDecimal(j.toString());
							}
						}
						else if (obj instanceof BigDecimal)
						{
							this.Amount = (BigDecimal) obj  ;
						}
					}
				}
				else if (info.name.equals("AuthorizationId"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// UUID.fromString throws IllegalArgumentException on malformed
								// text, which aborts the whole parse.
								this.AuthorizationId = UUID.fromString(j.toString());
							}
						}
						else if (obj instanceof UUID)
		          {
						 this.AuthorizationId = (UUID)obj ;
						}
					}
				}
				else if (info.name.equals("Authorized"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// The Boolean(String) constructor gives true only for the text
								// true in any letter case, so 1 or yes yields false.
								this.Authorized = new Boolean(j.toString());
							}
						}
						else if (obj instanceof java.lang.Boolean)
		          {
						 this.Authorized = (Boolean)obj ;
						}
					}
				}
				else if (info.name.equals("Captured"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.Captured = new Boolean(j.toString());
							}
						}
						else if (obj instanceof java.lang.Boolean)
		          {
						 this.Captured = (Boolean)obj ;
						}
					}
				}
				else if (info.name.equals("Error"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.Error = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.Error = (String) obj ;
						}
					}
				}
				else if (info.name.equals("Expires"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								 this.Expires = Helper.ConvertFromWebService(j.toString());
							}
						}
						else if (obj instanceof Date)
		          {
						 this.Expires =  (Date)obj;
						}
					}
				}
				else if (info.name.equals("TransactionId"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.TransactionId = UUID.fromString(j.toString() );
							}
						}
						else if (obj instanceof UUID)
		          {
						 this.TransactionId = (UUID) obj  ;
						}
					}
				}
			}
		}
	}

	@Override
	public Object getProperty(int property) {
		// Indices must agree with getPropertyInfo: Amount and Expires are turned into strings
		// here, while the others are returned as their Java objects; any index outside 0 to 6
		// returns null.
		if(property == 0)
		{
			if (this.Amount != null){
				// BigDecimal.toString can use exponent form, so an Amount parsed from 1E+3 is
				// written back as 1E+3, not 1000.
				return Amount.toString();
				} else {
				return SoapPrimitive.NullSkip; 
			}
		}
		else if(property == 1)
		{
			return this.AuthorizationId==null?SoapPrimitive.NullSkip:this.AuthorizationId;
		}
		else if(property == 2)
		{
			return this.Authorized==null?SoapPrimitive.NullSkip :this.Authorized;
		}
		else if(property == 3)
		{
			return this.Captured==null?SoapPrimitive.NullSkip:this.Captured;
		}
		else if(property == 4)
		{
			return this.Error==null?SoapPrimitive.NullSkip:this.Error;
		}
		else if(property == 5)
		{
			if (this.Expires != null){
				return   Helper.getDateTimeFormat().format(this.Expires);
				} else {
				return SoapPrimitive.NullSkip; 
			}
		}
		else if(property == 6)
		{
			return this.TransactionId==null?SoapPrimitive.NullSkip:this.TransactionId;
		}
		 
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int getPropertyCount() {
		// Must stay equal to the seven indices handled by getProperty and getPropertyInfo.
		return 7;
	}

	/**
	 * Fills only the slot given by index. Both UUIDs and Amount are declared as strings and the
	 * two flags as booleans, and every entry uses the same data contract namespace; an unknown
	 * index leaves info untouched.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		if (index == 0){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Amount";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 1){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "AuthorizationId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 2){
			info.type =PropertyInfo.BOOLEAN_CLASS ;
			info.name = "Authorized";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 3){
			info.type =PropertyInfo.BOOLEAN_CLASS ;
			info.name = "Captured";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 4){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Error";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 5){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Expires";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 6){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "TransactionId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		 
 	}

	/**
	 * Ignores its arguments, so values can be set only through the parsing constructor or the
	 * public fields.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object arg1) {
	}

}
