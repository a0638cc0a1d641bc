package com.solralio.vim.api.common.signature_capture;


public class SignatureArea {
}
