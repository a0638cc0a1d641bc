package com.brivaro.libpositive.wrappers;

/**
 * Result of handing a request to the payment app: NO_ERROR when it was sent, INVALID_ARG when an
 * argument was missing or wrong and nothing was sent.
 */
public enum PositiveError {
    NO_ERROR,
    INVALID_ARG
}
