package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRComponentType(val value: String) {
    ACQUIRERPARAMETERS("AcquirerParameters"),
    APPLICATIONPARAMETERS("ApplicationParameters"),
    TERMINALPARAMETERS("TerminalParameters"),
    SECURITYPARAMETERS("SecurityParameters"),
    SALEPARAMETERS("SaleParameters")
}
