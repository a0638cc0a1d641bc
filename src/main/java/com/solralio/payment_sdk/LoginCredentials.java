package com.solralio.payment_sdk;

public class LoginCredentials {
    final String mUserId, mPassword, mShiftNumber, mPin;

    private LoginCredentials(String userId, String password, String shiftNumber, String pin) {
        mUserId = userId;
        mPassword = password;
        mShiftNumber = shiftNumber;
        mPin = pin;
    }

    public static LoginCredentials createWith2(String userId, String password, String shiftNumber, String pin) {
        return new LoginCredentials(userId, password, shiftNumber, pin);
    }
}
