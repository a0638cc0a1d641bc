/*
 * Holds a price modifier: number, name, a fixed amount, a percent rate, a flag set, a type and a
 * PLU group. Every field is marked @Expose for Gson. Getters give the amount and rate as
 * BigDecimal text, read single flags out of modifierFlags, and give the type as its numeric code.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.belvinia.ecroandroid.DataObjects.Structures.ModifierFlags;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class Modifier {

    @Expose
    public int number;

    @Expose
    public String name;

    /**
     * Amount and rate start at zero, so their getters return "0" when the JSON leaves them out.
     */
    @Expose
    public BigDecimal amount = new BigDecimal(0);

    @Expose
    public BigDecimal percentRate = new BigDecimal(0);

    @Expose
    public ModifierFlags modifierFlags;

    /**
     * Each constant carries a numeric code from 1 to 4, which getType returns and the deserializer
     * accepts.
     */
    public enum Type {
        Type_Item(1), Type_Subtotal(2), Type_ItemOrSubtotal(3), Type_Total(4);

        private int mValue;
        Type(final int value) {
            mValue = value;
        }
        public int getValue() {
            return mValue;
        }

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
    @Expose
    public Type type;

    @Expose
    public int pluGroup;

    String getName() {
        return name;
    }

    String getAmount() {
        return amount.toString();
    }

    String getPercentRate() {
        return percentRate.toString();
    }

    /**
     * The three flag getters require modifierFlags to be non-null.
     */
    boolean getDiscountFlag() {
        return modifierFlags.discount;
    }
    boolean getPercentRateFlag() {
        return modifierFlags.percentRate;
    }
    boolean getFixedFlag() {
        return modifierFlags.fixed;
    }

    /**
     * Defaults to 1, the Type_Item code, when no type is set.
     */
    int getType() {
        if (type == null) {
            return Type.Type_Item.getValue();
        }
        return type.getValue();
    }
}
