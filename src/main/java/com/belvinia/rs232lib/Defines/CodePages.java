/*
 * Byte identifiers for display code pages, with a lookup that maps each one to the Java charset
 * name used to encode text for that page.
 */
package com.belvinia.rs232lib.Defines;

public class CodePages {
    public static final byte CP_JISX0201 = 0x01;
    public static final byte CP_JISX0208 = 0x06;
    public static final byte CP_ShiftJIS = 0x07;
    public static final byte CP_1250 = 0x2A;
    public static final byte CP_1252 = 0x10;
    public static final byte CP_1257 = 0x1A;
    public static final byte CP_1258 = 0x29;
    public static final byte CP_1255 = 0x21; // Windows-1255
    public static final byte CP_GB2312 = 0x2B;
    public static final byte CP_BIG5 = 0x2C;


    /**
     * Every case returns, so case order has no effect on the result.
     */
    public static String getCharsetName(byte codePage){
        switch (codePage){

            case CP_JISX0201:
                return "";
            case CP_JISX0208:
                return "";
            case CP_ShiftJIS:
                return "Shift_JIS";
            case CP_1250:
                return "windows-1250";
            // CP_1252 shares its return with default, so any byte not listed, for example 0x00,
            // yields windows-1252.
            case CP_1252:
            default:
                return "windows-1252";
            case CP_1257:
                return "windows-1257";
            case CP_1258:
                return "windows-1258";
            case CP_1255:
                return "windows-1255";
            case CP_GB2312:
                return "";
            case CP_BIG5:
                return "";

        }
    }
}
