package com.belvinia.ecroandroid.ecroservice;

public interface OutputEventCallback
{
    void callback(final Object ev);
};
