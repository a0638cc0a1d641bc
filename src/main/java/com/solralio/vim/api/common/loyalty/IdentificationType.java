package com.solralio.vim.api.common.loyalty;


public enum IdentificationType {
    PAN, ISOTrack2, AccountNumber, PhoneNumber;
}
