package com.solralio.payment_sdk;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

/**
 * Keeps track of scale and fractional amounts expressed in the smallest currency unit.
 * The number of fractional digits is specified by its scale field.
 */
public class Decimal extends DecimalBase {

    final static String LOG_MESSAGE = "Decimal unscaled value is limited to long type";

    /**
     * Translates a {@code BigDecimal} to a {@code Decimal}.
     * The {@code unscaled value} of {@code Decimal} is limited to {@code long} type as field {@code mValue}
     * has type {@code long}.
     *
     * Throws {@code IllegalArgumentException}, when {@code Decimal.mValue} overflows.
     *
     * @param bigDec represented big decimal.
     */
    public static Decimal valueOf(BigDecimal bigDec) {

        BigInteger unscaledDecimal = bigDec.unscaledValue();

        // An unscaled value outside the long range would be cut short by longValue().
        if(unscaledDecimal.bitLength() > 63) {
            throw new IllegalArgumentException(LOG_MESSAGE);
        }

        // Example: 12.30 has scale 2 and unscaled value 1230, stored as Decimal(2, 1230).
        return new Decimal(bigDec.scale(),unscaledDecimal.longValue());
    }

    public BigDecimal toBigDecimal(){

        BigInteger unscaledValue = BigInteger.valueOf(getValue());
        // Reverses valueOf: scale 1 with value 131 gives 13.1.
        return new BigDecimal(unscaledValue,getScale());
    }


    public Decimal() {
        super(0, 0L);
    }

    /**
     *
     * @param scale value that fixes decimal point to the left in digits starting to count from rightmost digit that is zero indexed
     *              example:<br>
     *              retrurnZero: <code>scale 0 value 123<code> will return 123 <br>
     *              returnOne: <code>scale 1 value 123<code> will return 123/10 = 12.3 <br>
     *              returnOneClearOnePlace: <code>scale 1 value 13<code> will return 13/10 = 1.3<br>
     *

     * @param value unscaled value
     */
    public Decimal(int scale, long value) {
        super(scale, value);
    }

    /**
     * Creates a {@code Decimal} object from a double point number given as argument avoiding precision loss of {@code BigDecimal}
     * caused by pure double to {@code BigDecimal}.
     *
     * @param decimal number that will be converted to Decimal. For example <br>
     *                <code>Decimal dec = new Decimal(13.1); </code>
     *                will be represented as <code>scale - 1, value 131</code> to save {@code BigDeciamal} precision loss!
     */
    public Decimal(double decimal) {
        // BigDecimal.valueOf uses the double's shortest string form, so 13.1 becomes scale 1,
        // value 131, not the long binary expansion new BigDecimal(double) would give.
        this(BigDecimal.valueOf(decimal));
    }


    private Decimal(BigDecimal bigDec){
        super(bigDec.scale(),bigDec.unscaledValue().longValue());
    }



    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof Decimal)) {
            return false;
        }

        Decimal dec = (Decimal) o;

        // Scale and unscaled value are compared as stored, so 1.0 (scale 1, value 10) does not
        // equal 1 (scale 0, value 1). hashCode uses the same two fields to stay consistent.
        if (mScale == dec.mScale &&
            mValue == dec.mValue) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mScale, mValue);
    }

}
