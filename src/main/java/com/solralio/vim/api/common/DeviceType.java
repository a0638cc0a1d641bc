package com.solralio.vim.api.common;


public enum DeviceType {
    CashierDisplay, CustomerDisplay, CashierInput, CustomerInput, BarcodeScanner;
}
