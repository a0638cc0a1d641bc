package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input;


public enum InputCommand {
    SignatureCapture, GetConfirmation, Barcode, TextString, Password, Email, GetAnyKey, SiteManager, DigitString, DecimalString, GetFunctionKey, GetMenuEntry;
}
