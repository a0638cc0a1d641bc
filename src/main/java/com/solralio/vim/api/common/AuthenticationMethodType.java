package com.solralio.vim.api.common;

/**
 * Renaming a constant changes its name() and valueOf() string, including the mixed-case OnLinePIN.
 */
public enum AuthenticationMethodType {

    /** Unable to perform Cardholder Verification. */
    Bypass,

    /** Manual Signature Verification. */
    ManualVerification,

    /** Merchant Authentication. */
    MerchantAuthentication,

    /** Verification of Offline PIN. */
    OfflinePIN,

    /** Verification of Online PIN. */
    OnLinePIN,

    /** Manual, Paper-based Signature. */
    PaperSignature,

    /** Signature Capture, Electronic Signature. */
    SignatureCapture,

    /** Unable to determine Verification Method. */
    UnknownMethod
}
