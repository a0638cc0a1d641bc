/*
 * Adds nothing to SubtotalModifierLine and serves only as a distinct type.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData;

public class TotalModifierLine extends SubtotalModifierLine {
}
