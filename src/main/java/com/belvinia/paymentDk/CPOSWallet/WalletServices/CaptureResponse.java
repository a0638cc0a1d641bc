/*
 * Holds the outcome of a capture call, a boolean result and a transaction UUID. It is read from a
 * parsed SoapObject by element name and written back through the shared index order 0
 * CaptureResult, 1 TransactionId. Unlike the types that register an Id attribute, its constructor
 * reads only child elements.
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

public class CaptureResponse extends AttributeContainer implements KvmSerializable, Serializable
{
	public Boolean	CaptureResult /* boolean */;
	public UUID	TransactionId;
	
	public CaptureResponse ()
	{
	}

	public CaptureResponse (Object soapObject ,ExtendedSoapSerializationEnvelope __envelope)
	{
		if(soapObject == null)	 
			return;

		AttributeContainer innerObject = (AttributeContainer) soapObject;
					
		// A source that is an AttributeContainer but not a SoapObject yields an instance with both
		// fields null.
		if (innerObject instanceof SoapObject)
		{
			
			SoapObject soapObj = (SoapObject) innerObject;
			int size = soapObj.getPropertyCount();
			for (int i0=0;i0< size;i0++)
			{
				PropertyInfo info = soapObj.getPropertyInfo(i0);
				Object obj = info.getValue();
				if (info.name.equals("CaptureResult"))
				{
					if (obj!= null){
						if (obj.getClass().equals(SoapPrimitive.class)){
							SoapPrimitive j =(SoapPrimitive) obj;
							if(j!=null && j.toString() != null)
							{
								// Only the text true, in any letter case, gives true; any other
								// text gives false.
								this.CaptureResult = new Boolean(j.toString());
							}
						}
						else if (obj instanceof java.lang.Boolean)
		          {
						 this.CaptureResult = (Boolean)obj ;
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
								// Malformed UUID text throws IllegalArgumentException and aborts
								// construction.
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
		// A null field is returned as SoapPrimitive.NullSkip; indices other than 0 and 1 return
		// null.
		if(property == 0)
		{
			return this.CaptureResult==null?SoapPrimitive.NullSkip:this.CaptureResult;
		}
		else if(property == 1)
		{
			return this.TransactionId==null?SoapPrimitive.NullSkip:this.TransactionId;
		}
		 
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int getPropertyCount() {
		return 2;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Both entries use the urn:pos:wallet namespace, not the data contract namespace of the
		// other types here.
		if (index == 0){
			info.type =PropertyInfo.BOOLEAN_CLASS ;
			info.name = "CaptureResult";
			info.namespace= "urn:pos:wallet"; }
		if (index == 1){
			info.type =PropertyInfo.STRING_CLASS ;
			info.name = "TransactionId";
			info.namespace= "urn:pos:wallet"; }
 	}

	/**
	 * Ignores its arguments; fields change only through the constructor or direct assignment.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setProperty(int index, Object arg1) {
	}

}
