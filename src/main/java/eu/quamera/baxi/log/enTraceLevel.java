package eu.quamera.baxi.log;

/**
 * Trace levels of the link log, from the most to the least important. The TraceLevel property
 * names the last level that is written.
 */
public enum enTraceLevel {
    LOG_ERR, LOG_DEBUG, LOG_TRACE
}
