/*
 * Kinds of whitelist item; each stored string equals its constant name.
 */
package com.belvinia.ecroandroid.BizLogic.Features.WhiteList

enum class ItemType(var value: String)
{
    QR_OFFLINE( "QR_OFFLINE"),
    QR_PRINT( "QR_PRINT");
}
