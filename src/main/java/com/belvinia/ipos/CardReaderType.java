/*
 * Lists the four card reader kinds, each with a numeric id and a display name. fromString maps a
 * name to its constant without regard to case and rejects any other text.
 */
package com.belvinia.ipos;

import android.content.res.Resources;

public enum CardReaderType {
    ICC(0x41, "ICC"),
    PICC(0x42, "PICC"),
    MAG(0x43, "MAG"),
    MANUAL(0x44, "MANUAL");

    private final String name;
    private final int id;

    CardReaderType(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    public static CardReaderType fromString(final String name) throws Resources.NotFoundException {
        // For example "picc" yields PICC, while "NFC" throws Resources.NotFoundException; a null
        // name throws NullPointerException.
        switch (name.toUpperCase()) {
            case "ICC":
                return ICC;
            case "PICC":
                return PICC;
            case "MAG":
                return MAG;
            case "MANUAL":
                return MANUAL;
            default:
                throw new Resources.NotFoundException("unknown card reader type: " + name);
        }
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
