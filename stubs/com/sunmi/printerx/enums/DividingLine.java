// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): dividing line kinds.
package com.sunmi.printerx.enums;

public enum DividingLine {
    EMPTY, SOLID, DOTTED
}
