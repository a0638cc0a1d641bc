/*
 * Converts a wallet card between a parsed SoapObject and six typed fields: two BigDecimal amounts,
 * a card type enum, a UUID and two strings. The constructor first passes any serialization Id
 * attribute to the envelope, then matches child elements by name and converts their text.
 * getPropertyCount, getPropertyInfo and getProperty share the index order Balance, CardId,
 * CardType, Credit, Id, Name, and write the numbers and the enum as strings.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

import com.obrinia.exksoap2.serialization.IReferenceObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.UUID;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Card extends AttributeContainer implements IReferenceObject , KvmSerializable, Serializable
{
	/**
	 * Fields stay null until a matching element is parsed.
	 */
	public BigDecimal Balance;
	public String CardId;
	public Enums.CardType CardType;
	public BigDecimal Credit;
	public UUID Id;
	public String Name;
	
	public Card ()
	{
	}

	public Card (Object soapObject ,ExtendedSoapSerializationEnvelope __envelope)
	{
		if(soapObject == null)	 
			return;

		AttributeContainer innerObject = (AttributeContainer) soapObject;
		// This Id is an attribute in the serialization namespace and is separate from the Id child
		// element that is parsed into the Id field below.
		Object ref = Helper.getAttribute(innerObject,"Id","http://schemas.microsoft.com/2003/10/Serialization/");
		if (ref != null)
			__envelope.Add((String) ref, this);
					
		if (innerObject instanceof SoapObject)
		{
			
			SoapObject soapObj = (SoapObject) innerObject;
			int size = soapObj.getPropertyCount();
			// Unknown element names are ignored and a repeated name keeps its last value.
			for (int i0=0;i0< size;i0++)
			{
				PropertyInfo info = soapObj.getPropertyInfo(i0);
				Object obj = info.getValue();
				if (info.name.equals("Balance"))
				{
					if (obj!= null){
						// Only an exact SoapPrimitive is parsed from text; other values are stored
						// only when they already have the field's type.
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// Text such as 250.00 gives a BigDecimal with scale 2; non-numeric
								// text throws NumberFormatException.
								this.Balance = new BigDecimal(j.toString());
							}
						}
						else if (obj instanceof BigDecimal)
		          {
						 this.Balance = (BigDecimal)obj ;
						}
					}
				}
				else if (info.name.equals("CardId"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.CardId = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.CardId = (String) obj ;
						}
					}
				}
				else if (info.name.equals("CardType"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								 // The enum value comes from Enums.CardType.fromString on the raw
								 // text, and getProperty writes it back with toString.
								 this.CardType = Enums.CardType.fromString(j.toString() );
							}
						}
						else if (obj instanceof Enums.CardType)
		          {
						 this.CardType = (Enums.CardType) obj ;
						}
					}
				}
				else if (info.name.equals("Credit"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.Credit = new BigDecimal(j.toString());
							}
						}
						else if (obj instanceof BigDecimal)
		          {
						 this.Credit = (BigDecimal)obj ;
						}
					}
				}
				else if (info.name.equals("Id"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// Malformed UUID text throws IllegalArgumentException and stops
								// the whole parse.
								this.Id = UUID.fromString(j.toString() );
							}
						}
						else if (obj instanceof UUID)
		          {
						 this.Id = (UUID) obj  ;
						}
					}
				}
				else if (info.name.equals("Name"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								this.Name = j.toString();
							}
						}
						else if (obj instanceof String)
		          {
						 this.Name = (String) obj ;
						}
					}
				}
			}
		}
	}

	@Override
	public Object getProperty(int property) {
		// Null fields are returned as SoapPrimitive.NullSkip; indices above 5 fall through to
		// null.
		if(property == 0)
		{
			if (this.Balance != null){
				// BigDecimal.toString keeps the scale, so 250.00 is written as 250.00, and it may
				// use exponent form such as 1E+3.
				return Balance.toString();
				} else {
				return SoapPrimitive.NullSkip; 
			}
		}
		else if(property == 1)
		{
			return this.CardId==null?SoapPrimitive.NullSkip :this.CardId;
		}
		else if(property == 2)
		{
			if (this.CardType != null){
				return   this.CardType.toString();
				} else {
				return SoapPrimitive.NullSkip; 
			}
		}
		else if(property == 3)
		{
			if (this.Credit != null){
				return Credit.toString();
				} else {
				return SoapPrimitive.NullSkip; 
			}
		}
		else if(property == 4)
		{
			return this.Id==null?SoapPrimitive.NullSkip:this.Id;
		}
		else if(property == 5)
		{
			return this.Name==null?SoapPrimitive.NullSkip:this.Name;
		}

		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int getPropertyCount() {
		// Must stay equal to the six indices handled by getProperty and getPropertyInfo.
		return 6;
	}

	/**
	 * Every entry is typed as a string, including the UUID, the enum and both amounts, and all
	 * entries use the data contract namespace.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		if (index == 0){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Balance";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 1){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "CardId";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 2){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "CardType";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 3){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Credit";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 4){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Id";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }
		if (index == 5){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "Name";
			info.namespace= "http://schemas.datacontract.org/2004/07/POS.WalletService"; }

	}

	/**
	 * Ignores its arguments, so fields are set only by the constructor or by direct assignment.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object arg1) {
	}

}
