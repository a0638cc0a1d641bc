package com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event;

import com.a.b.a.a_2;
import com.a.b.i;
import com.a.b.j;
import com.a.b.k;
import com.a.b.l;
import com.a.b.p;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.EventReport;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;

import java.lang.reflect.Type;

public class Event {
    @a_2
    @XMLFieldPosition(1)
    public int           eventID;
    @a_2
    @XMLFieldPosition(2)
    public String        eventType;
    @a_2
    @XMLFieldPosition(3)
    public String        transID;
    @a_2
    @XMLFieldPosition(4)
    public String        empID;
    @a_2
    @XMLFieldPosition(5)
    public String        eventDate;
    @a_2
    @XMLFieldPosition(6)
    public String        eventTime;
    @a_2
    @XMLFieldPosition(7)
    public String        eventText;
    @a_2
    @XMLFieldPosition(8)
    public EventReport   eventReport;

    /**
     * Known eventType codes. The deserializer copies eventType as given and never checks it
     * against this list.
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


    /**
     * Builds one Event per array element, in input order.
     */
    public static class Deserializer implements k<Event[]> {

        @Override
        public Event[] deserialize(l json, Type typeOfT, j context) throws p {
            i arr = json.u();
            // The result has the same length as the input, so an empty array gives an empty
            // result.
            Event[] items = new Event[arr.b()];
            for (int i = 0; i < arr.b(); i++){
                items[i] = new Event();
                // eventID, eventType, eventDate and eventTime are read without a null check. A
                // missing key here ends in a NullPointerException rather than a null field.
                items[i].eventID = arr.b(i).t().c("eventID").j();
                items[i].eventType = arr.b(i).t().c("eventType").d();


                // transID, empID, eventText and eventReport are optional. Each is read only when
                // its lookup is non-null and otherwise stays null.
                if (arr.b(i).t().c("transID") != null) {
                    items[i].transID = arr.b(i).t().c("transID").d();
                }
                if (arr.b(i).t().c("empID") != null) {
                    items[i].empID = arr.b(i).t().c("empID").d();
                }

                items[i].eventDate = arr.b(i).t().c("eventDate").d();
                items[i].eventTime = arr.b(i).t().c("eventTime").d();

                if (arr.b(i).t().c("eventText") != null) {
                    items[i].eventText = arr.b(i).t().c("eventText").d();
                }

                if (arr.b(i).t().c("eventReport") != null) {
                    // The nested report is handed to the supplied context to build an EventReport
                    // instead of being read field by field here.
                    items[i].eventReport = context.a(arr.b(i).t().c("eventReport").t(), EventReport.class);
                }
            }
            return items;
        }
    }

}
