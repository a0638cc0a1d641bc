package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.ServiceIdentificationType;

public class AdminParameters {
    private final String ecrId;
    private final ServiceIdentificationType serviceIdentification;

    private AdminParameters(Builder b) {
        ecrId = b.ecrId;
        serviceIdentification = b.serviceIdentification;
    }

    public String getEcrId() {
        return ecrId;
    }

    public ServiceIdentificationType getServiceIdentification() {
        return serviceIdentification;
    }

    public static final class Builder {
        private String ecrId;
        private ServiceIdentificationType serviceIdentification;

        public Builder ecrId(String ecrId) {
            this.ecrId = ecrId;
            return this;
        }

        public Builder serviceIdentification(ServiceIdentificationType serviceIdentification) {
            this.serviceIdentification = serviceIdentification;
            return this;
        }

        public AdminParameters build() {
            return new AdminParameters(this);
        }
    }
}
