/*
 * Fixed type and version strings shown in the factory's startup log banner.
 */
package com.solralio.vim.api;

public class VimInfo {
    
    public static String getVimType() {
        return "vim-android";
    }
    
    public static String getVimVersion() {
        return "1.0.17";
    }
}
