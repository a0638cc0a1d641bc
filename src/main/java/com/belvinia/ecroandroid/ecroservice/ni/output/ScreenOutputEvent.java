/*
 * An output event with string names for commands such as SetPrompt or AddTrnLine, ten skin names
 * and the X and Z mode labels. Its constructors take two, three or five strings. isSkin tells
 * whether an event type is exactly one of the skin names.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

public class ScreenOutputEvent extends OutputEvent
{
    /**
     * The command values spell the constant names in CamelCase, e.g. ADD_TRN_LINE is "AddTrnLine".
     */
    public static final String  SET_CLERK_INFO       = "SetClerkInfo";
    public static final String  SET_EXTRA_INFO       = "SetExtraInfo";
    public static final String  SET_PRICE_LEVEL      = "SetPriceLevel";
    public static final String  ADD_TRN_LINE         = "AddTrnLine";
    public static final String  CLEAR_TRN_LINES      = "ClearTrnLines";
    public static final String  SET_SUBTOTAL         = "SetSubtotal";


    // SKIN list
    public static final String  DLG_SKIN             = "DLG_Skin";
    /**
     * Most skin values are an upper-case prefix plus "_Skin", but SelectedItems_Skin, TwoLine_Skin
     * and PRG_Section_Skin mix case. Matches are exact, so the case must be kept as written.
     */
    public static final String  ERR_SKIN             = "ERR_Skin";
    public static final String  LST_SKIN             = "LST_Skin";
    public static final String  MSG_SKIN             = "MSG_Skin";
    public static final String  PRG_SECTION_SKIN     = "PRG_Section_Skin";
    public static final String  PRG_SKIN             = "PRG_Skin";
    public static final String  REG_SKIN             = "REG_Skin";
    public static final String  REP_SKIN             = "REP_Skin";
    public static final String  SELECTED_ITEMS_SKIN  = "SelectedItems_Skin";
    public static final String  TWO_LINE_SKIN        = "TwoLine_Skin";

    // CONTROL MODE list
    public static final String  X_MODE               = "X mode";
    /**
     * The mode labels contain a space ("X mode", "Z mode") and are not skin names, so isSkin
     * returns false for them.
     */
    public static final String  Z_MODE               = "Z mode";



    /**
     * INITIALIZE and SHOW have the same text as PrinterOutputEvent.INITIALIZE and
     * CustomerDisplayOutputEvent.SHOW, so a type string alone does not tell which class defined
     * it.
     */
    public static final String  INITIALIZE           = "Initialize";
    public static final String  SET_PROMPT           = "SetPrompt";
    public static final String  SHOW                 = "Show";
    public static final String  SET_ERROR_NUMBER     = "SetErrorNumber";
    public static final String  SET_ERROR_MSG        = "SetErrorMsg";

    public static final String  SCROLL_LINES_UP      = "ScrollLinesUp";
    public static final String  SCROLL_LINES_DOWN    = "ScrollLinesDown";
    public static final String  SET_LINE             = "SetLine";
    public static final String  SET_ACTIVE_LINE      = "SetActiveLine";
    public static final String  SET_LINE_SELECT      = "SetLineSelect";

    /**
     * SET_LINE, SET_LINE1 and SET_LINE2 are three distinct strings, and equals never treats one as
     * a prefix of another.
     */
    public static final String  SET_LINE1            = "SetLine1";
    public static final String  SET_LINE2            = "SetLine2";
    public static final String  SET_INFO             = "SetInfo";
    public static final String  SET_INPUT_LINE       = "SetInputLine";

    public ScreenOutputEvent(String eventType, String eventSource)
    {
        super(eventType, eventSource);
    }

    public ScreenOutputEvent(String eventType, String eventSource, String eventData)
    {
        super(eventType, eventSource, eventData);
    }

    /**
     * There is no four-argument form, so eventExtra1 is set only together with eventExtra2.
     */
    public ScreenOutputEvent(String eventType, String eventSource, String eventValue, String eventExtra1, String eventExtra2) {
        super(eventType, eventSource, eventValue, eventExtra1, eventExtra2);
    }

    // Helper to detect if the type of the event is one of the skins
    public static boolean isSkin(String eventType)
    {
        // Ten exact, case-sensitive comparisons joined by OR: "REG_Skin" returns true, "reg_skin"
        // and "X mode" return false, and a null eventType throws NullPointerException.
        return ((eventType.equals(DLG_SKIN)) ||
                (eventType.equals(ERR_SKIN)) ||
                (eventType.equals(LST_SKIN)) ||
                (eventType.equals(MSG_SKIN)) ||
                (eventType.equals(PRG_SECTION_SKIN)) ||
                (eventType.equals(PRG_SKIN)) ||
                (eventType.equals(REG_SKIN)) ||
                (eventType.equals(REP_SKIN)) ||
                (eventType.equals(SELECTED_ITEMS_SKIN)) ||
                (eventType.equals(TWO_LINE_SKIN)));
    }


}
