package com.solralio.vim.api.common.token;


public enum EnrolmentStatusType {
    EnrolmentOccurred, AlreadyEnrolled, RejectedByCardholder, RejectedByProvider, FailedByProvider;
}
