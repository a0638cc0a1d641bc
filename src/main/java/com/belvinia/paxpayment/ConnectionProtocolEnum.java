/*
 * Transport kinds a properties value can name; Comm builds three of them.
 */
package com.belvinia.paxpayment;

enum ConnectionProtocolEnum {USB, BLUETOOTH, ETHERNET_SPI, SERIAL_SPI, ETHERNET_ADYTECH }
