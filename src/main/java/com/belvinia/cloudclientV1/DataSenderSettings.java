/*
 * Gson-exposed flags for whether data is sent, whether sent data is backed up and whether data is
 * always deleted after sending, with matching key-name constants.
 */
package com.belvinia.cloudclientV1;

import com.google.gson.annotations.Expose;

public class DataSenderSettings {

    @Expose
    public boolean sendData = true;

    @Expose
    public boolean backupSentData = true;

    @Expose
    public boolean deleteDataAfterSendAlways = false;

    public static final String SEND_DATA = "SendData";
    public static final String BACKUP_SENT_DATA = "BackupSentData";
    public static final String DELETE_DATA_AFTER_SENDING_ALWAYS = "DeleteDataAfterSendingAlways";

}
