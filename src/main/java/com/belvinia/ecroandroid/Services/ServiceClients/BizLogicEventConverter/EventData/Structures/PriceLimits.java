package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * Both limits default to zero until a caller sets them.
 */
public class PriceLimits
{
/*!
    max_digit_limit o price
*/
    @Expose
    public int maxDigitLimit = 0;
/*!
    min_digit limit for price
*/
    @Expose
    public int minDigitLimit = 0;
};
