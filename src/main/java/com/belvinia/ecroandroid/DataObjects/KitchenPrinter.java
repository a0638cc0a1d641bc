/*
 * Holds the settings of one kitchen printer: its kind, its connection details (TCP port and IP, or
 * serial port), its line width and its ticket print switches. The Type enum maps numeric codes to
 * printer kinds. It carries its own Gson deserializer, so the type can arrive either as a number
 * or as a constant name.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

public class KitchenPrinter {

    public int number;
    public String name;
    public Type type;

    /**
     * Starts at 32 characters per line whenever an instance is built through its constructor.
     */
    public int WidthInChars = 32;

    public int Port;
    public String IP;

    public int SerialPort;

    public boolean SingleItemOnTicket;
    public boolean PrintItemPrice;
    public boolean PrintItemsBold;
    public boolean PrintItemsInDoubleHeight;

    public int EmptyLinesBeforeTicket;
    public boolean PrintPluCode;
    public boolean PrintTrnSequentialId;

    public enum Type {
        @SerializedName("0") Type_None(0),
        @SerializedName("1") Type_Ecr(1),
        @SerializedName("2") Type_Ethernet(2),
        @SerializedName("3") Type_ComPort(3),
        @SerializedName("4") Type_EcrVoucher(4),
        @SerializedName("5") Type_TransportTicket(5);

        private int mValue;

        Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown codes such as 9 return null instead of throwing.
         */
        public static Type fromValue(int value) {
            for (Type tmpVal : Type.values()) {
                if (tmpVal.getValue() == value) {
                    return tmpVal;
                }
            }

            return null;
        }

        public static class Deserializer implements JsonDeserializer<Type> {

            @Override
            public Type deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                Type val;
                try {
                    val = Type.fromValue(json.getAsInt());
                }
                catch (Exception ex) {
                    val = Type.valueOf(json.getAsString());
                }
                return val;
            }
        }
    }

    String getName() {
        return name;
    }

    String getIP() { return IP; }

    /**
     * Falls back to 0, the Type_None code, when no type is set.
     */
    int getType() {
        if (type == null) {
            return Type.Type_None.getValue();
        }
        return type.getValue();
    }

    boolean getSingleItemOnTicket() {
        return SingleItemOnTicket;
    }

    boolean getPrintItemPrice() {
        return PrintItemPrice;
    }

    boolean getPrintItemsBold() {
        return PrintItemsBold;
    }

    boolean getPrintItemsInDoubleHeight() {
        return PrintItemsInDoubleHeight;
    }

    boolean getPrintPluCode() {
        return PrintPluCode;
    }

    boolean getPrintTrnSequentialId() {
        return PrintTrnSequentialId;
    }
}
