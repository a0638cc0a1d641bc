/*
 * Item kinds for info messages, each carrying a string equal to its name.
 */
package com.belvinia.ecroandroid.BizLogic.Features.InfoMessage

enum class ItemType(var value: String) {
    PLU("PLU"),
    DEPT("DEPT"),
    PLU_GROUP("PLU_GROUP")
}
