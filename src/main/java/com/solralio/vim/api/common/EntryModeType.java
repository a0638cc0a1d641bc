package com.solralio.vim.api.common;


public enum EntryModeType {
    RFID, Keyed, Manual, File, Scanned, MagStripe, ICC, SynchronousICC, Tapped, Contactless, Mobile;
}
