/*
 * Carries events for the screen skins: ten skin device names, the actions sent to them, and a few
 * option and mode values. isSkinEvent routes a device string here, and the action and up to three
 * arguments are then read through the inherited getters. Some action values repeat those in other
 * event classes, such as "Show" for the customer display and "Initialize" for the printer. So the
 * device name, not the action alone, decides which handler an event belongs to.
 */
package com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents;

/**
 * Output class to hold events from skins targeted methods
 */

public class SkinOutputEvent extends OutputDeviceEvent {

    /**
     * One device name per skin, and all ten are listed in isSkinEvent. A new skin name must be
     * added there too, or isSkinEvent will not recognise it.
     */
    public static final String SKIN_REG = "REG_Skin";
    public static final String SKIN_MSG = "MSG_Skin";
    public static final String SKIN_DLG = "DLG_Skin";
    public static final String SKIN_ERR = "ERR_Skin";
    public static final String SKIN_LST = "LST_Skin";
    public static final String SKIN_PRG = "PRG_Skin";
    public static final String SKIN_TWO_LINE = "TwoLine_Skin";
    public static final String SKIN_SELECTED_ITEMS = "SelectedItems_Skin";
    public static final String SKIN_REP = "REP_Skin";
    public static final String SKIN_PRG_SECTION = "PRG_Section_Skin";
    /**
     * Action names, matched exactly and case-sensitively. SetLine, SetLine1, SetLine2 and
     * SetLineSelect are four separate actions.
     */
    public static final String SKIN_ACTION_SHOW = "Show";
    public static final String SKIN_ACTION_SET_SUBTOTAL = "SetSubtotal";
    public static final String SKIN_ACTION_ADD_TRN_LINE = "AddTrnLine";
    public static final String SKIN_ACTION_CLEAR_TRN_LINES = "ClearTrnLines";
    public static final String SKIN_ACTION_SET_LINE = "SetLine";
    public static final String SKIN_ACTION_SET_ACTIVE_LINE = "SetActiveLine";
    public static final String SKIN_ACTION_SET_CLERK_INFO = "SetClerkInfo";
    public static final String SKIN_ACTION_SET_PRICE_LEVEL = "SetPriceLevel";
    public static final String SKIN_ACTION_SET_LINE_1 = "SetLine1";
    public static final String SKIN_ACTION_SET_LINE_2 = "SetLine2";
    public static final String SKIN_ACTION_SET_LINE_SELECT = "SetLineSelect";
    public static final String SKIN_ACTION_SCROLL_LINES_UP = "ScrollLinesUp";
    public static final String SKIN_ACTION_SCROLL_LINES_DOWN = "ScrollLinesDown";
    public static final String SKIN_ACTION_SET_ERROR_MSG = "SetErrorMsg";
    public static final String SKIN_ACTION_SET_ERROR_NUMBER = "SetErrorNumber";
    public static final String SKIN_ACTION_SET_PROMPT = "SetPrompt";
    public static final String SKIN_ACTION_SET_INFO = "SetInfo";
    public static final String SKIN_ACTION_SET_EXTRA_INFO = "SetExtraInfo";
    /**
     * The mode values "X mode" and "Z mode" contain a space and a capital letter, so compare them
     * exactly as written.
     */
    public static final String REP_MODE_X = "X mode";
    public static final String REP_MODE_Z = "Z mode";
    public static final String SKIN_ACTION_INITIALIZE = "Initialize";
    public static final String SKIN_ACTION_SET_INPUT_LINE = "SetInputLine";
    /**
     * An option value rather than an action or device name, and isSkinEvent does not look at it.
     */
    public static final String SKIN_OPTION_PASSWORD_DIALOG = "PasswordDialog";

    public static boolean isSkinEvent(String device) {
        // Returns true at the first matching name in the order listed. A null device throws
        // NullPointerException at the first equals call.
        return device.equals(SKIN_REG) ||
               device.equals(SKIN_MSG) ||
               device.equals(SKIN_DLG) ||
               device.equals(SKIN_ERR) ||
               device.equals(SKIN_LST) ||
               device.equals(SKIN_PRG) ||
               device.equals(SKIN_TWO_LINE) ||
               device.equals(SKIN_SELECTED_ITEMS) ||
               device.equals(SKIN_REP) ||
               device.equals(SKIN_PRG_SECTION);
    }

    /**
     * There are two-, three- and five-argument forms but no four-argument one. A caller with two
     * arguments must use the five-argument form and pass null for arg3.
     */
    public SkinOutputEvent(String device, String action) {
        super (device, action);
    }

    public SkinOutputEvent(String device, String action, String arg1) {
        super (device, action, arg1);
    }

    public SkinOutputEvent(String device, String action, String arg1, String arg2, String arg3) {
        super (device, action, arg1, arg2, arg3);
    }

}
