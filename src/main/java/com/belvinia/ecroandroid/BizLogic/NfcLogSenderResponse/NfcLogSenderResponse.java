package com.belvinia.ecroandroid.BizLogic.NfcLogSenderResponse;

import com.belvinia.androidlib.DataObjects.QR;

import d.b.b.f_2;
import d.b.b.g_2;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields set to -1 or null mean "not provided". The monitor forwards text sizes only when they are
 * above zero, so -1 keeps the dialog's default size.
 */
public class NfcLogSenderResponse {

    @Expose
    public int StatusCode = -1;                     // the Status code of the send log operation
    @Expose
    public String SerialNo = null;
    @Expose
    public float TextSize = -1;                     // optional text size of the first line
    @Expose
    public String DisplayMessage = null;
    @Expose
    public float TextSizeLine2 = -1;                // optional text size of the additional text below the first text
    @Expose
    public String DisplayMessageLine2 = null;
    @Expose
    public String BackgroundColor = null;

    @Expose
    public int ErrorCode = -1;                      // optional error code
    /**
     * The monitor clamps this to 500..60000 ms before showing the result.
     */
    @Expose
    public int DisplayTimeMs = 2000; // optional value how long the result dialog shall be displayed.

    @Expose
    public QR qr;

    @Expose
    public EcroEventsOutMacro ecroEventsOutMacro;

    public static NfcLogSenderResponse fromJSONobject(JSONObject jsonResponse) {
        f_2 gson_msg = new g_2().r("dd.MM.yyyy HH:mm:ss").e().d();
        return gson_msg.n(jsonResponse.toString(), NfcLogSenderResponse.class);
    }

    /**
     * A null or unparsable string gives an empty list. If parsing fails partway, the entries read
     * before the failure are kept.
     */
    public static ArrayList<NfcLogSenderResponse> fromJsonStr(String jsonStr) {
        f_2 gson_msg = new g_2().d();
        ArrayList<NfcLogSenderResponse> entryArrayList = new ArrayList<>();
        if (jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);

                for (int i = 0; i < jsonArray.length(); i++) {
                    NfcLogSenderResponse nfcLogSenderResponse = gson_msg.n(jsonArray.getJSONObject(i).toString(), NfcLogSenderResponse.class);
                    entryArrayList.add(nfcLogSenderResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entryArrayList;
    }

    public boolean hasMacro(){
        if (ecroEventsOutMacro==null)
            return false;

        return ecroEventsOutMacro.hasMacroEvents();
    }

    /**
     * A QR counts only when its base64 data is present and non-empty.
     */
    public boolean hasQr(){
        if (qr==null)
            return false;
        if (qr.dataBase64string==null)
            return false;
        return qr.dataBase64string.length()>0;
    }



}
