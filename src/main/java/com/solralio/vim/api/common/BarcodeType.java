package com.solralio.vim.api.common;


public enum BarcodeType {
    EAN8, EAN13, UPCA, UPCE, Code25, Code128, PDF417, QRCode, Aztec, Unknown;
}
