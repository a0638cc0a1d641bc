package com.belvinia.ipos.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets into an EditText only what keeps its text a whole number from min to max.
 */
public class InputMinMaxFilter implements InputFilter
{
    private final long min;
    private final long max;

    public InputMinMaxFilter(long min, long max)
    {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty())
        {
            return null;
        }
        try
        {
            long value = Long.parseLong(result);
            // A shorter prefix of a valid number is let in while typing (e.g. "1" of "12" when min is 10).
            if (value <= max && (value >= min || result.length() < String.valueOf(min).length()))
            {
                return null;
            }
        }
        catch (NumberFormatException ignored)
        {
        }
        return "";
    }
}
