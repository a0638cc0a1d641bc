/*
 * Names the function-key codes that a KeyboardEvent can carry, and wraps one chosen code in an
 * object. KeyboardEvent.format writes the wrapped value as the third field of
 * "Keyboard,KeyFunc,<code>,<data>", and KeyboardEvent.generateCharKeySequence builds one KEY_CHAR
 * wrapper per character of its input. The constants are plain strings, and none of the shown code
 * looks them up, so the wrapper only needs the right text.
 */
package com.belvinia.ecroandroid.ecroservice.ni.userinputevents;

public class KeyFuncCode {

    /**
     * Each constant's text is identical to its own name, so the wire text is the name itself. For
     * example, new KeyboardEvent(new KeyFuncCode(KEY_CLERK), null) formats as
     * "Keyboard,KeyFunc,KEY_CLERK," because a null data becomes an empty last field.
     */
    public static final String KEY_CUSTOMER  =          "KEY_CUSTOMER";
    public static final String KEY_CLERK     =          "KEY_CLERK";
    public static final String KEY_RECEIPT_COPY =          "KEY_RECEIPT_COPY";
    public static final String KEY_PRN_OPEN_TRACK_REP=  "KEY_PRN_OPEN_TRACK_REP";
    public static final String KEY_PRN_BILL =           "KEY_PRN_BILL";
    public static final String KEY_TAX_SHIFT =          "KEY_TAX_SHIFT";
    public static final String KEY_TAX_GROUP  =         "KEY_TAX_GROUP";
    public static final String KEY_TRN_OPEN_CLOSE =     "KEY_TRN_OPEN_CLOSE";
    public static final String KEY_PRICE_LEVEL  =       "KEY_PRICE_LEVEL";
    public static final String KEY_START_PLU_SCANNER =  "KEY_START_PLU_SCANNER";
    public static final String KEY_MACRO      =         "KEY_MACRO";
    public static final String KEY_KEYLOCK   =         "KEY_KEYLOCK";
    public static final String KEY_JFEED     =         "KEY_JFEED";
    public static final String KEY_RFEED     =         "KEY_RFEED";
    public static final String KEY_NS     =         "KEY_NS";
    public static final String KEY_EC     =         "KEY_EC";
    public static final String KEY_PO     =         "KEY_PO";
    public static final String KEY_NON_TURNOVER_INVOICE     =         "KEY_NON_TURNOVER_INVOICE";

    public static final String KEY_FEED    =                "KEY_FEED";
    public static final String KEY_CLEAR  =                 "KEY_CLEAR";
    public static final String KEY_HOLD_TRN  =              "KEY_HOLD_TRN";
    public static final String KEY_MULTI_CHAR  =            "KEY_MULTI_CHAR";
    public static final String KEY_RECEIPT_ON_OFF  =        "KEY_RECEIPT_ON_OFF";
    public static final String KEY_CUSTOMER_DISC_ON  =      "KEY_CUSTOMER_DISC_ON";
    public static final String KEY_PRESET_PLU  =            "KEY_PRESET_PLU";
    public static final String KEY_ALPHA  =                 "KEY_ALPHA";

    public static final String KEY_PLU  =                   "KEY_PLU";
    public static final String KEY_LIST  =                  "KEY_LIST";
    public static final String KEY_DEPT  =                  "KEY_DEPT";
    public static final String KEY_TENDER  =                "KEY_TENDER";
    public static final String KEY_SUBTOTAL  =              "KEY_SUBTOTAL";
    public static final String KEY_MODIFIER  =              "KEY_MODIFIER";
    public static final String KEY_INVOICE  =               "KEY_INVOICE";

    public static final String KEY_SHIFT  =                 "KEY_SHIFT";
    public static final String KEY_SCALE  =                 "KEY_SCALE";
    public static final String KEY_QTY  =                   "KEY_QTY";
    public static final String KEY_VOID  =                  "KEY_VOID";
    public static final String KEY_RETURN  =                "KEY_RETURN";
    public static final String KEY_TRANSFER  =              "KEY_TRANSFER";
    public static final String KEY_00  =                    "KEY_00";
    public static final String KEY_000  =                   "KEY_000";
    public static final String KEY_RA  =                    "KEY_RA";
    public static final String KEY_RA_UP  =                 "KEY_RA_UP";
    /**
     * generateCharKeySequence passes the literal "KEY_CHAR" rather than this constant, so changing
     * this text would split the two apart. "ab" becomes two events, "Keyboard,KeyFunc,KEY_CHAR,a"
     * and "Keyboard,KeyFunc,KEY_CHAR,b".
     */
    public static final String KEY_CHAR  =                  "KEY_CHAR";
    public static final String KEY_NONE =                   "KEY_NONE";

    public static final String KEY_PRICE =                  "KEY_PRICE";
    public static final String KEY_CURRENCY =               "KEY_CURRENCY";

    public static final String KEY_UP =                     "KEY_UP";
    public static final String KEY_DOWN  =                  "KEY_DOWN";
    public static final String KEY_PO_DOWN  =               "KEY_PO_DOWN";
    public static final String KEY_BOTTLE_PLUS  =           "KEY_BOTTLE_PLUS";
    public static final String KEY_BOTTLE_MINUS =           "KEY_BOTTLE_MINUS";

    /**
     * No check is made against the constants above, so any string, including one not listed, is
     * stored and later sent as is.
     */
    public KeyFuncCode(String ev_value){
        value = ev_value;
    }

    /**
     * Public and mutable, and read at format time rather than at construction. A change after the
     * event is built therefore shows up in the next getBytes call, and a null here is written as
     * the text "null" by string concatenation.
     */
    public String value;


}
