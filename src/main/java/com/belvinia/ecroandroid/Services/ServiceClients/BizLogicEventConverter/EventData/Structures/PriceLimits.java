package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;

/**
 * Both limits default to zero until a caller sets them.
 */
public class PriceLimits
{
/*!
    max_digit_limit o price
*/
    @a_2
    public int maxDigitLimit = 0;
/*!
    min_digit limit for price
*/
    @a_2
    public int minDigitLimit = 0;
};
