/*
 * Holds one OutputResult per display output; the array is null until set.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display;

public class DisplayResponse {
    public OutputResult OutputResult[];
}
