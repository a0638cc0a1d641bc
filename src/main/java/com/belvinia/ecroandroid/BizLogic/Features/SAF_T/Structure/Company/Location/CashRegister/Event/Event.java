/*
 * Records one register event (ID, type code, optional transaction and employee, date, time, text
 * and report), with string constants for the type codes. The nested Deserializer builds an Event
 * array from a JSON array by hand, one field at a time, and hands only the eventReport object back
 * to Gson's context.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.EventReport;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

//=================================================================================================================================================================
// Event Class
//=================================================================================================================================================================
public class Event 
{
	/**
	 * The code strings below are the values put into eventType; each is a fixed short code, such
	 * as "ZREP" for a Z report.
	 */
	public static final String TYPE_RETURN_PRODUCT 		= "RETURN"; 
	public static final String TYPE_SALE_RECEIPT		= "SALREC"; 
	public static final String TYPE_RETURN_RECEIPT		= "RETREC"; 
	public static final String TYPE_PRO_FORMA_RECEIPT	= "PROFORMAREC"; 
	public static final String TYPE_EMPLOYEE_LOGIN 		= "EMPIN"; 
	public static final String TYPE_EMPLOYEE_LOGOUT 	= "EMPOUT"; 
	public static final String TYPE_CASHSALE 			= "CASHSALE"; 	
	public static final String TYPE_IN_PAYMENT  		= "INPAYMENT"; 	
	public static final String TYPE_OUT_PAYMENT 		= "OUTPAYMENT"; 
	public static final String TYPE_PRICE_LOOKUP		= "PRICELOOKUP";
	public static final String TYPE_DISCOUNT			= "DISCOUNT";
	public static final String TYPE_SURCHARGE			= "SURCHARGE";
	public static final String TYPE_DRAWER_OPEN			= "DRAWOPEN";
	public static final String TYPE_DRAWER_CLOSE		= "DRAWCLOSE";
	public static final String TYPE_RETURN_PAYMENT 		= "RETURNPAYMENT"; 	
	public static final String TYPE_POS_START 			= "POSSTART"; 	
	public static final String TYPE_POS_END 			= "POSEND"; 	
	public static final String TYPE_Z_REPORT 			= "ZREP"; 	
	public static final String TYPE_X_REPORT 			= "XREP"; 	
	public static final String TYPE_FISCAL_REPORT 		= "FISCALREPORT";
	public static final String TYPE_CORRECTION 			= "CORRECTION";
	public static final String TYPE_RECEIPT_COPY 		= "COPYREC";
	public static final String TYPE_PRICE_CHANGE		= "PRICECHANGE"; 
	public static final String TYPE_SUSPEND_TRANSACTION	= "TRANSUSPEND";   
	public static final String TYPE_RESUME_TRANSACTION	= "TRANRESUME";   
	public static final String TYPE_OTHER 				= "OTHER"; 

	@XMLFieldPosition(1)
	@Expose
	public int eventID; 
	
	@XMLFieldPosition(2)
	@Expose
	public String eventType;
	
	@XMLFieldPosition(3)
	@Expose
	public String transID;
	
	@XMLFieldPosition(4)
	@Expose
	public String empID;
	
	@XMLFieldPosition(5)
	@Expose
	public String eventDate; 
	
	@XMLFieldPosition(6)
	@Expose
	public String eventTime;

	@XMLFieldPosition(7)
	@Expose
	public String eventText; 
	
	@XMLFieldPosition(8)
	@Expose
	public EventReport eventReport;
	
	public static class Deserializer implements JsonDeserializer<Event[]>  {
	    @Override
	    public Event[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	    {

	    	// getAsJsonArray throws IllegalStateException if the input is not a JSON array.
	    	JsonArray jsonArray = json.getAsJsonArray();

	 	    // The result has one slot per input element, so an empty JSON array yields an empty
	 	    // Event array.
	 	    Event[] events = new Event[jsonArray.size()];
	    	
	 	    for(int i=0; i<jsonArray.size();i++)
	    	{
	     	    events[i]=new Event();
	     	    // eventID, eventType, eventDate and eventTime are required: a missing key makes
	     	    // get return null and the chained call throws NullPointerException.
	     	    events[i].eventID = jsonArray.get(i).getAsJsonObject().get("eventID").getAsInt();
	     	    events[i].eventType = jsonArray.get(i).getAsJsonObject().get("eventType").getAsString();
	     	    
	     	    // An absent optional key leaves the field null, but a key present with JSON null
	     	    // passes the check and getAsString on JsonNull throws. A numeric value is read as
	     	    // its text, so 17 becomes "17".
	     	    if (jsonArray.get(i).getAsJsonObject().get("transID")!=null)
	     	    	events[i].transID = jsonArray.get(i).getAsJsonObject().get("transID").getAsString();

	     	    if (jsonArray.get(i).getAsJsonObject().get("empID")!=null)
	     	    	events[i].empID = jsonArray.get(i).getAsJsonObject().get("empID").getAsString();
	     	    
	     	    events[i].eventDate = jsonArray.get(i).getAsJsonObject().get("eventDate").getAsString();
	     	    events[i].eventTime = jsonArray.get(i).getAsJsonObject().get("eventTime").getAsString();
	     	    
	     	    if (jsonArray.get(i).getAsJsonObject().get("eventText")!=null)
	     	    { events[i].eventText = jsonArray.get(i).getAsJsonObject().get("eventText").getAsString();  }
	     	    
	     	    // The report must be a JSON object; it is deserialized through the context, so any
	     	    // adapter registered for EventReport applies.
	     	    if (jsonArray.get(i).getAsJsonObject().get("eventReport")!=null) {
		     	   events[i].eventReport = context.deserialize(jsonArray.get(i).getAsJsonObject().get("eventReport").getAsJsonObject() , EventReport.class); }
	    	}
	 	    
	 	    return events;
	    }
	}
	
}
