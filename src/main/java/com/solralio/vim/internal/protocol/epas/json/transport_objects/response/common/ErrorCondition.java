package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common;


public enum ErrorCondition {
    DeviceOut, Busy, NotFound, Aborted, Cancel, Refusal, NotAllowed, WrongPIN, InProgress, InvalidCard, LoggedOut, MessageFormat, UnreachableHost, PaymentRestriction, UnavailableService;
}
