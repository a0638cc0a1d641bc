package com.belvinia.ecroandroid.BizLogic.Features.BlackList

/**
 * value is the stored string; each equals its constant name, which valueOf reads back.
 */
enum class ItemType(var value: String)
{
    NFC_OFFLINE( "NFC_OFFLINE");
}
