/*
 * Holds a machine number and a machine id as text, each returned unchanged by its getter.
 */
package com.belvinia.ecroandroid.DataObjects;

public class MachineNumber {
    public String machineNumber;
    public String machineId;

    public String getMachineNumber() {
        return machineNumber;
    }

    public String getMachineId() {
        return machineId;
    }
}
