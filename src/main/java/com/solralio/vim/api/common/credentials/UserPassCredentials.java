package com.solralio.vim.api.common.credentials;


public class UserPassCredentials implements Credentials {
    private String password;
    private String userId;

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public UserPassCredentials(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }
}
