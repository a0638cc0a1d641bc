package com.solralio.vim.api.parameters;


public class AdminParameters {

    private AdminParameters(Builder b) {
    }

    public String getEcrId() {
        return null;
    }

    public Void getServiceIdentification() {
        return null;
    }

    public static final class Builder {

        public AdminParameters build() {
            return new AdminParameters(this);
        }
    }
}
