package com.belvinia.androidlib.DataObjects;

import com.google.gson.annotations.Expose;

public class QR {
    @Expose
    public String dataBase64string;   //null if not used
    @Expose
    public String titleMsg;//message to be displayed
}
