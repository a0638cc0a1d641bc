/*
 * Holds one catalog entry as Gson maps it from the catalog JSON. The entry date and time keep
 * their defaults when the JSON leaves them out, and two entries count as equal when Model and
 * VersionName match.
 */
package com.belvinia.ecroandroid.Features.OTA;

import com.google.gson.annotations.Expose;

public class CatalogItem {
    @Expose public String Model;
    @Expose public String Locale;
    @Expose public String Customer;
    @Expose public String Mode;
    @Expose public String VersionName;
    @Expose public String DateOfEntry = "0001-01-01";
    @Expose public String TimeOfEntry = "00:00:00";
    @Expose public String FilePath;

    // 1. Override the equals method
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CatalogItem) {
            CatalogItem item = (CatalogItem)obj;

            // Only Model and VersionName are compared; Locale, Customer, Mode, the entry date and
            // time, and FilePath play no part.
            if(item.Model.equals(Model) && item.VersionName.equals(VersionName)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }
}
