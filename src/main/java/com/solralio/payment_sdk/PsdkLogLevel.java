package com.solralio.payment_sdk;

public enum PsdkLogLevel { LOG_TRACE, LOG_DEBUG, LOG_INFO, LOG_WARN, LOG_ERROR }
