package com.solralio.vim.api.common;


public enum FailureErrorType {
    Aborted, Busy, Cancel, TemporaryUnavailable, InProgress, LoggedOut, MessageFormat, NotAllowed, NotFound, PaymentRestriction, Refusal, UnavailableService, InvalidCard, UnreachableHost, WrongPIN;
}
