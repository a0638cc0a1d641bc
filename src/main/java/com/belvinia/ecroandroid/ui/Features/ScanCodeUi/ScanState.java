/*
 * Immutable states of a scan cycle, each carrying the scanned code where one applies. Idle and
 * Finish carry null; Finish adds whether data was received, and Error adds a ScanCodeUiError
 * reason.
 */
package com.belvinia.ecroandroid.ui.Features.ScanCodeUi;

public abstract class ScanState {
    public final String code;

    protected ScanState(String code) {
        this.code = code;
    }

    public static final class Idle extends ScanState {
        public Idle() {
            super(null);
        }
    }

    public static final class Scanned extends ScanState {
        public Scanned(String code) {
            super(code);
        }
    }

    public static final class Processing extends ScanState {
        public Processing(String code) {
            super(code);
        }
    }

    public static final class Finish extends ScanState {
        public final boolean dataReceived;

        public Finish(boolean dataReceived) {
            super(null);

            this.dataReceived = dataReceived;
        }
    }

    public static final class Error extends ScanState {

        /**
         * Reasons for an error state; Ok sits alongside the failure reasons.
         */
        public enum ScanCodeUiError {
            Ok,
            ScanInCurrentLayoutNotAllowed,
            UnableToProcessFeatureDisabled,
            UnableToProcessCloudIsUpdating,
            UnableToProcessCloudNotAvailable,
        }

        public final ScanCodeUiError error;

        public Error(String code, ScanCodeUiError error) {
            super(code);

            this.error = error;
        }
    }
}
