package com.solralio.vim.api.common.signature_capture;


public enum ImageFormatType {
    PNG;
}
