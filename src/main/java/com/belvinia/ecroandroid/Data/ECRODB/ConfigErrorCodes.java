/*
 * Error codes whose names SetError writes into the per-section error arrays.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public enum ConfigErrorCodes {
    Error_CriticalPartialRecord,
    Error_CriticalJsonParsingError,
    Error_SectionDataIsNotArray,
    Error_EcroError,
}
