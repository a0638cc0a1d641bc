/*
 * Static helpers convert between BigDecimal and the SDK Decimal type, between enums and their
 * names, and from lists of CpToJson objects to a JSONArray. Each method returns null for null
 * input, so callers can chain conversions without separate null checks. getEnumFromString also
 * returns null for an unknown name, after logging it.
 */
package com.solralio.commerce;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;
import com.solralio.payment_sdk.Decimal;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;

public class Util {

    private static final String TAG = "Util";

    /**
     * Returns null for a null value without calling action; otherwise it returns whatever action
     * supplies, and the value itself is not passed to it.
     */
    public static <A, B> A getAsDeveloperSdk(B value, Supplier<A> action) {
        return (value == null) ? null : action.get();
    }

    public static Decimal getAsDecimal(BigDecimal bigDecimal) {
        if (bigDecimal == null) return null;
        // An unscaled value outside the long range becomes Decimal(0, 0). Otherwise the scale and
        // unscaled value are copied, so 12.34 gives Decimal(2, 1234).
        if (bigDecimal.unscaledValue().bitLength() > 63) return new Decimal(0, 0L);
        return new Decimal(bigDecimal.scale(), bigDecimal.unscaledValue().longValue());
    }

    public static BigDecimal getAsBigDecimal(Decimal decimal) {
        if (decimal == null) return null;
        // Rebuilds the number as value times ten to the minus scale, so Decimal(2, 1234) gives
        // 12.34, the reverse of getAsDecimal.
        return new BigDecimal(BigInteger.valueOf(decimal.getValue()), decimal.getScale());
    }

    public static BigDecimal getAsPreparedBigDecimal(Decimal decimal) {
        if (decimal == null) return null;
        return ConversionUtility.prepareBigDecimal(getAsBigDecimal(decimal));
    }

    public static String getEnumName(@Nullable Enum enumObj) {
        return enumObj != null ? enumObj.name() : null;
    }

    @Nullable
    public static <T extends Enum<T>> T getEnumFromString(@Nullable String value, @NonNull Class<T> enumType) {
        if (null != value) {
            try {
                return Enum.valueOf(enumType, value);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, e.getMessage());
            }
        }

        return null;
    }

    @Nullable
    public static <T extends CpToJson> JSONArray buildListToCpJson(List<T> triggerList) {
        // An empty list gives null rather than an empty array, the same as a null list.
        if (triggerList == null || triggerList.isEmpty()) {
            return null;
        }
        JSONArray cpJsonArray = new JSONArray();

        for (T trigger : triggerList) {
            cpJsonArray.put(trigger.buildToCpJson());
        }
        return cpJsonArray;
    }

}
