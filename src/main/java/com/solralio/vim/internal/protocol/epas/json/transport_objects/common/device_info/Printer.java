/*
 * Serializable holder of one public Integer field, LineLength, null until assigned.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class Printer implements java.io.Serializable {
    public Integer LineLength;
}
