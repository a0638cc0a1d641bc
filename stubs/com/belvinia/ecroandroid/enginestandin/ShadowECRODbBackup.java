// Stand-in for the native register engine (libecro): ECRODbBackup's backup of the register's
// tables, copied to <external storage>/ECRO/DB_Backup (the folder deleteDbBackup removes).
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.Features.Backup.ECRODbBackup")
public class ShadowECRODbBackup {
    @Implementation
    protected boolean BackupECRODb() {
        return EcroTables.backup();
    }
}
