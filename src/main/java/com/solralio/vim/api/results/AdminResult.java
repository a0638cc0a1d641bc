package com.solralio.vim.api.results;

import com.solralio.vim.api.common.ServiceIdentificationType;

public class AdminResult {
    private final String ecrId;
    private final ServiceIdentificationType serviceIdentification;
    private final String terminalId;

    private AdminResult(Builder b) {
        ecrId = b.ecrId;
        serviceIdentification = b.serviceIdentification;
        terminalId = b.terminalId;
    }

    public String getEcrId() {
        return ecrId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public static final class Builder {
        private String ecrId;
        private ServiceIdentificationType serviceIdentification;
        private String terminalId;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder serviceIdentification(ServiceIdentificationType serviceIdentification) {
            this.serviceIdentification = serviceIdentification;
            return this;
        }

        public Builder terminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public AdminResult build() {
            return new AdminResult(this);
        }
    }
}
