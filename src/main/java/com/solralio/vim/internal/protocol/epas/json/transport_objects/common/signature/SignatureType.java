package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature;


public enum SignatureType {
    SignatureImage, SignaturePoints;
}
