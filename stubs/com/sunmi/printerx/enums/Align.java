// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): alignment.
package com.sunmi.printerx.enums;

public enum Align {
    DEFAULT, LEFT, CENTER, RIGHT
}
