package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRAuthenticationMethod(val value: String) {
    BYPASS("Bypass"),
    MANUALVERIFICATION("ManualVerification"),
    MERCHANTAUTHENTICATION("MerchantAuthentication"),
    OFFLINEPIN("OfflinePIN"),
    ONLINEPIN("OnlinePIN"),
    PAPERSIGNATURE("PaperSignature"),
    SECURECERTIFICATE("SecureCertificate"),
    SECURENOCERTIFICATE("SecureNoCertificate"),
    SECUREDCHANNEL("SecuredChannel"),
    SIGNATURECAPTURE("SignatureCapture"),
    UNKNOWNMETHOD("UnknownMethod")
}
