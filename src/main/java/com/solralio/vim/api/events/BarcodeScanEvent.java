package com.solralio.vim.api.events;

import com.solralio.vim.api.common.Barcode;
import java.util.Date;

public class BarcodeScanEvent {
    private final Barcode barcode;
    private final String ecrId;
    private final String terminalId;
    private final Date timestamp;

    private BarcodeScanEvent(Builder b) {
        barcode = b.barcode;
        ecrId = b.ecrId;
        terminalId = b.terminalId;
        timestamp = b.timestamp;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private Barcode barcode;
        private String ecrId;
        private String terminalId;
        private Date timestamp;

        public Builder barcode(Barcode barcode) {
            this.barcode = barcode;
            return this;
        }

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public Builder timestamp(Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public BarcodeScanEvent build() {
            return new BarcodeScanEvent(this);
        }
    }
}
