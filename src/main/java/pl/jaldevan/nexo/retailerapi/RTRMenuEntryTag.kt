package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRMenuEntryTag(val value: String) {
    SELECTABLE("Selectable"),
    NONSELECTABLE("NonSelectable"),
    SUBMENU("SubMenu"),
    NONSELECTABLESUBMENU("NonSelectableSubMenu")
}
