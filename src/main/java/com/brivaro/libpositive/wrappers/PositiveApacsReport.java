package com.brivaro.libpositive.wrappers;

/**
 * Reconciliation figures of a report, filled by Gson from the JSON the payment app returns.
 */
public class PositiveApacsReport {
}
