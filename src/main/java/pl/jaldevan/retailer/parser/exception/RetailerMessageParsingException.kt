/*
 * Wraps a parse failure as IllegalArgumentException, keeping the original cause.
 */
package pl.jaldevan.retailer.parser.exception

class RetailerMessageParsingException(originalCause: Throwable) :
    IllegalArgumentException("Unable to parse", originalCause)
