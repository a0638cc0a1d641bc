package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;


public enum AuthenticationMethod {
    SecuredChannel, SecureNoCertificate, SecureCertificate, SignatureCapture, MerchantAuthentication, PaperSignature, OfflinePIN, OnLinePIN, ManualVerification, UnknownMethod, Bypass;
}
