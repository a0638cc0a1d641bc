/*
 * Holds a clerk profile: its number and name, a nested set of permission switches, and a status
 * holding the training-mode switch. Each getter reads one switch from its nested object and
 * returns false when that object is null. A profile read from JSON with no permissions or status
 * block therefore grants nothing and reports training mode off.
 */
package com.belvinia.ecroandroid.DataObjects;

public class ClerkProfile {
    public int number;
    public String name;

    public Permissions permissions;
    /**
     * Gson fills this from the object under the permissions key; any switch missing there stays
     * false.
     */
    private class Permissions {
        public boolean sModeAccessAllowed;

        public boolean prgModeAccessAllowed;

        public boolean regModeAccessAllowed;

        public boolean xModeAccessAllowed;

        public boolean zModeAccessAllowed;

        public boolean refundAllowed;
        public boolean voidAllowed;
        public boolean errorCorrectAllowed;
        public boolean priceShiftAllowed;
        public boolean periodReportsAllowed;

        public boolean allTableAccess;

        public boolean salesTrnAllowed;

        public boolean tableTrnAllowed;

        public boolean previousOrdersCorrectionAllowed;

        public boolean nonTurnoverInvoiceAllowed;

    }

    public Status status;
    /**
     * Filled from the object under the status key; trainingModeOn stays false when that key is
     * missing.
     */
    private class Status {
        public boolean trainingModeOn;
    }

    String getName() {return name;}

    /**
     * Missing permissions means no access; every permission getter below repeats this null check
     * and false default.
     */
    boolean getSModeAccessAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.sModeAccessAllowed;
    }

    boolean getPrgModeAccessAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.prgModeAccessAllowed;
    }

    boolean getRegModeAccessAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.regModeAccessAllowed;
    }

    boolean getXModeAccessAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.xModeAccessAllowed;
    }

    boolean getZModeAccessAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.zModeAccessAllowed;
    }

    boolean getRefundAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.refundAllowed;
    }

    boolean getVoidAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.voidAllowed;
    }

    boolean getErrorCorrectAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.errorCorrectAllowed;
    }

    boolean getPriceShiftAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.priceShiftAllowed;
    }

    boolean getPeriodReportsAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.periodReportsAllowed;
    }

    boolean getAllTableAccess() {
        if (permissions == null) {
            return false;
        }
        return permissions.allTableAccess;
    }

    boolean getSalesTrnAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.salesTrnAllowed;
    }

    boolean getTableTrnAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.tableTrnAllowed;
    }

    boolean getPreviousOrdersCorrectionAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.previousOrdersCorrectionAllowed;
    }

    boolean getNonTurnoverInvoiceAllowed() {
        if (permissions == null) {
            return false;
        }
        return permissions.nonTurnoverInvoiceAllowed;
    }

    /**
     * Checks status, not permissions, so a profile that has permissions but no status still
     * reports training mode off.
     */
    boolean getTrainingModeOn() {
        if (status == null) {
            return false;
        }
        return status.trainingModeOn;
    }

}
