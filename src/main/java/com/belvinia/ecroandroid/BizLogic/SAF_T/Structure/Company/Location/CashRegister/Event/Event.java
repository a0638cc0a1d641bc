/*
 * Describes one register event with an id, a type code, optional transaction and employee ids,
 * date, time, text and an optional report. The TYPE_ constants hold the type codes a caller can
 * put in eventType. The nested Deserializer builds an Event[] from a JSON array by reading each
 * member by its literal name, so those names must match the JSON keys, and it passes eventReport
 * on to the Gson context.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.EventReport;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.lang.reflect.Type;

public class Event {
    @Expose
    @XMLFieldPosition(1)
    public int           eventID;
    @Expose
    @XMLFieldPosition(2)
    public String        eventType;
    /**
     * transID and empID are strings here, while CashTransaction uses ints; the deserializer reads
     * them with getAsString, which turns a JSON number 7 into "7".
     */
    @Expose
    @XMLFieldPosition(3)
    public String        transID;
    @Expose
    @XMLFieldPosition(4)
    public String        empID;
    @Expose
    @XMLFieldPosition(5)
    public String        eventDate;
    @Expose
    @XMLFieldPosition(6)
    public String        eventTime;
    @Expose
    @XMLFieldPosition(7)
    public String        eventText;
    @Expose
    @XMLFieldPosition(8)
    public EventReport   eventReport;

    /**
     * Event type codes; eventType is a plain String, so nothing checks that a value is one of
     * these.
     */
    public static final String TYPE_POS_START           = "POSSTART";
    public static final String TYPE_POS_END             = "POSEND";
    public static final String TYPE_EMPLOYEE_LOGIN      = "EMPIN";
    public static final String TYPE_EMPLOYEE_LOGOUT     = "EMPOUT";
    public static final String TYPE_SALE_RECEIPT        = "SALREC";
    public static final String TYPE_RETURN_RECEIPT      = "RETREC";
    public static final String TYPE_RETURN_PRODUCT      = "RETURN";
    public static final String TYPE_RECEIPT_COPY        = "COPYREC";
    public static final String TYPE_PRO_FORMA_RECEIPT   = "PROFORMAREC";
    public static final String TYPE_SURCHARGE           = "SURCHARGE";
    public static final String TYPE_DISCOUNT            = "DISCOUNT";
    public static final String TYPE_CORRECTION          = "CORRECTION";
    public static final String TYPE_OUT_PAYMENT         = "OUTPAYMENT";
    public static final String TYPE_IN_PAYMENT          = "INPAYMENT";
    public static final String TYPE_PRICE_CHANGE        = "PRICECHANGE";
    public static final String TYPE_CASHSALE            = "CASHSALE";
    public static final String TYPE_PRICE_LOOKUP        = "PRICELOOKUP";
    public static final String TYPE_DRAWER_OPEN         = "DRAWOPEN";
    public static final String TYPE_DRAWER_CLOSE        = "DRAWCLOSE";
    public static final String TYPE_X_REPORT            = "XREP";
    public static final String TYPE_Z_REPORT            = "ZREP";
    public static final String TYPE_FISCAL_REPORT       = "FISCALREPORT";
    public static final String TYPE_SUSPEND_TRANSACTION = "TRANSUSPEND";
    public static final String TYPE_RESUME_TRANSACTION  = "TRANRESUME";
    public static final String TYPE_RETURN_PAYMENT      = "RETURNPAYMENT";
    public static final String TYPE_OTHER               = "OTHER";


    public static class Deserializer implements JsonDeserializer<Event[]> {

        @Override
        public Event[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Throws IllegalStateException when the element is not an array; an empty array gives
            // a zero-length result.
            JsonArray arr = json.getAsJsonArray();
            Event[] items = new Event[arr.size()];
            for (int i = 0; i < arr.size(); i++){
                items[i] = new Event();
                // eventID, eventType, eventDate and eventTime are required: when one is absent,
                // get returns null and the chained call throws NullPointerException, which stops
                // the whole array.
                items[i].eventID = arr.get(i).getAsJsonObject().get("eventID").getAsInt();
                items[i].eventType = arr.get(i).getAsJsonObject().get("eventType").getAsString();


                // Optional members are tested only for absence; when one is missing, the field
                // keeps null.
                if (arr.get(i).getAsJsonObject().get("transID") != null) {
                    items[i].transID = arr.get(i).getAsJsonObject().get("transID").getAsString();
                }
                if (arr.get(i).getAsJsonObject().get("empID") != null) {
                    items[i].empID = arr.get(i).getAsJsonObject().get("empID").getAsString();
                }

                items[i].eventDate = arr.get(i).getAsJsonObject().get("eventDate").getAsString();
                items[i].eventTime = arr.get(i).getAsJsonObject().get("eventTime").getAsString();

                if (arr.get(i).getAsJsonObject().get("eventText") != null) {
                    items[i].eventText = arr.get(i).getAsJsonObject().get("eventText").getAsString();
                }

                if (arr.get(i).getAsJsonObject().get("eventReport") != null) {
                    // The report goes through the context, so whatever adapters the Gson instance
                    // has for EventReport apply to it.
                    items[i].eventReport = context.deserialize(arr.get(i).getAsJsonObject().get("eventReport").getAsJsonObject(), EventReport.class);
                }
            }
            return items;
        }
    }

}
