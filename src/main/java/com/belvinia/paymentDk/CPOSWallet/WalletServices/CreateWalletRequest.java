/*
 * Carries the data for creating a wallet: a nested Address, two flags, a customer UUID and four
 * strings. The parsing constructor matches child elements by name; Address is resolved through the
 * envelope's get method, while the other values are converted from text. For output,
 * getPropertyCount, getPropertyInfo and getProperty share the index order Address, CreateCards,
 * CustomerId, ExistingUser, FirstName, LastName, Phone, VatId.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.UUID;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CreateWalletRequest extends AttributeContainer implements KvmSerializable, Serializable
{
	/**
	 * All fields start null; getProperty writes a null field as SoapPrimitive.NullSkip.
	 */
	public Address Address;
	public Boolean CreateCards /* boolean */;
	public UUID CustomerId /* guid */;
	public Boolean ExistingUser/* boolean */;
	public String FirstName;
	public String LastName;
	public String Phone;
	public String VatId;
	
	public CreateWalletRequest ()
	{
	}

	public CreateWalletRequest (Object soapObject ,ExtendedSoapSerializationEnvelope __envelope)
	{
		// A null source leaves every field null.
		if(soapObject == null)	 
			return;

		// No Id attribute is read here, so unlike the reference-registering types this instance is
		// never handed to the envelope's Add.
		AttributeContainer innerObject = (AttributeContainer) soapObject;
					
		// A source that is not a SoapObject leaves all fields null.
		if (innerObject instanceof SoapObject)
		{
			
			SoapObject soapObj = (SoapObject) innerObject;
			int size = soapObj.getPropertyCount();
			for (int i0=0;i0< size;i0++)
			{
				PropertyInfo info = soapObj.getPropertyInfo(i0);
				Object obj = info.getValue();
				if (info.name.equals("Address"))
				{
					if (obj!= null){
						// Any non-null value is passed with Address.class to the envelope's get
						// and the result is cast to Address, whether or not it is a SoapPrimitive.
						this.Address = (Address)__envelope.get(obj,Address.class);	
					}
				}
				else if (info.name.equals("CreateCards"))
				{
					if (obj!= null){
						// Only an exact SoapPrimitive is parsed from text; any other value is kept
						// only if it already has the field's type.
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// Text true in any letter case gives true; 1, yes or any other
								// text gives false.
								this.CreateCards = new Boolean(j.toString());
							}
						}
						else if (obj instanceof Boolean)
		          {
						 this.CreateCards = (Boolean)obj ;
						}
					}
				}
				else if (info.name.equals("CustomerId"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// Malformed UUID text throws IllegalArgumentException out of the
								// constructor.
								this.CustomerId = UUID.fromString(j.toString() );
							}
						}
						else if (obj instanceof UUID)
		          {
						 this.CustomerId = (UUID) obj  ;
						}
					}
				}
				else if (info.name.equals("ExistingUser"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.ExistingUser = new Boolean(j.toString());
							}
						}
						else if (obj instanceof Boolean)
		          {
						 this.ExistingUser = (Boolean)obj ;
						}
					}
				}
				else if (info.name.equals("FirstName"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.FirstName = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.FirstName = (String) obj ;
						}
					}
				}
				else if (info.name.equals("LastName"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.LastName = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.LastName = (String) obj ;
						}
					}
				}
				else if (info.name.equals("Phone"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.Phone = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.Phone = (String) obj ;
						}
					}
				}
				else if (info.name.equals("VatId"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.VatId = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.VatId = (String) obj ;
						}
					}
				}
			}
		}
	}

	@Override
	public Object getProperty(int property) {
		// Address is returned as the object itself, not flattened to a string, and the UUID and
		// both booleans are also returned as objects.
		if(property == 0)
		{
			return this.Address==null?SoapPrimitive.NullSkip:this.Address;
		}
		else if(property == 1)
		{
			return this.CreateCards==null?SoapPrimitive.NullSkip:this.CreateCards;
		}
		else if(property == 2)
		{
			return this.CustomerId==null?SoapPrimitive.NullSkip:this.CustomerId;
		}
		else if(property == 3)
		{
			return this.ExistingUser==null?SoapPrimitive.NullSkip:this.ExistingUser;
		}
		else if(property == 4)
		{
			return this.FirstName==null?SoapPrimitive.NullSkip:this.FirstName;
		}
		else if(property == 5)
		{
			return this.LastName==null?SoapPrimitive.NullSkip:this.LastName;
		}
		else if(property == 6)
		{
			return this.Phone==null?SoapPrimitive.NullSkip:this.Phone;
		}
		else if(property == 7)
		{
			return this.VatId==null?SoapPrimitive.NullSkip:this.VatId;
		}
		 
		// Indices beyond 7 return null.
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int getPropertyCount() {
		// Must stay equal to the eight indices handled by getProperty and getPropertyInfo.
		return 8;
	}

	/**
	 * Each index sets the type, the name and the shared data contract namespace on info; an index
	 * outside 0 to 7 leaves info unchanged.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		if (index == 0){
			// Address is declared with its own class rather than a primitive marker, while
			// CustomerId is declared as a string even though the field holds a UUID.
			info.type = Address.class ;
			info.name = "Address";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 1){
			info.type =PropertyInfo.BOOLEAN_CLASS ;
			info.name = "CreateCards";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 2){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "CustomerId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 3){
			info.type =PropertyInfo.BOOLEAN_CLASS ;
			info.name = "ExistingUser";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 4){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "FirstName";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 5){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "LastName";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 6){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Phone";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 7){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "VatId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
	}

	/**
	 * Ignores its arguments, so values come only from the parsing constructor or direct field
	 * assignment.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object arg1) {
	}

}
