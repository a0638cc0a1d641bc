package com.solralio.payment_sdk;

public enum NotificationType { REMOVE_CARD, WAITING_FOR_SIGNATURE }
