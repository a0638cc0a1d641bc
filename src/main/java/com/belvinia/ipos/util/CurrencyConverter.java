package com.belvinia.ipos.util;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Number formatting utility for decimal and money representations
 */
public final class CurrencyConverter
{
    private final DecimalFormat format;
    private final DecimalFormatSymbols formatSymbols;

    public CurrencyConverter()
    {
        format = (DecimalFormat) NumberFormat.getCurrencyInstance();
        // Puts the currency symbol after the number, with the minus sign first for negatives.
        format.applyPattern("#,##0.00 \u00A4;-#,##0.00 \u00A4");
        // DecimalFormat hands back a copy of its symbols, so the copy is set back on the format
        // once these separator changes are made.
        formatSymbols = format.getDecimalFormatSymbols();
        formatSymbols.setMonetaryDecimalSeparator(',');
        formatSymbols.setGroupingSeparator(' ');
        format.setDecimalFormatSymbols(formatSymbols);
    }

    public String convert(long amount)
    {
        return convert(amount, null);
    }

    public String convert(long amount, @Nullable String currencySymbol)
    {
        // The amount is in hundredths. With an empty symbol, 123456 formats as "1 234,56" once the
        // trailing space is trimmed.
        BigDecimal total = new BigDecimal(amount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        return getFormatter(currencySymbol).format(total.doubleValue()).trim();
    }

    private DecimalFormat getFormatter(@Nullable String currencySymbol)
    {
        // The symbols are reapplied only when the symbol changes. Null never equals the stored
        // symbol, so it is mapped to "" and applied on every call.
        if (!formatSymbols.getCurrencySymbol().equals(currencySymbol))
        {
            formatSymbols.setCurrencySymbol(currencySymbol == null ? "" : currencySymbol);
            format.setDecimalFormatSymbols(formatSymbols);
        }

        return format;
    }
}
