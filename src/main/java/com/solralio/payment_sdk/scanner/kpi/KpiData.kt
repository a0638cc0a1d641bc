/*
 * Records one named timing measurement, whose endTime stays null until assigned.
 */
package com.solralio.payment_sdk.scanner.kpi

data class KpiData(val name: String, val startTime: Long, var endTime: Long? = null)
