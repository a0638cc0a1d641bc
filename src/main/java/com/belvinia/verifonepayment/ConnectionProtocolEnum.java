/*
 * Connection kinds a properties entry can name; Comm builds a protocol only for the three SOLRALIO
 * ones.
 */
package com.belvinia.verifonepayment;

enum ConnectionProtocolEnum {
    USB, COM, SOLRALIO_PIM, SOLRALIO_VIM, SOLRALIO_P630, OTHER
}
