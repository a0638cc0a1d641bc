package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation;


public enum TransactionType {
    Debit, ReverseDebit, Credit, ReverseCredit, CashAdvance, OneTimeReservation, CompleteDeferred, FirstReservation, UpdateReservation, CompletedReservation, Declined, Failed, Award, ReverseAward, Redemption, ReverseRedemption, Rebate, ReverseRebate;
}
